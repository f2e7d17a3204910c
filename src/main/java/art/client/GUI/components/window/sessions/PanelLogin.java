/*
 * Collects a username and password in a two-field input table and, when Connect is pressed, adds
 * that user to the shared current session through ControllerTransactions. After the shared session
 * is replaced with the controller's result, its users are fetched, those without layers get an
 * initial set, and all of them are sent back with addUsers. The task listener is then told
 * COMPLETED and the fields are cleared. Failures show a warning dialog. The button is offered only
 * while editable and the "Connect" feature is granted. The translated field labels also serve as
 * the keys for reading and writing field values.
 */
package art.client.GUI.components.window.sessions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.layersList.LayersController;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;
import art.library.model.devices.user.UserLayers;
import art.library.utils.listeners.TaskListener;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

public class PanelLogin extends ArticPanel {

    private FlatButton buttonConnect = null;
    private FlatTableInput tableLogin = null;
    /**
     * Called only after a successful login, without a null check, so it must be set before Connect
     * is pressed.
     */
    private TaskListener taskListener;
    private boolean editable;

    public PanelLogin(ArticWindow window) {
        super(window);
        initialise();
        initialiseButtons();
    }

    public void initialise() {
        setLayout(new BorderLayout());

        tableLogin = new FlatTableInput(150);
        tableLogin.addTitle(Shared.getMessage("Login"));
        // The translated label is the key later passed to getValue, setValue and setEditable, so
        // the same message key must be used in each place.
        tableLogin.addTextField(Shared.getMessage("Username"));

        tableLogin.addPasswordField(Shared.getMessage("Password"));

        // Must come after both fields are added, because setRecord writes into them by label.
        clearRecord();

        FlatPanel panelCenter = new FlatPanel();
        panelCenter.setMatteBorder(1, 0, 0, 0);
        panelCenter.setLayout(new BorderLayout());
        panelCenter.add(tableLogin.getScrollPane());

        add(panelCenter, BorderLayout.CENTER);
    }

    public void initialiseButtons() {
        buttonConnect = new FlatButton(Shared.getMessage("&Connect"));
        buttonConnect.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
        buttonConnect.setPreferredSize(new Dimension(buttonConnect.getStringWidth(), 0));
        buttonConnect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                login();
            }
        });
    }

    public void clearRecord() {
        // Writes a fresh UserIdentification into both fields, so they show whatever defaults that
        // object has.
        setRecord(new UserIdentification());
    }

    /**
     * Builds a new object each time, with only username and password filled from the fields.
     * PanelSessions.timer calls this on every tick.
     */
    public UserIdentification getRecord() {
        UserIdentification userIdentification = new UserIdentification();
        userIdentification.username = (String) tableLogin.getValue(Shared.getMessage("Username"));
        userIdentification.password = (String) tableLogin.getValue(Shared.getMessage("Password"));
        return userIdentification;
    }

    public void setRecord(UserIdentification userIdentification) {
        tableLogin.setValue(Shared.getMessage("Username"), userIdentification.username);
        tableLogin.setValue(Shared.getMessage("Password"), userIdentification.password);
    }

    public void seleccion() {
        if (editable) {
            // The button is added only when the panel is editable and the session grants
            // "Connect". If it is editable but the feature is missing, the menu is not touched.
            if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SessionManagementWindow", "Connect")) {
                try {
                    window.addButtonMenu(new FlatButton[]{buttonConnect});
                } catch (Exception exc) {

                }
            }
        } else {
            deseleccion();
        }
    }

    public void deseleccion() {
        try {
            window.removeComponentMenu(new Component[]{buttonConnect});
        } catch (Exception exc) {

        }
    }

    @Override
    public void reload() {
    }

    @Override
    public void grants() {
        // Removes the Connect button when the session lacks the "Disconnect" feature. Nothing is
        // added back otherwise.
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.SessionManagementWindow", "Disconnect")) {
            this.deseleccion();
        }
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
        setEditable(value);        
        if (editable) {
            seleccion();
        } else {
            deseleccion();
        }
    }

    /**
     * Switches the editability of both fields along with the flag. Unlike edit, it does not show
     * or hide the menu button.
     */
    void setEditable(boolean value) {
        this.editable=value;
        tableLogin.setEditable(Shared.getMessage("Username"), value);
        tableLogin.setEditable(Shared.getMessage("Password"), value);
    } 

    @Override
    public void selection() {
        seleccion();
    }

    @Override
    public void deselection() {
        deseleccion();
    }

    public void setTaskListener(TaskListener taskListener) {
        this.taskListener=taskListener;
    }

    private void login() {
        try {
            ControllerTransactions controller;
            controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class
                    .getName());

            UserIdentification userIdentification = new UserIdentification();
            userIdentification.username = (String) tableLogin.getValue(Shared.getMessage("Username"));
            userIdentification.password = (String) tableLogin.getValue(Shared.getMessage("Password"));

            // If this call throws, the shared session is left unchanged and no users are fetched.
            Shared.model.currentSession = controller.addUsersSession(Shared.model.currentSession, new UserIdentification[]{userIdentification});

            // Users lacking layers get an initial set built with their own identifier.
            User[] lUser = controller.getUsers(Shared.model.currentSession.getUsernames(), 0l);
            for (User user : lUser) {
                if (user.getUserLayers() == null) {
                    user.getDeviceConfiguration().layers = (new UserLayers(user.getIdentifier(), LayersController.generateInitialLayers()));
                }
            }

            // Every fetched user is sent back, including those that already had layers.
            controller.addUsers(lUser);            
            // Runs only on success. On any exception the fields keep what was typed, so the user
            // can correct it.
            this.taskListener.status(TaskListener.Status.COMPLETED, 100);
            clearRecord();
        } catch (SerializationException s) {
            // A null message becomes the empty string, which falls to the default case instead of
            // making the switch on a null String throw NullPointerException.
            String message = (s.getMessage() == null) ? "" : s.getMessage();
            // A disabled user and an invalid user share one message. Any other message shows the
            // same fallback text as an unexpected exception.
            switch (message) {
                case "user disabled":
                case "user invalid":
                    message = "The username provided is incorrect.";
                    break;
                case "password invalid":
                    message = "The password provided is incorect.";
                    break;
                default:
                    message = "Servidor desconocido";
                    break;
            }

            FlatDialog.showDialog(window, Shared.getMessage("Warning"),
                    Shared.getMessage(message), true, (byte) 3);
        } catch (Exception ex) {
            Logger.getLogger(PanelLogin.class.getName()).log(Level.INFO, "", ex);
            FlatDialog.showDialog(window, Shared.getMessage("Warning"),
                    Shared.getMessage("Servidor desconocido"), true, (byte) 3);
        }
    }

}
