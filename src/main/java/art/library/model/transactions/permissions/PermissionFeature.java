package art.library.model.transactions.permissions;

/**
 * Permission to use a feature: a window or an action of a window (name) within a group
 * (e.g. group "General", name "art.client.Windows.Map.MapWindow").
 */
public class PermissionFeature implements Comparable<PermissionFeature> {

    public String group;
    public String name;
    public String groupDescription;
    public String description;

    public PermissionFeature() {
    }

    @Override
    public PermissionFeature clone() {
        // This builds a new object rather than calling Object.clone(), so Cloneable isn't needed;
        // the String fields are shared, as Strings are immutable.
        PermissionFeature result = new PermissionFeature();
        result.group = group;
        result.name = name;
        result.groupDescription = groupDescription;
        result.description = description;
        return result;
    }

    /**
     * Orders by group, then name.
     */
    @Override
    public int compareTo(PermissionFeature o) {
        // String.valueOf lets a null group or name sort as "null" instead of throwing.
        int result = String.valueOf(group).compareTo(String.valueOf(o.group));
        if (result != 0) return result;
        return String.valueOf(name).compareTo(String.valueOf(o.name));
    }
}
