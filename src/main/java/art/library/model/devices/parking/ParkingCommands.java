package art.library.model.devices.parking;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to a parking: set its occupied spaces; -1 leaves a count unchanged.
 */
public class ParkingCommands extends DeviceCommands {

    /**
     * Use -1, not 0, to leave a count unchanged.
     */
    public int occupiedCarSpaces = -1;
    public int occupiedTruckSpaces = -1;

    public ParkingCommands() {
    }
}
