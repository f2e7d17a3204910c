/*
 * Builds the application's main popup menu from items that each open a window through GuiManager,
 * start the video viewer or close the application, and decides for each session which of them are
 * shown. The constructor only creates the menus and items and wires their listeners; nothing is
 * attached to the popup until grants() runs. grants() must therefore be called once
 * Shared.model.currentSession is set, and it can be called again to rebuild the menu after
 * permissions change. It reads permission features and device lists from Shared.model and ends by
 * calling reloadMenuWorkspaces(), which fetches workspace summaries through InvokesTransactions
 * and turns them into items that load a workspace into a map window.
 */
package art.client.GUI.components;

import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.windowScenariosManager.PanelWorkSpace;
import art.client.invokes.InvokesTransactions;
import art.client.models.ModelVideoViewer;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatMenu;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatWindow;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.meteo.Meteo;
import art.library.model.transactions.workspace.Workspace;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The popup's content depends on the current session, so every menu and item is kept in a field;
 * grants() detaches and reattaches these same instances on each rebuild instead of creating new
 * ones.
 */
public class MainMenu extends FlatPopupMenu {

    // Menu Map
    private FlatMenu map = new FlatMenu();
    /**
     * grants() puts these items in the Map submenu: mapSchema is always added, and the others only
     * with their permission features.
     */
    private FlatMenuItem mapDevices;
    private FlatMenuItem mapMacros;
    private FlatMenuItem mapEdition;
    private FlatMenuItem mapHistorical;
    private FlatMenuItem manageLayers;
    private FlatMenuItem mapSchema;

    // Menu Historical
    private FlatMenu historical;
    /**
     * Each of these is placed under Historical only when the device model holds at least one
     * device of the matching class.
     */
    private FlatMenuItem etdsHistorical;
    private FlatMenuItem meteoHistorical;
    private FlatMenu devicesOverview;
    private FlatMenuItem vmsOverview;
    /**
     * grants() places this item in the Procedures submenu, not under Historical.
     */
    private FlatMenuItem tutor;

    // Menu CCTV
    private FlatMenu cctv;
    /**
     * Each CCTV item is added only with its own permission, and the CCTV menu is attached only
     * when at least one of them is allowed.
     */
    private FlatMenuItem monitor;
    private FlatMenuItem multimonitor;
    private FlatMenuItem sequences;

    // Menu Vms
    private FlatMenu vms;
    /**
     * Both library items are gated separately, and the VMS menu appears only when at least one of
     * them is permitted.
     */
    private FlatMenuItem vmsMessageLibrary;
    private FlatMenuItem vmsPictogramLibrary;

    // Reports
    private FlatMenuItem reports;

    // Menu Settings
    private FlatMenu settingsManagerGeneral;
    /**
     * Only reloadMenuWorkspaces() fills this submenu; grants() attaches it but does not clear it.
     */
    private FlatMenu recentWorkspaces;
    private FlatMenuItem devicesManager;
    private FlatMenu settings;
    private FlatMenuItem translationManager;
    private FlatMenuItem users;
    /**
     * This submenu is nested inside settingsManagerGeneral, not the top level, and only when at
     * least one of its three items is permitted.
     */
    private FlatMenu usersgrants;
    private FlatMenuItem sessions;
    private FlatMenuItem permissions;
    private FlatMenuItem alarms;
    private FlatMenu windowsFlatConfiguration;
    private FlatMenuItem windowsSaveFlatConfiguration;
    private FlatMenuItem windowsLoadFlatConfiguration;
    private FlatMenuItem windowsWorkspacesManager;

    // Menu help
    private FlatMenuItem help;
    private FlatMenuItem exitApplication;

    /**
     * These final fields are assigned once in the constructor; etdsLanes ends up in the Map
     * submenu and cards at the top level.
     */
    private final FlatMenuItem etdsLanes;
    private final FlatMenu procedures;
    private final FlatMenuItem scheduleEditor;
    private final FlatMenuItem scheduleView;
    private final FlatMenuItem cards;

