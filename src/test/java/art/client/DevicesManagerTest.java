/*
 * Drives the devices manager's Swing windows and panels and checks their effects in two places:
 * the devices that StandInFixture holds, read through standIn and StandInFixture.data, and the
 * client model in Shared.model.modelDevices. Before building any window, each test polls with
 * StandInFixture.await until the devices it needs appear in the model. All component work runs
 * inside SwingUtilities.invokeAndWait. Results leave those lambdas through one-element arrays or
 * lists, because a lambda may only capture effectively final locals. The helpers select, nameField
 * and save find their targets by type, device identifier or localized label.
 */
package art.client;

import art.client.GUI.components.PanelTreeDevicesSimple;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.devices.management.DeviceManagerWindow;
import art.client.GUI.components.devices.management.PanelDevicesManagement;
import art.client.GUI.components.devices.management.geographicarea.PanelTablaGeographicAreaEstado;
import art.client.GUI.components.devices.management.vehicles.PanelVehiculoDatos;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vehicle.VehicleInformation;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static art.client.StandInFixture.find;
import static art.client.StandInFixture.standIn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * In the devices manager the operator adds a camera, edits it and deletes it; each save
 * reaches the stand-in camera server and the client's model, and a device left unchanged is not
 * sent again.
 */
class DevicesManagerTest {

