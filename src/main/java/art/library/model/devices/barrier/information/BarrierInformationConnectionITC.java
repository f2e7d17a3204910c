package art.library.model.devices.barrier.information;

/**
 * Modbus connection to the controller of an ITC barrier.
 */
public class BarrierInformationConnectionITC {

    public String address;
    public int port;
    /** Milliseconds. */
    public int timeout;
    /**
     * Modbus unit number of the controller at this address and port.
     */
    public int slave;

    public BarrierInformationConnectionITC() {
    }
}
