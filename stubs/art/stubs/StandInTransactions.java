// STAND-IN (test scope), not the real server: replaces the transactions server (users, sessions, permissions, alarms information).
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserIdentification;
import art.library.model.transactions.alarms.AlarmInformation;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.model.transactions.sessions.Session;
import art.library.model.transactions.sessions.SessionIdentification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN (test scope) for the transactions server: users and their passwords and permission
 * groups, sessions, alarms information and the external layers, looked up in the stand-in data.
 * Serves the operations the client sends at start and login.
 */
public class StandInTransactions {

    private static final String ALARM_PREFIX = "alarm_";

    private final StandInData data;

    public StandInTransactions(StandInData data) {
        this.data = data;
    }

    public InteropResponse get(InteropParameters parameters) throws SerializationException {
        return serve(parameters);
    }

    public InteropResponse set(InteropParameters parameters) throws SerializationException {
        return serve(parameters);
    }

    private InteropResponse serve(InteropParameters parameters) throws SerializationException {
        String operation = (String) parameters.getParameterValue("operation");
        synchronized (data) {
            switch (String.valueOf(operation)) {
                case "startSession":
                    return new InteropResponse(startSession(parameters));
                case "getUsers":
                    return new InteropResponse(getUsers(parameters));
                case "addUsers":
                    return new InteropResponse(addUsers(parameters));
                case "deleteUsers":
                    return new InteropResponse(StandInUsers.deleteUsers(data, parameters));
                case "getGroups":
                    return new InteropResponse(StandInUsers.getGroups(data));
                case "getUsersIdentification":
                    return new InteropResponse(StandInUsers.getUsersIdentification(data, parameters));
                case "getPermissions":
                    return new InteropResponse(StandInUsers.getPermissions(data));
                case "getUserPermission":
                    return new InteropResponse(StandInUsers.getUserPermission(data, parameters));
                case "addUsersSession":
                    return new InteropResponse(StandInUsers.addUsersSession(data, parameters));
                case "updateSessionConfiguration":
                    return new InteropResponse(StandInUsers.updateSessionConfiguration(data, parameters));
                case "setAlarmsUserConfiguration":
                    return new InteropResponse(StandInUsers.setAlarmsUserConfiguration(data, parameters));
                case "getAlarmsInformation":
                    return new InteropResponse(getAlarmsInformation());
                case "getAlarmsUserConfiguration":
                    return new InteropResponse(StandInAlarms.getAlarmsUserConfiguration(data, parameters));
                case "addAlarmAction":
                    return new InteropResponse(StandInAlarms.addAlarmAction(data, parameters));
                case "getExternalLayers":
                    return new InteropResponse(data.externalLayers.toArray(new ExternalLayer[0]));
                case "updateExternalLayer":
                    return new InteropResponse(StandInGis.updateExternalLayer(data, parameters));
                case "deleteExternalLayer":
                    return new InteropResponse(StandInGis.deleteExternalLayer(data, parameters));
                case "getLayerConfigurationByLayerAndZoom":
                    return new InteropResponse(StandInGis.getLayerConfigurationByLayerAndZoom(data, parameters));
                case "createConfigurationGeoline":
                    return new InteropResponse(StandInGis.createConfigurationGeoline(data, parameters));
                case "updateConfigurationGeoline":
                    return new InteropResponse(StandInGis.updateConfigurationGeoline(data, parameters));
                case "deleteConfigurationGeoline":
                    return new InteropResponse(StandInGis.deleteConfigurationGeoline(data, parameters));
                case "getApplication":
                    return new InteropResponse(StandInDevices.getApplication(data, "transactions", parameters));
                case "getVmsLibraryMessages":
                    return new InteropResponse(StandInVmsLibrary.getMessages(data));
                case "updateVmsLibraryMessage":
                    return new InteropResponse(StandInVmsLibrary.updateMessage(data, parameters));
                case "deleteVmsLibraryMessage":
                    return new InteropResponse(StandInVmsLibrary.deleteMessage(data, parameters));
                case "getVmsLibraryPictograms":
                    return new InteropResponse(StandInVmsLibrary.getPictograms(data));
                case "updateVmsLibraryPictogram":
                    return new InteropResponse(StandInVmsLibrary.updatePictogram(data, parameters));
                case "deleteVmsLibraryPictogram":
                    return new InteropResponse(StandInVmsLibrary.deletePictogram(data, parameters));
                case "getObjectsSummary":
                    return new InteropResponse(StandInWorkspaces.getObjectsSummary(data, parameters));
                case "getObjects":
                    return StandInMaps.getObjects(data, parameters);
                case "addObject":
                    return new InteropResponse(StandInMaps.addObject(data, parameters));
                case "getObjectsFolders":
                    return new InteropResponse(StandInProcedures.getObjectsFolders(data, parameters));
                case "removeObject":
                    return new InteropResponse(StandInProcedures.removeObject(data, parameters));
                case "getScheduledTasks":
                    return new InteropResponse(StandInProcedures.getScheduledTasks(data, parameters));
                case "getScheduledProceduresManual":
                    return new InteropResponse(StandInProcedures.getScheduledProceduresManual(data));
                case "isScheduledProcedureValid":
                    return new InteropResponse(StandInProcedures.isScheduledProcedureValid(data, parameters));
                case "setScheduledProcedureState":
                    return new InteropResponse(StandInProcedures.setScheduledProcedureState(data, parameters));
                case "listFiles":
                    return new InteropResponse(StandInMaps.listFiles(parameters));
                case "getFile":
                    return new InteropResponse(StandInMaps.getFile(parameters));
                case "renameObjectFolder":
                    return new InteropResponse(StandInWorkspaces.renameObjectFolder(data, parameters));
                case "getConfigurationLanguage":
                    return new InteropResponse(StandInWorkspaces.getConfigurationLanguage(data));
                case "setConfigurationLanguage":
                    return new InteropResponse(StandInWorkspaces.setConfigurationLanguage(data, parameters));
                default:
                    throw new SerializationException("Operation not served by the stand-in: " + operation);
            }
        }
    }

