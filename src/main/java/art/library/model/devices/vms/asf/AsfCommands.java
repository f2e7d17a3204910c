package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to a lane signal: state 1 off, 2 arrow, 3 cross, 4 right, 5 left, 6 flashing right,
 * 7 flashing left (0 none) with priority (a power of two, 0 none); reset and liberate 1 to send
 * them; the configuration: timeout minutes, blink on and off seconds and brightness (-1 automatic,
 * else the level). -1 (-2 for brightness) leaves a setting as it is.
 */
public class AsfCommands extends DeviceCommands {

    /**
     * State 0 and priority 0 mean no change, so a fresh object sends nothing.
     */
    public int state = 0;
    public int priority = 0;
    public int reset = -1;
    public int liberate = -1;
    public int timeout = -1;
    public int blinkOn = -1;
    public int blinkOff = -1;
    /**
     * Brightness uses -2 for unchanged because -1 already means automatic.
     */
    public int brightness = -2;

    public AsfCommands() {
    }
}
