package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserPermission;
import art.library.model.transactions.alarms.AlarmInformation;
import art.library.model.transactions.alarms.AlarmUserConfiguration;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.model.transactions.gis.GeoLine;
import art.library.model.transactions.messages.ConfigurationLanguage;
import art.library.model.transactions.permissions.ListPermission;
import art.library.model.transactions.sessions.Session;
import art.library.model.transactions.sessions.SessionIdentification;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Controller of the transactions server: sessions, users, permissions, alarms information,
 * messages and the layers kept in its database. Each call is one "get" (query) or "set" (change)
 * of the operation named like the method.
 */
public class ControllerTransactions extends ControllerServer {

    /**
     * Every request carries this as its "service" parameter, next to the operation named by each
     * method.
     */
    private static final String SERVICE = "transactionsserver";

    public ControllerTransactions(ConfigurationServer configuration) {
        super(configuration);
    }

    /**
     * Executed in each iteration in main loop of thread: updates the server's application
     */
    @Override
    protected void reload() {
        // On failure the timestamp is not reassigned, so the next iteration asks again from the
        // same point.
        try {
            lastUpdateTimestampApplications = updateApplication(lastUpdateTimestampApplications);
        } catch (Exception ex) {
        }
    }

    //#region SESSIONS
    /**
     * Starts a session for the users; the server checks their passwords and answers the session
     * with the permissions granted, or refuses it with a message.
     */
    public Session startSession(SessionIdentification sessionIdentification, UserIdentification[] luserIdentification) throws SerializationException {
        // The users travel as the body; the session identification goes as a named parameter.
        InteropParameters parameters = getParameters("startSession", luserIdentification);
        // The console is always overwritten with this computer, whatever the caller set in it.
        sessionIdentification.console = Invokes.getComputer();
        parameters.addParameter("sessionIdentification", sessionIdentification);
        return (Session) set(parameters).getResponse();
    }

    /**
     * Adds users to a started session; the server answers the session with the permissions of
     * all its users.
     */
    public Session addUsersSession(Session session, UserIdentification[] luserIdentification) throws SerializationException {
        InteropParameters parameters = getParameters("addUsersSession", luserIdentification);
        parameters.addParameter("session", session);
        return (Session) set(parameters).getResponse();
    }

    public boolean updateSessionConfiguration(Session session) throws SerializationException {
        // The cast unboxes the reply. A null reply throws NullPointerException, and a reply that
        // is not a Boolean throws ClassCastException.
        return (boolean) set(getParameters("updateSessionConfiguration", session)).getResponse();
    }
    //#endregion

    //#region USERS
    /**
     * Identification of the user logged in this computer, as the server's directory knows it.
     */
    public UserIdentification getUserLDAP() throws SerializationException {
        // There is no body: the computer parameter alone says whose login to look up.
        InteropParameters parameters = getParameters("getUserLDAP", null);
        parameters.addParameter("computer", Invokes.getComputer());
        return (UserIdentification) get(parameters).getResponse();
    }

    /**
     * Users of the given names changed after the timestamp (0: all of them).
     */
    public User[] getUsers(String[] lusername, long timestamp) throws SerializationException {
        InteropParameters parameters = getParameters("getUsers", lusername);
        // The timestamp is sent as text, e.g. 0 becomes "0".
        parameters.addParameter("timestamp", String.valueOf(timestamp));
        InteropResponse response = get(parameters);
        // copyOf turns the reply's array into a typed array. An element of another type throws
        // ArrayStoreException, and a null value throws NullPointerException.
        return Arrays.copyOf(response.getValue(), response.getValue().length, User[].class);
    }

    public User[] getUsers(List<UserIdentification> luserIdentification) throws SerializationException {
        // Timestamp 0 asks for every named user, whenever it changed.
        return getUsers(getStringUsernames(luserIdentification), 0L);
    }

    /**
     * Keeps the list order; a null username is copied as null, and an empty list gives an empty
     * array.
     */
    public String[] getStringUsernames(List<UserIdentification> luserIdentification) {
        List<String> lusername = new ArrayList<>();
        for (UserIdentification userIdentification : luserIdentification) {
            lusername.add(userIdentification.username);
        }
        return lusername.toArray(new String[0]);
    }

    /**
     * Adds the users, or replaces those of the same name.
     */
    public boolean addUsers(User[] luser) throws SerializationException {
        return (boolean) set(getParameters("addUsers", luser)).getResponse();
    }

    /**
     * The reply is ignored, so the caller is not told whether any user was deleted.
     */
    public void deleteUsers(String[] lusername) throws SerializationException {
        set(getParameters("deleteUsers", lusername));
    }

