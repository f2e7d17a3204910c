package art.client.GUI.components.window;

import art.client.GUI.components.alarms.AlarmsCustomFilter;
import art.client.GUI.components.debugger.WindowDebugger;
import art.client.GUI.components.alarms.AlarmsMainPanel;
import art.client.GUI.components.devices.list.DevicesListWindow;
import art.client.GUI.components.devices.management.DeviceManagerWindow;
import art.client.GUI.components.devices.window.banner.WindowBanner;
import art.client.GUI.components.devices.window.colors.area.WindowArea;
import art.client.GUI.components.devices.window.colors.junction.WindowJunction;
import art.client.GUI.components.devices.window.vehiclemanualregister.WindowVehicleManualRegistration;
import art.client.GUI.components.devices.window.vms.asf.WindowAsf;
import art.client.GUI.components.devices.window.vms.general.WindowVmsGeneral;
import art.client.GUI.components.devices.window.vms.pvv.WindowPvv;
import art.client.GUI.components.devices.window.vms.rotapanel.WindowVmsRotapanel;
import art.client.GUI.components.devices.window.vms.sos.WindowSos;
import art.client.GUI.components.window.alarms.AlarmsManagementWindow;
import art.client.GUI.components.window.card.edition.WindowCardEdition;
import art.client.GUI.components.window.cctv.sequences.SequencesWindow;
import art.client.GUI.components.window.etd.map.EtdsMapWindow;
import art.client.GUI.components.window.gismanager.WindowGisManager;
import art.client.GUI.components.window.help.WindowHelp;
import art.client.GUI.components.window.map.MapEditWindow;
import art.client.GUI.components.window.map.MapHistoricalWindow;
import art.client.GUI.components.window.map.MapWindow;
import art.client.GUI.components.window.map.edition.MapEditionWindow;
import art.client.GUI.components.window.map.schema.MapSchemaWindow;
import art.client.GUI.components.window.permissions.management.WindowPermissionsManagement;
import art.client.GUI.components.window.reports.WindowReports;
import art.client.GUI.components.window.scheduleprocedure.WindowScheduleProcedureView;
import art.client.GUI.components.window.scheduler.WindowScheduler;
import art.client.GUI.components.window.sessions.SessionManagementWindow;
import art.client.GUI.components.window.users.WindowUser;
import art.client.GUI.components.window.vms.messagelibrary.WindowVmsMessageLibrary;
import art.client.GUI.components.window.vms.overview.WindowVmsOverview;
import art.client.GUI.components.window.vms.pictogramlibrary.WindowVmsPictogramLibrary;
import art.client.gis.osm.meta.MetaReaderTile;
import art.client.gis.osm.meta.TileServer;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.transactions.client.ParametersWindow;
import art.library.model.transactions.tutor.Procedure;
import art.library.osm.OSM;
import art.library.tutor.gui.WindowProcedureEditor;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Opens the client windows and keeps the list of those open. A window opened here is registered,
 * gets its grants() (which may take it out again when the session does not allow it) and is shown
 * (its own timer then runs its timer() every second); closing it takes it out of the list. Each
 * window issue adds its new...Window method and the device families their case of
 * openDeviceWindowProperties.
 */
public class GuiManager {

    /** Windows open, oldest first */
    private static final List<FlatWindow> lwindow = new CopyOnWriteArrayList<>();

    /** The windows open, oldest first (a copy-on-write list: it can be walked while windows close) */
    public static List<FlatWindow> getWindows() {
        return lwindow;
    }

