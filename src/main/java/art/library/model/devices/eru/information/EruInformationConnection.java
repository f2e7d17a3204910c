package art.library.model.devices.eru.information;

/**
 * Connection to a remote unit: a primary and a secondary address, and the protocol's logical
 * addresses.
 */
public class EruInformationConnection {

    public String primaryAddress;
    public int primaryPort;
    /**
     * The secondary address and port are a second route to the same unit.
     */
    public String secondaryAddress;
    public int secondaryPort;
    /** Milliseconds. */
    public int timeout;
    /**
     * These are protocol addresses, separate from the network addresses above.
     */
    public int logicalAddress;
    public int logicalControlCenterAddress;
    public int applicationIdentifier;

    public EruInformationConnection() {
    }
}
