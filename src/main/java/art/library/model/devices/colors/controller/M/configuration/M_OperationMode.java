package art.library.model.devices.colors.controller.M.configuration;

/**
 * Operation of the controller: mode (0 fixed times, 1 semiactuated, 2 fully actuated) and plan
 * selection (0 timetable, 1 external).
 */
public class M_OperationMode {

    /**
     * The codes are in the class comment. mode and plans are set independently of each other.
     */
    public int mode;
    public int plans;

    public M_OperationMode() {
    }
}
