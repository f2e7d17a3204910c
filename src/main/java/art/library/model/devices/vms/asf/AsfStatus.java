package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceStatus;

/**
 * State of a lane signal: what it shows (state, numbered as AsfCommands.state, 0 unknown) with the
 * priority it was sent with, and its brightness level (negative in automatic mode).
 */
public class AsfStatus extends DeviceStatus {

    public int state = 0;
    public int priority = 0;
    /**
     * Starts at -1, so it reads as automatic until a level is reported.
     */
    public int brightnessLevel = -1;

    public AsfStatus() {
    }
}
