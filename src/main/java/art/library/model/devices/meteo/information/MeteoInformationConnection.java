package art.library.model.devices.meteo.information;

/**
 * Connection to a weather station or road sensor.
 */
public class MeteoInformationConnection {

    /**
     * Host, port and credentials; null or 0 until set.
     */
    public String address;
    public int port;
    public String user;
    public String password;

    public MeteoInformationConnection() {
    }
}
