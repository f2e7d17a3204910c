/*
 * Tests the area window against devices loaded through StandInFixture. Each test starts the
 * fixture, waits until the area AREA-001 is in the shared device model, and builds its panels on
 * the Swing event thread with invokeAndWait. The tests check the status table and route bands,
 * that a junction map chosen from a file is saved and then shown, the buttons offered while
 * editing routes, the filtering per subarea, a plain click in the diagram's link mode, the group
 * columns of junction tables, and keeping a chosen symbol by its name.
 */
package art.client;

import art.client.GUI.components.devices.window.colors.area.WindowArea;
import art.client.GUI.components.devices.window.colors.area.configuration.PanelAreaConfigurationJunctionGeneral;
import art.client.GUI.components.devices.window.colors.area.configuration.PanelAreaConfigurationJunctions;
import art.client.GUI.components.devices.window.colors.area.configuration.PanelAreaConfigurationNetworkDiagram;
import art.client.GUI.components.devices.window.colors.area.configuration.PanelAreaConfigurationRouteNetwork;
import art.client.GUI.components.devices.window.colors.area.configuration.PanelAreaConfigurationRoutes;
import art.client.GUI.components.devices.window.colors.area.configuration.PanelAreaConfigurationSubarea;
import art.client.GUI.components.devices.window.colors.area.information.PanelAreaInformationGeneral;
import art.client.GUI.components.devices.window.colors.area.status.PanelAreaStatusJunctions;
import art.client.GUI.components.devices.window.colors.area.status.PanelAreaStatusSubareas;
import art.client.GUI.components.devices.window.colors.area.status.band.PanelAreaStatusRouteBands;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.stubs.StandInColors;

import java.awt.Component;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static art.client.StandInFixture.button;
import static art.client.StandInFixture.select;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Area window: the area's status shows its junctions as their controllers report them and the green
 * bands of its route, read from the stand-in.
 */
class AreaWindowTest {

