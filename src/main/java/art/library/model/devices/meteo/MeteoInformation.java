package art.library.model.devices.meteo;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.meteo.information.MeteoInformationConnection;

/**
 * Static data of a weather station: its hardware and its connection.
 */
public class MeteoInformation extends DeviceInformation {

    /**
     * Descriptive hardware data. Note the units: period is in seconds, polling in milliseconds.
     */
    public String manufacturer;
    public String model;
    public String firmwareVersion;
    public String serialNumber;
    public String hardwareId;
    public String protocol;
    /** Measurement period, in seconds. */
    public int period;
    /** Polling period in milliseconds. */
    public int polling;
    /**
     * Null on a new instance.
     */
    public MeteoInformationConnection connection;

    public MeteoInformation() {
    }

    /**
     * Exposes the inherited location field.
     */
    public String getLocation() {
        return location;
    }
}
