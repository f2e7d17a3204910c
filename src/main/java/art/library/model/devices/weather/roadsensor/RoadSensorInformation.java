package art.library.model.devices.weather.roadsensor;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.meteo.information.MeteoInformationConnection;

/**
 * Static data of a road surface sensor: its hardware and its connection.
 */
public class RoadSensorInformation extends DeviceInformation {

    public String manufacturer;
    public String model;
    public String protocol;
    /** Measurement period, in seconds. */
    public int period;
    /** Polling period in milliseconds. */
    public int polling;
    /**
     * This uses the meteo connection type. Note that period is in seconds but polling is in
     * milliseconds.
     */
    public MeteoInformationConnection connection;

    public RoadSensorInformation() {
    }
}
