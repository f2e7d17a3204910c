package art.library.model.devices.eru.configuration.meteo;

import java.util.ArrayList;
import java.util.List;

/**
 * Thresholds of every sensor of one type of a weather station.
 */
public class EruConfigurationMeteoSensorType {

    /** Sensor type code. */
    public int type;
    /**
     * Starts empty; the thresholds are doubles kept in list order.
     */
    public List<Double> lthreshold = new ArrayList<>();

    public EruConfigurationMeteoSensorType() {
    }
}
