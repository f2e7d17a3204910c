/*
 * Drives the client's map windows and map geometry against the StandInFixture servers, which
 * start() brings up once and logs into before any test runs. Each test builds its Swing windows
 * inside SwingUtilities.invokeAndWait, sends synthetic mouse and key events or calls listeners
 * directly, and reads results either on the event thread or by polling with StandInFixture.await
 * until the controllers catch up. Server-side effects are checked through StandInFixture.standIn
 * and StandInFixture.data, and client-side effects through the shared Shared.model. Small helpers
 * find toolbar buttons by translated text, pick items from the open popup menu, answer the
 * confirmation dialog and compare points exactly with the fixture's road junctions.
 */
package art.client;

import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.components.window.etd.historical.PanelEtdHistorical.EtdHistoricalBean;
import art.client.GUI.components.window.etd.map.PanelEtdMap;
import art.client.GUI.components.window.map.MapEditWindow;
import art.client.GUI.components.window.map.MapHistoricalWindow;
import art.client.GUI.components.window.map.MapWindow;
import art.client.GUI.components.window.map.edition.MapEditionWindow;
import art.client.GUI.components.window.map.macroCommands.PanelMacroSelected;
import art.client.GUI.components.window.map.macroCommands.PanelTreeCommandsDevices;
import art.client.GUI.components.window.map.model.geometry.GeometryGeoArea;
import art.client.GUI.components.window.map.model.geometry.GeometrySection;
import art.client.GUI.components.window.map.schema.MapSchemaWindow;
import art.client.GUI.components.window.map.schema.PanelMapSchema;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneralDevices;
import art.client.GUI.components.window.map.view.maps.MapTileGeneralEdition;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.DeviceInformationCoordinates;
import art.library.model.devices.DeviceMacro;
import art.library.model.devices.etd.Etd;
import art.library.model.transactions.permissions.PermissionFeature;
import art.library.osm.OSM;
import art.library.osm.geom.LineGEO;
import art.library.osm.geom.PointGEO;
import art.library.tutor.gui.components.PanelPickerMacroSelection;
import art.stubs.StandInGis;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Robot;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static art.client.StandInFixture.find;
import static art.client.StandInFixture.standIn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The map menu: a device dragged in the locations edition is saved to its server and comes
 * back at its new place; commands chosen for devices of the macros map's tree and of its map are
 * kept in the macro; a double click on a device of the devices map opens its window; the
 * schematic map shows the stand-in drawing coloured by the devices' status; the traffic-data map
 * gives the data of the lane pressed; the historical map's state at an instant; the axis order of
 * the drawn areas; a travel section's clicks snapped to the GIS server's road graph and routed
 * along it.
 */
class MapsTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
        // The controllers fill the client model by polling, so the three devices the tests rely on
        // may appear only after a few seconds.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("BAN-001") != null
                && Shared.model.modelDevices.getDevice("PVV-001") != null && Shared.model.modelDevices.getDevice("ETD-001") != null));
    }

    @Test
    void deviceDraggedInTheLocationsEditionIsSavedAndComesBackAtItsNewPlace() throws Exception {
        // The server-side longitude before the drag, the baseline the saved value must exceed.
        double longitude = standIn("BAN-001").information.longitude;
        // One-element arrays let the event-thread lambdas hand objects back to the test thread.
        MapEditionWindow[] window = new MapEditionWindow[1];
        MapTileGeneralEdition[] map = new MapTileGeneralEdition[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new MapEditionWindow();
            window[0].setSize(1200, 800);
            window[0].setVisible(true);
            map[0] = find(window[0], MapTileGeneralEdition.class).get(0);
            // This is MapsTest's own button helper, which searches only the window's menu buttons
            // and compares with the translated text, not StandInFixture.button.
            button(window[0], FlatToggleButton.class, "Edit").doClick();
            Device copy = map[0].data.ldeviceAllowed.stream().filter(d -> d.getIdentifier().equals("BAN-001")).findFirst().get();
            // Centring the banner at zoom 18 puts it under the panel's middle pixel, where the
            // drag below presses.
            map[0].setLocationCenter(copy.information.latitude, copy.information.longitude, 18);
            map[0].reload();
        });
        // The operator drags the banner 40 pixels east.
        SwingUtilities.invokeAndWait(() -> {
            // The press, drag and release go at the centre and then 40 pixels to the right; a
            // larger x is further east.
            int x = map[0].getWidth() / 2;
            int y = map[0].getHeight() / 2;
            mouse(map[0], MouseEvent.MOUSE_PRESSED, x, y);
            mouse(map[0], MouseEvent.MOUSE_DRAGGED, x + 40, y);
            mouse(map[0], MouseEvent.MOUSE_RELEASED, x + 40, y);
        });
        FlatButton save = button(window[0], FlatButton.class, "Save");
        // Save is expected to become enabled only once the edition holds a change, so this also
        // shows the drag was taken.
        assertTrue(StandInFixture.await(save::isEnabled));
        // Posted with invokeLater so the test thread does not wait on the click's handler and can
        // go on to answer the dialog it opens.
        SwingUtilities.invokeLater(save::doClick);
        confirm();

        // A move of 40 pixels at zoom 18 must raise the stored longitude by more than 0.0001
        // degrees.
        assertTrue(StandInFixture.await(() -> standIn("BAN-001").information.longitude > longitude + 0.0001));
        double saved = standIn("BAN-001").information.longitude;
        // The client model must then hold exactly the value the server stored, once a poll has
        // brought it back.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("BAN-001").information.longitude == saved));
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    @Test
    void polylineChosenFromTheMenuOfTheLocationsEditionTakesEveryPointClicked() throws Exception {
        int[] points = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            MapEditionWindow window = new MapEditionWindow();
            window.setSize(1200, 800);
            window.setVisible(true);
            MapTileGeneralEdition map = find(window, MapTileGeneralEdition.class).get(0);
            // A right-button press and release at (100, 100) opens the map's popup menu, which
            // choose then finds through MenuSelectionManager.
            for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED }) {
                map.dispatchEvent(new MouseEvent(map, id, System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, 100, 100, 1, false, MouseEvent.BUTTON3));
            }
            choose("Measurement", "Polyline measurement");
            // Three left clicks along y = 300, each a press and release with click count 1, should
            // each add one polyline point.
            for (int x : new int[] { 100, 200, 300 }) {
                mouse(map, MouseEvent.MOUSE_PRESSED, x, 300);
                mouse(map, MouseEvent.MOUSE_RELEASED, x, 300);
            }
            // Read on the event thread before dispose, while the map still holds its geometry.
            points[0] = map.getGeometryPolyline().getPoints().size();
            window.dispose();
        });
        assertEquals(3, points[0]);
    }

    @Test
    void macroEditedInTheMacrosMapIsStoredAndHoldsBothNewCommandsWhenOpenedAgain() throws Exception {
        MapEditWindow window = openMacro();
        SwingUtilities.invokeAndWait(() -> {
            button(window, FlatToggleButton.class, "Edit").doClick();
            // Adds a Reset command for the banner through the macro's device tree, in edit mode.
            command(window, "BAN-001", "Control", "Reset");
        });
        // The barrier is clicked on the window's map, with the pointer over it (the menu shows there)
        MapTileGeneral map = window.data.maps.get(0).maps.get(0);
        DeviceInformationCoordinates coordinates = Shared.model.modelDevices.getDevice("BAR-001").getLocationCoordinates(18);
        Point centre = new Point();
        SwingUtilities.invokeAndWait(() -> {
            map.setLocationCenter(coordinates.latitude, coordinates.longitude, 18);
            map.reload();
            // The map's on-screen centre, computed on the event thread where its size and location
            // are settled.
            centre.setLocation(map.getLocationOnScreen());
            centre.translate(map.getWidth() / 2, map.getHeight() / 2);
        });
        new Robot().mouseMove(centre.x, centre.y);
        SwingUtilities.invokeAndWait(() -> {
            // The left click lands on the map's middle pixel, where the barrier was just centred.
            mouse(map, MouseEvent.MOUSE_PRESSED, map.getWidth() / 2, map.getHeight() / 2);
            mouse(map, MouseEvent.MOUSE_RELEASED, map.getWidth() / 2, map.getHeight() / 2);
            choose("Position", "Open");
            // Saving and disposing means the reopened window has to load the macro again rather
            // than reuse this window's copy.
            button(window, FlatButton.class, "Save").doClick();
            window.dispose();
        });
        MapEditWindow reopened = openMacro();
        DeviceMacro macro = find(reopened, PanelMacroSelected.class).get(0).getMacro();
        // BAR-001 and BAN-001 are the commands added here; VMS-001 is not added in this test, so
        // it has to come from the macro as first loaded.
        assertTrue(macro.hasDeviceCommand("BAR-001") && macro.hasDeviceCommand("BAN-001") && macro.hasDeviceCommand("VMS-001"));
        SwingUtilities.invokeAndWait(reopened::dispose);
    }

    /** Opens the macros map as the main menu does, and double-clicks the stand-in's macro in its options */
    private static MapEditWindow openMacro() throws Exception {
        MapEditWindow[] window = new MapEditWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            // newMapEditWindow returns nothing here, so the window is found by scanning every open
            // window; if several visible ones match, the last in getWindows order is kept.
            GuiManager.newMapEditWindow();
            for (Window open : Window.getWindows()) {
                if (open instanceof MapEditWindow && open.isVisible()) window[0] = (MapEditWindow) open;
            }
            // The stack button labelled with the translated Macros text switches the window to its
            // macro picker.
            for (FlatButton stackButton : find(window[0], FlatButton.class)) {
                if (Shared.getMessage("Macros").equals(stackButton.getText())) stackButton.doClick();
            }
            PanelTreeFolderObjects macros = find(find(window[0], PanelPickerMacroSelection.class).get(0), PanelTreeFolderObjects.class).get(0);
            // The first listener's doubleClick is called directly with the first folder, as a
            // double click in the tree would.
            macros.getListeners().get(0).doubleClick(macros.getFolders()[0]);
        });
        return window[0];
    }

    /** Double-clicks the device in the macro's tree and chooses the command in the menu shown */
    private static void command(MapEditWindow window, String identifier, String button, String value) {
        PanelTreeCommandsDevices tree = find(window, PanelTreeCommandsDevices.class).get(0);
        DefaultMutableTreeNode root = (DefaultMutableTreeNode) tree.getTree().getModel().getRoot();
        // Tree nodes are matched by the String form of their user object against the device's
        // toString; only the root's direct children are searched, and each match is
        // double-clicked.
        String name = Shared.model.modelDevices.getDevice(identifier).toString();
        for (int i = 0; i < root.getChildCount(); i++) {
            Object node = ((DefaultMutableTreeNode) root.getChildAt(i)).getUserObject();
            if (name.equals(String.valueOf(node))) tree.getListeners().get(0).doubleClick(node);
        }
        choose(button, value);
    }

    /** Chooses the command in the commands menu shown */
    private static void choose(String button, String value) {
        // The open popup is taken as the first element of the selected menu path; with no menu
        // open, Swing returns an empty array and this index throws.
        FlatPopupMenu popup = (FlatPopupMenu) MenuSelectionManager.defaultManager().getSelectedPath()[0];
        for (Component component : popup.getComponents()) {
            // Menu and item texts are compared as given, untranslated, and only one submenu level
            // is searched.
            if (component instanceof JMenu && button.equals(((JMenu) component).getText())) {
                for (Component child : ((JMenu) component).getMenuComponents()) {
                    if (child instanceof JMenuItem && value.equals(((JMenuItem) child).getText())) ((JMenuItem) child).doClick();
                }
            }
        }
        // Clearing the path closes the popup, so the next choose cannot pick up this stale menu.
        MenuSelectionManager.defaultManager().clearSelectedPath();
    }

    @Test
    void schematicMapShowsTheDrawingWithEachDeviceInTheColourOfItsStatus() throws Exception {
        PanelMapSchema[] panel = new PanelMapSchema[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new PanelMapSchema());
        // The StandInFixture data defines one map and one instance for the schematic panel.
        assertEquals(1, panel[0].getMaps().length);
        assertEquals(1, panel[0].getInstances().length);
        // The panel's timer step is run once by hand before the fill is read.
        panel[0].timer();
        String fill = panel[0].getMaps()[0].getDiagram().getElement("VMS-001").getPresAbsolute("fill").getStringValue();
        // Masking with 0xffffff drops the alpha byte to match the six-digit fill: an opaque
        // 0xffff0000 becomes 0xff0000, formatted "#ff0000".
        int rgb = DeviceGraphics.getColorStatus(Shared.model.modelDevices.getDevice("VMS-001").getStatus()).getRGB() & 0xffffff;
        assertEquals(String.format("#%06x", rgb), fill);
    }

    @Test
    void closedSchematicMapStaysClosedWhenF11IsPressedInAnotherWindow() throws Exception {
        MapSchemaWindow[] window = new MapSchemaWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new MapSchemaWindow();
            window[0].setVisible(true);
            // The window is shown and then disposed before F11 is pressed in a panel that belongs
            // to no window.
            window[0].dispose();
            JPanel other = new JPanel();
            other.dispatchEvent(new KeyEvent(other, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_F11, KeyEvent.CHAR_UNDEFINED));
        });
        assertFalse(window[0].isVisible());
    }

    @Test
    void devicesMapOfAUserWithoutMapInformationShowsTheDevices() throws Exception {
        List<PermissionFeature> features = Shared.model.currentSession.permission.lPermissionFeature;
        // The live permission list of the current session is edited, so the finally block appends
        // the removed features back even if an assertion fails.
        List<PermissionFeature> information = features.stream().filter(feature -> "Map information".equals(feature.name)).toList();
        features.removeAll(information);
        try {
            SwingUtilities.invokeAndWait(GuiManager::newMapWindow);
            // The newest window is taken to be the last one GuiManager lists.
            MapWindow mapWindow = (MapWindow) GuiManager.getWindows().get(GuiManager.getWindows().size() - 1);
            MapTileGeneral map = mapWindow.data.maps.get(0).maps.get(0);
            // With no Map information feature, the weather station's device class must still be
            // among the visible device types.
            assertTrue(map.data.visibleDevicesTypes.containsKey(Shared.model.modelDevices.getDevice("MET-001").getClassName()));
            SwingUtilities.invokeAndWait(mapWindow::dispose);
        } finally {
            features.addAll(information);
        }
    }

    @Test
    void doubleClickOnADeviceOfTheDevicesMapOpensItsWindow() throws Exception {
        SwingUtilities.invokeAndWait(GuiManager::newMapWindow);
        MapWindow mapWindow = (MapWindow) GuiManager.getWindows().get(GuiManager.getWindows().size() - 1);
        MapTileGeneral map = mapWindow.data.maps.get(0).maps.get(0);
        Device meteo = Shared.model.modelDevices.getDevice("MET-001");
        DeviceInformationCoordinates coordinates = meteo.getLocationCoordinates(18);
        // The operator double-clicks the weather station, put at the centre of the map.
        SwingUtilities.invokeAndWait(() -> {
            map.setLocationCenter(coordinates.latitude, coordinates.longitude, 18);
            map.reload();
            // Two rounds of press, release and click, first with count 1 and then count 2, follow
            // the order AWT uses for a double click.
            for (int count = 1; count <= 2; count++) {
                for (int id : new int[] { MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED }) {
                    mouse(map, id, map.getWidth() / 2, map.getHeight() / 2, count);
                }
            }
        });
        // The double click must mark exactly the weather station and nothing else.
        assertEquals(List.of(meteo), map.data.listMarkedDevices);
        DeviceWindow window = (DeviceWindow) GuiManager.getWindows().get(GuiManager.getWindows().size() - 1);
        assertEquals("MET-001", window.getDevice().getIdentifier());
        SwingUtilities.invokeAndWait(() -> {
            window.dispose();
            mapWindow.dispose();
        });
    }

    @Test
    void trafficDataMapGivesTheDataOfTheLanePressed() throws Exception {
        Etd etd = (Etd) Shared.model.modelDevices.getDevice("ETD-001");
        PanelEtdMap[] panel = new PanelEtdMap[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new PanelEtdMap();
            // The first lane of the traffic-data device is requested; its data arrive in the
            // panel's tab once the server answers.
            panel[0].getData(etd.getDeviceInformation().lLane.get(0), etd);
        });
        FlatTabbedPane tabs = find(panel[0], FlatTabbedPane.class).get(0);
        assertTrue(StandInFixture.await(() -> tabs.getTabCount() == 1));
        Object[] rows = ((FlatTableVerticalFilter) tabs.getComponentAt(0)).getData();
        assertTrue(rows.length >= 6, "rows: " + rows.length);
        // Every row must belong to the Girona lane, the lane that was requested.
        for (Object row : rows) assertEquals("Girona", ((EtdHistoricalBean) row).lane);
    }

    @Test
    void historicalMapShowsEachDeviceInItsLastStateUpToTheInstant() throws Exception {
        Map<String, List<Device>> mrecord = new LinkedHashMap<>();
        mrecord.put("VMS-001", List.of(state("VMS-001", 100), state("VMS-001", 200), state("VMS-001", 300)));
        mrecord.put("MET-001", List.of(state("MET-001", 250)));
        // getStatesAt keeps each device's last state that is not after the instant: at 50 none
        // exists, and at 150 only VMS-001's 100 does, since MET-001's first is 250.
        assertEquals(List.of(), times(MapHistoricalWindow.getStatesAt(mrecord, 50)));
        assertEquals(List.of(100L), times(MapHistoricalWindow.getStatesAt(mrecord, 150)));
        // At 260 VMS-001's last state is 200 (300 is later) and MET-001 gives 250, listed in the
        // LinkedHashMap's insertion order.
        assertEquals(List.of(200L, 250L), times(MapHistoricalWindow.getStatesAt(mrecord, 260)));
        // The map paints the weather station's state (with alarm) at the centre in its status colour.
        Device meteo = Shared.model.modelDevices.getDevice("MET-001");
        // The symbol must be loaded at zoom 18 before painting, or the device may not be drawn.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getSymbol(meteo.getClassName(), meteo.getDeviceInformation().symbol, 18) != null));
        // Status 3 is set on the recorded state the map will paint, not on the model's device.
        mrecord.get("MET-001").get(0).status.status = 3;
        DeviceInformationCoordinates coordinates = meteo.getLocationCoordinates(18);
        // The 600×400 image has its centre pixel at (300, 200), where the station is centred
        // below.
        BufferedImage image = new BufferedImage(600, 400, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            MapHistoricalWindow window = new MapHistoricalWindow(new OSM());
            MapTileGeneralDevices map = find(window, MapTileGeneralDevices.class).get(0);
            map.setSize(600, 400);
            map.setLocationCenter(coordinates.latitude, coordinates.longitude, 18);
            map.ldevice = MapHistoricalWindow.getStatesAt(mrecord, 260);
            Graphics graphics = image.getGraphics();
            graphics.setClip(0, 0, 600, 400);
            map.paint(graphics);
            window.dispose();
        });
        assertEquals(DeviceGraphics.getColorStatus(3).getRGB(), image.getRGB(300, 200));
    }

    @Test
    void drawnAreaKeepsLongitudeAsXAndLatitudeAsY() {
        GeometryGeoArea area = new GeometryGeoArea();
        area.addPoint(new PointGEO(41.54, 2.44));
        area.addPoint(new PointGEO(41.55, 2.43));
        // The static transform of the geographic points and the instance transform of the 2D
        // points must agree at zoom 15.
        assertEquals(GeometryGeoArea.transformCoords2XY(area.getPointsGEO(), 15), area.transformCoords2XY_(new ArrayList<>(area.getPoints2D()), 15));
        // Writing the 2D points back must give the same latitude and longitude as before, within
        // 1e-9.
        area.setPoints2D(area.getPoints2D());
        assertEquals(41.55, area.getPointsGEO().get(1).getLatitude(), 1e-9);
        assertEquals(2.43, area.getPointsGEO().get(1).getLongitude(), 1e-9);
        // Mercator Y grows southward, so the more northern 41.55 gives a smaller Y than 41.54.
        assertTrue(OSM.mercator.latitudeToY(41.55, 15) < OSM.mercator.latitudeToY(41.54, 15));
    }

    @Test
    void travelSectionOfThreeClicksIsSnappedToTheRoadGraphAndRoutedAlongItsRoads() {
        // The clicks as the map's Travel section mode adds them, each a little off a junction
        GeometrySection section = new GeometrySection();
        // Each click is a little off a junction of the fixture's road graph, so an exact junction
        // match below shows it was snapped.
        section.addPoint(new PointGEO(41.5402, 2.4281));
        section.addPoint(new PointGEO(41.5465, 2.4406));
        section.addPoint(new PointGEO(41.5387, 2.4445));
        List<PointGEO> points = section.getPoints();
        List<LineGEO> lines = section.getLines();
        assertEquals(3, points.size());
        for (PointGEO point : points) assertTrue(junction(point), point.getLatitude() + " " + point.getLongitude());
        assertTrue(lines.size() >= 3, "lines: " + lines.size());
        // The route must start at the first snapped click and end at the third.
        assertTrue(same(points.get(0), lines.get(0).getPointA()) && same(points.get(2), lines.get(lines.size() - 1).getPointB()));
        int middle = 0;
        for (int i = 0; i < lines.size(); i++) {
            assertTrue(junction(lines.get(i).getPointA()) && junction(lines.get(i).getPointB()));
            // Each line must start exactly where the previous one ended, so the route has no gaps.
            if (i > 0) assertTrue(same(lines.get(i - 1).getPointB(), lines.get(i).getPointA()), "line " + i + " not joined");
            if (same(points.get(1), lines.get(i).getPointB())) middle++;
        }
        // The middle click must end exactly one line, so the route passes through it once and does
        // not bypass it.
        assertEquals(1, middle);
    }

    /**
     * Exact double equality is used because snapped points are expected to carry a junction's
     * coordinates unchanged.
     */
    private static boolean junction(PointGEO point) {
        for (StandInGis.Junction junction : StandInFixture.data.roadJunctions) {
            if (junction.latitude == point.getLatitude() && junction.longitude == point.getLongitude()) return true;
        }
        return false;
    }

    private static boolean same(PointGEO a, PointGEO b) {
        return a.getLatitude() == b.getLatitude() && a.getLongitude() == b.getLongitude();
    }

    /**
     * A serialized clone of the model's device with the given timestamp, serving as one recorded
     * state.
     */
    private static Device state(String identifier, long timestamp) {
        Device state = Serialization.clone(Shared.model.modelDevices.getDevice(identifier));
        state.setLastTimestampUpdate(timestamp);
        return state;
    }

    private static List<Long> times(List<Device> ldevice) {
        List<Long> result = new ArrayList<>();
        for (Device device : ldevice) result.add(device.getLastTimestampUpdate());
        return result;
    }

    private static void mouse(Component component, int id, int x, int y) {
        mouse(component, id, x, y, 1);
    }

    private static void mouse(Component component, int id, int x, int y, int clickCount) {
        // Press, drag and click carry BUTTON1_DOWN_MASK; release carries no mask, since the button
        // is no longer held.
        int modifiers = id == MouseEvent.MOUSE_RELEASED ? 0 : InputEvent.BUTTON1_DOWN_MASK;
        component.dispatchEvent(new MouseEvent(component, id, System.currentTimeMillis(), modifiers, x, y, clickCount, false, MouseEvent.BUTTON1));
    }

    /** Waits for the confirmation dialog and answers Yes */
    private static void confirm() throws Exception {
        FlatDialog[] dialog = new FlatDialog[1];
        // Keeps the last visible FlatDialog found, polling until one shows or await's 15 seconds
        // run out.
        assertTrue(StandInFixture.await(() -> {
            for (Window window : Window.getWindows()) {
                if (window instanceof FlatDialog && window.isVisible()) dialog[0] = (FlatDialog) window;
            }
            return dialog[0] != null;
        }));
        // The dialog's default button is clicked on the event thread.
        SwingUtilities.invokeAndWait(() -> dialog[0].getRootPane().getDefaultButton().doClick());
    }

    private static <T extends Component> T button(FlatWindow window, Class<T> type, String text) {
        for (Component component : window.getMenuButtons().getComponents()) {
            // Throws AssertionError when no menu button of that type has the translated text, so a
            // missing button fails the test.
            if (type.isInstance(component) && Shared.getMessage(text).equals(((javax.swing.AbstractButton) component).getText())) return type.cast(component);
        }
        throw new AssertionError("No button " + text);
    }

    @Test
    void deleteInAPolylineGivenItsPointsWithNoneSelectedKeepsThePoints() {
        art.client.GUI.components.window.map.model.geometry.GeometryPolyLine line = new art.client.GUI.components.window.map.model.geometry.GeometryPolyLine();
        line.setPoints(new ArrayList<>(List.of(new PointGEO(41.54, 2.44), new PointGEO(41.55, 2.43))));
        // With no point selected, removal must leave both points in place.
        line.removeSelectedPoint();
        assertEquals(2, line.getPoints().size());
    }

    @Test
    void deleteInAGeographicAreaLoadedForEditingWithNoCornerSelectedKeepsItsCorners() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("GEO-001") != null));
        int[] corners = new int[1];
        SwingUtilities.invokeAndWait(() -> {
            MapEditionWindow window = new MapEditionWindow();
            // The geographic-area map is built directly on the edition window and fed GEO-001 as
            // its one visible area.
            art.client.GUI.components.window.map.view.maps.MapTileGeographicArea map = new art.client.GUI.components.window.map.view.maps.MapTileGeographicArea(window, new OSM());
            map.lVisibleGeographicArea.add((art.library.model.devices.geographicarea.GeographicArea) Shared.model.modelDevices.getDevice("GEO-001"));
            // The editable geometry is built from the visible area before edit mode is turned on.
            map.createGeometryGeoArea();
            map.edit(true);
            KeyEvent delete = new KeyEvent(map, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
            // The delete key goes straight to each key listener, so the map needs no keyboard
            // focus.
            for (java.awt.event.KeyListener listener : map.getKeyListeners()) listener.keyPressed(delete);
            corners[0] = map.getGeometryGeoarea().getPoints().size();
            window.dispose();
        });
        // GEO-001's four corners must all remain after Delete with no corner selected.
        assertEquals(4, corners[0]);
    }

    @Test
    void pointOfInterestAddedWithSnappingKeepsTheSnappedPlaceInItsInformation() {
        art.client.GUI.components.window.map.model.geometry.GeometryPoi geometry = new art.client.GUI.components.window.map.model.geometry.GeometryPoi();
        geometry.initPOI("POI-NEW");
        // The click is near a road junction, so the added point is expected to snap onto it.
        geometry.addPointWithApprox(new PointGEO(41.5402, 2.4281));
        PointGEO shown = geometry.getCurrentPoint();
        assertTrue(junction(shown), shown.getLatitude() + " " + shown.getLongitude());
        // The point of interest's stored coordinates must equal the snapped point exactly, not the
        // raw click.
        assertEquals(shown.getLatitude(), geometry.poi.information.latitude);
        assertEquals(shown.getLongitude(), geometry.poi.information.longitude);
    }
}
