/*
 * Holds the client's shared state: the registered server controllers, plus one instance each of
 * the sub-models and controllers that other classes reach through Shared.model. The constructor
 * and field initializers build the sub-models eagerly. The lookup methods search lcontroller
 * linearly in list order, so when two controllers match, the first one wins. Most lookups return
 * null when nothing matches, but the address-and-port lookup throws instead.
 */
package art.client.models;

import art.client.controllers.ControllerAlarms;
import art.client.controllers.ControllerListener;
import art.client.controllers.ControllerListenerHttp;
import art.client.controllers.ControllerProcedures;
import art.client.controllers.ControllerServer;
import art.client.controllers.ControllerVersion;
import art.library.model.devices.Device;
import art.library.model.transactions.alarms.Alarms;
import art.library.model.transactions.sessions.Session;
import art.library.utils.synchro.Mutex;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Class to share data between controller and view
 *
 * @see ControllerServer
 * @see ModelGUI
 */
public class Model {

    /**
     * Public and mutable; each lookup below walks it from the start and returns the first
     * controller whose configuration matches.
     */
    public List<ControllerServer> lcontroller = new ArrayList<ControllerServer>();

    protected Mutex mutexListControllers = new Mutex();
    public ModelDevices modelDevices = new ModelDevices();
    public ModelOsm modelOsm = new ModelOsm();

    public Alarms modelAlarms;
    public ModelSession modelSession;
    public ModelVideoViewer modelVideoViewer;
    public ModelGUI modelGui;
    public ModelLibraryVMS modelLibraryVMS;
    public ModelCommands modelCommands;
    public ControllerAlarms controllerAlarms;
    public ControllerProcedures controllerProcedures;
    /**
     * controllerListener, controllerListenerHttp and controllerVersion are not set by the
     * constructor and stay null after construction.
     */
    public ControllerListener controllerListener;
    public ControllerListenerHttp controllerListenerHttp;
    public ControllerVersion controllerVersion = null;
    public ModelCustoms modelCustoms;

    public Session currentSession;

    public Model() {
        this.modelAlarms = new Alarms();
        this.modelSession = new ModelSession();
        this.modelVideoViewer = new ModelVideoViewer();
        this.modelGui = new ModelGUI();
        this.modelLibraryVMS = new ModelLibraryVMS();
        this.modelCommands = new ModelCommands();
        this.controllerAlarms = new ControllerAlarms();
        this.controllerProcedures = new ControllerProcedures();
        this.modelCustoms = new ModelCustoms();
        // A failure creating the Session is logged at SEVERE and swallowed, leaving currentSession
        // null rather than failing construction of the whole model.
        try {
            this.currentSession = new Session();
        } catch (Exception ex) {
            Logger.getLogger(Model.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public ControllerServer getControllerByName(String serverName) {
        for (ControllerServer controller : lcontroller) {
            // Name matching here is exact and case-sensitive, unlike the class-name and
            // service-name lookups. Entries and their names must be non-null because no null check
            // is made.
            if (controller.getConfiguration().name.equals(serverName)) {
                return controller;
            }
        }
        return null;
    }

    public ControllerServer getControllerByIdentifier(String identifier) {
        for (ControllerServer controller : lcontroller) {
            if (controller.getConfiguration().identifier.equals(identifier)) {
                return controller;
            }
        }
        return null;
    }

    /**
     * Funtion to get a controller
     * 
     * @param controllerClassName Controller classname as a string, or its server service name. For example art.server.AbatisUGTController, or gis.
     * @return  ControllerServer.
     */
    public ControllerServer getController(String controllerClassName) {
        for (ControllerServer controller : lcontroller) {
            // Matches case-insensitively on either the configured class name or the service name.
            // The service-name side calls equalsIgnoreCase on the argument, so a controller with a
            // null service name is just skipped there, while a null argument throws
            // NullPointerException.
            if (controller.getConfiguration().controllerClassName.equalsIgnoreCase(controllerClassName) || controllerClassName.equalsIgnoreCase(controller.getConfiguration().serverServiceName)) {
                return controller;
            }
        }
        return null;
    }
    
    public ControllerServer getControllerByServerServiceName(String serverServiceName) {
        for (ControllerServer controller : lcontroller) {
            if (controller.getConfiguration().serverServiceName.equalsIgnoreCase(serverServiceName)) {
                return controller;
            }
        }
        return null;
    }

    public ControllerServer getController(Device device) throws Exception {
        // Resolves by the device's server address and port, so it inherits the throwing behaviour
        // below when no controller serves that endpoint.
        return getController(device.information.serverAddress, device.information.serverPort);
    }
    
    public ControllerServer getController(String serverAddress, int serverPort) throws Exception {
        for (ControllerServer controller : lcontroller) {
            if (controller != null && controller.isThis(serverAddress, serverPort)) {
                return controller;
            }
        }
        // Unlike the other lookups, a miss raises a plain Exception with no message instead of
        // returning null. Null entries in the list are skipped rather than dereferenced.
        throw new Exception();
    }

    /**
     * Funtion to get the complete name of Controllers
     *
     * @param controllerClassName Controller class name as a string, or its server service name. For example MilestoneServer, or camera.
     * @return List of controller names.
     */
    public List<String> getControllerNames(String controllerClassName) {
        // Collects every match in list order rather than just the first, using the same
        // either-name rule as getController. For example, asking for camera returns the names of
        // all controllers whose service name is camera, and an empty list means no match.
        List<String> lControllerNames = new ArrayList<>();
        for (ControllerServer controller : lcontroller) {
            if (controller != null && (controllerClassName.equalsIgnoreCase(controller.getConfiguration().controllerClassName)
                    || controllerClassName.equalsIgnoreCase(controller.getConfiguration().serverServiceName))) {
                lControllerNames.add(controller.getConfiguration().name);
            }
        }
        return lControllerNames;
    }

}
