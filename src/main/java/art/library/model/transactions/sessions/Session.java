package art.library.model.transactions.sessions;

import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserPermission;
import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionFeature;

import java.util.ArrayList;
import java.util.List;

/**
 * A session of the client, as the transactions server starts it: the console and the users
 * logged in, its configuration, and the permissions granted to its users. Every window asks the
 * session what the operator may see and do.
 */
public class Session {

    public SessionIdentification identification = new SessionIdentification();
    public SessionConfiguration configuration = new SessionConfiguration();
    public UserPermission permission = new UserPermission();

    public Session() {
    }

    /**
     * True when the feature (name) of the group is granted.
     */
    public boolean getPermissionFeature(String group, String name) {
        // No permission data grants nothing. group and name must not be null, because equals is
        // called on them.
        if (permission == null || permission.lPermissionFeature == null) return false;
        for (PermissionFeature feature : permission.lPermissionFeature) {
            if (group.equals(feature.group) && name.equals(feature.name)) return true;
        }
        return false;
    }

    /**
     * True when the device may be read (seen).
     */
    public boolean getPermissionDeviceRead(String identifier) {
        if (permission == null) return false;
        return contains(permission.lPermissionDeviceRead, identifier);
    }

    /**
     * True when the device may be written (commanded, edited).
     */
    public boolean getPermissionDeviceWrite(String identifier) {
        if (permission == null) return false;
        return contains(permission.lPermissionDeviceWrite, identifier);
    }

    private static boolean contains(List<PermissionDevice> lpermission, String identifier) {
        // A null list or identifier grants nothing, and entries with a null device never match.
        if (lpermission == null || identifier == null) return false;
        for (PermissionDevice permissionDevice : lpermission) {
            if (identifier.equals(permissionDevice.device)) return true;
        }
        return false;
    }

    /**
     * Identifier of the session: the user names of its users.
     */
    public String getIdentifier() {
        // The same users in another order give a different identifier.
        return getUsernamesString();
    }

    public String[] getUsernames() {
        List<String> result = new ArrayList<>();
        // Keeps the login order of luser; an empty session gives an empty array.
        for (UserIdentification user : identification.luser) {
            result.add(user.username);
        }
        return result.toArray(new String[0]);
    }

    /**
     * The user names separated by commas, empty when no user is logged.
     */
    public String getUsernamesString() {
        // Users op1 and op2 give "op1, op2".
        return String.join(", ", getUsernames());
    }

    /**
     * User name of the first user logged, null when none.
     */
    public String getUsernamePrincipal() {
        // The principal depends on login order: it is whoever is first in luser.
        if (identification.luser.isEmpty()) return null;
        return identification.luser.get(0).username;
    }

    public UserIdentification[] getUsersIdentificationLogged() {
        return identification.luser.toArray(new UserIdentification[0]);
    }

    /**
     * Logs the user out of the session.
     */
    public void removeUserIdentification(String username) {
        // Removes every user with that name. Users with a null name are kept, and a null argument
        // removes nobody.
        identification.luser.removeIf(user -> user.username != null && user.username.equals(username));
    }
}
