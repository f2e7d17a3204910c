package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.vms.general.information.VmsGeneralInformationConnectionEru;
import art.library.model.devices.vms.general.information.VmsGeneralInformationConnectionTcp;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a speed limit sign: its limits, how its server reaches it and the identifiers of
 * the pvvs it groups.
 */
public class PvvInformation extends DeviceInformation {

    public String manufacturer;
    public String model;
    public String firmwareVersion;
    public String serialNumber;
    public String hardwareId;
    /**
     * These are limits for the matching command values, e.g. a timeout of up to 255 minutes.
     */
    public int maximumTimeout = 255;
    public float maximumBlinkOn = 100;
    public float maximumBlinkOff = 100;
    public int maximumBrightnessLevel = 100;
    /** Seconds between two readings of the sign by its server. */
    public int polling;
    public VmsGeneralInformationConnectionTcp connectionTcp;
    public VmsGeneralInformationConnectionEru connectionEru;
    /**
     * Identifiers of the grouped pvvs, as strings; empty when this sign groups none.
     */
    public List<String> pvvs = new ArrayList<>();

    public PvvInformation() {
    }
}
