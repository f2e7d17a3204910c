package art.library.model.devices.user;

import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionDeviceFeature;
import art.library.model.transactions.permissions.PermissionFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * Permissions granted to a user: features, devices it may read or write, and features of single
 * devices.
 */
public class UserPermission {

    /**
     * All four lists start empty on a new object. Device read and write permissions are kept in
     * separate lists.
     */
    public List<PermissionFeature> lPermissionFeature = new ArrayList<>();
    public List<PermissionDevice> lPermissionDeviceRead = new ArrayList<>();
    public List<PermissionDevice> lPermissionDeviceWrite = new ArrayList<>();
    public List<PermissionDeviceFeature> lPermissionDeviceFeature = new ArrayList<>();

    public UserPermission() {
    }
}
