package art.client;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolders;
import art.client.GUI.components.alarms.AlarmsCustomFilter;
import art.client.GUI.components.alarms.AlarmsMainPanel;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.map.MapWindow;
import art.client.GUI.components.window.windowScenariosManager.PanelWorkSpace;
import art.client.GUI.components.window.windowScenariosManager.WindowsWorkSpace;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTreePicker;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.transactions.client.AlarmsFilterConfigurationTransaction;
import art.library.model.transactions.client.ParametersWindow;
import art.library.model.transactions.workspace.Workspace;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Against the stand-in transactions server: the workspaces manager saves the open map window,
 * with a custom filter of its alarms panel, as a workspace; loading it closes the map window and
 * opens it again with that filter. A workspace with video viewers starts them again as they were.
 */
class WorkspacesTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    @Timeout(60)
    void savedWorkspaceReopensTheMapWithItsAlarmsFilter() throws Exception {
        // The map window the login opened
        assertTrue(StandInFixture.await(() -> GuiManager.getWindowType(MapWindow.class) != null));
        MapWindow map = (MapWindow) GuiManager.getWindowType(MapWindow.class);
        AlarmsCustomFilter filter = new AlarmsCustomFilter("Tunnel alarms");
        // Active alarms of one device type only, so the restored filter can be told apart from the
        // default.
        filter.setFilter(AlarmsCustomFilter.Filter.Active, true);
        filter.addAllowedDeviceType("art.library.model.devices.vms.general.VmsGeneral");
        // Adding a filter changes a shown panel, so it is done on the event thread.
        SwingUtilities.invokeAndWait(() -> alarms(map).addFilter(filter));

        WindowsWorkSpace[] manager = new WindowsWorkSpace[1];
        SwingUtilities.invokeAndWait(() -> {
            manager[0] = new WindowsWorkSpace();
            // Sized and shown, because menuItem only matches items that are showing.
            manager[0].setSize(1100, 700);
            manager[0].setVisible(true);
            button(manager[0], "Edit").doClick();
            menuItem(manager[0], "Create workspace with current configuration").doClick();
            ((FlatTextField) table(manager[0], "Name").getComponentValue("Name")).setText("Night shift");
            // The folder is picked (double click) in the picker of the workspaces' folders
            AbstractButton selectFolder = button(manager[0], "Select Folder");
            // dispatchEvent delivers the click to the button's mouse listeners; doClick goes
            // through the button model and raises no MouseEvent.
            selectFolder.dispatchEvent(new MouseEvent(selectFolder, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 1, false));
        });
        // A separate event-thread task, so the picker that the click opened is looked for after
        // that click has been handled.
        SwingUtilities.invokeAndWait(() -> {
            PanelTreeFolders folders = null;
            for (Window window : Window.getWindows()) {
                // If more than one picker is showing, the last one wins. If none is showing,
                // folders stays null and the next line throws.
                if (window instanceof FlatTreePicker && window.isShowing()) folders = find(window, PanelTreeFolders.class).get(0);
            }
            // MyFolder is an inner class, so it needs an instance of the panel to be created.
            PanelTreeFolders.MyFolder folder = folders.new MyFolder("Control room");
            folder.setPath("Control room");
            // The listeners are called directly with the folder, as a double click in the picker
            // would.
            for (FlatTreeListener listener : folders.getListeners()) listener.doubleClick(folder);
            menuItem(manager[0], "Save current workspace").doClick();
        });

        Workspace stored = null;
        // The fixture's stored objects are read, so this checks what the save actually delivered.
        for (Object object : StandInFixture.data.objects) {
            if (object instanceof Workspace && "Night shift".equals(((Workspace) object).name)) stored = (Workspace) object;
        }
        assertNotNull(stored);
        assertEquals("Control room", stored.folder);
        assertEquals("operator", stored.username);
        AlarmsFilterConfigurationTransaction record = null;
        for (ParametersWindow parameters : stored.lparametersWindow) {
            if (!MapWindow.class.getName().equals(parameters.className)) continue;
            for (AlarmsFilterConfigurationTransaction alarmsFilter : parameters.lAlarmFilters) {
                if ("Tunnel alarms".equals(alarmsFilter.filterName)) record = alarmsFilter;
            }
        }
        assertNotNull(record);
        // The record keeps the side of the map window the panel sits on, which alarms() looks up
        // at SOUTH.
        assertEquals("South", record.layoutDistributionOrientation);
        assertEquals(filter.lDeviceTypesFilter, record.lDeviceTypesFilter);

        // Loaded from the tree: the map window is closed and opened again with the filter
        SwingUtilities.invokeAndWait(() -> {
            PanelTreeFolderObjects tree = find(manager[0], PanelTreeFolderObjects.class).get(0);
            List<Object> lselect = new ArrayList<>();
            // The saved workspace is selected by name among the tree's objects.
            for (PanelTreeFolderObjects.MyTreePathObject object : tree.getFolders()) {
                if ("Night shift".equals(object.getName())) lselect.add(object.getObject());
            }
            tree.selectObjects(lselect);
            menuItem(manager[0], "Load selected workspace").doClick();
        });
        AlarmsCustomFilter[] restored = new AlarmsCustomFilter[1];
        assertTrue(StandInFixture.await(() -> {
            for (FlatWindow window : GuiManager.getWindows()) {
                // The old map window is skipped: the reopened one is a different instance, and its
                // alarms panel may not be there yet.
                if (!(window instanceof MapWindow) || window == map || alarms((MapWindow) window) == null) continue;
                for (AlarmsCustomFilter customFilter : alarms((MapWindow) window).getlAlarmsFilterConfiguration()) {
                    if ("Tunnel alarms".equals(customFilter.filterName)) restored[0] = customFilter;
                }
            }
            // Done only once the old window can no longer be displayed and a new one holds the
            // filter, whichever happens first.
            return !map.isDisplayable() && restored[0] != null;
        }));
        assertEquals(filter.lDeviceTypesFilter, restored[0].lDeviceTypesFilter);
        // tableFilters is indexed by the ordinal of the Filter constant.
        assertTrue(restored[0].tableFilters[AlarmsCustomFilter.Filter.Active.ordinal()]);

        SwingUtilities.invokeAndWait(() -> {
            // Every window is closed, so later tests start without this map.
            for (FlatWindow window : GuiManager.getWindows()) window.dispose();
            manager[0].dispose();
        });
    }

    @Test
    @Timeout(90)
    void loadedWorkspaceStartsItsVideoViewersAtTheirPlacesPlayingTheirCameras() throws Exception {
        Workspace workspace = new Workspace();
        workspace.name = "Video walls";
        workspace.folder = "Control room";
        workspace.username = "operator";
        // What a Monitor and a Multi monitor viewer (its third window playing) told the save
        workspace.lparametersWindow = List.of(viewer("art.client.videoviewer.gui.MonitorWindow", 40, "1"),
                viewer("art.client.videoviewer.gui.MultiMonitorWindow", 600, "3"));
        synchronized (StandInFixture.data) {
            StandInFixture.data.objects.add(workspace);
        }
        try {
            // Loaded directly, without the workspaces manager window.
            PanelWorkSpace.loadSelectedWorkspace(workspace);
            // Each viewer starts (a process of its own) and is then sent what it kept: its kind, its place, the camera of its window
            Set<String> expected = Set.of("art.client.videoviewer.gui.MonitorWindow 40,50 [CAM-001]",
                    "art.client.videoviewer.gui.MultiMonitorWindow 600,50 [CAM-001]");
            Set<String> shown = new HashSet<>();
            // Viewers run as separate processes and take time to report back. This 60 s limit
            // stays under the test's 90 s timeout, so the assertion below reports the difference.
            long end = System.currentTimeMillis() + 60000;
            while (!shown.equals(expected) && System.currentTimeMillis() < end) {
                Thread.sleep(500);
                // Rebuilt each round, so it holds only what the viewers report now.
                shown.clear();
                for (ParametersWindow parameters : Shared.model.modelVideoViewer.getVideoViewerParameters()) {
                    // the window saved playing: 1 of the Monitor, 3 of the Multi monitor
                    String window = parameters.className.endsWith("MultiMonitorWindow") ? "3" : "1";
                    shown.add(parameters.className + " " + parameters.x + "," + parameters.y + " "
                            + (parameters.mNodeSelectedListDevices == null ? null : parameters.mNodeSelectedListDevices.get(window)));
                }
            }
            assertEquals(expected, shown);
        } finally {
            // Closed even when the test fails, so no viewer process outlives it.
            Shared.model.modelVideoViewer.closeAllApplications();
            synchronized (StandInFixture.data) {
                StandInFixture.data.objects.remove(workspace);
            }
        }
    }

    /** Created anew after a load and saved at once: the loaded workspace is not overwritten */
    @Test
    @Timeout(60)
    void workspaceCreatedAfterALoadIsNotSavedOverTheLoadedOne() throws Exception {
        Workspace workspace = new Workspace();
        workspace.name = "Day shift";
        workspace.folder = "Control room";
        synchronized (StandInFixture.data) {
            StandInFixture.data.objects.add(workspace);
        }
        WindowsWorkSpace[] manager = new WindowsWorkSpace[1];
        try {
            SwingUtilities.invokeAndWait(() -> {
                manager[0] = new WindowsWorkSpace();
                manager[0].setSize(1100, 700);
                manager[0].setVisible(true);
                button(manager[0], "Edit").doClick();
                PanelTreeFolderObjects tree = find(manager[0], PanelTreeFolderObjects.class).get(0);
                for (PanelTreeFolderObjects.MyTreePathObject object : tree.getFolders()) {
                    if ("Day shift".equals(object.getName())) tree.selectObjects(List.of(object.getObject()));
                }
                menuItem(manager[0], "Load selected workspace").doClick();
            });
            // The load has finished once the name field shows the loaded workspace.
            assertTrue(StandInFixture.await(() -> "Day shift".equals(table(manager[0], "Name").getValue("Name"))));
            SwingUtilities.invokeAndWait(() -> {
                // Created and saved straight after the load, with nothing changed in between.
                menuItem(manager[0], "Create workspace with current configuration").doClick();
                menuItem(manager[0], "Save current workspace").doClick();
            });
            // The loaded workspace is still among the stored objects after the save.
            assertTrue(StandInFixture.data.objects.contains(workspace));
        } finally {
            synchronized (StandInFixture.data) {
                StandInFixture.data.objects.remove(workspace);
            }
            // Disposed in finally so a failed check leaves no manager window for later tests.
            SwingUtilities.invokeAndWait(() -> manager[0].dispose());
        }
    }

    /** A viewer's saved configuration: its class, place, and the camera its window plays */
    private static ParametersWindow viewer(String className, int x, String window) {
        ParametersWindow parameters = new ParametersWindow();
        parameters.className = className;
        parameters.x = x;
        // The same y = 50 for both viewers, as the expected "40,50" and "600,50" show.
        parameters.y = 50;
        parameters.w = 480;
        parameters.h = 340;
        // Map.of alone is immutable and throws on any change; copying it into a HashMap lets the
        // map be altered.
        parameters.mNodeSelectedListDevices = new HashMap<>(Map.of(window, List.of("CAM-001")));
        return parameters;
    }

    /** The alarms panel at the south of a map window, or null */
    private static AlarmsMainPanel alarms(MapWindow map) {
        // Only the south options panels are searched.
        for (Component panel : map.lmenuOptionsPanel[MapWindow.SOUTH]) {
            if (panel instanceof AlarmsMainPanel) return (AlarmsMainPanel) panel;
        }
        return null;
    }

    /** The input table with a row of that name */
    private static FlatTableInput table(Container container, String row) {
        for (FlatTableInput table : find(container, FlatTableInput.class)) {
            if (table.getComponentValue(row) != null) return table;
        }
        // Fails with the row name rather than returning null.
        throw new IllegalStateException("No table with " + row);
    }

    /** An item of the popup menus the window's "Workspace" button shows */
    private static AbstractButton menuItem(FlatWindow window, String text) {
        // The Workspace button is clicked on every call, so a popup is showing. Items of closed
        // popups are skipped by the isShowing test.
        button(window, "Workspace").doClick();
        // Every window is searched, since a popup may sit in a window of its own rather than in
        // the given one.
        for (Window owned : Window.getWindows()) {
            for (AbstractButton item : find(owned, AbstractButton.class)) {
                if (text.equals(item.getText()) && item.isShowing()) return item;
            }
        }
        throw new IllegalStateException("No menu item " + text);
    }

    private static AbstractButton button(Container container, String text) {
        for (AbstractButton button : find(container, AbstractButton.class)) {
            // The first button with that text wins.
            if (text.equals(button.getText())) return button;
        }
        throw new IllegalStateException("No button " + text);
    }
}
