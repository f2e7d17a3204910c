package art.library.model.devices.tunnel.jetfan;

import art.library.model.devices.DeviceStatus;

/**
 * State of a jet fan and its counters.
 */
public class JetFanStatus extends DeviceStatus {

    public static final int JETFAN_STATE_OFF = 1;
    public static final int JETFAN_STATE_DIRECT = 2;
    public static final int JETFAN_STATE_REVERSE = 3;
    /**
     * Starting states while the start timing runs. JetFanCommands.state has no value for them,
     * since it stops at 3.
     */
    public static final int JETFAN_STATE_DIRECT_STARTING_TIMING = 4;
    public static final int JETFAN_STATE_REVERSE_STARTING_TIMING = 5;

    /** One of the JETFAN_STATE_* values. */
    public int state;
    public int startsNumber;
    public int stopsNumber;
    /**
     * Hours as a fraction. For example, 1.5 is an hour and a half.
     */
    public double workingHours;
    /** Timestamp of the last order sent to the fan. */
    public long timestampOrder;

    public JetFanStatus() {
    }
}
