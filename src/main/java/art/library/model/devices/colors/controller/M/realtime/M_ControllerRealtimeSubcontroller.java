package art.library.model.devices.colors.controller.M.realtime;

/**
 * Where a subcontroller is in its plan: the phase in force, the second of the cycle, and the
 * offset adjustment under way (0 none, 1 shortening, 2 lengthening).
 */
public class M_ControllerRealtimeSubcontroller {

    public int number;
    public int phase;
    /**
     * The second within the current cycle, not a count of cycles.
     */
    public int cycle;
    /**
     * This is 0 while no offset correction is under way.
     */
    public int adjust;

    public M_ControllerRealtimeSubcontroller() {
    }
}
