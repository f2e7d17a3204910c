package art.library.model.devices.eru.configuration;

import art.library.model.devices.eru.configuration.meteo.EruConfigurationMeteoSensor;
import art.library.model.devices.eru.configuration.meteo.EruConfigurationMeteoSensorType;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of a weather station connected to a remote unit. operationMode: 0 unknown, 1 demand,
 * 2 indication.
 */
public class EruConfigurationMeteo {

    /** Seconds. */
    public int period;
    public int operationMode;
    /** Seconds. */
    public int thresholdTime;
    /** Thresholds per sensor type. */
    public List<EruConfigurationMeteoSensorType> lsensorType = new ArrayList<>();
    /** Thresholds per sensor. */
    public List<EruConfigurationMeteoSensor> lsensor = new ArrayList<>();

    /**
     * Both threshold lists start empty. Sensors and sensor types share the same type codes.
     */
    public EruConfigurationMeteo() {
    }
}
