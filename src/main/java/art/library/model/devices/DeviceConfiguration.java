package art.library.model.devices;

/**
 * Settings of a device that an operator may change.
 */
public class DeviceConfiguration {

    /**
     * Has no fields, so it encodes as its class name alone.
     */
    public DeviceConfiguration() {
    }
}
