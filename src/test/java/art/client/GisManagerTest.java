package art.client;

import art.client.GUI.components.window.gismanager.WindowGisManager;
import art.client.GUI.components.window.gismanager.configurationLayers.PanelConfigurationLayersLayerEdit;
import art.client.GUI.components.window.gismanager.configurationLayers.PanelConfigurationLayersV2;
import art.client.GUI.components.window.layersList.LayersController;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.transactions.gis.GeoLine;
import art.library.osm.Layer;

import java.awt.Color;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A line style given to a configuration layer in the layers manager is stored on the
 * stand-in transactions server, listed and drawn again when its zoom is shown, and deleted when
 * the layer is hidden at that zoom; a layer deleted from a user is gone from the user's layers.
 */
class GisManagerTest {

    /**
     * The second test uses ZOOM + 1, so its lines never match stored(), which looks only at ZOOM.
     */
    private static final int ZOOM = 16;
    private static final Color BLUE = new Color(0x3366CC);

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    void lineStyleIsStoredListedDrawnAndDeleted() throws Exception {
        WindowGisManager[] window = new WindowGisManager[1];
        PanelConfigurationLayersV2[] panel = new PanelConfigurationLayersV2[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowGisManager();
            panel[0] = editZoom(window[0], ZOOM);
            FlatTableInput table = table(panel[0]);
            table.setValue(Shared.getMessage("Is Visible"), true);
            ((FlatButton) table.getComponentValue(Shared.getMessage("Line Color"))).getLook().colorBackground = BLUE;
            table.setValue(Shared.getMessage("Line Width"), "4.0");
            // Accept keeps the edit in the panel. Nothing reaches the server until
            // sendLayerConfiguration.
            click(panel[0], "Accept");
        });
        // What the Save configuration button runs, on a thread of its own
        panel[0].sendLayerConfiguration();
        assertTrue(stored() != null);
        // Only the low 24 bits are compared, ignoring alpha. For example, BLUE.getRGB() is
        // 0xFF3366CC and masks to 0x3366CC.
        assertEquals(BLUE.getRGB() & 0xFFFFFF, stored().getColorLineInt() & 0xFFFFFF);

        SwingUtilities.invokeAndWait(() -> {
            // Moving to another zoom and back makes ZOOM a new selection, so its values are loaded
            // again from what was stored.
            zooms(panel[0]).setSelectedIndex(ZOOM - 1);
            zooms(panel[0]).setSelectedIndex(ZOOM);
            assertEquals("4.0", table(panel[0]).getValue(Shared.getMessage("Line Width")));
            // The zoom's preview icon shows the stored line
            FlatList zooms = zooms(panel[0]);
            // The cell is rendered as the list would draw it, to get its preview icon.
            JLabel label = (JLabel) zooms.getCellRenderer().getListCellRendererComponent(zooms, zooms.getModel().getElementAt(ZOOM), ZOOM, false, false);
            BufferedImage image = (BufferedImage) ((ImageIcon) label.getIcon()).getImage();
            // Full ARGB is compared here, so the pixel must be opaque.
            assertEquals(BLUE.getRGB(), image.getRGB(18, 18));

            // Hiding the layer at this zoom and saving again deletes its stored line.
            table(panel[0]).setValue(Shared.getMessage("Is Visible"), false);
            click(panel[0], "Accept");
        });
        panel[0].sendLayerConfiguration();
        assertTrue(stored() == null);
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    @Test
    void lineStyleRefusedByAcceptIsNotSavedOverTheAcceptedOne() throws Exception {
        // This zoom is kept apart from the first test's ZOOM.
        int zoom = ZOOM + 1;
        WindowGisManager[] window = new WindowGisManager[1];
        PanelConfigurationLayersV2[] panel = new PanelConfigurationLayersV2[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowGisManager();
            panel[0] = editZoom(window[0], zoom);
            FlatTableInput table = table(panel[0]);
            table.setValue(Shared.getMessage("Is Visible"), true);
            table.setValue(Shared.getMessage("Line Width"), "4.0");
            click(panel[0], "Accept");
            // A border thinner than the line is refused
            table.setValue(Shared.getMessage("Has Border"), true);
            table.setValue(Shared.getMessage("Line Width"), "6.0");
            // The border width sits in the edit panel's second table; the line's values sit in the
            // first.
            find(find(panel[0], PanelConfigurationLayersLayerEdit.class).get(0), FlatTableInput.class).get(1).setValue(Shared.getMessage("Border Width"), "5.0");
            click(panel[0], "Accept");
        });
        panel[0].sendLayerConfiguration();
        List<GeoLine> lstored = new ArrayList<>();
        synchronized (StandInFixture.data) {
            for (GeoLine line : StandInFixture.data.geoLines) {
                if ("Motorway".equals(line.getLayer()) && line.getZoom() == zoom) lstored.add(line);
            }
            // The test removes its own lines, under the lock, so they do not linger for other
            // tests.
            StandInFixture.data.geoLines.removeAll(lstored);
        }
        assertEquals(1, lstored.size());
        // One line of width 4.0 shows the refused edit neither overwrote nor added a line.
        assertEquals(4.0, lstored.get(0).getWidth());
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    @Test
    void layerDeletedFromUserIsGoneFromItsLayers() throws Exception {
        List<Layer> before = LayersController.getUserLayersConfiguration("operator");
        // The operator must have at least one layer.
        Layer layer = before.get(0);
        assertTrue(LayersController.deleteLayerFromUser("operator", layer));
        List<Layer> after = LayersController.getUserLayersConfiguration("operator");
        // The layers are restored before asserting, so a failed assertion does not leave the
        // operator short a layer.
        LayersController.saveUserLayersConfiguration("operator", before);
        assertEquals(before.size() - 1, after.size());
        assertTrue(after.stream().noneMatch(l -> l.getIdentifier().equals(layer.getIdentifier())));
    }

    /** The stored line of the layer shown (the first one) at the zoom */
    private static GeoLine stored() {
        synchronized (StandInFixture.data) {
            for (GeoLine line : StandInFixture.data.geoLines) {
                // This returns the first Motorway line at ZOOM, or null if none is stored.
                if ("Motorway".equals(line.getLayer()) && line.getZoom() == ZOOM) return line;
            }
        }
        return null;
    }

    /** The layers manager's configuration tab, shown, in edit mode, at the zoom */
    private static PanelConfigurationLayersV2 editZoom(WindowGisManager window, int zoom) {
        PanelConfigurationLayersV2 panel = find(window, PanelConfigurationLayersV2.class).get(0);
        // The configuration tab is selected before entering edit mode.
        find(window, FlatTabbedPane.class).get(0).setSelectedComponent(panel);
        window.edit(true);
        // The list index is taken as the zoom level.
        zooms(panel).setSelectedIndex(zoom);
        return panel;
    }

    private static FlatList zooms(PanelConfigurationLayersV2 panel) {
        return find(panel, FlatList.class).get(0);
    }

    /** The line's table of the edit panel of the zoom shown */
    private static FlatTableInput table(PanelConfigurationLayersV2 panel) {
        return find(find(panel, PanelConfigurationLayersLayerEdit.class).get(0), FlatTableInput.class).get(0);
    }

    private static void click(Container container, String text) {
        for (AbstractButton button : find(container, AbstractButton.class)) {
            // The text is localized first. Only the first match is clicked, and the method throws
            // if none matches.
            if (Shared.getMessage(text).equals(button.getText())) {
                button.doClick();
                return;
            }
        }
        throw new AssertionError("No button " + text);
    }
}