    @Test
    void statusShowsJunctionsAndRouteBands() throws Exception {
        // The rows read their controllers from the same device model, so JCT-002 has to be loaded
        // as well before its plan and cycle can be shown.
        StandInFixture.start();
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("AREA-001") != null
                && Shared.model.modelDevices.getDevice("JCT-002") != null));
        Area area = (Area) Shared.model.modelDevices.getDevice("AREA-001");

        PanelAreaStatusJunctions[] panel = new PanelAreaStatusJunctions[1];
        // The panel is built on the event thread, and a one-element array carries it out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> panel[0] = new PanelAreaStatusJunctions(area));
        // the Information's Service name row names the server of the area's service
        SwingUtilities.invokeAndWait(() -> assertEquals("Traffic lights", JunctionWindowTest.find(new PanelAreaInformationGeneral(area.getDeviceInformation()), FlatTableInput.class).getValue(Shared.getMessage("Service name"))));

        // JCT-002 runs plan 1: 32 s + intergreen 3 s + 27 s + intergreen 3 s
        JTable junctions = JunctionWindowTest.find(panel[0], FlatTableVerticalFilter.class).table;
        int row = -1;
        for (int i = 0; i < junctions.getRowCount(); i++) {
            // The row is searched by the Junction column (index 1) rather than assumed, because
            // the table is sorted by junction.
            if ("00002".equals(String.valueOf(junctions.getValueAt(i, 1)))) row = i;
        }
        assertTrue(row >= 0);
        assertEquals("1", String.valueOf(junctions.getValueAt(row, 6)));
        // Column 7 is Cycle, which comes from getCycle through getRunningPlan, so 32 + 3 + 27 + 3
        // gives 65. Column 6 is Plan and shows the raw plan number, 1.
        assertEquals("65", String.valueOf(junctions.getValueAt(row, 7)));

        // find returns the first route-bands panel, which is the first route tab.
        PanelAreaStatusRouteBands bands = JunctionWindowTest.find(panel[0], PanelAreaStatusRouteBands.class);
        assertNotNull(bands);
        FlatTableInput route = JunctionWindowTest.find(bands, FlatTableInput.class);
        assertEquals("R1", route.getValue(Shared.getMessage("Name")));
        assertEquals("65", route.getValue(Shared.getMessage("Cycle")));
    }

    @Test
    @Timeout(60)
    void junctionMapSetWhileEditingTheConfigurationReachesTheServer() throws Exception {
        StandInFixture.start();
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("AREA-001") != null));
        Area area = (Area) Shared.model.modelDevices.getDevice("AREA-001");
        // The SVG text is later compared character for character with what the server stores.
        String svg = "<svg xmlns='http://www.w3.org/2000/svg' width='200' height='100' viewBox='0 0 200 100'>"
                + "<rect width='200' height='100' fill='#556b2f'/><text x='10' y='50'>00002</text></svg>";
        Path file = Files.createTempFile("junction-00002", ".svg");
        Files.write(file, svg.getBytes(StandardCharsets.UTF_8));

        WindowArea[] window = new WindowArea[1];
        FlatButton[] buttonMap = new FlatButton[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowArea(area);
            select(window[0], "Configuration");
            select(window[0], "Junctions");
            // Edit is in the menu while the configuration is shown
            button(window[0], FlatToggleButton.class, "Edit").doClick();
            PanelAreaConfigurationJunctions junctions = JunctionWindowTest.find(window[0], PanelAreaConfigurationJunctions.class);
            for (FlatTableVerticalFilter table : StandInFixture.find(junctions, FlatTableVerticalFilter.class)) {
                for (Object junction : table.tableData.getData()) {
                    if (junction instanceof AreaConfigurationJunction && ((AreaConfigurationJunction) junction).identifier.equals("00002")) table.setSelectedObjects(new Object[]{junction});
                }
            }
            buttonMap[0] = button(window[0], FlatButton.class, "Map");
        });
        // the map is chosen from a file
        SwingUtilities.invokeLater(() -> buttonMap[0].doClick());
        StandInFixture.chooseFile(file);

        // The test polls until the server's data holds a map for 00002 named General whose SVG
        // matches exactly.
        assertTrue(StandInFixture.await(() -> {
            for (StandInColors.JunctionMap map : StandInFixture.data.junctionMaps) {
                if ("00002".equals(map.junction) && map.name.equals("General") && map.svg.equals(svg)) return true;
            }
            return false;
        }));
        PanelAreaConfigurationJunctionGeneral general = JunctionWindowTest.find(window[0], PanelAreaConfigurationJunctionGeneral.class);
        // The test then waits until the picture panel under the junction's general configuration
        // has been laid out again.
        assertTrue(StandInFixture.await(() -> JunctionWindowTest.find(general, PanelScaleVectorGraphics.class).isValid()));
        // The window is closed on the event thread before the temporary file is deleted.
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
        Files.delete(file);
    }

    @Test
    void routePickedWhileEditingKeepsTheRouteButtons() throws Exception {
        StandInFixture.start();
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("AREA-001") != null));
        Area area = (Area) Shared.model.modelDevices.getDevice("AREA-001");
        SwingUtilities.invokeAndWait(() -> {
            WindowArea window = new WindowArea(area);
            select(window, "Configuration");
            select(window, "Routes");
            button(window, FlatToggleButton.class, "Edit").doClick();
            FlatTableVerticalFilter routes = JunctionWindowTest.find(JunctionWindowTest.find(window, PanelAreaConfigurationRoutes.class), FlatTableVerticalFilter.class);
            // Every route in the table is selected.
            routes.setSelectedObjects(routes.tableData.getData());
            // Add route stays in the window menu, and Remove route joins it for the picked route
            assertEquals(2, StandInFixture.find(window, FlatButton.class).stream().filter(b -> "Add route".equals(b.getText()) || "Remove route".equals(b.getText())).count());
            window.dispose();
        });
    }

    @Test
    void eachSubareaTabShowsOnlyItsJunctions() throws Exception {
        StandInFixture.start();
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("AREA-001") != null));
        Area area = (Area) Shared.model.modelDevices.getDevice("AREA-001");
        SwingUtilities.invokeAndWait(() -> {
            // SA1 holds junction 00001 and route R1, SA2 junction 00002
            FlatTabbedPane subareas = JunctionWindowTest.find(new PanelAreaStatusSubareas(area), FlatTabbedPane.class);
            assertEquals(2, subareas.getTabCount());
            for (int i = 0; i < 2; i++) {
                JTable junctions = JunctionWindowTest.find(subareas.getComponentAt(i), FlatTableVerticalFilter.class).table;
                assertEquals(1, junctions.getRowCount());
                assertEquals("0000" + (i + 1), String.valueOf(junctions.getValueAt(0, 1)));
                assertEquals(i == 0, JunctionWindowTest.find(subareas.getComponentAt(i), PanelAreaStatusRouteBands.class) != null);
            }
        });
    }

    @Test
    void plainClickOnAJunctionInLinkModeLinksNothing() throws Exception {
        StandInFixture.start();
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("AREA-001") != null));
        // The diagram works on the object returned by Serialization.clone, not on the
        // configuration held by the model.
        AreaConfigurationArea configuration = Serialization.clone(((Area) Shared.model.modelDevices.getDevice("AREA-001")).getDeviceConfiguration().currentConfiguration);
        SwingUtilities.invokeAndWait(() -> {
            PanelAreaConfigurationNetworkDiagram diagram = new PanelAreaConfigurationNetworkDiagram(configuration, true);
            // operationLinks puts the diagram in link mode before the click.
            diagram.operationLinks();
            // 700 x 300 fits the junctions at scale 2: 00001 (0, 0) is drawn at (150, 150)
            diagram.setSize(700, 300);
            // The diagram is painted once into an off-screen image at the set size before the
            // mouse events are sent.
            diagram.paint(new BufferedImage(700, 300, BufferedImage.TYPE_INT_RGB).createGraphics());
            for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
                // A press and a release at (150, 150) with click count 1 and no modifiers make a
                // plain click on junction 00001.
                diagram.dispatchEvent(new MouseEvent(diagram, id, System.currentTimeMillis(), 0, 150, 150, 1, false, MouseEvent.BUTTON1));
            }
            // 00001 keeps its one access, the link from 00002
            assertEquals(1, configuration.getJunction("00001").laccess.size());
            assertEquals("00002", configuration.getJunction("00001").laccess.get(0).junctionFrom);
        });
    }

    @Test
    void subareaJunctionsShowTheirGroupAndName() throws Exception {
        StandInFixture.start();
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("AREA-001") != null));
        AreaConfigurationArea configuration = ((Area) Shared.model.modelDevices.getDevice("AREA-001")).getDeviceConfiguration().currentConfiguration;
        SwingUtilities.invokeAndWait(() -> {
            // SA1 holds junction 00001, of group Centre
            PanelAreaConfigurationSubarea subarea = new PanelAreaConfigurationSubarea(configuration, configuration.lsubarea.get(0), new Component[0], false, false);
            // Among the subarea panel's tables, the junction table is the one with 4 columns.
            // Column 1 is the group, 2 the identifier and 3 the name.
            JTable junctions = StandInFixture.find(subarea, FlatTableVerticalFilter.class).stream().filter(t -> t.table.getColumnCount() == 4).findFirst().get().table;
            assertEquals(1, junctions.getRowCount());
            assertEquals("Centre", String.valueOf(junctions.getValueAt(0, 1)));
            assertEquals("00001", String.valueOf(junctions.getValueAt(0, 2)));
            assertEquals("Av. Catalunya - C. Major", String.valueOf(junctions.getValueAt(0, 3)));
        });
    }

    @Test
    void routeJunctionsShowTheirGroup() throws Exception {
        StandInFixture.start();
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("AREA-001") != null));
        AreaConfigurationArea configuration = ((Area) Shared.model.modelDevices.getDevice("AREA-001")).getDeviceConfiguration().currentConfiguration;
        SwingUtilities.invokeAndWait(() -> {
            // R1 runs through 00001 and 00002, both of group Centre
            PanelAreaConfigurationRouteNetwork network = new PanelAreaConfigurationRouteNetwork(configuration, configuration.lroute.get(0), false, false);
            JTable junctions = JunctionWindowTest.find(network, FlatTableVerticalFilter.class).table;
            // Both junctions of R1 are expected, and each shows Centre in column 1.
            assertEquals(2, junctions.getRowCount());
            for (int i = 0; i < 2; i++) assertEquals("Centre", String.valueOf(junctions.getValueAt(i, 1)));
        });
    }

    @Test
    void symbolChosenInTheTranslatedListOfTheInformationIsKeptByItsName() throws Exception {
        StandInFixture.start();
        // The test waits until the model has symbol names for the Area class, because the choice
        // is made from that list.
        assertTrue(StandInFixture.await(() -> !Shared.model.modelDevices.getSymbolsNames(Area.class.getName()).isEmpty()));
        art.library.model.devices.colors.area.AreaInformation information = Serialization.clone(((Area) StandInFixture.standIn("AREA-001")).getDeviceInformation());
        // Clearing the symbol means a non-null value afterwards can only come from the choice made
        // in the panel.
        information.symbol = null;
        String symbol = StandInFixture.symbolChosenInTranslatedList(Area.class.getName(), () -> {
            PanelAreaInformationGeneral panel = new PanelAreaInformationGeneral(information);
            panel.edit(true);
            return panel;
        });
        // The information must hold the symbol's name as returned by the fixture, not its
        // translated label.
        assertEquals(symbol, information.symbol);
    }
}
