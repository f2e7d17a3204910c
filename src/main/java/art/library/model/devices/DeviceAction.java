package art.library.model.devices;

/**
 * Record of one command sent to a device and its result, as the device's server answers it.
 * resultCode: 1 done, 2 and 3 failed, -1 not sent.
 */
public class DeviceAction {

    public String actionName;
    public String actionClassType;
    public String username;
    public String computer;
    public DeviceInformation deviceInformation;
    public long requestTimestamp;
    public long resultTimestamp;
    public byte resultCode;
    public String resultMessage;

    /**
     * Needed by the JSON mapper to build the record before filling its fields.
     */
    public DeviceAction() {
    }
}
