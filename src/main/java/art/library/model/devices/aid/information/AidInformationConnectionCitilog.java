package art.library.model.devices.aid.information;

/**
 * Connection to a Citilog detector. Times in milliseconds; pollingCE is the period of the
 * connection check.
 */
public class AidInformationConnectionCitilog {

    public String address;
    public int port;
    /**
     * A number for the detector on the connection, apart from DeviceInformation.identifier, which
     * is text.
     */
    public int identifier;
    public int timeout;
    public int readTimeout;
    public int polling;
    public int version;
    public int pollingCE;

    public AidInformationConnectionCitilog() {
    }
}
