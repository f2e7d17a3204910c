package art.library.model.transactions.permissions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Every permission that can be granted: the features and the device features.
 */
public class ListPermission {

    public List<PermissionFeature> permissionsFeature = new ArrayList<>();
    public List<PermissionDeviceFeature> permissionsDeviceFeature = new ArrayList<>();

    public ListPermission() {
    }

    /**
     * The groups of the features, each once, in the order they first appear.
     */
    public List<PermissionGroup> getGroups() {
        // LinkedHashMap keeps the order of first appearance. A later feature of the same group
        // doesn't replace the first one's description.
        Map<String, PermissionGroup> mgroup = new LinkedHashMap<>();
        for (PermissionFeature feature : permissionsFeature) {
            if (!mgroup.containsKey(feature.group)) {
                mgroup.put(feature.group, new PermissionGroup(feature.group, feature.groupDescription));
            }
        }
        return new ArrayList<>(mgroup.values());
    }
}
