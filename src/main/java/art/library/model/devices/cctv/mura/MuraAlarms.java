package art.library.model.devices.cctv.mura;

import art.library.model.devices.DeviceAlarms;

/**
 * Alarms of a videowall; adds nothing to those of every device.
 */
public class MuraAlarms extends DeviceAlarms {

    public MuraAlarms() {
    }
}
