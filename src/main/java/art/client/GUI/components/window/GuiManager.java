package art.client.GUI.components.window;

import art.client.GUI.components.alarms.AlarmsCustomFilter;
import art.client.GUI.components.alarms.AlarmsMainPanel;
import art.client.GUI.components.devices.list.DevicesListWindow;
import art.client.GUI.components.devices.management.DeviceManagerWindow;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.aid.WindowAid;
import art.client.GUI.components.devices.window.application.WindowApplication;
import art.client.GUI.components.devices.window.banner.WindowBanner;
import art.client.GUI.components.devices.window.barrier.WindowBarrier;
import art.client.GUI.components.devices.window.camera.WindowCamera;
import art.client.GUI.components.devices.window.cctv.mura.WindowMura;
import art.client.GUI.components.devices.window.colors.area.WindowArea;
import art.client.GUI.components.devices.window.colors.junction.WindowJunction;
import art.client.GUI.components.devices.window.customs.WindowCustoms;
import art.client.GUI.components.devices.window.eru.WindowEru;
import art.client.GUI.components.devices.window.etd.WindowEtd;
import art.client.GUI.components.devices.window.jetFan.WindowJetFan;
import art.client.GUI.components.devices.window.lpr.WindowLpr;
import art.client.GUI.components.devices.window.meteo.WindowMeteo;
import art.client.GUI.components.devices.window.pa.WindowPA;
import art.client.GUI.components.devices.window.parking.WindowParking;
import art.client.GUI.components.devices.window.poi.WindowPoi;
import art.client.GUI.components.devices.window.roadsensor.WindowRoadSensor;
import art.client.GUI.components.devices.window.semaphore.WindowSemaphore;
import art.client.GUI.components.devices.window.ticketmachine.WindowTicketMachine;
import art.client.GUI.components.devices.window.transcoder.WindowTranscoder;
import art.client.GUI.components.devices.window.traveltime.section.WindowSection;
import art.client.GUI.components.devices.window.ups.WindowUps;
import art.client.GUI.components.devices.window.vehicle.WindowVehicle;
import art.client.GUI.components.devices.window.vehiclemanualregister.WindowVehicleManualRegistration;
import art.client.GUI.components.devices.window.ventilationZone.WindowVentilationZone;
import art.client.GUI.components.devices.window.vms.asf.WindowAsf;
import art.client.GUI.components.devices.window.vms.general.WindowVmsGeneral;
import art.client.GUI.components.devices.window.vms.pvv.WindowPvv;
import art.client.GUI.components.devices.window.vms.rotapanel.WindowVmsRotapanel;
import art.client.GUI.components.devices.window.vms.sos.WindowSos;
import art.client.GUI.components.window.alarms.AlarmsManagementWindow;
import art.client.GUI.components.window.card.edition.WindowCardEdition;
import art.client.GUI.components.window.cctv.sequences.SequencesWindow;
import art.client.GUI.components.window.configuration.WindowTranslations;
import art.client.GUI.components.window.etd.historical.EtdsHistoricalWindow;
import art.client.GUI.components.window.etd.map.EtdsMapWindow;
import art.client.GUI.components.window.gismanager.WindowGisManager;
import art.client.GUI.components.window.help.WindowHelp;
import art.client.GUI.components.window.map.MapEditWindow;
import art.client.GUI.components.window.map.MapHistoricalWindow;
import art.client.GUI.components.window.map.MapWindow;
import art.client.GUI.components.window.map.edition.MapEditionWindow;
import art.client.GUI.components.window.map.schema.MapSchemaWindow;
import art.client.GUI.components.window.map.view.maps.ListMap;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.GUI.components.window.meteo.historical.MeteosHistoricalWindow;
import art.client.GUI.components.window.permissions.management.WindowPermissionsManagement;
import art.client.GUI.components.window.reports.WindowReports;
import art.client.GUI.components.window.scheduleprocedure.WindowScheduleProcedureView;
import art.client.GUI.components.window.scheduler.WindowScheduler;
import art.client.GUI.components.window.sessions.SessionManagementWindow;
import art.client.GUI.components.window.users.WindowUser;
import art.client.GUI.components.window.vms.messagelibrary.WindowVmsMessageLibrary;
import art.client.GUI.components.window.vms.overview.WindowVmsOverview;
import art.client.GUI.components.window.vms.pictogramlibrary.WindowVmsPictogramLibrary;
import art.client.GUI.components.window.windowScenariosManager.WindowsWorkSpace;
import art.client.gis.osm.meta.MetaReaderTile;
import art.client.gis.osm.meta.TileServer;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.application.Application;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.eru.Eru;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.poi.Poi;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.ticketmachine.TicketMachine;
import art.library.model.devices.traveltime.section.Section;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.weather.roadsensor.RoadSensor;
import art.library.model.transactions.client.AlarmsFilterConfigurationTransaction;
import art.library.model.transactions.client.ParametersMapWindowDistribution;
import art.library.model.transactions.client.ParametersWindow;
import art.library.model.transactions.tutor.Procedure;
import art.library.osm.OSM;
import art.library.tutor.gui.WindowProcedureEditor;

