package art.client;

import art.client.GUI.components.PanelSimpleLogin;
import art.client.GUI.listener.LoginListener;
import art.client.configuration.Configuration;
import art.client.configuration.ConfigurationServer;
import art.client.controllers.ControllerListener;
import art.client.controllers.ControllerServer;
import art.client.models.Model;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatDialog;
import art.library.interop.serialization.Serialization;
import art.library.model.transactions.messages.ConfigurationLanguage;
import art.library.utils.resources.Resources;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.InputStream;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Starts the client: reads the configuration and its messages, creates the model, a controller
 * per configured server and the listener, and shows the login. A login the server accepts opens
 * the map window.
 */
public class Start {

    public static final String CONFIGURATION = "data/art.client/configuration/Configuration.json";
    public static final String MESSAGES = "data/art.client/configuration/Messages.json";

    public static void main(String[] args) throws Exception {
        // Read first: the controllers below are built from it.
        Shared.configuration = readConfiguration();
        FlatGUI.initialise();
        Shared.model = new Model();
        for (ConfigurationServer configurationServer : Shared.configuration.lserver) {
            // Any server whose controller cannot be built stops the start with its exception.
            Shared.model.lcontroller.add(createController(configurationServer));
        }
        // Other programs (the video viewer) tell the client through it which of them was selected.
        if (Shared.configuration.listener != null) {
            Shared.model.controllerListener = new ControllerListener(Shared.configuration.listener);
        }
        // The alarms and scheduled-procedures pollers are threads of the model that nothing else starts.
        Shared.model.controllerAlarms.start();
        Shared.model.controllerProcedures.start();
        // The login window is built on the event thread.
        SwingUtilities.invokeLater(Start::showLogin);
    }

    /**
     * The shipped configuration ("Configuration" root) with the message sets of its languages.
     */
    public static Configuration readConfiguration() throws Exception {
        // The configuration object sits under a single root key. Fields the class does not know
        // are ignored.
        ObjectMapper mapper = new ObjectMapper()
                .enable(DeserializationFeature.UNWRAP_ROOT_VALUE)
                .disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
        Configuration configuration;
        try (InputStream stream = Resources.getResourceStream(CONFIGURATION)) {
            configuration = mapper.readValue(stream, Configuration.class);
        }
        // The shipped message sets replace any messages the configuration file held.
        configuration.lmessage = readMessages().messages;
        return configuration;
    }

    /** The shipped message sets of every language. */
    public static ConfigurationLanguage readMessages() throws Exception {
        try (InputStream stream = Resources.getResourceStream(MESSAGES)) {
            return (ConfigurationLanguage) Serialization.deserialize(ConfigurationLanguage.class, stream);
        }
    }

    /**
     * The controller class the server names, built with its (ConfigurationServer) constructor; it
     * starts polling at once.
     */
    public static ControllerServer createController(ConfigurationServer configurationServer) throws Exception {
        // The named class must be a ControllerServer with a public constructor taking a
        // ConfigurationServer. Otherwise reflection throws, or the cast fails.
        return (ControllerServer) Class.forName(configurationServer.controllerClassName)
                .getConstructor(ConfigurationServer.class)
                .newInstance(configurationServer);
    }

    private static void showLogin() {
        JFrame frame = new JFrame(Shared.getMessage("Login"));
        PanelSimpleLogin panelSimpleLogin = new PanelSimpleLogin();
        panelSimpleLogin.addListener(new LoginListener() {
            @Override
            public void accept(String user, String password) {
                // The server is asked off the event thread; a refusal leaves the fields as typed.
                new Thread(() -> {
                    try {
                        ModelSession.login(user, password);
                        SwingUtilities.invokeLater(frame::dispose);
                    } catch (Exception ex) {
                        // The exception message is looked up as a message key. An exception
                        // without a message shows its toString().
                        String message = (ex.getMessage() != null) ? Shared.getMessage(ex.getMessage()) : ex.toString();
                        SwingUtilities.invokeLater(() -> FlatDialog.showDialog(frame, Shared.getMessage("Login"), message, true, (byte) 3));
                    }
                }, "Login").start();
            }

            @Override
            public void cancel() {
                // Cancelling ends the program, as closing the login window does.
                System.exit(0);
            }
        });
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.add(panelSimpleLogin);
        frame.setSize(420, 200);
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
    }
}
