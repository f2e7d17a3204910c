package art.library.model.devices.meteo;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.meteo.status.MeteoStatusSensor;

import java.util.ArrayList;
import java.util.List;

/**
 * Last measures of a weather station, one per sensor.
 */
public class MeteoStatus extends DeviceStatus {

    public List<MeteoStatusSensor> lsensor = new ArrayList<>();

    public MeteoStatus() {
    }

    /**
     * 0 when the list was set to null.
     */
    public int getTotalSensors() {
        return (lsensor != null) ? lsensor.size() : 0;
    }

    /**
     * Sensors that report an error (error code other than 0, ok).
     */
    public int getBrokenSensors() {
        int result = 0;
        // A null list counts 0, as in getTotalSensors.
        if (lsensor != null) {
            for (MeteoStatusSensor sensor : lsensor) {
                // Each element must be non-null; a null one throws NullPointerException.
                if (sensor.errorCode != 0) result++;
            }
        }
        return result;
    }
}
