package art.library.model.devices.colors.controller.M.configuration;

/**
 * An action of a subcontroller on a demand: while the demand (by number) is active, the stable
 * phase is called (type 1), extended (type 2) or skipped (type 3); type 0 is no action.
 */
public class M_ActionOnDemand {

    public int number;
    public int demand;
    /**
     * One of the codes 0 to 3 above; nothing here checks the range.
     */
    public int type;
    public int phase;

    public M_ActionOnDemand() {
    }
}