    /** Opens the map window (devices map), maximised, with the alarms list at its south side */
    public static void newMapWindow() {
        MapWindow window = createMapWindow();
        newAlarmsPanel(window, MapWindow.SOUTH, null);
        openWindow(window);
        window.setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    private static MapWindow createMapWindow() {
        startTileReaders();
        return new MapWindow(new OSM());
    }

    /** Opens the macros map (the map of the devices, with the devices tree; Edit enters its edit mode) */
    public static void newMapEditWindow() {
        startTileReaders();
        openWindow(new MapEditWindow(new OSM()));
    }

    /** Opens the schematic maps (the drawings kept by the transactions server) */
    public static void newMapSchemaWindow() {
        openWindow(new MapSchemaWindow());
    }

    /** Opens the edition of the devices' locations on the map */
    public static void newEditCoordinatesWindow() {
        startTileReaders();
        openWindow(new MapEditionWindow());
    }

    /** Opens the historical map (the devices in the states they had in a period) */
    public static void newMapHistoricalWindow() {
        startTileReaders();
        openWindow(new MapHistoricalWindow(new OSM()));
    }

    /** Opens the traffic data map (the lanes of the traffic detectors and their data) */
    public static void newEtdsLanesMapWindow() {
        startTileReaders();
        openWindow(new EtdsMapWindow());
    }

    /** Shows the alarms list (tab "Alarms") at a side of the map window, with custom filters (null: the base ones) */
    public static AlarmsMainPanel newAlarmsPanel(MapWindow window, int side, List<AlarmsCustomFilter> lfilter) {
        AlarmsMainPanel panel = new AlarmsMainPanel(window, lfilter);
        // timer() needs the first reload() done
        panel.reload();
        window.addMenuOption(side, Shared.getMessage("Alarms"), panel);
        return panel;
    }

    /** Opens the devices manager */
    public static void newDevicesManagerWindow() {
        openWindow(new DeviceManagerWindow());
    }

    /** Opens the reports window */
    public static void newReportsWindow() {
        openWindow(new WindowReports());
    }

    /** Opens the VMS overview */
    public static void newVmsOverviewWindow() {
        openWindow(new WindowVmsOverview());
    }

    /** Opens the VMS message library */
    public static void newVmsMessageLibraryWindow() {
        openWindow(new WindowVmsMessageLibrary());
    }

    /** Opens the VMS pictogram library */
    public static void newVmsPictogramLibraryWindow() {
        openWindow(new WindowVmsPictogramLibrary());
    }

    /** Opens the VMS pictogram library with the pictograms of a sign's size */
    public static void newVmsPictogramLibraryWindow(VmsGeneralInformation vmsGeneralInformation) {
        openWindow(new WindowVmsPictogramLibrary(vmsGeneralInformation));
    }

    /** True when a window of this class is open */
    public static boolean existWindowType(Class<?> type) {
        return getWindowType(type) != null;
    }

    /** The oldest open window of this class, or null */
    public static FlatWindow getWindowType(Class<?> type) {
        for (FlatWindow flatWindow : lwindow) {
            if (type.isInstance(flatWindow)) {
                return flatWindow;
            }
        }
        return null;
    }

    /** Opens the schedule editor */
    public static void newScheduleEditorWindow() {
        openWindow(new WindowScheduler());
    }

    /** Opens the schedule viewer */
    public static void newProceduresScheduleWindow() {
        openWindow(new WindowScheduleProcedureView());
    }

    /** Opens the sequences manager (camera sequences of the users) */
    public static void newSequencesManagementWindow() {
        openWindow(new SequencesWindow());
    }

    /** Opens the cards window */
    public static void newCardsWindow() {
        openWindow(new WindowCardEdition());
    }

    /** Opens the layers manager: per-user layer order, configuration layers and external layers */
    public static void newGisManagerWindow() {
        openWindow(new WindowGisManager());
    }

    /** Opens the help window: the version and the help source of the configuration */
    public static void newHelpWindow() {
        openWindow(new WindowHelp());
    }

    /** Asks the operator to confirm, then ends the client */
    public static void closeApplication(FlatWindow window) {
        if (FlatDialog.showDialog(window, Shared.getMessage("Exit application"), Shared.getMessage("Do you want to exit the application?"), true, (byte) 1) == 0) {
            System.exit(0);
        }
    }

    /** Opens the users manager */
    public static void newUserWindow() {
        openWindow(new WindowUser());
    }

    /** Opens the sessions manager */
    public static void newSessionWindow() {
        openWindow(new SessionManagementWindow());
    }

    /** Opens the permissions manager */
    public static void newPermissionsManagementWindow() {
        openWindow(new WindowPermissionsManagement());
    }

    /** Opens the alarms manager */
    public static void newAlarmsManagementWindow() {
        openWindow(new AlarmsManagementWindow());
    }

    /** Opens the procedure editor */
    public static void newTutorWindow() {
        openWindow(new WindowProcedureEditor());
    }

    /** Opens the procedure editor with these procedures, a tab each */
    public static void newTutorWindow(ArrayList<Procedure> lprocedure) {
        openWindow(new WindowProcedureEditor(lprocedure));
    }

    /** Opens the manual registration of a vehicle at a customs post */
    public static void newWindowVehicleManualRegistration(Customs customs) {
        openWindow(new WindowVehicleManualRegistration(customs));
    }

    /** Opens the window of a device; each device family adds its window here */
    public static void openDeviceWindowProperties(Device device) {
        if (device instanceof M_Controller) {
            openWindow(new WindowJunction(device));
        } else if (device instanceof Area) {
            openWindow(new WindowArea(device));
        } else if (device instanceof VmsGeneral) {
            openWindow(new WindowVmsGeneral(device, device.getDeviceCommandsEmpty()));
        } else if (device instanceof Asf) {
            openWindow(new WindowAsf(device, device.getDeviceCommandsEmpty()));
        } else if (device instanceof Pvv) {
            openWindow(new WindowPvv(device, device.getDeviceCommandsEmpty()));
        } else if (device instanceof VmsRotapanel) {
            openWindow(new WindowVmsRotapanel(device, device.getDeviceCommandsEmpty()));
        } else if (device instanceof Sos) {
            openWindow(new WindowSos(device, device.getDeviceCommandsEmpty()));
        } else if (device instanceof Banner) {
            openWindow(new WindowBanner(device, device.getDeviceCommandsEmpty()));
        }
    }

    /** Opens the window described (a workspace, or the listener asking to show it) */
    public static void showWindow(ParametersWindow parameters) {
        openWindowWithParameters(parameters);
    }

    /**
     * Opens a window from its saved parameters (class, identifier, bounds and what its kind keeps);
     * each window issue adds its kind here.
     */
    public static void openWindowWithParameters(ParametersWindow parameters) {
        ArticWindow window = null;
        if (MapWindow.class.getName().equals(parameters.className)) {
            MapWindow mapWindow = createMapWindow();
            mapWindow.changeMapsDistribution(parameters.distribution);
            window = mapWindow;
        }
        if (DeviceManagerWindow.class.getName().equals(parameters.className)) {
            window = new DeviceManagerWindow();
        }
        if (WindowReports.class.getName().equals(parameters.className)) {
            window = new WindowReports();
        }
        if (DevicesListWindow.class.getName().equals(parameters.className)) {
            DevicesListWindow devicesListWindow = null;
            if (parameters.mNodeSelectedListDevices != null) {
                for (Map.Entry<String, List<String>> entry : parameters.mNodeSelectedListDevices.entrySet()) {
                    List<Device> ldevice = Shared.model.modelDevices.getDevices(entry.getValue());
                    if (devicesListWindow == null) {
                        devicesListWindow = new DevicesListWindow(entry.getKey(), ldevice);
                    } else {
                        devicesListWindow.addDevicesTab(entry.getKey(), ldevice);
                    }
                }
            }
            window = devicesListWindow != null ? devicesListWindow : new DevicesListWindow();
        }
        if (SequencesWindow.class.getName().equals(parameters.className)) {
            window = new SequencesWindow();
        }
        if (WindowCardEdition.class.getName().equals(parameters.className)) {
            window = new WindowCardEdition();
        }
        if (WindowGisManager.class.getName().equals(parameters.className)) {
            window = new WindowGisManager();
        }
        if (WindowHelp.class.getName().equals(parameters.className)) {
            window = new WindowHelp();
        }
        if (WindowDebugger.class.getName().equals(parameters.className)) {
            window = new WindowDebugger();
        }
        if (window == null) {
            return;
        }
        window.identifier = parameters.identifier;
        if (parameters.w > 0 && parameters.h > 0) {
            window.setBounds(parameters.x, parameters.y, parameters.w, parameters.h);
        }
        openWindow(window);
    }

    /** Closes the windows with this identifier (or of this class) */
    public static void hideWindow(String window) {
        for (FlatWindow flatWindow : lwindow) {
            if (window != null && (window.equals(flatWindow.identifier) || window.equals(flatWindow.getClass().getName()))) {
                closeWindow(flatWindow);
            }
        }
    }

    /** Closes every window */
    public static void hideWindows() {
        for (FlatWindow flatWindow : lwindow) {
            closeWindow(flatWindow);
        }
    }

    /** Runs grants() of every window again, after the session or its permissions changed */
    public static void hideShowWindows() {
        for (FlatWindow flatWindow : lwindow) {
            if (flatWindow instanceof ArticWindow) {
                try {
                    ((ArticWindow) flatWindow).grants();
                } catch (Exception ex) {
                    Logger.getLogger(GuiManager.class.getName()).log(Level.INFO, "", ex);
                }
            }
        }
    }

    /** Closes a window the session is not allowed to use */
    public static void removeWindowFromPermissions(ArticWindow window) {
        closeWindow(window);
    }

    /** Closes a window to make room for those of a workspace */
    public static void removeWindowFromWorkSpaces(FlatWindow window) {
        closeWindow(window);
    }

    /**
     * Registers, grants and shows a window, centred at 1024x768 unless its bounds are set; the
     * window is not shown when its grants took it out.
     */
    private static void openWindow(ArticWindow window) {
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                lwindow.remove(window);
            }
        });
        lwindow.add(window);
        window.grants();
        if (!lwindow.contains(window)) {
            return;
        }
        if (window.getWidth() == 0 || window.getHeight() == 0) {
            window.setSize(1024, 768);
            window.setLocationRelativeTo(null);
        }
        window.setVisible(true);
    }

    private static void closeWindow(FlatWindow window) {
        lwindow.remove(window);
        window.dispose();
    }

    /** One tile reader per tile server of the configuration, made the first time a map opens */
    private static synchronized void startTileReaders() {
        List<MetaReaderTile> lreader = Shared.model.modelOsm.getListMetaReaderTile();
        if (!lreader.isEmpty() || Shared.configuration.ltiles == null) {
            return;
        }
        for (TileServer server : Shared.configuration.ltiles) {
            lreader.add(new MetaReaderTile(server));
        }
    }
}
