package art.library.model.devices.tunnel.semaphore;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to a tunnel semaphore: state 0 none, else the state asked for (1 to 5, as the command
 * panel's buttons set it).
 */
public class SemaphoreCommands extends DeviceCommands {

    /**
     * This is a different scale from SemaphoreStatus.state: the status uses 0 to 4, the commands 1
     * to 5.
     */
    public int state;

    public SemaphoreCommands() {
    }
}