    @BeforeAll
    static void start() throws Exception {
        // Runs once for the whole class, so every test shares the same fixture state and the same
        // logged-in session.
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    void cameraAddedEditedAndDeletedInTheManagerReachesServerAndModel() throws Exception {
        // await reports whether the condition came true while it polled, and assertTrue turns a
        // timeout into a failure.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("CAM-001") != null));
        // Taken before any edit, so the later comparison can show that saving the new camera did
        // not send CAM-001 again.
        long unchangedTimestamp = standIn("CAM-001").getLastTimestampUpdate();

        DeviceManagerWindow[] window = new DeviceManagerWindow[1];
        PanelTreeFolderObjects[] tree = new PanelTreeFolderObjects[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new DeviceManagerWindow();
            window[0].setSize(1200, 800);
            window[0].setVisible(true);
            // StandInFixture.find returns every match as a list, and the first devices tree of the
            // window is used.
            tree[0] = find(window[0], PanelTreeFolderObjects.class).get(0);
            // The operator selects the camera, enters edit mode and asks for a new camera.
            select(tree[0], "CAM-001");
            window[0].getEditButton().doClick();
            // Each new-device menu button is named after a device class, so this clicks only the
            // button named with Camera's full class name.
            for (Component button : window[0].getMenuButtons().getComponents()) {
                if (Camera.class.getName().equals(button.getName())) ((FlatButton) button).doClick();
            }
        });
        // The new camera becomes the tree's selection, and its identifier is read from there for
        // every later lookup.
        Device added = (Device) tree[0].getSelected().getObject();
        String identifier = added.getIdentifier();
        SwingUtilities.invokeAndWait(() -> nameField(window[0]).setText("Gate camera"));
        // save returns only after the click has run on the event thread, so the fixture's copy is
        // checked at once, without await.
        save(window[0]);

        assertEquals("Gate camera", standIn(identifier).information.name);
        // The model is checked by polling because its copy of the new camera may arrive after the
        // save returns.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice(identifier) != null
                && "Gate camera".equals(Shared.model.modelDevices.getDevice(identifier).information.name)));
        assertEquals(unchangedTimestamp, standIn("CAM-001").getLastTimestampUpdate());

        // No edit click here: the window is still in edit mode, so reselecting the camera gives an
        // editable Name field again.
        SwingUtilities.invokeAndWait(() -> {
            select(tree[0], identifier);
            nameField(window[0]).setText("North gate camera");
        });
        save(window[0]);

        assertTrue(StandInFixture.await(() -> "North gate camera".equals(Shared.model.modelDevices.getDevice(identifier).information.name)));
        // Counts under data's monitor, so the count reads one consistent list; a count of 1 shows
        // the rename changed the device and added no second copy.
        synchronized (StandInFixture.data) {
            assertEquals(1, StandInFixture.data.devices.stream().filter(device -> device.getIdentifier().equals(identifier)).count());
        }

        // The operator deletes it with the Delete key on the tree.
        SwingUtilities.invokeAndWait(() -> {
            select(tree[0], identifier);
            // A synthetic Delete key press with no modifiers, whose source is the JTree inside the
            // panel.
            KeyEvent delete = new KeyEvent(tree[0].tree, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
            // The event goes straight to each FlatTreeListener of the panel instead of through the
            // event queue, so the deletion is staged before Save.
            for (FlatTreeListener listener : tree[0].getListeners()) listener.keyPressed(delete);
        });
        // Deleting, like adding and renaming, only takes effect through Save.
        save(window[0]);

        // Both sides are checked at once, with no polling, after the save.
        assertNull(standIn(identifier));
        assertNull(Shared.model.modelDevices.getDevice(identifier));
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    /** A barrier and a point of interest are shown in their information tab, which edit mode opens to editing */
    @Test
    void barrierAndPointOfInterestAreShownInAnInformationTabToEdit() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("BAR-001") != null
                && Shared.model.modelDevices.getDevice("POI-001") != null));
        List<String> names = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            DeviceManagerWindow window = new DeviceManagerWindow();
            window.setSize(1200, 800);
            window.setVisible(true);
            PanelTreeFolderObjects tree = find(window, PanelTreeFolderObjects.class).get(0);
            // Edit mode is switched on first; nameField returns only an editable field and throws
            // AssertionError otherwise.
            window.getEditButton().doClick();
            for (String identifier : new String[]{"BAR-001", "POI-001"}) {
                select(tree, identifier);
                // Names are collected in the order BAR-001, POI-001, matching the order of the
                // expected list below.
                names.add(nameField(window).getText());
            }
            window.dispose();
        });
        assertEquals(List.of(Shared.model.modelDevices.getDevice("BAR-001").information.name,
                Shared.model.modelDevices.getDevice("POI-001").information.name), names);
    }

    /** Waits for the changes monitor to enable Save, then presses it */
    private static void save(DeviceManagerWindow window) throws Exception {
        // Scans the menu buttons for the one whose text is the localized Save message; if several
        // match, the last one wins.
        FlatButton save = null;
        for (Component component : window.getMenuButtons().getComponents()) {
            if (component instanceof FlatButton && Shared.getMessage("Save").equals(((FlatButton) component).getText())) save = (FlatButton) component;
        }
        // An effectively final copy is needed for the await lambda.
        FlatButton button = save;
        assertTrue(StandInFixture.await(() -> button.isVisible() && button.isEnabled()));
        // The click runs on the event thread and invokeAndWait blocks until its listeners return.
        SwingUtilities.invokeAndWait(button::doClick);
    }

    private static void select(PanelTreeFolderObjects tree, String identifier) {
        // Walks every tree entry and selects each one whose object is a Device with the
        // identifier; with no match, nothing is selected and nothing fails.
        for (PanelTreeFolderObjects.MyTreePathObject object : tree.getFolders()) {
            if (object.getObject() instanceof Device && identifier.equals(((Device) object.getObject()).getIdentifier())) {
                tree.selectObjects(List.of(object.getObject()));
            }
        }
    }

    /** The Name field of the device tabs shown */
    private static JTextComponent nameField(Container window) {
        // Takes the first input table, in find order, whose Name component is an editable text
        // field; read-only Name fields from other tabs are skipped.
        for (FlatTableInput table : find(window, FlatTableInput.class)) {
            Component field = table.getComponentValue(Shared.getMessage("Name"));
            if (field instanceof JTextComponent && ((JTextComponent) field).isEditable()) return (JTextComponent) field;
        }
        throw new AssertionError("No editable Name field");
    }

    /** The tabbed devices management shows the child panel of the tab it selects on opening */
    @Test
    void tabbedDevicesManagementShowsItsSelectedTab() throws Exception {
        boolean[] visible = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            ArticWindow window = new ArticWindow();
            PanelDevicesManagement panel = new PanelDevicesManagement(window);
            // The panel is built without showing the window, so this checks the visibility flag of
            // the selected tab's child rather than what appears on screen.
            visible[0] = find(panel, FlatTabbedPane.class).get(0).getSelectedComponent().isVisible();
            window.dispose();
        });
        assertTrue(visible[0]);
    }

    /** A vehicle shown in the vehicles tab is read back with its server and identifier, as Save takes it */
    @Test
    void vehicleShownIsReadBackWithItsServerAndIdentifier() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("VEH-001") != null));
        Vehicle vehicle = (Vehicle) Shared.model.modelDevices.getDevice("VEH-001");
        VehicleInformation[] information = new VehicleInformation[1];
        SwingUtilities.invokeAndWait(() -> {
            ArticWindow window = new ArticWindow();
            PanelVehiculoDatos panel = new PanelVehiculoDatos(window);
            // reload fills the panel from the model's vehicle, and getVehicle builds a new
            // VehicleInformation back from the fields.
            panel.reload(vehicle);
            try {
                information[0] = panel.getVehicle();
            } catch (Exception e) {
                // getVehicle throws a checked exception, which a Runnable cannot rethrow, so it is
                // wrapped to fail the test.
                throw new AssertionError(e);
            }
            window.dispose();
        });
        // Server address, port and identifier must survive the round trip through the panel's
        // fields.
        assertEquals(vehicle.information.serverAddress, information[0].serverAddress);
        assertEquals(vehicle.information.serverPort, information[0].serverPort);
        assertEquals("VEH-001", information[0].identifier);
    }

    /** The Status cell of a selected geographic area row is drawn as selected, as the other cells are */
    @Test
    void geographicAreaStatusCellFollowsTheSelection() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("GEO-001") != null));
        Component[] cells = new Component[2];
        SwingUtilities.invokeAndWait(() -> {
            ArticWindow window = new ArticWindow();
            PanelTablaGeographicAreaEstado panel = new PanelTablaGeographicAreaEstado(window, Shared.getMessage("Status"));
            panel.reload(List.of((GeographicArea) Shared.model.modelDevices.getDevice("GEO-001")));
            JTable table = find(panel, FlatTableVerticalFilter.class).get(0).table;
            // Model column 0 is the Status column; converting it keeps the index right if the view
            // reorders columns.
            int column = table.convertColumnIndexToView(0);
            table.setRowSelectionInterval(0, 0);
            // Row 0 is rendered once while selected and once after clearSelection.
            cells[0] = table.prepareRenderer(table.getCellRenderer(0, column), 0, column);
            table.clearSelection();
            cells[1] = table.prepareRenderer(table.getCellRenderer(0, column), 0, column);
            window.dispose();
        });
        // A renderer that handed back the same component object for both states would fail this
        // check.
        assertNotSame(cells[1], cells[0]);
    }

    /** Every item of the popup menu of a folder in the simple devices tree runs */
    @Test
    void simpleDevicesTreeFolderMenuItemsRun() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("CAM-001") != null));
        List<String> failed = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            PanelTreeDevicesSimple tree = new PanelTreeDevicesSimple();
            tree.reload(new ArrayList<>(Shared.model.modelDevices.getDevices().values()));
            // failingFolderItems returns one entry per popup item that failed, so an empty list
            // means every item ran.
            failed.addAll(StandInFixture.failingFolderItems(tree, tree.treeFilter.tree));
        });
        // Comparing with an empty list makes a failure print the names of the failing items.
        assertEquals(List.of(), failed);
    }
}
