package art.library.model.devices;

/**
 * Fast-changing data of a device, polled apart from the device itself.
 */
public class DeviceRealtime {

    /**
     * Identifier of the device whose fast-changing data these are.
     */
    public String identifier;
    public long lastTimestampUpdate;

    public DeviceRealtime() {
    }
}
