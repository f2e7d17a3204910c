/*
 * Drives device windows and panels of several families (jet fan, customs, vehicle, ticket machine,
 * aid, UPS) against the fixture's device servers, after one login for the class. Each test builds
 * its window or panel on the Swing event thread, reaches controls through find by type and
 * predicate, sets or clicks them, then checks the fixture's records, the client's polled device or
 * the panel's own values. Where a click opens a modal dialog, the click is queued with invokeLater
 * and the dialog fetched through StandInFixture. Shared.model and the fixture's data outlive each
 * test, so the checks pick out their seeded rows or count from the state they find, not from a
 * clean start.
 */
package art.client;

import art.client.GUI.components.devices.window.PanelFooterDeviceStatus;
import art.client.GUI.components.devices.window.aid.WindowAid;
import art.client.GUI.components.devices.window.aid.actions.PanelAidCommands;
import art.client.GUI.components.devices.window.customs.WindowCustoms;
import art.client.GUI.components.devices.window.customs.history.PanelCustomsHistoricalTTLResult;
import art.client.GUI.components.devices.window.customs.status.beans.ParkingStatusVehicleBean;
import art.client.GUI.components.devices.window.customs.status.vehicles.PanelCustomsStatusParkingVehicles;
import art.client.GUI.components.devices.window.customs.status.vehicles.PanelCustomsStatusTerminalVehicles;
import art.client.GUI.components.devices.window.jetFan.WindowJetFan;
import art.client.GUI.components.devices.window.jetFan.actions.PanelJetFanCommands;
import art.client.GUI.components.devices.window.ticketmachine.information.PanelTicketMachineInformationGeneral;
import art.client.GUI.components.devices.window.ticketmachine.information.PanelTicketMachineInformationGeneralDetail;
import art.client.GUI.components.devices.window.ups.information.PanelUpsInformationGeneral;
import art.client.GUI.components.devices.window.vehicle.status.PanelVehicleStatusGeneral;
import art.client.GUI.components.devices.window.vehiclemanualregister.WindowVehicleManualRegistration;
import art.client.GUI.components.window.map.historical.PanelHistoricalDevices;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.aid.status.AidStatusCitilogLane;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsInformation;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.status.ttl.CustomsStatusTimeToLeavePlate;
import art.library.model.devices.ticketmachine.TicketMachine;
import art.library.model.devices.ticketmachine.TicketMachineInformation;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanStatus;
import art.library.model.devices.vehicle.Vehicle;

import java.awt.Component;
import java.awt.Container;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.stream.IntStream;

import javax.swing.Icon;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Tunnel and customs families of the stand-in's device servers: a command sent from a
 * device window changes the device, the client sees it on its next poll and the device's history
 * keeps the states of a period; a vehicle registered by hand in a customs terminal's registration
 * window gets its ticket and is let through at the border input, and the terminal's time-to-leave
 * history lists the tickets of the day; the vehicle and ticket machine windows show the position
 * and the printer of their devices.
 */
class DeviceFamiliesTest {

