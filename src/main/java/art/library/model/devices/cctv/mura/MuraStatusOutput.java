package art.library.model.devices.cctv.mura;

/**
 * A display output of the videowall.
 */
public class MuraStatusOutput {

    /**
     * All values are text and stay null until set.
     */
    public String display;
    public String mode;
    public String outputLayout;
    public String position;

    public MuraStatusOutput() {
    }
}
