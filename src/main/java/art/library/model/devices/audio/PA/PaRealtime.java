package art.library.model.devices.audio.PA;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.audio.PA.realtime.PaRealtimeMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Messages queued in a public address system.
 */
public class PaRealtime extends DeviceRealtime {

    /**
     * Starts empty, not null; the list order need not match each message's order field.
     */
    public List<PaRealtimeMessage> lmessage = new ArrayList<>();

    public PaRealtime() {
    }
}