    /**
     * One hour in milliseconds, used to bound the history queries.
     */
    private static final long HOUR = 3600000;

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
        // The jet fan and customs tests need both devices loaded first; the aid tests wait for
        // AID-001 themselves.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("JF-001") != null
                && Shared.model.modelDevices.getDevice("CUS-001") != null));
    }

    @Test
    void jetFanStartedFromItsWindowRunsAfterPollAndHistoryKeepsItsStates() throws Exception {
        JetFan jetFan = (JetFan) Shared.model.modelDevices.getDevice("JF-001");
        // The count before the command, so the later check holds whatever earlier runs left.
        int starts = jetFan.getDeviceStatus().startsNumber;
        // Taken before sending, so a history range bounded by it takes in the new state.
        long sent = System.currentTimeMillis();
        SwingUtilities.invokeAndWait(() -> {
            // The window is built with empty commands, so the toggle alone decides what
            // sendActions sends; the c -> true predicate takes the first commands panel found.
            PanelJetFanCommands panel = find(new WindowJetFan(jetFan, jetFan.getDeviceCommandsEmpty()), PanelJetFanCommands.class, c -> true);
            find(panel, FlatToggleButton.class, button -> "Direct".equals(button.getText())).doClick();
            panel.sendActions();
        });

        // Waits on the client's copy, which changes only after a poll.
        assertTrue(StandInFixture.await(() -> jetFan.getDeviceStatus().state == JetFanStatus.JETFAN_STATE_DIRECT));
        // Exactly one more start: one command was sent.
        assertEquals(starts + 1, jetFan.getDeviceStatus().startsNumber);

        // Seeded 5 h before the load (direct), the state it left (off), the state it is in.
        List<Device> lrecord = PanelHistoricalDevices.getHistorical(jetFan, sent - 6 * HOUR, System.currentTimeMillis());
        // Six hours back to now spans the seeded record five hours before the load as well as the
        // two later states.
        assertEquals(3, lrecord.size());
        // Records come oldest first, so the first and last state match and the middle one is the
        // state left.
        assertEquals(List.of(2, 1, 2), lrecord.stream().map(record -> ((JetFan) record).getDeviceStatus().state).toList());
        // The window from six to four hours before sending holds only the seeded record.
        assertEquals(1, PanelHistoricalDevices.getHistorical(jetFan, sent - 6 * HOUR, sent - 4 * HOUR).size());
    }

    @Test
    @Timeout(60)
    void vehicleRegisteredByHandGetsTicketAndPassesTheBorder() throws Exception {
        // device fails with the identifier as message when it is not loaded.
        Customs customs = (Customs) device("CUS-001");
        WindowVehicleManualRegistration[] window = new WindowVehicleManualRegistration[1];
        FlatTableInput[] table = new FlatTableInput[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowVehicleManualRegistration(customs);
            // Picks the input table by the Plate field it holds; the plate is typed in lowercase.
            table[0] = find(window[0], FlatTableInput.class, t -> t.getComponentValue("Plate") != null);
            ((FlatTextField) table[0].getComponentValue("Plate")).setText("b 1234 xy");
        });
        // In Parking A, the first location, the vehicle gets a numbered ticket and its time to leave
        String ticket = registered(window[0]);
        // The ticket text is passed as the message so a mismatch shows it; the pattern wants a
        // number, a dd/MM/yyyy HH:mm:ss time and the confirmation, on three lines.
        assertTrue(ticket.matches("Number: \\d+\nTime to leave: \\d\\d/\\d\\d/\\d{4} \\d\\d:\\d\\d:\\d\\d\nVehicle was registered correctly"), ticket);

        // At the border input the operator lets it through by its plate
        SwingUtilities.invokeAndWait(() -> ((FlatComboBox) table[0].getComponentValue("Location")).setSelectedIndex(1));
        // The reply shows the plate in upper case, though it was typed in lower case.
        assertEquals("Plate: B 1234 XY Vehicle was registered correctly", registered(window[0]));
        SwingUtilities.invokeAndWait(window[0]::dispose);
    }

    @Test
    @Timeout(60)
    void customsParkingListShowsItsVehiclesAndOperatorRemovesOne() throws Exception {
        Customs customs = (Customs) device("CUS-001");
        PanelCustomsStatusParkingVehicles[] panel = new PanelCustomsStatusParkingVehicles[1];
        // getServerData is called off the event thread and its rows land later, hence the await
        // that follows.
        SwingUtilities.invokeAndWait(() -> panel[0] = new PanelCustomsStatusParkingVehicles(customs));
        // Found once; the same table object is read again after the refresh.
        FlatTableVerticalFilter table = find(panel[0], FlatTableVerticalFilter.class, t -> true);
        panel[0].getServerData();
        // waiting in parking A: one with a ticket, one detected without
        assertTrue(StandInFixture.await(() -> plates(table).equals(List.of("DW 88213", "KR 5T190"))));

        // Takes the table's bean for that plate, as the operator's selection would.
        Object vehicle = Arrays.stream(table.tableData.getData()).filter(v -> ((ParkingStatusVehicleBean) v).getPlate().equals("DW 88213")).findFirst().get();
        // The fixture keeps the vehicle and sets its removeTimestamp, so the check looks for a
        // stamp above zero, not for a missing row.
        Shared.model.modelCustoms.deleteVehicles(panel[0], customs, new FlatToast(), new Object[]{vehicle});
        assertTrue(StandInFixture.await(() -> StandInFixture.data.records.getCustoms("CUS-001").vehicles.stream()
                .anyMatch(v -> v.plate.equals("DW 88213") && v.removeTimestamp > 0)));
        // A second fetch refreshes the table, which then lists only the vehicle left.
        panel[0].getServerData();
        assertTrue(StandInFixture.await(() -> plates(table).equals(List.of("KR 5T190"))));
    }

    @Test
    @Timeout(60)
    void customsVehicleRemovedFromTheTerminalListIsReturnedAsItsRowToRemove() throws Exception {
        Customs customs = (Customs) device("CUS-001");
        PanelCustomsStatusTerminalVehicles[] panel = new PanelCustomsStatusTerminalVehicles[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new PanelCustomsStatusTerminalVehicles(customs));
        FlatTableVerticalFilter table = find(panel[0], FlatTableVerticalFilter.class, t -> true);
        panel[0].getServerData();
        // Sorted plates from plates, compared once the terminal list has loaded.
        assertTrue(StandInFixture.await(() -> plates(table).equals(List.of("RZ 3390P"))));

        // the rows the table drops are known when the call returns, not after it
        Object vehicle = table.tableData.getData()[0];
        // The returned list must already be the row passed in, with no later reload needed to
        // learn it.
        assertEquals(List.of(vehicle), Shared.model.modelCustoms.deleteVehicles(panel[0], customs, new FlatToast(), new Object[]{vehicle}));
    }

    @Test
    @Timeout(60)
    void customsTimeToLeaveHistoryListsTheTicketsOfTheDayAndOneIsSelected() throws Exception {
        Customs customs = (Customs) device("CUS-001");
        WindowCustoms[] window = new WindowCustoms[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowCustoms(customs);
            // The History tab first, then its Historical TTL page, then Get data; each step needs
            // the previous one's page shown.
            StandInFixture.select(window[0], "History");
            StandInFixture.select(window[0], "Historical TTL");
            StandInFixture.button(window[0], FlatButton.class, "Get data").doClick();
        });
        FlatTableVerticalFilter[] table = new FlatTableVerticalFilter[1];
        // The result panel only exists once data has come, so each try looks for it again and
        // stops at a table with at least one row.
        assertTrue(StandInFixture.await(() -> {
            PanelCustomsHistoricalTTLResult result = find(window[0], PanelCustomsHistoricalTTLResult.class, r -> true);
            table[0] = result == null ? null : find(result, FlatTableVerticalFilter.class, t -> true);
            return table[0] != null && table[0].tableData.getData().length > 0;
        }));
        // the two tickets seeded in the last hours (and any given by another test); the first
        // vehicle has left through the border
        List<CustomsStatusTimeToLeavePlate> lticket = Arrays.stream(table[0].tableData.getData()).map(t -> (CustomsStatusTimeToLeavePlate) t)
                .filter(t -> t.plate.equals("WR 4821K") || t.plate.equals("LU 77310")).sorted((a, b) -> a.plate.compareTo(b.plate)).toList();
        // Filtering to the two seeded plates and sorting by plate makes the order fixed, whatever
        // other tickets the table holds.
        assertEquals(List.of("LU 77310", "WR 4821K"), lticket.stream().map(t -> t.plate).toList());
        // Only the second plate in sorted order has a realTimeToLeave set, marking the vehicle
        // that has left.
        assertEquals(List.of(false, true), lticket.stream().map(t -> t.realTimeToLeave > 0).toList());

        // Selecting row 0 alone must give one selected entry.
        SwingUtilities.invokeAndWait(() -> table[0].table.setRowSelectionInterval(0, 0));
        assertEquals(1, table[0].getSelectedData().length);
        SwingUtilities.invokeAndWait(window[0]::dispose);
    }

    @Test
    void vehicleWindowShowsPositionAndTicketMachineWindowItsPrinter() throws Exception {
        Vehicle vehicle = (Vehicle) device("VEH-001");
        TicketMachine ticketMachine = (TicketMachine) device("TM-001");
        SwingUtilities.invokeAndWait(() -> {
            // Each panel's table is found by a field it holds, then read by field name.
            FlatTableInput position = find(new PanelVehicleStatusGeneral(vehicle), FlatTableInput.class, t -> t.getComponentValue("Latitude") != null);
            assertEquals("41.5452", position.getValue("Latitude"));
            FlatTableInput printer = find(new PanelTicketMachineInformationGeneralDetail(ticketMachine), FlatTableInput.class, t -> t.getComponentValue("Driver name") != null);
            assertEquals("CUSTOM TG2480-H", printer.getValue("Driver name"));
            assertEquals("204", printer.getValue("Vertical resolution"));
        });
    }

    /**
     * Sorted, so comparisons do not depend on the table's row order.
     */
    private static List<String> plates(FlatTableVerticalFilter table) {
        return Arrays.stream(table.tableData.getData()).map(v -> ((ParkingStatusVehicleBean) v).getPlate()).sorted().toList();
    }

    /** Clicks Send in the registration window; the text of the dialog it shows, which the operator closes */
    private static String registered(WindowVehicleManualRegistration window) throws Exception {
        // The '&' is removed before comparing, so a label with that character still matches Send;
        // queued because the dialog it opens is modal.
        SwingUtilities.invokeLater(() -> find(window, FlatButton.class, b -> "Send".equals(b.getText().replace("&", ""))).doClick());
        // The dialog the click opens, taken from the fixture.
        FlatDialog dialog = StandInFixture.shownDialog(null);
        String[] text = new String[1];
        SwingUtilities.invokeAndWait(() -> {
            // Reads the first text area, then clicks the dialog's first button to close it, both
            // on the event thread.
            text[0] = find(dialog, FlatTextArea.class, t -> true).getText();
            find(dialog, FlatButton.class, b -> true).doClick();
        });
        return text[0];
    }

    private static Device device(String identifier) {
        Device device = Shared.model.modelDevices.getDevice(identifier);
        assertNotNull(device, identifier);
        return device;
    }

    /**
     * Depth-first in component order, checking each component before its children, and returns the
     * first match or null; unlike StandInFixture.find it returns one component, not a list.
     */
    private static <T extends Component> T find(Container container, Class<T> type, Predicate<T> condition) {
        for (Component component : container.getComponents()) {
            if (type.isInstance(component) && condition.test(type.cast(component))) return type.cast(component);
            if (component instanceof Container) {
                T found = find((Container) component, type, condition);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    void aidLaneDisabledFromItsWindowIsDisabledOnThatLane() throws Exception {
        // AID-001 is not awaited in start, so this test waits for it itself.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("AID-001") != null));
        Aid aid = (Aid) device("AID-001");
        PanelFooterDeviceStatus[] footer = new PanelFooterDeviceStatus[1];
        Icon[] offline = new Icon[1];
        SwingUtilities.invokeAndWait(() -> {
            WindowAid window = new WindowAid(aid, aid.getDeviceCommandsEmpty());
            // the footer's second label: the time of the last status update, seeded long before
            footer[0] = find(window, PanelFooterDeviceStatus.class, f -> true);
            // The icon before the command, compared later by identity.
            offline[0] = StandInFixture.find(footer[0], FlatLabel.class).get(1).getIcon();
            PanelAidCommands panel = find(window, PanelAidCommands.class, c -> true);
            ((FlatComboBox) find(panel, FlatTableInput.class, t -> t.getComponentValue("General") != null).getComponentValue("General")).setSelectedItem("Enabled");
            // Lane 1 disabled and reversed; Lane 2 left blank in both tables
            lane1(panel, "Disable").setSelectedItem("Disable");
            // lane1 with Disable reaches the statuses table, with Reverse the directions table.
            lane1(panel, "Reverse").setSelectedItem("Reverse");
            panel.sendActions();
        });
        // The fixture's live lane list, read anew each time await polls it.
        List<AidStatusCitilogLane> llane = ((Aid) StandInFixture.standIn("AID-001")).getDeviceStatus().citilog.llane;
        assertTrue(StandInFixture.await(() -> llane.get(0).status == 2));
        // Lane 1 shows status 2 and direction 2; Lane 2, left blank, keeps 0 and 0.
        assertEquals(List.of(2, 2, 0, 0), List.of(llane.get(0).status, llane.get(0).direction, llane.get(1).status, llane.get(1).direction));

        // The new status polled, the footer's mark changes from offline to online
        assertTrue(StandInFixture.await(() -> aid.getDeviceStatus().citilog.llane.get(0).status == 2));
        SwingUtilities.invokeAndWait(() -> {
            // Calling timer directly refreshes the footer without waiting for its own timer;
            // assertNotSame only checks that the icon object changed.
            footer[0].timer();
            assertNotSame(offline[0], StandInFixture.find(footer[0], FlatLabel.class).get(1).getIcon());
        });
    }

    /** The Lane 1 combo of the lanes' table (status or direction) that offers that choice */
    private static FlatComboBox lane1(Container panel, String choice) {
        // Both tables have a Lane 1 combo, so the choice offered, scanned item by item, tells them
        // apart.
        return (FlatComboBox) find(panel, FlatTableInput.class, t -> t.getComponentValue("Lane 1") instanceof FlatComboBox combo
                && IntStream.range(0, combo.getItemCount()).anyMatch(i -> choice.equals(combo.getItemAt(i)))).getComponentValue("Lane 1");
    }

    @Test
    void upsTypeAndPollingEditedInItsInformationLeaveItsConnectionAlone() throws Exception {
        // A clone, so edits leave the client's shared device untouched.
        Ups ups = Serialization.clone(device("UPS-001"));
        UpsInformation information = ups.getDeviceInformation();
        SwingUtilities.invokeAndWait(() -> {
            PanelUpsInformationGeneral panel = new PanelUpsInformationGeneral(ups);
            // Edit mode comes before the fields are set; the checks then read the information
            // object straight after, so edits reach it as the fields change.
            panel.edit(true);
            FlatTableInput table = find(panel, FlatTableInput.class, t -> t.getComponentValue("Polling status") != null);
            ((FlatComboBox) table.getComponentValue("Type")).setSelectedIndex(1);
            ((FlatTextField) table.getComponentValue("Polling status")).setText("30");
            ((FlatTextField) table.getComponentValue("Polling realtime")).setText("5");
        });
        // The Modbus TCP connection keeps its seeded address, port and timeout.
        assertEquals("10.20.7.4", information.connectionModbusTCP.address);
        assertEquals(List.of(502, 2000), List.of(information.connectionModbusTCP.port, information.connectionModbusTCP.timeout));
        // Type index 1 gives type 1, and the polling texts are read as the numbers 30 and 5.
        assertEquals(List.of(1, 30, 5), List.of(information.type, information.pollingStatus, information.pollingRealtime));
    }

    @Test
    void ticketMachineReloadedWithoutPrinterShowsAndKeepsTheNewPrinter() throws Exception {
        TicketMachine ticketMachine = (TicketMachine) device("TM-001");
        // A fresh information object, empty, passed to reload so the panel starts from it.
        TicketMachineInformation information = new TicketMachineInformation();
        SwingUtilities.invokeAndWait(() -> {
            PanelTicketMachineInformationGeneral panel = new PanelTicketMachineInformationGeneral(ticketMachine);
            panel.reload(information, ticketMachine.getDeviceConfiguration());
            FlatTableInput table = find(panel, FlatTableInput.class, t -> t.getComponentValue("Firmware version") != null);
            // With nothing loaded the Address field is blank.
            assertEquals("", table.getValue("Address"));
            panel.edit(true);
            ((FlatTextField) table.getComponentValue("Address")).setText("10.20.3.9");
        });
        // The typed address lands in the printer of the very object given to reload.
        assertEquals("10.20.3.9", information.printer.address);
    }

    @Test
    void aidLaneTablesShownAreThoseTheGeneralStateSends() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("AID-001") != null));
        Aid aid = (Aid) device("AID-001");
        SwingUtilities.invokeAndWait(() -> {
            // A panel without a window, enough to check what it shows.
            PanelAidCommands panel = new PanelAidCommands(aid);
            FlatComboBox general = (FlatComboBox) find(panel, FlatTableInput.class, t -> t.getComponentValue("General") != null).getComponentValue("General");
            // getAncestorOfClass gives each combo's enclosing table, whose visibility is what
            // changes.
            Component status = SwingUtilities.getAncestorOfClass(FlatTableInput.class, lane1(panel, "Disable"));
            Component direction = SwingUtilities.getAncestorOfClass(FlatTableInput.class, lane1(panel, "Reverse"));
            // Enabled sends statuses and directions, Disabled only directions, blank neither
            general.setSelectedItem("Enabled");
            assertEquals(List.of(true, true), List.of(status.isVisible(), direction.isVisible()));
            general.setSelectedItem("Disabled");
            assertEquals(List.of(false, true), List.of(status.isVisible(), direction.isVisible()));
            // A single space is the blank choice; with it neither lane table shows.
            general.setSelectedItem(" ");
            assertEquals(List.of(false, false), List.of(status.isVisible(), direction.isVisible()));
        });
    }
}
