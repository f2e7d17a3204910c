package art.library.model.devices.lpr.neural.information;

/**
 * Address, port and credentials used to reach the camera.
 */
public class NeuralCameraInformationConnection {

    public String address;
    public int port;
    public String user;
    public String password;
    public int timeout;

    public NeuralCameraInformationConnection() {
    }
}
