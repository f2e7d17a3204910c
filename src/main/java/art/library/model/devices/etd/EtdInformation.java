package art.library.model.devices.etd;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.etd.information.EtdClassification;
import art.library.model.devices.etd.information.EtdInformationConnection;
import art.library.model.devices.etd.information.EtdInformationLane;
import art.library.model.devices.etd.information.EtdInformationSection;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a traffic detector (ETD): its hardware, its connection, its lanes and sections,
 * and the length and speed classes it counts vehicles in.
 */
public class EtdInformation extends DeviceInformation {

    public String manufacturer;
    public String model;
    public String firmwareVersion;
    public String serialNumber;
    public String hardwareId;
    public String protocol;
    /** Integration period of the traffic data, in seconds. */
    public int period;
    /** Period of the per vehicle data, in seconds. */
    public int realTimePeriod;
    /** Number of realtime periods kept. */
    public int realTimeSavingPeriods;
    /** Identifier of a device this detector belongs to (an ERU, a junction...). */
    public String associatedDevice;
    /** Polling period in milliseconds. */
    public int polling;
    /**
     * Null until set; the constructor creates only the lists.
     */
    public EtdInformationConnection connection;
    /**
     * All four lists start empty. Sections refer to lanes by number. Each lane's status counts
     * follow the order of the two classification lists.
     */
    public List<EtdInformationLane> lLane = new ArrayList<>();
    public List<EtdInformationSection> lSection = new ArrayList<>();
    public List<EtdClassification> lLengthClassification = new ArrayList<>();
    public List<EtdClassification> lSpeedClassification = new ArrayList<>();

    public EtdInformation() {
    }
}
