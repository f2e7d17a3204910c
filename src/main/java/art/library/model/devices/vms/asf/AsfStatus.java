package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceStatus;

/**
 * State of a lane signal: its brightness level (negative in automatic mode).
 */
public class AsfStatus extends DeviceStatus {

    public int brightnessLevel = -1;

    public AsfStatus() {
    }
}
