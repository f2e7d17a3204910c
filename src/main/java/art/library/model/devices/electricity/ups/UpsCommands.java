package art.library.model.devices.electricity.ups;

import art.library.model.devices.DeviceCommands;

/**
 * UPS commands; this class adds no fields to the inherited ones.
 */
public class UpsCommands extends DeviceCommands {

    public UpsCommands() {
    }
}
