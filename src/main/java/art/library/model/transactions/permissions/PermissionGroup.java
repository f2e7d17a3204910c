package art.library.model.transactions.permissions;

/**
 * A group of feature permissions.
 */
public class PermissionGroup {

    /**
     * The group key, as in PermissionFeature.group, with that group's description.
     */
    public String group;
    public String description;

    public PermissionGroup() {
    }

    public PermissionGroup(String group, String description) {
        this.group = group;
        this.description = description;
    }
}
