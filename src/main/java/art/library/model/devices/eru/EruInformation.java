package art.library.model.devices.eru;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.eru.information.EruInformationConnection;
import art.library.model.devices.eru.information.EruInformationService;

import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a remote unit (ERU): its hardware, its connection and the services it offers.
 */
public class EruInformation extends DeviceInformation {

    public String manufacturer;
    public String model;
    public String version;
    public String serialNumber;
    public String hardwareId;
    /** Polling period in milliseconds. */
    public int polling;
    /**
     * Null until set; the constructor creates only the services list.
     */
    public EruInformationConnection connection;
    /**
     * Starts empty. A unit may offer several services, each with its own type code.
     */
    public List<EruInformationService> lservice = new ArrayList<>();

    public EruInformation() {
    }
}
