package art.library.model.transactions.vms.macro;

/**
 * A condition of a meteo macro on one sensor type: the sensor's value compared with value
 * (operation 0 lower, 1 upper, 2 equal); only active conditions count.
 */
public class VmsMacroMeteo {

    public int sensor = 0;
    public double value = 0;
    public int operation = 0;
    /**
     * New conditions start inactive and are ignored until switched on.
     */
    public boolean active = false;

    public VmsMacroMeteo() {
    }
}
