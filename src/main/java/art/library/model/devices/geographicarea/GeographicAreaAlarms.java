package art.library.model.devices.geographicarea;

import art.library.model.devices.DeviceAlarms;

/**
 * Alarms of a geographic area; adds nothing to the device alarms.
 */
public class GeographicAreaAlarms extends DeviceAlarms {

    public GeographicAreaAlarms() {
    }
}
