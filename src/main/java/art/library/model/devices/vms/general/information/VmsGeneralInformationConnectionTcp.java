package art.library.model.devices.vms.general.information;

/**
 * A sign reached over TCP: address, port, timeout in milliseconds, and the sign's logical address
 * on that line.
 */
public class VmsGeneralInformationConnectionTcp {

    public String address;
    public int port;
    public int timeout;
    /**
     * Tells apart signs that share the same address and port.
     */
    public int logicalAddress;

    public VmsGeneralInformationConnectionTcp() {
    }
}
