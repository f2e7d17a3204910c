package art.library.model.devices.colors.controller.M.configuration;

/**
 * A direct group of the controller (an output driven directly, not by the phases).
 */
public class M_DirectGroup {

    public int number;
    public int yellowFlashColor;
    public boolean lampSupervision;
    /**
     * Created with the group, so a new direct group always has lamps.
     */
    public M_Lamps lamps = new M_Lamps();

    public M_DirectGroup() {
    }
}
