package art.library.model.devices.tunnel.types;

/**
 * Current value of a signal of a tunnel device.
 */
public class SignalStatus {

    public String name;
    public int value;

    public SignalStatus() {
    }
}
