package art.library.model.devices.weather.roadsensor;

import art.library.model.devices.Device;

/**
 * A road surface sensor; only its information has a type of its own here.
 */
public class RoadSensor extends Device {

    public RoadSensor() {
        super();
    }

    @Override
    public RoadSensorInformation getDeviceInformation() {
        return (RoadSensorInformation) information;
    }
}
