package art.library.model.devices.sos.status;

/**
 * One digital input or output of a SOS post.
 */
public class SosStatusIO {

    /**
     * Number of this input or output within its list in SosStatus.
     */
    public int number;
    /** 0 off, 1 on. */
    public int state;

    public SosStatusIO() {
    }
}
