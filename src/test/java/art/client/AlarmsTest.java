package art.client;

import art.client.GUI.components.alarms.AlarmsCustomFilter;
import art.client.GUI.components.alarms.AlarmsFilterEditionPanel;
import art.client.GUI.components.alarms.AlarmsMainPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.alarms.AlarmsManagementWindow;
import art.client.GUI.components.window.alarms.PanelAlarmsManagement;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.transactions.alarms.Alarm;
import art.library.model.transactions.alarms.AlarmUserConfiguration;

import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * An active alarm of a stand-in device reaches the client's alarms, the tabs of the alarms
 * panel keep or drop it by their filters, and validating it from the panel reaches the stand-in;
 * once a filter tab is closed, the filter editor shows the filter of the tab shown.
 */
class AlarmsTest {

    /**
     * The client's list and StandInFixture.data are both searched by this identifier, so both
     * checks look at the same alarm.
     */
    private static final String CAMERA_OFFLINE = "CAM-001.alarm_offline";

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
        // The controller is started only when it is not alive, so it is never started twice in one
        // run.
        if (!Shared.model.controllerAlarms.isAlive()) Shared.model.controllerAlarms.start();
    }

    @Test
    void standInAlarmIsListedFilteredAndValidated() throws Exception {
        // The alarm and its user configuration must both have arrived before the panel is built
        // from them.
        assertTrue(StandInFixture.await(() -> activeAlarm() != null && activeAlarm().alarmUserConfiguration != null));
        // The same activation timestamp is checked again on the validated alarm, which ties the
        // two to one occurrence.
        assertEquals(1765530000000L, activeAlarm().timestampActivation);

        // The filter matches the device's toString() name, not its identifier.
        String cameraName = Shared.model.modelDevices.getDevice("CAM-001").toString();
        AlarmsCustomFilter camera = new AlarmsCustomFilter("Camera");
        camera.setFilter(AlarmsCustomFilter.Filter.DeviceName, true);
        camera.addAllowedDeviceName(cameraName);
        AlarmsCustomFilter sign = new AlarmsCustomFilter("Sign");
        sign.setFilter(AlarmsCustomFilter.Filter.DeviceName, true);
        // No alarm is expected for this name, so this tab must read 0.
        sign.addAllowedDeviceName("Sign 1");

        // A one-element array lets the lambda hand the panel back to the test thread.
        AlarmsMainPanel[] panel = new AlarmsMainPanel[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new AlarmsMainPanel(new ArticWindow());
            panel[0].addFilter(camera);
            panel[0].addFilter(sign);
            panel[0].reload();
            // timer() refreshes the tab titles. It is called again after validating for the same
            // reason.
            panel[0].timer();
        });
        FlatTabbedPane tabs = find(panel[0], FlatTabbedPane.class).get(0);
        // Other devices of the stand-in may have alarms too: the custom filters keep only theirs.
        List<String> before = titles(tabs);
        // Tabs 0 and 1 count alarms of every device, so only their change is checked. Tabs 2 to 4
        // hold exact counts.
        assertEquals(List.of("Disabled alarms (0)", "Camera (1)", "Sign (0)"), before.subList(2, 5));
        int pending = count(before.get(0));
        int total = count(before.get(1));

        // The operator selects the alarm in the camera's tab and validates it.
        SwingUtilities.invokeAndWait(() -> {
            // Index 3 is the Camera tab, after pending, total and disabled.
            tabs.setSelectedIndex(3);
            FlatTableVerticalFilter cameraTable = find((Container) tabs.getComponentAt(3), FlatTableVerticalFilter.class).get(0);
            cameraTable.table.setRowSelectionInterval(0, 0);
            for (FlatButton button : find(panel[0], FlatButton.class)) {
                if (button.getText().equals("Validate")) button.doClick();
            }
        });
        assertTrue(StandInFixture.await(() -> validatedOnStandIn() != null));
        assertEquals(1765530000000L, validatedOnStandIn().timestampActivation);

        SwingUtilities.invokeAndWait(() -> panel[0].timer());
        // Validating takes one alarm out of the pending count but leaves the total unchanged, e.g.
        // pending 3 becomes 2 and total 5 stays 5.
        assertEquals("Pending alarms (" + (pending - 1) + ")", titles(tabs).get(0));
        assertEquals("Total alarms (" + total + ")", titles(tabs).get(1));

        // With the filter editor open on the Sign tab, the operator closes the Camera tab.
        SwingUtilities.invokeAndWait(() -> {
            for (FlatButton button : find(panel[0], FlatButton.class)) {
                if (button.getText().equals("Create custom filters")) button.doClick();
            }
            // Index 4 is the Sign tab. Once the Camera tab is closed it moves to index 3.
            tabs.setSelectedIndex(4);
            find(tabs.getTab(3), FlatButton.class).get(0).doClick();
        });
        FlatTableInput editor = find(find(panel[0], AlarmsFilterEditionPanel.class).get(0), FlatTableInput.class).get(0);
        // The editor must follow the tab still shown, not the one closed.
        assertEquals("Sign", editor.getValue("Filter name"));
    }

    @Test
    void cellEditedAfterSavingTheAlarmsConfigurationIsNotTakenUnsaved() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            AlarmsManagementWindow window = new AlarmsManagementWindow();
            // Edit mode is entered and saved first, so the table starts from the saved
            // configuration.
            window.edit(true);
            for (FlatButton button : find(window, FlatButton.class)) {
                if (button.getText().equals("Save")) button.doClick();
            }
            FlatTableVerticalFilter alarms = null;
            for (FlatTableVerticalFilter table : find(window, FlatTableVerticalFilter.class)) {
                if (table.getData().length > 0 && table.getData()[0] instanceof PanelAlarmsManagement.AlarmBean) alarms = table;
            }
            // This is the model index of the sound column. It is converted to the view index below
            // because the view order may differ.
            int sound = alarms.tableData.columns.indexOf(alarms.tableData.columns.stream().filter(c -> c.field.equals("configuration.sound")).findFirst().get());
            // Still editing, the operator switches the sound of the first alarm, then leaves the
            // edit mode without saving
            alarms.table.setRowSelectionInterval(0, 0);
            AlarmUserConfiguration shown = ((PanelAlarmsManagement.AlarmBean) alarms.getSelectedData()[0]).configuration;
            // The value before the edit is kept to compare with the session afterwards.
            boolean saved = shown.sound;
            alarms.table.setValueAt(!saved, 0, alarms.table.convertColumnIndexToView(sound));
            window.edit(false);
            AlarmUserConfiguration session = Shared.model.currentSession.configuration.lalarmConfiguration.stream()
                    .filter(c -> c.alarmIdentifier.equals(shown.alarmIdentifier)).findFirst().get();
            // Leaving edit mode without saving must leave the session's configuration at the saved
            // value.
            assertEquals(saved, session.sound);
            window.dispose();
        });
    }

    private static Alarm activeAlarm() {
        for (Alarm alarm : Shared.model.modelAlarms.getAlarmsList()) {
            if (alarm.getIdentifier().equals(CAMERA_OFFLINE) && alarm.isActive()) return alarm;
        }
        return null;
    }

    private static Alarm validatedOnStandIn() {
        synchronized (StandInFixture.data) {
            for (Alarm alarm : StandInFixture.data.alarms) {
                if (alarm.getIdentifier().equals(CAMERA_OFFLINE) && alarm.wasValidated()) return alarm;
            }
        }
        return null;
    }

    private static int count(String title) {
        // Every non-digit is stripped, so "Pending alarms (12)" gives 12. Digits in a filter's
        // name would be joined into the number.
        return Integer.parseInt(title.replaceAll("\\D", ""));
    }

    private static List<String> titles(FlatTabbedPane tabs) {
        List<String> result = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) result.add(tabs.getTitleAt(i));
        return result;
    }
}
