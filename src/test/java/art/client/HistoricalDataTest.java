package art.client;

import art.client.GUI.components.window.etd.historical.PanelEtdHistorical;
import art.client.GUI.components.window.etd.historical.PanelEtdHistorical.EtdHistoricalBean;
import art.client.GUI.components.window.meteo.historical.PanelMeteosHistorical;
import art.client.GUI.components.window.meteo.historical.PanelMeteosHistorical.MeteoHistoricalBean;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.meteo.Meteo;

import java.awt.Component;
import java.awt.Container;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The historical traffic data of the detectors chosen, and the weather data of a station,
 * for a period (the last day), come from their servers' history and are listed oldest first.
 */
class HistoricalDataTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
        // The test waits here once, so every test in the class finds both devices loaded.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("ETD-001") != null
                && Shared.model.modelDevices.getDevice("MET-001") != null));
    }

    @Test
    void trafficAndWeatherDataOfThePeriodAreListed() throws Exception {
        PanelEtdHistorical[] etd = new PanelEtdHistorical[1];
        SwingUtilities.invokeAndWait(() -> {
            etd[0] = new PanelEtdHistorical();
            // Nothing is selected yet.
            etd[0].getData();
        });
        // No detector chosen: nothing is asked.
        assertEquals(0, results(etd[0]).getTabCount());

        SwingUtilities.invokeAndWait(() -> {
            // Selecting every row of the filter table chooses all detectors.
            find(etd[0], FlatTableVerticalFilter.class).table.selectAll();
            etd[0].getData();
        });
        // Results arrive later as a tab, so the test polls for it.
        assertTrue(StandInFixture.await(() -> results(etd[0]).getTabCount() == 1));
        Object[] lrow = ((FlatTableVerticalFilter) results(etd[0]).getComponentAt(0)).tableData.getData();
        // Six periods seeded an hour apart and the one measured now: both lanes and the total each.
        assertEquals(21, lrow.length);
        EtdHistoricalBean first = (EtdHistoricalBean) lrow[0];
        assertEquals("1 Girona", first.lane);
        assertEquals(118, first.data.counting);
        // Within a period the lanes come first and Total comes third.
        assertEquals("Total", ((EtdHistoricalBean) lrow[2]).lane);
        assertEquals(212, ((EtdHistoricalBean) lrow[2]).data.counting);
        // The first row is older than the last one, so the list is oldest first.
        assertTrue(first.timestamp < ((EtdHistoricalBean) lrow[20]).timestamp);

        PanelMeteosHistorical[] meteo = new PanelMeteosHistorical[1];
        SwingUtilities.invokeAndWait(() -> {
            meteo[0] = new PanelMeteosHistorical((Meteo) Shared.model.modelDevices.getDevice("MET-001"));
            meteo[0].getData();
        });
        assertTrue(StandInFixture.await(() -> results(meteo[0]).getTabCount() == 1));
        lrow = ((FlatTableVerticalFilter) results(meteo[0]).getComponentAt(0)).tableData.getData();
        // Four measurements seeded and the current one, of its two sensors.
        assertEquals(10, lrow.length);
        assertEquals("Temperature", ((MeteoHistoricalBean) lrow[0]).sensor);
        assertEquals("11.2", ((MeteoHistoricalBean) lrow[0]).value);

        // The test checks that removeAllTabs empties the results.
        SwingUtilities.invokeAndWait(meteo[0]::removeAllTabs);
        assertEquals(0, results(meteo[0]).getTabCount());
    }

    private static FlatTabbedPane results(Container panel) {
        return find(panel, FlatTabbedPane.class);
    }

    /**
     * The search is depth first and returns the first component of the type, or null, which
     * results() passes on.
     */
    private static <T extends Component> T find(Container container, Class<T> type) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) return type.cast(component);
            if (component instanceof Container) {
                T found = find((Container) component, type);
                if (found != null) return found;
            }
        }
        return null;
    }
}
