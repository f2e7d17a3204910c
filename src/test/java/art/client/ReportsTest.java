package art.client;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.window.reports.PanelReportsResult;
import art.client.GUI.components.window.reports.WindowReports;
import art.client.GUI.components.window.reports.devices.PanelReportsAlarms;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.listeners.FlatTreeListener;

import java.awt.BorderLayout;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The alarms report run from the reports window comes back from the stand-in reports server
 * as a PDF with the alarms of the devices and week chosen: the active one only at first, and also
 * the one that ended within the week once inactive alarms are ticked; an alarm of another week,
 * or of a device not chosen, never.
 */
class ReportsTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    void alarmsReportKeepsTheAlarmsOfTheWeekInTheStatesTicked() throws Exception {
        // The three devices load after login; all must exist before the tree is clicked.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("CAM-001") != null
                && Shared.model.modelDevices.getDevice("VMS-001") != null && Shared.model.modelDevices.getDevice("MET-001") != null));

        WindowReports[] window = new WindowReports[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowReports();
            PanelReportsAlarms panel = find(window[0], PanelReportsAlarms.class).get(0);
            Calendar monday = Calendar.getInstance();
            // clear() zeroes the time, so the picker gets local midnight of that Monday.
            monday.clear();
            monday.set(2025, Calendar.DECEMBER, 8);
            find(panel, FlatDatePicker.class).get(0).setTimestamp(monday.getTimeInMillis());
            // the operator double-clicks the three stand-in devices of this test in the devices tree
            PanelTreeDevices tree = find(panel, PanelTreeDevices.class).get(0);
            for (String identifier : List.of("CAM-001", "VMS-001", "MET-001")) {
                // Calls the tree's listeners as a double click would.
                for (FlatTreeListener listener : tree.treeFilter.getTree().getListeners()) {
                    listener.doubleClick(Shared.model.modelDevices.getDevice(identifier));
                }
            }
            FlatTableInput tableConstant = find(panel, FlatTableInput.class).get(0);
            // the operator can change the filters
            assertTrue(tableConstant.getComponentValue("Period").isEnabled());
            assertTrue(find(panel, FlatTableInput.class).get(1).getComponentValue("Inactive alarms").isEnabled());
            ((FlatComboBox) tableConstant.getComponentValue("Period")).setSelectedItem("Week");
            getReport(window[0]);
        });
        assertEquals(List.of("CAM-001 Active"), rows(awaitResult(window[0], 1)));

        SwingUtilities.invokeAndWait(() -> {
            FlatTableInput tableFilter = find(find(window[0], PanelReportsAlarms.class).get(0), FlatTableInput.class).get(1);
            ((FlatCheckBox) tableFilter.getComponentValue("Inactive alarms")).setSelected(true);
            getReport(window[0]);
        });
        // Rows come in the order they appear in the PDF.
        assertEquals(List.of("VMS-001 Inactive", "CAM-001 Active"), rows(awaitResult(window[0], 2)));
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    private static void getReport(WindowReports window) {
        for (FlatButton button : find(window, FlatButton.class)) {
            // Clicks every button with this text, not only the first.
            if ("Get Report".equals(button.getText())) button.doClick();
        }
    }

    /** The count-th result of the window, once its PDF is shown */
    private static PanelReportsResult awaitResult(WindowReports window, int count) throws Exception {
        assertTrue(StandInFixture.await(() -> {
            List<PanelReportsResult> lresult = find(window, PanelReportsResult.class);
            // Each report run adds a result panel. The count-th panel having a BorderLayout is
            // taken as the sign its PDF is shown.
            return lresult.size() == count && lresult.get(count - 1).getLayout() instanceof BorderLayout;
        }));
        return find(window, PanelReportsResult.class).get(count - 1);
    }

    /** Device and state of each row of the table in the PDF text */
    private static List<String> rows(PanelReportsResult result) {
        List<String> rows = new ArrayList<>();
        // ISO_8859_1 maps each byte to one char, so raw PDF bytes decode without error. Each match
        // is a "( … ) Tj" text operator starting with an identifier like CAM-001 and ending in
        // Active or Inactive.
        Matcher line = Pattern.compile("\\((\\w+-\\d+) [^)]* (Active|Inactive) *\\) Tj").matcher(new String(result.data, StandardCharsets.ISO_8859_1));
        while (line.find()) rows.add(line.group(1) + " " + line.group(2));
        return rows;
    }
}
