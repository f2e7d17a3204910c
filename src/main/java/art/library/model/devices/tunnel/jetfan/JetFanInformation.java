package art.library.model.devices.tunnel.jetfan;

import art.library.model.devices.DeviceInformation;

/**
 * Static data of a jet fan: its controller type, the directions it can run in and its timings.
 */
public class JetFanInformation extends DeviceInformation {

    public static final byte TYPE_LUENGO = 0;

    /**
     * Defaults to TYPE_LUENGO, the only type defined. The timings below are in seconds, but
     * polling is in milliseconds.
     */
    public byte type = TYPE_LUENGO;
    /** True when the fan can run in the direct direction. */
    public boolean direct;
    /** True when the fan can run in the reverse direction. */
    public boolean reverse;
    /** Seconds to wait after a start order. */
    public int startTime;
    /** Seconds to wait after a stop order. */
    public int stopTime;
    /** Polling period in milliseconds. */
    public int polling;

    public JetFanInformation() {
    }
}
