package art.library.model.devices.sos;

public class SosInformationDgtConnection {

    /**
     * True when the post is reached over UDP.
     */
    public boolean udp;
    public String address;
    public int port;
    /** Milliseconds. */
    public int timeout;

    public SosInformationDgtConnection() {
    }
}
