package art.library.model.devices.eru.configuration;

/**
 * Settings of a VMS connected to a remote unit.
 */
public class EruConfigurationVms {

    /** Seconds without communication before the sign switches off. */
    public int shutdownTimeout;

    /**
     * A new object has a shutdown timeout of 0.
     */
    public EruConfigurationVms() {
    }
}
