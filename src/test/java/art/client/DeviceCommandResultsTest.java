package art.client;

import art.client.GUI.components.audio.PanelAudioPlayer;
import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.GUI.components.devices.window.lpr.WindowLpr;
import art.client.GUI.components.devices.window.lpr.actions.PanelLprCommands;
import art.client.GUI.components.devices.window.pa.WindowPA;
import art.client.GUI.components.devices.window.pa.actions.PanelPACommands;
import art.client.GUI.components.devices.window.parking.WindowParking;
import art.client.GUI.components.devices.window.vms.sos.WindowSos;
import art.client.GUI.components.devices.window.vms.sos.actions.PanelSosCommands;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerTransactions;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.Device;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.NeuralCameraCommands;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingInformation;
import art.library.model.devices.parking.information.ParkingInformationInfopark;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosCommands;
import art.library.model.devices.user.UserIdentification;
import art.library.model.transactions.sessions.Session;
import art.library.model.transactions.sessions.SessionIdentification;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JComboBox;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JWindow;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static art.client.StandInFixture.find;
import static art.client.StandInFixture.standIn;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A command sent from the trees or a device window reaches its device, the stand-in's answer
 * shows (a refusal with its reason), and the public address player plays the sound of a speech.
 */
@Timeout(60)
class DeviceCommandResultsTest {

    /**
     * One fixture start and one login serve every test here, so the tests share devices: a mode or
     * parking value changed by one test is still there for the next.
     */
    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    private static Device await(String identifier) throws Exception {
        // Devices reach the client's model only through its polls, so each test waits for its
        // device; a wait that gives up fails the test rather than returning null.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice(identifier) != null));
        return Shared.model.modelDevices.getDevice(identifier);
    }

    /** True while a toast (the message window the device windows show) shows the text */
    private static boolean toastShown(String message) {
        // Window.getWindows also lists hidden windows, so only a visible JWindow whose text area
        // holds exactly the message counts.
        for (Window window : Window.getWindows()) {
            if (window instanceof JWindow && window.isVisible()
                    && find(window, FlatTextArea.class).stream().anyMatch(text -> text.getText().equals(message))) return true;
        }
        return false;
    }

    private static int operationMode(String identifier) {
        // Reads the device held by StandInFixture.standIn, not the client's copy, so a match shows
        // the command reached it; only subcontroller 1 is checked.
        Device device = standIn(identifier);
        return ((M_Controller) device).getDeviceStatus().getStatusSubcontroller(1).operationMode;
    }

    @Test
    void treeCommandReachesEverySelectedJunction() throws Exception {
        // Both junctions go into one menu, so a single click must send the command to each of
        // them.
        List<Object> ldevice = new ArrayList<>(List.of(await("JCT-001"), await("JCT-002")));
        // Built and clicked on the event thread; invokeAndWait returns after the click, so the
        // wait below starts once the command is sent.
        SwingUtilities.invokeAndWait(() -> {
            FlatPopupMenu popup = new FlatPopupMenu();
            Shared.model.modelCommands.addDropdownCommands(popup, ldevice, new ArticWindow());
            for (Component menu : popup.getComponents()) {
                if (menu instanceof JMenu && ((JMenu) menu).getText().equals("Operation mode")) {
                    for (Component item : ((JMenu) menu).getMenuComponents()) {
                        // If no item matches, nothing is sent and the wait below times out.
                        if (((JMenuItem) item).getText().equals("Semiactuated")) ((JMenuItem) item).doClick();
                    }
                }
            }
        });
        // Both junctions must change. Semiactuated shows as mode 1, as asserted here.
        assertTrue(StandInFixture.await(() -> operationMode("JCT-001") == 1 && operationMode("JCT-002") == 1));
    }

