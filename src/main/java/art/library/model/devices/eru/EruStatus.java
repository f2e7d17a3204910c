package art.library.model.devices.eru;

import art.library.model.devices.DeviceStatus;

/**
 * State of a remote unit.
 */
public class EruStatus extends DeviceStatus {

    /** Clock of the unit, in seconds. */
    public long timestamp;

    /**
     * The clock is in seconds; multiply it by 1000 before comparing it with Java millisecond
     * times.
     */
    public EruStatus() {
    }
}
