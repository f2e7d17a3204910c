/*
 * Logs a user in through the transactions controller and prepares the client for that session.
 * login builds the credentials and stores the started session in Shared.model.currentSession.
 * afterLogin then gives session users default layers, checks the map-window permission, loads
 * alarms and opens the map window. getSessionListCameraSequence later reads the same session's
 * users.
 */
package art.client.models;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.layersList.LayersController;
import art.client.controllers.ControllerTransactions;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserConfiguration;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserLayers;
import art.library.model.transactions.sessions.SessionIdentification;
import art.library.utils.common.IPUtils;

import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ModelSession {

    /**
     * Shared.isConnectionExternal becomes true when the local address is outside
     * Shared.configuration.general.subnet; if the check throws, the flag keeps its previous value.
     */
    public ModelSession() {

        try {
            Shared.isConnectionExternal = !IPUtils.isInRange(Shared.configuration.general.subnet);
        } catch (Exception ex) {
        }
    }

    /**
     * afterLogin reads Shared.model.currentSession, so the session must be stored first. A
     * SerializationException is logged and rethrown, including the permission failure raised after
     * the session was already started; other exceptions reach the caller unlogged.
     */
    public static void login(String username, String password) throws SerializationException, Exception {
        try {
            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());

            UserIdentification userIdentification = initialiseUserIdentification(username, password, controller);

            Shared.model.currentSession = controller.startSession(new SessionIdentification(), new UserIdentification[]{userIdentification});

            afterLogin(controller, userIdentification);

        } catch (SerializationException exc) {
            exc.printStackTrace();
            Logger.getLogger(ModelSession.class.getName()).log(Level.INFO, "", exc);
            throw exc;
        }
    }

    /**
     * The given credentials are used only when both are non-null; if either is null, the
     * identification comes from controller.getUserLDAP() instead.
     */
    private static UserIdentification initialiseUserIdentification(String username, String password, ControllerTransactions controller) throws Exception {
        UserIdentification userIdentification = new UserIdentification();
        if (username != null && password != null) {
            userIdentification.username = username;
            userIdentification.password = password;
        } else {
            userIdentification = controller.getUserLDAP();
        }
        return userIdentification;
    }

    /**
     * Layer setup runs before the permission check, so a user without the map permission still
     * gets default layers saved. Only the General / MapWindow feature lets login finish; without
     * it this throws instead.
     */
    private static void afterLogin(ControllerTransactions controller, UserIdentification userIdentification) throws SerializationException {

        updateUserLayers(controller, userIdentification);
        if (Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapWindow")) {

            Shared.model.modelAlarms.setAlarmsInformation(new ArrayList<>(Arrays.asList(controller.getAlarmsInformation(Shared.configuration.general.language))));

            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    GuiManager.newMapWindow();
                }
            };
            // The window is built later on the Swing event thread, so login returns before the map
            // window exists.
            EventQueue.invokeLater(runnable);
        } else {
            throw new SerializationException("user without permissions");
        }
    }

    /**
     * Gives each session user without layers the initial layer set, keyed by the logging-in user's
     * identifier, then writes the whole fetched array back, unchanged users included. Failures are
     * only printed, so login goes on.
     */
    private static void updateUserLayers(ControllerTransactions controller, UserIdentification userIdentification) {

        try {
            User[] lUser = controller.getUsers(Shared.model.currentSession.getUsernames(), 0L);
            for (User user : lUser) {

                if (user.getUserLayers() == null) {
                    user.getDeviceConfiguration().layers = new UserLayers(userIdentification.getIdentifier(), LayersController.generateInitialLayers());
                }
            }
            controller.addUsers(lUser);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Merges camera sequences of all session users in array order, skipping users without
     * configuration, video section or list, and keeping duplicates. On failure the sequences
     * gathered so far are returned, never null.
     */
    public List<CameraInformationSequence> getSessionListCameraSequence() {
        List<CameraInformationSequence> lcameraSequence = new ArrayList<>();

        try {
            ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
            User[] luser = controller.getUsers(Shared.model.currentSession.getUsernames(), 0L);

            for (User user : luser) {
                if (user.getDeviceConfiguration() != null) {
                    UserConfiguration configuration = user.getDeviceConfiguration();
                    if (configuration.video != null) {
                        if (configuration.video.lcameraSequence != null) {
                            lcameraSequence.addAll(configuration.video.lcameraSequence);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return lcameraSequence;
    }
}
