package art.library.model.devices.tunnel.types;

/**
 * An input or output signal of a tunnel device. type: 0 digital input, 1 analog input, 2 digital
 * output, 3 analog output.
 */
public class SignalInformation {

    public String name;
    /**
     * Number of the signal on its device.
     */
    public int number;
    public int type;
    /** True when the signal's logic is inverted. */
    public boolean reverse;

    public SignalInformation() {
    }
}
