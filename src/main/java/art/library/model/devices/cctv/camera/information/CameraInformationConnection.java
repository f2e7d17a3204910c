package art.library.model.devices.cctv.camera.information;

/**
 * How a client reaches the video of a camera.
 */
public class CameraInformationConnection {

    /**
     * Each camera keeps two of these, inside and outside the network.
     */
    public String address;
    public String multicastAddress;
    public String user;
    public String password;
    public int httpPort;
    public int onvifPort;
    /**
     * The port that comes between the address and rstpParametersMRL.
     */
    public int rtspPort;
    /** Path and query of the RTSP stream after address:port, e.g. "stream%d"; %d is the stream. */
    public String rstpParametersMRL;
    /** Session description of the stream, used instead of RTSP when present. */
    public String sdp;
    public boolean defaultMulticast;
    /** Milliseconds the player buffers. */
    public int networkCaching;

    public CameraInformationConnection() {
    }
}
