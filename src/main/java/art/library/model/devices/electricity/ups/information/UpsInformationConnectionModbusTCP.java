package art.library.model.devices.electricity.ups.information;

/**
 * Modbus TCP connection to a UPS.
 */
public class UpsInformationConnectionModbusTCP {

    public String address;
    /**
     * 502 is the standard Modbus TCP port, used unless this is set.
     */
    public int port = 502;
    /** Milliseconds. */
    public int timeout;
    /** Modbus slave (unit) identifier. */
    public int slave;

    public UpsInformationConnectionModbusTCP() {
    }
}
