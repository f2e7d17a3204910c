package art.library.model.devices.colors.controller.M.configuration;

/**
 * On and off times of the slow and fast flashing.
 */
public class M_Intermitences {

    /**
     * All four times start at 0; nothing here checks their range.
     */
    public int slowON;
    public int slowOFF;
    public int fastON;
    public int fastOFF;

    public M_Intermitences() {
    }
}
