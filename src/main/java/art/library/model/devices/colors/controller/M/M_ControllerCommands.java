package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to an M controller.
 */
public class M_ControllerCommands extends DeviceCommands {

    public M_ControllerCommands() {
    }
}
