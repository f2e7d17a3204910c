package art.library.model.devices.barrier;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to a barrier. position: 0 none, 1 open, 2 close. lock: 0 none, 1 lock up, 2 lock
 * down, 3 unlock.
 */
public class BarrierCommands extends DeviceCommands {

    /**
     * The default 0 is no command, so a new object changes nothing.
     */
    public int position;
    public int lock;

    public BarrierCommands() {
    }
}
