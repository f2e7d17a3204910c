package art.client;

import art.client.GUI.components.devices.window.colors.area.status.PanelAreaStatusJunctions;
import art.client.GUI.components.devices.window.colors.area.status.band.PanelAreaStatusRouteBands;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.colors.area.Area;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J4 area: the area's status shows its junctions as their controllers report them and the green
 * bands of its route, read from the stand-in.
 */
class AreaWindowTest {

    @Test
    void statusShowsJunctionsAndRouteBands() throws Exception {
        StandInFixture.start();
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("AREA-001") != null
                && Shared.model.modelDevices.getDevice("JCT-002") != null));
        Area area = (Area) Shared.model.modelDevices.getDevice("AREA-001");

        PanelAreaStatusJunctions[] panel = new PanelAreaStatusJunctions[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new PanelAreaStatusJunctions(area));

        // JCT-002 runs plan 1: 32 s + intergreen 3 s + 27 s + intergreen 3 s
        JTable junctions = JunctionWindowTest.find(panel[0], FlatTableVerticalFilter.class).table;
        int row = -1;
        for (int i = 0; i < junctions.getRowCount(); i++) {
            if ("00002".equals(String.valueOf(junctions.getValueAt(i, 1)))) row = i;
        }
        assertTrue(row >= 0);
        assertEquals("1", String.valueOf(junctions.getValueAt(row, 6)));
        assertEquals("65", String.valueOf(junctions.getValueAt(row, 7)));

        PanelAreaStatusRouteBands bands = JunctionWindowTest.find(panel[0], PanelAreaStatusRouteBands.class);
        assertNotNull(bands);
        FlatTableInput route = JunctionWindowTest.find(bands, FlatTableInput.class);
        assertEquals("R1", route.getValue(Shared.getMessage("Name")));
        assertEquals("65", route.getValue(Shared.getMessage("Cycle")));
    }
}