    /**
     * Creates every menu and item with a label passed through Shared.getMessage, an icon resource
     * and, for items, a listener; the popup itself stays empty until grants() runs. The window
     * parameter is captured only by the exit item's listener.
     */
    public MainMenu(final FlatWindow window) {
        map.setText(Shared.getMessage("&Map"));
        map.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map49.png"));

        mapDevices = new FlatMenuItem();
        mapDevices.setText(Shared.getMessage("Devices Map"));
        mapDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map49.png"));
        mapDevices.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Each click asks GuiManager for a new window; the item keeps no reference to what
                // is opened.
                GuiManager.newMapWindow();
            }
        });

        //Macros
        mapMacros = new FlatMenuItem();
        mapMacros.setText(Shared.getMessage("Macros map"));
        mapMacros.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-edit.png"));
        mapMacros.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newMapEditWindow();
            }
        });

        //Schematic map
        mapSchema = new FlatMenuItem();
        mapSchema.setText(Shared.getMessage("Schematic map"));
        mapSchema.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-schema.png"));
        mapSchema.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newMapSchemaWindow();
            }
        });

        // grants() attaches this item under the same permission check as mapHistorical, so the two
        // always appear or disappear together.
        mapEdition = new FlatMenuItem();
        mapEdition.setText(Shared.getMessage("Edit devices location"));
        mapEdition.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/mapedition.png"));
        mapEdition.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newEditCoordinatesWindow();
            }
        });

        mapHistorical = new FlatMenuItem();
        mapHistorical.setText(Shared.getMessage("Historical map"));
        mapHistorical.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map-hourglass.png"));
        mapHistorical.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newMapHistoricalWindow();
            }
        });


        // Historical is attached to the popup on every grants() call, even when neither of its
        // items qualifies, in which case it is left empty.
        historical = new FlatMenu();
        historical.setText(Shared.getMessage("&Historical"));
        historical.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/documents55.png"));

        // Opens the traffic data history window; grants() shows it only when Etd devices are
        // known.
        etdsHistorical = new FlatMenuItem();
        etdsHistorical.setText(Shared.getMessage("Traffic data"));
        etdsHistorical.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/etd.png"));
        etdsHistorical.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newEtdsHistoricalWindow();
            }
        });

        // Shown only when Meteo devices are present in the device model.
        meteoHistorical = new FlatMenuItem();
        meteoHistorical.setText(Shared.getMessage("Meteo data"));
        meteoHistorical.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/meteo.png"));
        meteoHistorical.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newMeteosHistoricalWindow();
            }
        });

        // Window Procedures
        procedures = new FlatMenu();
        // Procedures holds tutor, scheduleEditor and scheduleView in that order, with no
        // permission checks.
        procedures.setText(Shared.getMessage("&Procedures"));
        procedures.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/hierarchical9.png"));


        scheduleEditor = new FlatMenuItem();
        scheduleEditor.setText(Shared.getMessage("Schedule editor"));
        scheduleEditor.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/schedule.png"));
        scheduleEditor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newScheduleEditorWindow();
            }
        });


        scheduleView = new FlatMenuItem();
        scheduleView.setText(Shared.getMessage("Schedule viewer"));
        scheduleView.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/schedule_view.png"));
        scheduleView.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newProceduresScheduleWindow();
            }
        });


        // Menu Tutor
        tutor = new FlatMenuItem();
        tutor.setText(Shared.getMessage("&Procedure editor"));
        tutor.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/tutor-edit.png"));
        tutor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newTutorWindow();
            }
        });

        // Menu Devices Overview
        devicesOverview = new FlatMenu();
        // This submenu always receives vmsOverview and nothing else.
        devicesOverview.setText(Shared.getMessage("&Devices overview"));
        devicesOverview.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/line20.png"));

        // Menu Vms Overview
        vmsOverview = new FlatMenuItem();
        vmsOverview.setText(Shared.getMessage("Vms overview"));
        vmsOverview.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));
        vmsOverview.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newVmsOverviewWindow();
            }
        });

        etdsLanes = new FlatMenuItem();
        // Despite being created here, this item is attached as the last entry of the Map submenu.
        etdsLanes.setText(Shared.getMessage("Map traffic data"));
        etdsLanes.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/mappoint.png"));
        etdsLanes.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newEtdsLanesMapWindow();
            }
        });


        // Menu CCTV
        cctv = new FlatMenu();
        // The CCTV menu is cleared and refilled only inside grants() when at least one CCTV
        // permission holds.
        cctv.setText(Shared.getMessage("&CCTV"));
        cctv.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor63.png"));

        // Menu Monitor
        monitor = new FlatMenuItem();
        monitor.setText(Shared.getMessage("&Monitor"));
        monitor.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor63.png"));
        monitor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {

                // The identifier passed to startVideoViewer is the current epoch time in
                // milliseconds as a decimal string, together with the MONITOR mode constant.
                try {
                    Shared.model.modelVideoViewer.startVideoViewer(String.valueOf(System.currentTimeMillis()), ModelVideoViewer.MONITOR);
                } catch (IOException ex) {
                    // On IOException the error is shown in a dialog with no parent component and
                    // the exception itself is dropped, so the menu remains usable afterwards.
                    FlatDialog.showDialog(null, Shared.getMessage("Error"), Shared.getMessage("Error opening videoviever monitor"), true, (byte) 3);
                }

            }
        });

        // Menu Multi Monitor
        multimonitor = new FlatMenuItem();
        multimonitor.setText(Shared.getMessage("M&ulti monitor"));
        multimonitor.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor64.png"));
        multimonitor.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                try {
                    // Same call as the monitor item, differing only in the MULTI_WINDOW mode
                    // constant.
                    Shared.model.modelVideoViewer.startVideoViewer(String.valueOf(System.currentTimeMillis()), ModelVideoViewer.MULTI_WINDOW);
                } catch (IOException ex) {
                    FlatDialog.showDialog(null, Shared.getMessage("Error"), Shared.getMessage("Error opening videoviever monitor"), true, (byte) 3);
                }
            }
        });

        // Menu Sequencies
        sequences = new FlatMenuItem();
        sequences.setText(Shared.getMessage("&Sequences manager"));
        sequences.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/monitor65.png"));
        sequences.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Opens the sequences window; grants() requires the SequenceManagementWindow
                // feature for this item.
                GuiManager.newSequencesManagementWindow();
            }
        });


        // Menu Vms
        vms = new FlatMenu();
        // The VMS menu is rebuilt in grants() only when at least one library permission is
        // granted.
        vms.setText(Shared.getMessage("&Variable message sign"));
        vms.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));


        // Menu Vms Message Library
        vmsMessageLibrary = new FlatMenuItem();
        vmsMessageLibrary.setText(Shared.getMessage("&Message library"));
        vmsMessageLibrary.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png"));
        vmsMessageLibrary.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newVmsMessageLibraryWindow();
            }
        });

        // Menu Vms Pictogram Library
        vmsPictogramLibrary = new FlatMenuItem();
        vmsPictogramLibrary.setText(Shared.getMessage("&Pictogram library"));
        vmsPictogramLibrary.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-picture.png"));
        vmsPictogramLibrary.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newVmsPictogramLibraryWindow();
            }
        });


        // Menu Users and grants
        usersgrants = new FlatMenu();
        // This menu is attached under the Manager submenu rather than the popup's top level.
        usersgrants.setText(Shared.getMessage("Users and grants manager"));
        usersgrants.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/avatar.png"));

        users = new FlatMenuItem();
        users.setText(Shared.getMessage("Users manager"));
        users.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/users33.png"));
        users.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newUserWindow();
            }
        });

        sessions = new FlatMenuItem();
        sessions.setText(Shared.getMessage("Sessions manager"));
        sessions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/add199.png"));
        sessions.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newSessionWindow();
            }
        });

        permissions = new FlatMenuItem();
        permissions.setText(Shared.getMessage("Permissions manager"));
        permissions.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/padlock23.png"));
        permissions.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newPermissionsManagementWindow();
            }
        });

        // Menu Alarms
        alarms = new FlatMenuItem();
        // grants() adds this item to the Manager submenu when the AlarmsManagementWindow feature
        // is granted.
        alarms.setText(Shared.getMessage("Alarms manager"));
        alarms.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ring6.png"));
        alarms.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newAlarmsManagementWindow();
            }
        });


        // Menu Reports
        reports = new FlatMenuItem();
        // Reports and cards are added to the top level on every grants() call without any
        // permission check.
        reports.setText(Shared.getMessage("Reports"));
        reports.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/report.png"));
        reports.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newReportsWindow();
            }
        });

        // Menu Cards
        cards = new FlatMenuItem();
        cards.setText(Shared.getMessage("Cards"));
        cards.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/event.png"));
        cards.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newCardsWindow();
            }
        });


        // Menu Settings
        settingsManagerGeneral = new FlatMenu();
        // Manager is always attached, but its children depend on several permission features, so
        // it can end up empty.
        settingsManagerGeneral.setText(Shared.getMessage("&Manager"));
        settingsManagerGeneral.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/cogwheel55.png"));

        // Menu Recent Workspaces
        recentWorkspaces = new FlatMenu();
        // Attached in grants() before its contents are rebuilt at the end of that method.
        recentWorkspaces.setText(Shared.getMessage("&Recent workspaces"));
        recentWorkspaces.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/workspace.png"));

        // Menu devices manager
        devicesManager = new FlatMenuItem();
        devicesManager.setText(Shared.getMessage("Devices manager"));
        devicesManager.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/device_management.png"));
        devicesManager.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newDevicesManagerWindow();
            }
        });


        // Menu layers manager
        manageLayers = new FlatMenuItem();
        // Though declared with the map items, this item is placed in the Manager submenu under the
        // GisManagerWindow feature.
        manageLayers.setText(Shared.getMessage("Layers manager"));
        manageLayers.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map30.png"));
        manageLayers.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newGisManagerWindow();
            }
        });

        // Menu Settings
        settings = new FlatMenu();
        settings.setText(Shared.getMessage("&Settings manager"));
        settings.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/wrench87.png"));

        // Menu translation manager
        translationManager = new FlatMenuItem();
        translationManager.setText(Shared.getMessage("&Translations manager"));
        translationManager.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/translate.png"));
        translationManager.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // grants() adds this item whenever the General SettingsWindow feature holds,
                // without the second check used for the workspaces manager.
                GuiManager.newTranslationsWindow();
            }
        });


        // Menu windows configuration
        windowsFlatConfiguration = new FlatMenu();
        windowsFlatConfiguration.setText(Shared.getMessage("Configuration windows"));
        windowsFlatConfiguration.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window32.png"));

        windowsSaveFlatConfiguration = new FlatMenuItem();
        windowsSaveFlatConfiguration.setText(Shared.getMessage("Save current configuration"));
        windowsSaveFlatConfiguration.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-arrows.png"));
        windowsSaveFlatConfiguration.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The permission is checked, but no action is bound to it
                if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Save windows settings")) {
                }
            }
        });

        windowsLoadFlatConfiguration = new FlatMenuItem();
        windowsLoadFlatConfiguration.setText(Shared.getMessage("Load last configuration"));
        windowsLoadFlatConfiguration.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/file17.png"));
        windowsLoadFlatConfiguration.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // The permission is checked, but no action is bound to it
                if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "Load windows settings")) {
                }
            }
        });

        windowsWorkspacesManager = new FlatMenuItem();
        // Shown only when both SettingsWindow under General and WindowsManagerWindow under
        // SettingsWindow are granted.
        windowsWorkspacesManager.setText(Shared.getMessage("&Workspaces manager"));
        windowsWorkspacesManager.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window30.png"));
        windowsWorkspacesManager.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                GuiManager.newWindowsManagerWindow();
            }
        });


        // Help
        help = new FlatMenuItem();
        help.setText(Shared.getMessage("&Help"));
        help.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/help19.png"));
        help.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Help is preceded by a separator and needs the HelpWindow feature in grants().
                GuiManager.newHelpWindow();
            }
        });

        // Exit Application
        exitApplication = new FlatMenuItem();
        exitApplication.setText(Shared.getMessage("&Exit application"));
        exitApplication.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/exit10.png"));
        exitApplication.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                // Closing goes through GuiManager with the window captured from the constructor
                // argument.
                GuiManager.closeApplication(window);
            }
        });

        // Registers the listener defined below; all three of its handlers have empty bodies.
        addPopupMenuListener(new MyPopupMenuListener());
    }

    private class MyPopupMenuListener implements PopupMenuListener {

        @Override
        public void popupMenuCanceled(PopupMenuEvent popupMenuEvent) {
        }

        @Override
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
        }

        @Override
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
        }

    }

    /**
     * Rebuilds the popup for the current session. The top-level order is fixed: Map, Historical,
     * Devices overview, Procedures, optional CCTV, optional VMS, Reports, Cards, Manager, Recent
     * workspaces, then optional Help and Exit, each preceded by its own separator. It calls
     * getPermissionFeature on Shared.model.currentSession throughout, so that session must be set
     * before the call.
     */
    public void grants() {
        // This clears the top-level entries and the submenus that are filled unconditionally
        // below, so items from earlier calls do not remain.
        removeAll();
        // These submenus are emptied on every call because their items are re-added below; cctv,
        // vms and usersgrants are emptied only inside their own branches.
        map.removeAll();
        historical.removeAll();
        devicesOverview.removeAll();
        procedures.removeAll();
        settingsManagerGeneral.removeAll();

        // Map is always attached, so even a session with no map permissions still sees it with
        // mapSchema and etdsLanes.
        add(map);


        if (Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapWindow")) {
            map.add(mapDevices);
        }

        // Each feature is looked up under the "General" group with a window class name as key.
        if (Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapEditWindow")) {
            map.add(mapMacros);
        }

        map.add(mapSchema);

        // One permission governs both the historical map and device location editing.
        if (Shared.model.currentSession.getPermissionFeature("General", "art.client.Windows.Map.MapHistoricalWindow")) {
            map.add(mapHistorical);
            map.add(mapEdition);
        }



        map.add(etdsLanes);

        add(historical);

        // Devices are looked up by fully qualified class name; an empty list hides the matching
        // history item.
        if (!Shared.model.modelDevices.getDevices(Etd.class.getName()).isEmpty()) {
            historical.add(etdsHistorical);
        }
        if (!Shared.model.modelDevices.getDevices(Meteo.class.getName()).isEmpty()) {
            historical.add(meteoHistorical);
        }

        add(devicesOverview);
        // The overview submenu always gets its single VMS item.
        devicesOverview.add(vmsOverview);


        add(procedures);
        // Procedure items are added in this fixed order without permission checks.
        procedures.add(tutor);
        procedures.add(scheduleEditor);
        procedures.add(scheduleView);


        // Each permission is read once into a local so the same answers decide both whether CCTV
        // is attached and which items it holds.
        boolean hasMonitor = Shared.model.currentSession.getPermissionFeature("General", "art.client.videoviewer.gui.MonitorWindow");
        boolean hasMultimonitor = Shared.model.currentSession.getPermissionFeature("General", "art.client.videoviewer.gui.MultiMonitorWindow");
        boolean hasSequence = Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.SequenceManagementWindow");

        // Example: a session with Monitor and Sequences but not Multi monitor gets a CCTV menu
        // with monitor then sequences; with none of the three, cctv is not attached, since the
        // popup was already cleared by removeAll().
        if (hasMonitor || hasMultimonitor || hasSequence) {

            cctv.removeAll();

            if (hasMonitor) {
                cctv.add(monitor);
            }

            if (hasMultimonitor) {
                cctv.add(multimonitor);
            }

            if (hasSequence) {
                cctv.add(sequences);
            }


            add(cctv);
        }


        // Works like the CCTV block: the VMS menu is attached only if at least one of these two
        // features is granted.
        boolean hasVmsMessageLibrary = Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.components.window.vms.messagelibrary.WindowVmsMessageLibrary");
        boolean hasVmsPictogramLibrary = Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.components.window.vms.pictogramlibrary.WindowVmsPictogramLibrary");

        if (hasVmsMessageLibrary || hasVmsPictogramLibrary) {

            vms.removeAll();

            if (hasVmsMessageLibrary) {
                vms.add(vmsMessageLibrary);
            }

            if (hasVmsPictogramLibrary) {
                vms.add(vmsPictogramLibrary);
            }


            add(vms);
        }



        // Reports is attached unconditionally, directly after the optional VMS menu.
        add(reports);


        // Menu cards
        add(cards);


        // Menu settings
        add(settingsManagerGeneral);
        // Manager and Recent workspaces are attached before Manager's children are added; the
        // children are added to the same menu instances, so they still show.
        add(recentWorkspaces);

        // These three features decide both whether usersgrants is nested in Manager and which of
        // its items it holds.
        boolean hasUsersManagement = Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.UserWindow");
        boolean hasSessionsManagement = Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.SessionManagementWindow");
        boolean hasPermissionsManagement = Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.PermissionsManagementWindow");

        if (hasUsersManagement || hasSessionsManagement || hasPermissionsManagement) {

            usersgrants.removeAll();

            if (hasUsersManagement) {
                usersgrants.add(users);
            }

            if (hasSessionsManagement) {
                usersgrants.add(sessions);
            }

            if (hasPermissionsManagement) {
                usersgrants.add(permissions);
            }


            // Users and grants sits inside Manager, so it is visible only through that submenu.
            settingsManagerGeneral.add(usersgrants);
        }


        if (Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.AlarmsManagementWindow")) {

            settingsManagerGeneral.add(alarms);
        }

        // Example: a session with the SettingsWindow feature but not WindowsManagerWindow gets
        // only the translation manager here; without SettingsWindow it gets neither.
        if (Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.SettingsWindow")) {

            if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "art.client.GUI.WindowsManagerWindow")) {
                settingsManagerGeneral.add(windowsWorkspacesManager);
            }

            settingsManagerGeneral.add(translationManager);
        }

        // The devices manager and the layers manager each have their own feature and are added
        // after the settings items.
        if (Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.DeviceManagerWindow")) {

            settingsManagerGeneral.add(devicesManager);
        }

        if (Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.GisManagerWindow")) {

            settingsManagerGeneral.add(manageLayers);
        }

        // Menu help
        if (Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.HelpWindow")) {
            // A separator is added only together with help, so a session without help and exit has
            // no trailing separator.
            addSeparator();
            add(help);
        }

        // Exit is gated by a feature named "Exit application" rather than a window class name;
        // recent workspaces are refreshed after this block.
        if (Shared.model.currentSession.getPermissionFeature("General", "Exit application")) {
            addSeparator();
            add(exitApplication);
        }

        //RELOAD RECENT WORKSPACES
        reloadMenuWorkspaces();
    }

    /**
     * Only refreshes the recent workspaces submenu; the permission-dependent entries stay as the
     * last grants() call left them.
     */
    public void reload() {
        reloadMenuWorkspaces();
    }

    /**
     * Fetches workspace summaries and rebuilds the recent workspaces submenu with one item per
     * workspace, each loading that workspace into a map window when clicked.
     */
    public void reloadMenuWorkspaces() {
        try {

            // Arrays.copyOf with a target array class copies into a Workspace[] and throws
            // ArrayStoreException if any returned element is not a Workspace.
            Object[] lwindows = InvokesTransactions.getObjectsSummary(Workspace.class.getName(), "", true);
            Workspace[] lwindowsCast = Arrays.copyOf(lwindows, lwindows.length, Workspace[].class);

            // The submenu is emptied only after the fetch has succeeded, so a failing fetch leaves
            // the previous items in place.
            recentWorkspaces.removeAll();

            List<FlatMenuItem> lFlatMenuItems = new ArrayList<FlatMenuItem>();

            // Counts items built so far, to cap the list below.
            int numberOfItems = 0;
            for (final Workspace workspace : Arrays.asList(lwindowsCast)) {
                FlatMenuItem workspaceItem = new FlatMenuItem();
                // Workspace names go through Shared.getMessage like the fixed labels.
                workspaceItem.setText(Shared.getMessage(workspace.name));
                workspaceItem.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/load-web-page.png"));

                // Each listener captures its own final workspace variable, so each item loads the
                // workspace it was built for.
                workspaceItem.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        PanelWorkSpace.loadSelectedWorkspace(workspace, PanelWorkSpace.MAP_WINDOW);
                    }
                });

                // The counter is raised before the test, so the item that brings it to 10 is built
                // but not added: with 15 workspaces, items 1 to 9 are added and the loop stops on
                // the tenth, showing 9; with 4 workspaces all 4 are added.
                if (++numberOfItems >= 10) {
                    break;
                }

                lFlatMenuItems.add(workspaceItem);
            }

            // Clears and adds again until the submenu's component count equals the list size; with
            // an empty list the count is already 0 after the removeAll above, so the body does not
            // run.
            while (recentWorkspaces.getMenuComponents().length != lFlatMenuItems.size()) {
                recentWorkspaces.removeAll();
                for (FlatMenuItem item : lFlatMenuItems) {
                    recentWorkspaces.add(item);
                }
            }

        } catch (SerializationException ex) {
            // The failure is only printed to standard error; the submenu keeps whatever it held
            // when the exception was raised.
            ex.printStackTrace();
        }
    }

}
