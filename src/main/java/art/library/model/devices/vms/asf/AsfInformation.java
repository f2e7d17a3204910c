package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.vms.general.information.VmsGeneralInformationConnectionEru;
import art.library.model.devices.vms.general.information.VmsGeneralInformationConnectionTcp;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a lane signal: its type (1 DGT), its limits, how its server reaches it and the
 * aspects (states of AsfCommands) it can show.
 */
public class AsfInformation extends DeviceInformation {

    public int type;
    public String manufacturer;
    public String model;
    public String firmwareVersion;
    public String serialNumber;
    public String hardwareId;
    /**
     * These are limits for the matching AsfCommands settings; with the defaults, a timeout may go
     * up to 255 minutes.
     */
    public int maximumTimeout = 255;
    public float maximumBlinkOn = 100;
    public float maximumBlinkOff = 100;
    public int maximumBrightnessLevel = 100;
    /** Seconds between two readings of the signal by its server. */
    public int polling;
    public VmsGeneralInformationConnectionTcp connectionTcp;
    public VmsGeneralInformationConnectionEru connectionEru;
    /**
     * Holds AsfCommands state numbers, e.g. 3 for cross, and starts empty, not null.
     */
    public List<Integer> lallowed = new ArrayList<>();

    public AsfInformation() {
    }
}
