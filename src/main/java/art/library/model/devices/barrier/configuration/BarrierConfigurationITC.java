package art.library.model.devices.barrier.configuration;

/**
 * Inputs (open, closed, loops) and signal groups (red, green) of an ITC barrier controller.
 */
public class BarrierConfigurationITC {

    /**
     * Numbers of controller inputs and signal groups; this class checks no range.
     */
    public int inputOpen;
    public int inputClosed;
    public int inputLoopInput;
    public int inputLoopOutput;
    public int redGroup;
    public int greenGroup;

    public BarrierConfigurationITC() {
    }
}