    /**
     * Checks the password of every user and answers the session with the permissions of its users
     * (see StandInUsers.getPermission); one wrong password or disabled user refuses the whole session.
     */
    private Session startSession(InteropParameters parameters) throws SerializationException {
        UserIdentification[] luserIdentification = (UserIdentification[]) parameters.getBodyContentValue(UserIdentification[].class);
        SessionIdentification identification = (SessionIdentification) parameters.getParameterValue("sessionIdentification");

        Session session = new Session();
        if (identification != null) session.identification = identification;
        session.identification.timestampStart = System.currentTimeMillis();
        session.identification.luser = new ArrayList<>();
        for (UserIdentification userIdentification : luserIdentification) {
            User user = data.getUser(userIdentification.username);
            if (user == null || userIdentification.password == null
                    || !userIdentification.password.equals(user.getDeviceInformation().password)) {
                throw new SerializationException("Wrong user or password");
            }
            if (StandInUsers.isDisabled(user)) throw new SerializationException("user disabled");
            UserIdentification logged = new UserIdentification();
            logged.username = user.username;
            logged.group = user.getGroup();
            logged.timestampStart = session.identification.timestampStart;
            session.identification.luser.add(logged);

            StandInUsers.add(session.permission, StandInUsers.getPermission(data, user));
        }
        return session;
    }

    /**
     * The users of the names in the body changed after the timestamp.
     */
    private User[] getUsers(InteropParameters parameters) throws SerializationException {
        List<String> lusername = Arrays.asList((String[]) parameters.getBodyContentValue(String[].class));
        long timestamp = Long.parseLong(String.valueOf(parameters.getParameterValue("timestamp")));
        List<User> result = new ArrayList<>();
        for (User user : data.users) {
            if (lusername.contains(user.username) && user.getLastTimestampUpdate() > timestamp) result.add(user);
        }
        return result.toArray(new User[0]);
    }

    /**
     * Adds the users of the body, replacing those of the same name.
     */
    private boolean addUsers(InteropParameters parameters) throws SerializationException {
        for (User user : (User[]) parameters.getBodyContentValue(User[].class)) {
            User current = data.getUser(user.username);
            if (current != null) data.users.remove(current);
            // A new user starts with an empty configuration (no layers, its group's permissions).
            if (user.configuration == null) user.configuration = new UserConfiguration();
            StandInData.touch(user);
            data.users.add(user);
        }
        return true;
    }

    /**
     * One description per alarm field of every device.
     */
    private AlarmInformation[] getAlarmsInformation() {
        List<AlarmInformation> result = new ArrayList<>();
        for (Device device : data.devices) {
            if (device.alarms == null) continue;
            for (String alarmName : device.alarms.getAlarmsFieldsNames()) {
                String description = alarmName.startsWith(ALARM_PREFIX) ? alarmName.substring(ALARM_PREFIX.length()) : alarmName;
                result.add(new AlarmInformation(device.getIdentifier(), alarmName, description.replace('_', ' ')));
            }
        }
        return result.toArray(new AlarmInformation[0]);
    }
}
