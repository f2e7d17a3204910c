package art.library.model.devices.cctv.camera.configuration;

/**
 * Multicast settings of an encoder; zero, null or false until set.
 */
public class CameraConfigurationVideoEncoderMulticast {

    public String address4;
    public int port;
    public int ttl;
    public boolean autoStart;

    public CameraConfigurationVideoEncoderMulticast() {
    }
}
