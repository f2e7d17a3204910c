package art.library.model.devices.etd.information;

/**
 * Connection to a traffic detector.
 */
public class EtdInformationConnection {

    public String address;
    /**
     * There is no default port; it is 0 until set.
     */
    public int port;
    public String user;
    public String password;
    /** Milliseconds. */
    public int timeout;

    public EtdInformationConnection() {
    }
}
