package art.library.model.devices.vms.rotapanel.information;

/**
 * A rotapanel reached over TCP: address, port, timeout in milliseconds and its slave number on
 * the line.
 */
public class VMSRotapanelInformationConnection {

    public String address;
    public int port;
    /**
     * Milliseconds; the slave number tells apart devices on the same line.
     */
    public int timeout;
    public int slave;

    public VMSRotapanelInformationConnection() {
    }
}
