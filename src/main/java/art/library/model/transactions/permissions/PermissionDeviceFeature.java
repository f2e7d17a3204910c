package art.library.model.transactions.permissions;

/**
 * Permission on a feature (name) of devices: in the catalogue device is a device class name, in a
 * user's permissions a device identifier.
 */
public class PermissionDeviceFeature implements Comparable<PermissionDeviceFeature> {

    public String device;
    public String name;
    public String description;

    public PermissionDeviceFeature() {
    }

    /**
     * Orders by device, then name.
     */
    @Override
    public int compareTo(PermissionDeviceFeature o) {
        // Null fields join as the text "null", so this comparison never throws on them.
        return (device + name).compareTo(o.device + o.name);
    }
}
