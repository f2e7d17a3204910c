package art.library.model.devices.colors.controller.M;

import art.library.model.devices.Device;

/**
 * A traffic-light controller of the M family, with up to four subcontrollers (junctions).
 */
public class M_Controller extends Device {

    public M_Controller() {
        super();
    }

    @Override
    public M_ControllerInformation getDeviceInformation() {
        // The getters cast the base fields to the M_ types. A null field returns null.
        return (M_ControllerInformation) information;
    }

    @Override
    public M_ControllerConfiguration getDeviceConfiguration() {
        return (M_ControllerConfiguration) configuration;
    }

    @Override
    public M_ControllerStatus getDeviceStatus() {
        return (M_ControllerStatus) status;
    }

    @Override
    public M_ControllerAlarms getDeviceAlarms() {
        return (M_ControllerAlarms) alarms;
    }

    @Override
    public M_ControllerRealtime getDeviceRealtime() {
        return (M_ControllerRealtime) realtime;
    }

    @Override
    public M_ControllerCommands getDeviceCommandsEmpty() {
        M_ControllerCommands commands = new M_ControllerCommands();
        // The empty command carries the device identifier so it can be addressed. Its values stay
        // at no command.
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }

    /**
     * True while a change of state of some subcontroller has been ordered and is not in force yet.
     */
    public boolean isUpdating() {
        M_ControllerStatus controllerStatus = getDeviceStatus();
        // False while there is no status yet, so a device that was never polled does not read as
        // updating.
        return controllerStatus != null && !controllerStatus.lsubcontrollerUpdate.isEmpty();
    }
}