import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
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
 * window has its new...Window method here, and each device family its case of
 * openDeviceWindowProperties.
 */
public class GuiManager {

    /** Windows open, oldest first */
    private static final List<FlatWindow> lwindow = new CopyOnWriteArrayList<>();

    /** The windows open, oldest first (a copy-on-write list: it can be walked while windows close) */
    public static List<FlatWindow> getWindows() {
        // This returns the registry itself, not a copy: adding to it or removing from it changes
        // which windows GuiManager knows. Because it is copy-on-write, a loop over it sees a
        // snapshot and does not fail when windows close during the loop.
        return lwindow;
    }

    /** Opens the map window (devices map), maximised, with the alarms list at its south side */
    public static void newMapWindow() {
        MapWindow window = createMapWindow();
        // The alarms panel is added before openWindow, so the first grants() and the first show
        // already include it.
        newAlarmsPanel(window, MapWindow.SOUTH, null);
        openWindow(window);
        // The window is maximised after openWindow, which may already have sized it to 1024x768
        // and centred it.
        window.setExtendedState(Frame.MAXIMIZED_BOTH);
    }

    private static MapWindow createMapWindow() {
        // The tile readers are started before the OSM map is built.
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

    /** Opens the workspaces manager (saves the open windows as a workspace, loads one) */
    public static void newWindowsManagerWindow() {
        openWindow(new WindowsWorkSpace());
    }

    /** Opens the translations manager (the messages of every language) */
    public static void newTranslationsWindow() {
        openWindow(new WindowTranslations());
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
            // isInstance matches subclasses too, and the list is in opening order, so the oldest
            // match is returned.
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
        // Only choice 0 ends the client. System.exit ends the JVM without disposing the windows
        // one by one.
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

    /** Opens the historical traffic data (ETD) */
    public static void newEtdsHistoricalWindow() {
        openWindow(new EtdsHistoricalWindow());
    }

    /** Opens the historical meteo data */
    public static void newMeteosHistoricalWindow() {
        openWindow(new MeteosHistoricalWindow());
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
        // The first instanceof that matches wins, so a family that extends another must come
        // before it. A device that matches no case opens nothing, with no message.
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
        } else if (device instanceof JetFan) {
            openWindow(new WindowJetFan(device, device.getDeviceCommandsEmpty()));
        } else if (device instanceof VentilationZone) {
            openWindow(new WindowVentilationZone(device, device.getDeviceCommandsEmpty()));
        } else if (device instanceof Semaphore) {
            openWindow(new WindowSemaphore(device, device.getDeviceCommandsEmpty()));
        } else if (device instanceof Barrier) {
            openWindow(new WindowBarrier(device, device.getDeviceCommandsEmpty()));
        } else if (device instanceof Aid) {
            openWindow(new WindowAid(device, device.getDeviceCommandsEmpty()));
        } else if (device instanceof Parking) {
            openWindow(new WindowParking(device, device.getDeviceCommandsEmpty()));
        } else if (device instanceof Customs) {
            openWindow(new WindowCustoms(device, ((Customs) device).getDeviceCommandsEmpty()));
        } else if (device instanceof Application) {
            openWindow(new WindowApplication(device));
        } else if (device instanceof Eru) {
            openWindow(new WindowEru(device));
        } else if (device instanceof Etd) {
            openWindow(new WindowEtd(device));
        } else if (device instanceof Meteo) {
            openWindow(new WindowMeteo(device));
        } else if (device instanceof RoadSensor) {
            openWindow(new WindowRoadSensor(device));
        } else if (device instanceof Poi) {
            openWindow(new WindowPoi(device));
        } else if (device instanceof TicketMachine) {
            openWindow(new WindowTicketMachine(device));
        } else if (device instanceof Section) {
            openWindow(new WindowSection(device));
        } else if (device instanceof Ups) {
            openWindow(new WindowUps(device));
        } else if (device instanceof Vehicle) {
            openWindow(new WindowVehicle(device));
        } else if (device instanceof Camera) {
            openWindow(new WindowCamera(device));
        } else if (device instanceof Mura) {
            openWindow(new WindowMura(device));
        } else if (device instanceof VideoTranscoder) {
            openWindow(new WindowTranscoder(device));
        } else if (device instanceof NeuralCamera) {
            openWindow(new WindowLpr(device));
        } else if (device instanceof Pa) {
            openWindow(new WindowPA(device));
        }
    }

    /** Opens the window described (a workspace, or the listener asking to show it) */
    public static void showWindow(ParametersWindow parameters) {
        openWindowWithParameters(parameters);
    }

    /**
     * Opens a window from its saved parameters (class, identifier, bounds and what its kind keeps).
     */
    public static void openWindowWithParameters(ParametersWindow parameters) {
        // The video viewers are programs of their own: started again with what they kept
        boolean multiMonitor = "art.client.videoviewer.gui.MultiMonitorWindow".equals(parameters.className);
        if (multiMonitor || "art.client.videoviewer.gui.MonitorWindow".equals(parameters.className)) {
            try {
                Shared.model.modelVideoViewer.startVideoViewerWithParameters(multiMonitor, parameters);
            } catch (IOException ex) {
                Logger.getLogger(GuiManager.class.getName()).log(Level.INFO, parameters.className, ex);
            }
            return;
        }
        // The className tests below are not chained with else, but a name matches at most one of
        // them, so at most one window is built.
        ArticWindow window = null;
        if (MapWindow.class.getName().equals(parameters.className)) {
            MapWindow mapWindow = createMapWindow();
            mapWindow.changeMapsDistribution(parameters.distribution);
            newAlarmsPanels(mapWindow, parameters.lAlarmFilters);
            setMapsView(mapWindow, parameters.lMaps);
            window = mapWindow;
        }
        if (MapEditWindow.class.getName().equals(parameters.className)) {
            startTileReaders();
            window = new MapEditWindow(new OSM());
        }
        if (MapHistoricalWindow.class.getName().equals(parameters.className)) {
            startTileReaders();
            window = new MapHistoricalWindow(new OSM());
        }
        if (MapEditionWindow.class.getName().equals(parameters.className)) {
            startTileReaders();
            window = new MapEditionWindow();
        }
        if (EtdsMapWindow.class.getName().equals(parameters.className)) {
            startTileReaders();
            window = new EtdsMapWindow();
        }
        // Every other record that has a deviceId opens as a device window and returns here, even
        // when a window was built above.
        if (WindowVehicleManualRegistration.class.getName().equals(parameters.className)) {
            // deviceId holds the identifier of its customs post
            Device customs = Shared.model.modelDevices.getDevice(parameters.deviceId);
            // If the customs post is missing or is not a Customs, window stays null and the
            // reflective path below is tried.
            if (customs instanceof Customs) {
                window = new WindowVehicleManualRegistration(customs);
            }
        } else if (parameters.deviceId != null) {
            openDeviceWindowWithParameters(parameters);
            return;
        }
        if (DevicesListWindow.class.getName().equals(parameters.className)) {
            DevicesListWindow devicesListWindow = null;
            if (parameters.mNodeSelectedListDevices != null) {
                // The first entry builds the window and each later entry adds a tab to it; the
                // order of the map decides the order of the tabs.
                for (Map.Entry<String, List<String>> entry : parameters.mNodeSelectedListDevices.entrySet()) {
                    List<Device> ldevice = Shared.model.modelDevices.getDevices(entry.getValue());
                    if (devicesListWindow == null) {
                        devicesListWindow = new DevicesListWindow(entry.getKey(), ldevice);
                    } else {
                        devicesListWindow.addDevicesTab(entry.getKey(), ldevice);
                    }
                }
            }
            // A record without saved nodes, or with an empty map, opens an empty devices list.
            window = devicesListWindow != null ? devicesListWindow : new DevicesListWindow();
        }
        if (window == null) {
            // The other windows (devices manager, reports, layers, help, debugger, sequences,
            // cards...) open with their no-argument constructor
            try {
                // An unknown class name throws ClassNotFoundException, which is a
                // ReflectiveOperationException. It is logged at INFO and nothing opens.
                Class<?> type = Class.forName(parameters.className);
                // Classes that are not ArticWindows are ignored without a log.
                if (!ArticWindow.class.isAssignableFrom(type)) {
                    return;
                }
                // This needs a public no-argument constructor. If there is none, or the
                // constructor throws, it is logged and nothing opens.
                window = (ArticWindow) type.getConstructor().newInstance();
            } catch (ReflectiveOperationException ex) {
                Logger.getLogger(GuiManager.class.getName()).log(Level.INFO, parameters.className, ex);
                return;
            }
        }
        // The saved identifier is copied so that hideWindow(identifier) can find this window
        // later.
        window.identifier = parameters.identifier;
        // Bounds are applied only when both the width and height are positive; otherwise
        // openWindow centres the window at 1024x768.
        if (parameters.w > 0 && parameters.h > 0) {
            window.setBounds(parameters.x, parameters.y, parameters.w, parameters.h);
        }
        openWindow(window);
    }

    /** Opens the window of the saved device, at its saved bounds */
    private static void openDeviceWindowWithParameters(ParametersWindow parameters) {
        // A device that no longer exists opens nothing, and nothing is logged.
        Device device = Shared.model.modelDevices.getDevice(parameters.deviceId);
        if (device == null) {
            return;
        }
        openDeviceWindowProperties(device);
        // openDeviceWindowProperties does not return the window, so the last one registered is
        // taken as the one just opened. It is accepted only if it is a DeviceWindow for this same
        // device. When no case matched, or grants took the window out, the saved identifier and
        // bounds are not applied.
        FlatWindow opened = lwindow.isEmpty() ? null : lwindow.get(lwindow.size() - 1);
        if (opened instanceof DeviceWindow && ((DeviceWindow) opened).getDevice() == device) {
            opened.identifier = parameters.identifier;
            if (parameters.w > 0 && parameters.h > 0) {
                // The bounds are set after the window is already shown, so it appears first at the
                // default size and then moves.
                opened.setBounds(parameters.x, parameters.y, parameters.w, parameters.h);
            }
        }
    }

    /**
     * The alarms panels of a saved map window: one at each side some record names (its
     * layoutDistributionOrientation, "North", "South", "West" or "East" as translated when
     * saved), with the custom filters of that side's records; a record without a filter name
     * only tells that the side had a panel with the base filters.
     */
    private static void newAlarmsPanels(MapWindow window, List<AlarmsFilterConfigurationTransaction> lrecord) {
        if (lrecord == null) {
            return;
        }
        // This array is indexed by the MapWindow side constants, which must be distinct values
        // from 0 to 3.
        String[] lside = new String[4];
        lside[MapWindow.NORTH] = Shared.getMessage("North");
        lside[MapWindow.SOUTH] = Shared.getMessage("South");
        lside[MapWindow.WEST] = Shared.getMessage("West");
        lside[MapWindow.EAST] = Shared.getMessage("East");
        for (int side = 0; side < lside.length; side++) {
            List<AlarmsCustomFilter> lfilter = null;
            for (AlarmsFilterConfigurationTransaction record : lrecord) {
                // Records are compared with the names as translated now, so a record saved under
                // another language matches no side.
                if (!lside[side].equals(record.layoutDistributionOrientation)) {
                    continue;
                }
                // A side gets a panel as soon as one record names it, even a record without a
                // filter name. For example, two South records, one with no filter name and one
                // named "X", give a South panel with the single filter X.
                if (lfilter == null) {
                    lfilter = new ArrayList<>();
                }
                if (record.filterName != null) {
                    lfilter.add(getAlarmsCustomFilter(record));
                }
            }
            if (lfilter != null) {
                // A side whose records carry no filter names passes null, so its panel uses the
                // base filters.
                newAlarmsPanel(window, side, lfilter.isEmpty() ? null : lfilter);
            }
        }
    }

    /** The alarms filter a workspace record keeps */
    private static AlarmsCustomFilter getAlarmsCustomFilter(AlarmsFilterConfigurationTransaction record) {
        AlarmsCustomFilter filter = new AlarmsCustomFilter(record.filterName);
        // Null lists in the record leave the filter's own values; the two activation timestamps
        // are always copied, null or not.
        if (record.tableFilters != null) {
            filter.tableFilters = record.tableFilters;
        }
        if (record.lDeviceTypesFilter != null) {
            filter.lDeviceTypesFilter = record.lDeviceTypesFilter;
        }
        if (record.lDeviceGroupsFilter != null) {
            filter.lDeviceGroupsFilter = record.lDeviceGroupsFilter;
        }
        if (record.lDeviceNameFilter != null) {
            filter.lDeviceNameFilter = record.lDeviceNameFilter;
        }
        if (record.lAlarmNameFilter != null) {
            filter.lAlarmNameFilter = record.lAlarmNameFilter;
        }
        filter.timestampActivationInitial = record.timestampActivationInitial;
        filter.timestampActivationEnd = record.timestampActivationEnd;
        return filter;
    }

    /** Centres the maps of a saved map window where they were (pane and tab the window has) */
    private static void setMapsView(MapWindow window, List<ParametersMapWindowDistribution> lmap) {
        if (lmap == null) {
            return;
        }
        for (ParametersMapWindowDistribution parametersMap : lmap) {
            // Records for panes or tabs the window no longer has are skipped.
            if (parametersMap.divisionIndex < window.data.maps.size()) {
                ListMap listMap = window.data.maps.get(parametersMap.divisionIndex);
                if (parametersMap.tabIndex >= 0 && parametersMap.tabIndex < listMap.maps.size()) {
                    MapTileGeneral map = listMap.maps.get(parametersMap.tabIndex);
                    map.setLocationCenter(parametersMap.latitude, parametersMap.longitude, parametersMap.zoom);
                }
            }
        }
    }

    /** Closes the windows with this identifier (or of this class) */
    public static void hideWindow(String window) {
        // The copy-on-write list lets closeWindow remove windows while this loop runs. A null
        // argument closes nothing. A match on the class name closes every window of that class.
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
        // A window whose grants() throws is logged and the loop goes on. grants() may close its
        // own window through removeWindowFromPermissions, which the copy-on-write list allows.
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
        // windowClosed removes the window again after any dispose. When closeWindow has already
        // removed it, the second remove finds nothing and changes nothing.
        window.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                lwindow.remove(window);
            }
        });
        lwindow.add(window);
        // grants() runs while the window is already registered, so removeWindowFromPermissions can
        // take it out and dispose it. The contains check then keeps it from being shown.
        window.grants();
        if (!lwindow.contains(window)) {
            return;
        }
        // A zero width or height means no bounds were set before, so the default size is used.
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
        // Readers are added only while this list is empty, and only when the configuration has
        // tile servers. Later calls return at once.
        List<MetaReaderTile> lreader = Shared.model.modelOsm.getListMetaReaderTile();
        if (!lreader.isEmpty() || Shared.configuration.ltiles == null) {
            return;
        }
        for (TileServer server : Shared.configuration.ltiles) {
            lreader.add(new MetaReaderTile(server));
        }
    }
}