    @Test
    void plateReaderResultsShowTheImageCommandsSentFromItsWindow() throws Exception {
        NeuralCamera lpr = (NeuralCamera) await("LPR-001");
        // A one-element array carries the window out of the lambda, whose captured locals must be
        // effectively final.
        WindowLpr[] window = new WindowLpr[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowLpr(lpr);
            PanelLprCommands commands = find(window[0], PanelLprCommands.class).get(0);
            ((FlatTextField) find(commands, FlatTableInput.class).get(0).getComponentValue("Image storage days")).setText("20");
            // get() throws if no toggle is named ENABLE, failing the test at once.
            find(commands, FlatToggleButton.class).stream().filter(b -> "ENABLE".equals(b.getName())).findFirst().get().doClick();
            commands.sendActions();
        });
        // the Results tab shows the commands carried out
        DeviceActionBean result = StandInFixture.commandResult(window[0]);
        // The echoed commands must carry what was entered: 20 days typed, and ENABLE toggled on,
        // shown as 1.
        assertEquals(1, result.getResultCode());
        assertEquals(20, ((NeuralCameraCommands) result.getDeviceCommands()).imageStorageDays);
        assertEquals(1, ((NeuralCameraCommands) result.getDeviceCommands()).enabledGettingImage);
    }

    @Test
    void viewerCommandIsRefusedForWantOfWritePermission() throws Exception {
        Pa pa = (Pa) await("PA-001");
        // The operator's session is kept so the finally block can restore it; later tests then run
        // as operator even if this one fails.
        Session operator = Shared.model.currentSession;
        UserIdentification viewer = new UserIdentification();
        viewer.username = viewer.password = "viewer";
        ControllerTransactions transactions = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
        // A new session as user viewer replaces the current one, so the command below is sent as
        // viewer.
        Shared.model.currentSession = transactions.startSession(new SessionIdentification(), new UserIdentification[]{viewer});
        try {
            SwingUtilities.invokeAndWait(() -> {
                PanelPACommands commands = find(new WindowPA(pa), PanelPACommands.class).get(0);
                find(commands, FlatTextAreaScrollable.class).get(0).setText("Viewer's speech");
                commands.sendActions();
            });
            // The refusal must arrive with its reason, in exactly this text.
            assertTrue(StandInFixture.await(() -> toastShown("The user viewer has no permission to command PA-001")));
        } finally {
            Shared.model.currentSession = operator;
        }
        Pa standIn = (Pa) standIn("PA-001");
        // The device must also hold no message with this speech, so the refusal happened before
        // the command reached it.
        assertTrue(standIn.getDeviceRealtime().lmessage.stream().noneMatch(message -> message.speech.text.equals("Viewer's speech")));
    }

    @Test
    void sosBeaconActivationChosenInItsWindowIsTheOneSent() throws Exception {
        Sos sos = (Sos) await("SOS-001");
        WindowSos[] window = new WindowSos[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowSos(sos, sos.getDeviceCommandsEmpty());
            PanelSosCommands commands = find(window[0], PanelSosCommands.class).get(0);
            find(commands, FlatToggleButton.class).stream().filter(b -> "BEACON_ACTIVATION".equals(b.getName())).findFirst().get().doClick();
            // the fourth option: standby on, call flash
            find(commands, FlatComboBox.class).get(0).setSelectedIndex(3);
            StandInFixture.select(window[0], "Actions");
            StandInFixture.button(window[0], FlatButton.class, "Send").doClick();
        });
        assertEquals(3, ((SosCommands) StandInFixture.commandResult(window[0]).getDeviceCommands()).beaconActivationMode);
    }

    /**
     * Opens the parking's window, turns Edit on, changes its General tab's detail table and saves;
     * returns the client's copy of the information as it was, which the next poll replaces.
     */
    private static ParkingInformation saveFromWindow(Parking parking, Consumer<FlatTableInput> change) throws Exception {
        // The object as it was is kept so the wait can tell it apart by identity: a different
        // object means the values came back from a poll, not from the form writing into this one.
        ParkingInformation edited = parking.getDeviceInformation();
        SwingUtilities.invokeAndWait(() -> {
            WindowParking window = new WindowParking(parking, parking.getDeviceCommandsEmpty());
            // the Information tab, selected from another as an operator does (an Infopark's window opens on it)
            FlatTabbedPane tabs = find(window, FlatTabbedPane.class).get(0);
            tabs.setSelectedIndex(1);
            tabs.setSelectedIndex(0);
            find(window, FlatToggleButton.class).stream().filter(b -> "Edit".equals(b.getText())).findFirst().get().doClick();
            // Only the General detail table has a Total car spaces field, which singles it out.
            change.accept(find(window, FlatTableInput.class).stream().filter(t -> t.getComponentValue("Total car spaces") != null).findFirst().get());
            find(window, FlatButton.class).stream().filter(b -> "Save".equals(b.getText())).findFirst().get().doClick();
        });
        return edited;
    }

    @Test
    void parkingSpacesAndTypeSavedFromItsWindowAreKept() throws Exception {
        Parking parking = (Parking) await("PRK-001");
        ParkingInformation edited = saveFromWindow(parking, table -> {
            ((FlatTextField) table.getComponentValue("Total car spaces")).setText("200");
            ((JComboBox<?>) table.getComponentValue("Type")).setSelectedItem("Manager");
        });
        // Waits for both a new information object and the saved values. Manager shows as type 1,
        // as asserted here.
        assertTrue(StandInFixture.await(() -> parking.getDeviceInformation() != edited
                && parking.getDeviceInformation().etdCustomsLpr.totalCarSpaces == 200 && parking.getDeviceInformation().type == 1));
        ParkingInformation served = ((Parking) standIn("PRK-001")).getDeviceInformation();
        // The device held by the fixture must keep the same values. List.of compares both at once,
        // and a failure shows each one.
        assertEquals(List.of(200, 1), List.of(served.etdCustomsLpr.totalCarSpaces, served.type));
    }

    @Test
    void infoparkSpacesSavedFromItsWindowAreKept() throws Exception {
        Parking parking = (Parking) await("PRK-002");
        ParkingInformation edited = saveFromWindow(parking, table -> {
            ((FlatTextField) table.getComponentValue("Total car spaces")).setText("300");
            ((FlatTextField) table.getComponentValue("Threshold occupied")).setText("95");
        });
        // Same as for PRK-001, but an Infopark keeps its spaces and threshold under infopark.
        assertTrue(StandInFixture.await(() -> parking.getDeviceInformation() != edited
                && parking.getDeviceInformation().infopark.spaces == 300 && parking.getDeviceInformation().infopark.thresholdOccupied == 95));
        ParkingInformationInfopark served = ((Parking) standIn("PRK-002")).getDeviceInformation().infopark;
        assertEquals(List.of(300, 95), List.of(served.spaces, served.thresholdOccupied));
    }

    @Test
    void audioTestPlaysTheSoundOfTheSpeech() throws Exception {
        Pa pa = (Pa) await("PA-001");
        PanelAudioPlayer[] player = new PanelAudioPlayer[1];
        SwingUtilities.invokeAndWait(() -> {
            PanelPACommands commands = find(new WindowPA(pa), PanelPACommands.class).get(0);
            FlatTextAreaScrollable text = find(commands, FlatTextAreaScrollable.class).get(0);
            text.setText("Please leave the tunnel");
            // the Audio Test button, beside the speech text
            find(text.getParent(), FlatButton.class).get(0).doClick();
            player[0] = find(commands, PanelAudioPlayer.class).get(0);
            // The first toggle in the player starts playback.
            find(player[0], FlatToggleButton.class).get(0).doClick();
        });
        // The labels are found once; each check in the wait below reads their current text.
        List<FlatLabel> labels = find(player[0], FlatLabel.class);
        // The third label shows the sound's length, known as soon as the test sound is made; the
        // second shows the time played.
        assertEquals("7.1", labels.get(2).getText());
        // the whole sound plays: the time shown reaches its length
        assertTrue(StandInFixture.await(() -> labels.get(1).getText().equals("7.1")));
    }
}
