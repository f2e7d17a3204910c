/*
 * Callback contract for reporting permission changes as lists, one method each for feature
 * permissions, device-feature permissions, and device permissions split into read and write
 * access.
 */
package art.client.GUI.components.window.permissions.management;

import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionDeviceFeature;
import art.library.model.transactions.permissions.PermissionFeature;

import java.util.List;

public abstract class UpdatePermissionsListener {
    public abstract void updateFeaturePermissions(List<PermissionFeature> permissionFeatureList);
    public abstract void updateDevicePermissions(List<PermissionDeviceFeature> permissionDeviceFeatureList);
    public abstract void updateDevicePermissionsRead(List<PermissionDevice> permissionDeviceGroupList);
    public abstract void updateDevicePermissionsWrite(List<PermissionDevice> permissionDeviceGroupList);
}