    /**
     * Names of the groups of users.
     */
    public String[] getGroups() throws SerializationException {
        InteropResponse response = get(getParameters("getGroups", null));
        return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);
    }

    public UserIdentification[] getUsersIdentification() throws SerializationException {
        InteropResponse response = get(getParameters("getUsersIdentification", null));
        return Arrays.copyOf(response.getValue(), response.getValue().length, UserIdentification[].class);
    }

    /**
     * Identification of the users of the given groups.
     */
    public UserIdentification[] getUsersIdentification(String[] lgroup) throws SerializationException {
        // Same operation as the overload without arguments. A null lgroup sends no body and so
        // makes exactly that request.
        InteropResponse response = get(getParameters("getUsersIdentification", lgroup));
        return Arrays.copyOf(response.getValue(), response.getValue().length, UserIdentification[].class);
    }
    //#endregion

    //#region PERMISSIONS
    /**
     * Every permission that can be granted, described in the language.
     */
    public ListPermission getPermissions(String language) throws SerializationException {
        InteropParameters parameters = getParameters("getPermissions", null);
        // getParameters already holds a "language" from the configuration. setParameter is used so
        // that the argument sets this value rather than adding a second one.
        parameters.setParameter(new InteropParameter("language", language));
        return (ListPermission) get(parameters).getResponse();
    }

    /**
     * The caller builds the whole request, service and operation included; nothing from
     * getParameters is added.
     */
    public UserPermission getUserPermission(InteropParameters parameters) throws SerializationException {
        return (UserPermission) get(parameters).getResponse();
    }
    //#endregion

    //#region ALARMS
    /**
     * Description of every alarm of every device, in the language.
     */
    public AlarmInformation[] getAlarmsInformation(String language) throws SerializationException {
        InteropParameters parameters = getParameters("getAlarmsInformation", null);
        parameters.setParameter(new InteropParameter("language", language));
        InteropResponse response = get(parameters);
        return Arrays.copyOf(response.getValue(), response.getValue().length, AlarmInformation[].class);
    }

    /**
     * As with getUserPermission, the caller supplies every parameter.
     */
    public AlarmUserConfiguration[] getAlarmsUserConfiguration(InteropParameters parameters) throws SerializationException {
        InteropResponse response = get(parameters);
        return Arrays.copyOf(response.getValue(), response.getValue().length, AlarmUserConfiguration[].class);
    }

    /**
     * Stores how the user wants the given alarms shown (replacing its configuration of them).
     */
    public boolean setAlarmsUserConfiguration(String username, AlarmUserConfiguration[] lconfiguration) throws SerializationException {
        // The configurations are the body and the username is a parameter, so one call covers one
        // user.
        InteropParameters parameters = getParameters("setAlarmsUserConfiguration", lconfiguration);
        parameters.addParameter("username", username);
        return (boolean) set(parameters).getResponse();
    }
    //#endregion

    //#region MESSAGES
    /**
     * Messages of every language changed after the timestamp (0: all of them).
     */
    public ConfigurationLanguage getConfigurationLanguage(long timestamp) throws SerializationException {
        InteropParameters parameters = getParameters("getConfigurationLanguage", null);
        parameters.addParameter("timestamp", String.valueOf(timestamp));
        return (ConfigurationLanguage) get(parameters).getResponse();
    }

    public void setConfigurationLanguage(ConfigurationLanguage configurationLanguage) throws SerializationException {
        set(getParameters("setConfigurationLanguage", configurationLanguage));
    }
    //#endregion

    //#region LAYERS
    public List<ExternalLayer> getExternalLayers() throws SerializationException {
        InteropResponse response = get(getParameters("getExternalLayers", null));
        // Copied into an ArrayList so that callers can add or remove layers; the list from
        // Arrays.asList alone has a fixed size.
        return new ArrayList<>(Arrays.asList(Arrays.copyOf(response.getValue(), response.getValue().length, ExternalLayer[].class)));
    }

    /**
     * Adds the external layer, or replaces the one of the same name.
     */
    public boolean updateExternalLayer(ExternalLayer externalLayer) throws SerializationException {
        return (boolean) set(getParameters("updateExternalLayer", externalLayer)).getResponse();
    }

    public void deleteExternalLayer(String externalLayerName) throws SerializationException {
        InteropParameters parameters = getParameters("deleteExternalLayer", null);
        // The layer is named by a parameter, not a body; the reply is ignored.
        parameters.addParameter("externalLayerName", externalLayerName);
        set(parameters);
    }

    /**
     * Line styles of the layer at the zoom of the given line.
     */
    public List<GeoLine> getLayerConfigurationByLayerAndZoom(GeoLine geoline) throws SerializationException {
        InteropResponse response = get(getParameters("getLayerConfigurationByLayerAndZoom", geoline));
        // Returns a growable list, like getExternalLayers.
        return new ArrayList<>(Arrays.asList(Arrays.copyOf(response.getValue(), response.getValue().length, GeoLine[].class)));
    }

    public boolean createConfigurationGeoline(GeoLine geoline) throws SerializationException {
        return (boolean) set(getParameters("createConfigurationGeoline", geoline)).getResponse();
    }

    public boolean updateConfigurationGeoline(GeoLine geoline) throws SerializationException {
        return (boolean) set(getParameters("updateConfigurationGeoline", geoline)).getResponse();
    }

    public boolean deleteConfigurationGeoline(long id) throws SerializationException {
        InteropParameters parameters = getParameters("deleteConfigurationGeoline", null);
        // The id goes as text, e.g. 42 becomes "42".
        parameters.addParameter("id", String.valueOf(id));
        return (boolean) set(parameters).getResponse();
    }
    //#endregion

    //#region UTILS
    /**
     * Parameters of an operation of the transactions service, with the body when there is one.
     */
    private InteropParameters getParameters(String operation, Object body) {
        // Every request gets service, operation and the language from Shared.configuration, read
        // at each call so that a change applies to the next request.
        InteropParameters parameters = new InteropParameters();
        parameters.addParameter(new InteropParameter("service", SERVICE));
        parameters.addParameter(new InteropParameter("operation", operation));
        parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
        // A null body adds no content, so operations without one send only these three parameters.
        if (body != null) {
            parameters.addBodycontent(body);
        }
        return parameters;
    }

    private InteropResponse get(InteropParameters parameters) throws SerializationException {
        // The verb splits queries ("get") from changes ("set"). The cast expects invoke to answer
        // an InteropResponse.
        return (InteropResponse) invoke("get", parameters);
    }

    private InteropResponse set(InteropParameters parameters) throws SerializationException {
        return (InteropResponse) invoke("set", parameters);
    }
    //#endregion
}
