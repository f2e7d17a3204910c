package art.library.model.transactions.permissions;

/**
 * Permission on one device (read or write, after the list that holds it); device is the
 * device's identifier.
 */
public class PermissionDevice implements Comparable<PermissionDevice> {

    public String device;

    public PermissionDevice() {
    }

    @Override
    public int compareTo(PermissionDevice o) {
        // String.valueOf makes a null device compare as the text "null" instead of throwing.
        return String.valueOf(device).compareTo(String.valueOf(o.device));
    }
}
