package art.library.model.devices.colors.controller.M;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to an M controller, for one of its subcontrollers. A value of -1 is no command.
 */
public class M_ControllerCommands extends DeviceCommands {

    /** Number of the subcontroller commanded (0 when no command is set). */
    public int subcontroller;
    /** Colours mode ordered: 0 off, 1 flashing, 2 colours. */
    public int colorsMode = -1;
    /** Operation mode ordered: 0 fixed times, 1 semiactuated, 2 fully actuated. */
    public int operationMode = -1;
    /** Plan ordered: 0 back to the timetable, a plan number for a centralised plan. */
    public int plan = -1;

    /**
     * A new command orders nothing: every value is -1 and subcontroller is 0 until they are set.
     */
    public M_ControllerCommands() {
    }
}
