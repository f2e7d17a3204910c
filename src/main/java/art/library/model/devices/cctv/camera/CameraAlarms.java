package art.library.model.devices.cctv.camera;

import art.library.model.devices.DeviceAlarms;

/**
 * Alarms of a camera; adds nothing to those of every device.
 */
public class CameraAlarms extends DeviceAlarms {

    public CameraAlarms() {
    }
}
