package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.pvv.commands.PvvCommandsMessage;

/**
 * Commands to a speed limit sign: a message (speed, configuration or synchronisation) with
 * priority (a power of two, 0 none, -1 for actions without one); turnOff, reset and liberate 1 to
 * send them, -1 not.
 */
public class PvvCommands extends DeviceCommands {

    public PvvCommandsMessage message = null;
    /**
     * -1 marks an action without priority, so 0 and -1 are not the same.
     */
    public int priority = 0;
    public int turnOff = -1;
    public int reset = -1;
    public int liberate = -1;

    public PvvCommands() {
    }
}
