package art.library.model.devices.aid;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.aid.commands.AidCommandLane;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands to an incident detector: synchronize its clock, reset it, or enable (1) / disable (0)
 * it with the status and direction of each lane. -1 is no command.
 */
public class AidCommands extends DeviceCommands {

    public int enable = -1;
    public int synchronize = -1;
    public int hardwareReset = -1;
    public int softwareReset = -1;
    public List<AidCommandLane> llaneStatus = new ArrayList<>();
    public List<AidCommandLane> llaneDirection = new ArrayList<>();

    public AidCommands() {
    }

    /**
     * Leaves no command set.
     */
    public void clear() {
        // -1 is the no-command value, the same as at construction.
        enable = -1;
        synchronize = -1;
        hardwareReset = -1;
        softwareReset = -1;
        // New lists rather than clearing the old ones, so lists handed out before keep their
        // entries.
        llaneStatus = new ArrayList<>();
        llaneDirection = new ArrayList<>();
    }
}
