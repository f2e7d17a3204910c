package art.library.model.devices.vms.general;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

import java.util.List;

/**
 * Commands to a sign. sequence: the messages to show (an empty list turns the sign off, null sends
 * none) with priority (a power of two, 256 locks the sign); brightness -2 none, -1 automatic, else
 * the manual level; timeout in minutes; blinkOn and blinkOff in seconds; reset and liberate 1 to
 * send them. -1 (or null) leaves the setting as it is.
 */
public class VmsGeneralCommands extends DeviceCommands {

    public List<VmsGeneralCommandsMessage> sequence = null;
    public int priority = 0;
    public int brightness = -2;
    public int timeout = -1;
    /**
     * Floats, so fractions of a second such as 0.5 are allowed.
     */
    public float blinkOn = -1;
    public float blinkOff = -1;
    public int reset = -1;
    public int liberate = -1;

    public VmsGeneralCommands() {
    }

    /** Removes every command (the device they go to is kept). */
    public void clear() {
        sequence = null;
        priority = 0;
        brightness = -2;
        timeout = -1;
        blinkOn = -1;
        blinkOff = -1;
        reset = -1;
        liberate = -1;
    }
}
