package art.library.model.devices;

/**
 * Result of a single operation on a device; resultCode 1 means done.
 */
public class DeviceActionResult {

    /**
     * Any other value, including 0 in a new object, means not done.
     */
    public byte resultCode;

    public DeviceActionResult() {
    }
}
