package art.library.model.devices.audio.PA;

import art.library.model.devices.DeviceStatus;

/**
 * liveSpeechStatus defaults to 0, which falls under unknown until it is set.
 */
public class PaStatus extends DeviceStatus {

    /** 1 disconnected, 2 playing, 3 paused; other values unknown. */
    public int liveSpeechStatus;

    public PaStatus() {
    }
}
