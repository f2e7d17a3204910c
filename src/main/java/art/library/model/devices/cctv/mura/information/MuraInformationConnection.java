package art.library.model.devices.cctv.mura.information;

/**
 * How the server reaches the videowall controller.
 */
public class MuraInformationConnection {

    /**
     * No defaults are set, so port and timeout start at 0.
     */
    public String address;
    public int port;
    public String user;
    public String password;
    public int timeout;

    public MuraInformationConnection() {
    }
}
