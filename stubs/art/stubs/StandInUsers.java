// STAND-IN (test scope), not the real server: replaces the users, sessions, permissions and alarm-configuration tables of the transactions server.
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserPermission;
import art.library.model.transactions.alarms.AlarmUserConfiguration;
import art.library.model.transactions.permissions.ListPermission;
import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionDeviceFeature;
import art.library.model.transactions.permissions.PermissionFeature;
import art.library.model.transactions.sessions.Session;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * STAND-IN (test scope) for the user operations of the transactions server: groups and users,
 * the permissions of a user (its own when it has them, else its group's), users logging in and out
 * of a started session, the catalogue of permissions and the users' alarm configuration.
 */
final class StandInUsers {

    private StandInUsers() {
    }

    /**
     * The permissions a user has: its own (configuration.permissions) when set, which then replace
     * those of its group; else those of its group (none for an unknown group).
     */
    static UserPermission getPermission(StandInData data, User user) {
        if (user.getDeviceConfiguration() != null && user.getDeviceConfiguration().permissions != null) {
            return user.getDeviceConfiguration().permissions;
        }
        UserPermission group = data.groups.get(user.getGroup());
        return (group != null) ? group : new UserPermission();
    }

    /**
     * A session of the users named (user names separated by commas, as the client sends them)
     * with their permissions, as startSession grants them; an unknown user adds none.
     */
    static Session getSession(StandInData data, String usernames) {
        Session session = new Session();
        for (String username : String.valueOf(usernames).split(",")) {
            User user = data.getUser(username.trim());
            if (user != null) add(session.permission, getPermission(data, user));
        }
        return session;
    }

    /**
     * True when the user is disabled (its alarm_disabled is set).
     */
    static boolean isDisabled(User user) {
        return user.getAlarm("alarm_disabled") > 0;
    }

    /**
     * Names of the groups: those with permissions, then any other group a user belongs to.
     */
    static String[] getGroups(StandInData data) {
        Set<String> result = new LinkedHashSet<>(data.groups.keySet());
        for (User user : data.users) {
            if (user.getGroup() != null) result.add(user.getGroup());
        }
        return result.toArray(new String[0]);
    }

    /**
     * Identification (name and group, no password) of the users of the groups in the body, or of
     * every user when there is no body.
     */
    static UserIdentification[] getUsersIdentification(StandInData data, InteropParameters parameters) throws SerializationException {
        String[] lgroup = (String[]) parameters.getBodyContentValue(String[].class);
        List<UserIdentification> result = new ArrayList<>();
        for (User user : data.users) {
            if (lgroup == null || Arrays.asList(lgroup).contains(user.getGroup())) {
                UserIdentification identification = new UserIdentification();
                identification.username = user.username;
                identification.group = user.getGroup();
                result.add(identification);
            }
        }
        return result.toArray(new UserIdentification[0]);
    }

    /**
     * Deletes the users named in the body (and their alarm configuration).
     */
    static boolean deleteUsers(StandInData data, InteropParameters parameters) throws SerializationException {
        for (String username : (String[]) parameters.getBodyContentValue(String[].class)) {
            data.users.removeIf(user -> username.equals(user.username));
            data.alarmsUserConfiguration.remove(username);
        }
        return true;
    }

    /**
     * The catalogue of permissions: every feature granted to a group or a user, and every device
     * feature granted, named by the class of its device.
     */
    static ListPermission getPermissions(StandInData data) {
        Map<String, PermissionFeature> mfeature = new TreeMap<>();
        Map<String, PermissionDeviceFeature> mdeviceFeature = new TreeMap<>();
        List<UserPermission> lpermission = new ArrayList<>(data.groups.values());
        for (User user : data.users) lpermission.add(getPermission(data, user));
        for (UserPermission permission : lpermission) {
            for (PermissionFeature feature : permission.lPermissionFeature) {
                // A user's own copy may have lost its descriptions: the group's (first) is kept.
                mfeature.putIfAbsent(feature.group + "\n" + feature.name, feature);
            }
            for (PermissionDeviceFeature deviceFeature : permission.lPermissionDeviceFeature) {
                Device device = getDevice(data, deviceFeature.device);
                if (device == null) continue;
                PermissionDeviceFeature entry = new PermissionDeviceFeature();
                entry.device = device.getClassName();
                entry.name = deviceFeature.name;
                entry.description = deviceFeature.description;
                mdeviceFeature.putIfAbsent(entry.device + "\n" + entry.name, entry);
            }
        }
        ListPermission result = new ListPermission();
        result.permissionsFeature.addAll(mfeature.values());
        result.permissionsDeviceFeature.addAll(mdeviceFeature.values());
        return result;
    }

    /**
     * The permissions of the users named in the body, together (each granted to any of them once),
     * sorted.
     */
    static UserPermission getUserPermission(StandInData data, InteropParameters parameters) throws SerializationException {
        UserPermission result = new UserPermission();
        for (String username : (String[]) parameters.getBodyContentValue(String[].class)) {
            User user = data.getUser(username);
            if (user == null) throw new SerializationException("user invalid");
            add(result, getPermission(data, user));
        }
        Collections.sort(result.lPermissionFeature);
        Collections.sort(result.lPermissionDeviceRead);
        Collections.sort(result.lPermissionDeviceWrite);
        Collections.sort(result.lPermissionDeviceFeature);
        return result;
    }

    /**
     * Logs the users of the body into the session (parameter "session"), checking their
     * passwords, and answers the session with the permissions of all its users as they are now.
     */
    static Session addUsersSession(StandInData data, InteropParameters parameters) throws SerializationException {
        Session session = (Session) parameters.getParameterValue("session");
        for (UserIdentification userIdentification : (UserIdentification[]) parameters.getBodyContentValue(UserIdentification[].class)) {
            User user = data.getUser(userIdentification.username);
            if (user == null) throw new SerializationException("user invalid");
            if (isDisabled(user)) throw new SerializationException("user disabled");
            if (!String.valueOf(user.getDeviceInformation().password).equals(userIdentification.password)) {
                throw new SerializationException("password invalid");
            }
            session.removeUserIdentification(user.username);
            UserIdentification logged = new UserIdentification();
            logged.username = user.username;
            logged.group = user.getGroup();
            logged.timestampStart = System.currentTimeMillis();
            session.identification.luser.add(logged);
        }
        session.permission = new UserPermission();
        for (String username : session.getUsernames()) {
            User user = data.getUser(username);
            if (user != null) add(session.permission, getPermission(data, user));
        }
        return session;
    }

    /**
     * Accepts the configuration of a session (its users logged out or in) whose users all exist.
     */
    static boolean updateSessionConfiguration(StandInData data, InteropParameters parameters) throws SerializationException {
        Session session = (Session) parameters.getBodyContentValue(Session.class);
        for (String username : session.getUsernames()) {
            if (data.getUser(username) == null) throw new SerializationException("user invalid");
        }
        return true;
    }

    /**
     * Stores the alarm configuration of the body for the user (parameter "username"), replacing
     * the user's configuration of the same alarms.
     */
    static boolean setAlarmsUserConfiguration(StandInData data, InteropParameters parameters) throws SerializationException {
        String username = (String) parameters.getParameterValue("username");
        if (data.getUser(username) == null) throw new SerializationException("user invalid");
        List<AlarmUserConfiguration> stored = data.alarmsUserConfiguration.computeIfAbsent(username, key -> new ArrayList<>());
        for (AlarmUserConfiguration configuration : (AlarmUserConfiguration[]) parameters.getBodyContentValue(AlarmUserConfiguration[].class)) {
            stored.removeIf(old -> old.alarmIdentifier.equals(configuration.alarmIdentifier));
            stored.add(configuration);
        }
        return true;
    }

    /**
     * The configuration the user stored for the alarm, null when none.
     */
    static AlarmUserConfiguration getAlarmUserConfiguration(StandInData data, String username, String alarmIdentifier) {
        for (AlarmUserConfiguration configuration : data.alarmsUserConfiguration.getOrDefault(username, new ArrayList<>())) {
            if (configuration.alarmIdentifier.equals(alarmIdentifier)) return configuration;
        }
        return null;
    }

    /**
     * Adds the permissions of from that to does not hold yet.
     */
    static void add(UserPermission to, UserPermission from) {
        for (PermissionFeature feature : from.lPermissionFeature) {
            if (!contains(to.lPermissionFeature, feature)) to.lPermissionFeature.add(feature);
        }
        for (PermissionDevice device : from.lPermissionDeviceRead) {
            if (!contains(to.lPermissionDeviceRead, device)) to.lPermissionDeviceRead.add(device);
        }
        for (PermissionDevice device : from.lPermissionDeviceWrite) {
            if (!contains(to.lPermissionDeviceWrite, device)) to.lPermissionDeviceWrite.add(device);
        }
        for (PermissionDeviceFeature feature : from.lPermissionDeviceFeature) {
            if (!contains(to.lPermissionDeviceFeature, feature)) to.lPermissionDeviceFeature.add(feature);
        }
    }

    private static <T extends Comparable<T>> boolean contains(List<T> list, T element) {
        for (T other : list) {
            if (other.compareTo(element) == 0) return true;
        }
        return false;
    }

    private static Device getDevice(StandInData data, String identifier) {
        for (Device device : data.devices) {
            if (device.getIdentifier().equals(identifier)) return device;
        }
        return null;
    }
}
