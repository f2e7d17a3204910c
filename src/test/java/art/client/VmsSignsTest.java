/*
 * Tests the client's handling of signs end to end against a running fixture. Each test builds
 * editor panels or device windows on the Swing event thread and drives them as an operator would,
 * or sends commands through Invokes.sendCommands and polls the shared device model until the
 * status reflects them. The helper type places text on a board at a fixed dot, send checks that
 * commands are addressed to their device and accepted, and litDots counts lit pixels in a range of
 * columns of a rendered face. All tests share the session and device model that start opens, so
 * start must run first; two tests change a Serialization.clone of a device rather than the device
 * taken from the model.
 */
package art.client;

import art.client.GUI.components.devices.window.banner.WindowBanner;
import art.client.GUI.components.devices.window.vms.asf.information.PanelAsfInformationGeneral;
import art.client.GUI.components.devices.window.vms.general.WindowVmsGeneral;
import art.client.GUI.components.devices.window.vms.pvv.actions.PanelPvvCommands;
import art.client.GUI.components.devices.window.vms.general.actions.PanelVmsGeneralCommandsMessages;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.PanelVmsEditorBoard;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSDeviceMacro;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSGraphic;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.views.PanelBoard;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.views.PanelBoardModel;
import art.client.invokes.Invokes;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSlider2;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfCommands;
import art.library.model.devices.vms.asf.AsfStatus;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.information.VmsGeneralInformationConnectionEru;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvCommands;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.vmsboard.BoardDocument;
import art.library.vmsboard.BoardText;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Signs: a message composed on the board editor and sent is what the sign shows after the next
 * poll, and liberating the sign clears it; the other sign families (lane signal for them) take
 * the same path with commands addressed by their device.
 */
class VmsSignsTest {

    @BeforeAll
    static void start() throws Exception {
        // The fixture starts before the login, since the session needs it to be running.
        StandInFixture.start();
        ModelSession.login("operator", "operator");
        // await polls the condition and returns false if it never holds, which assertTrue turns
        // into a failure; tests that need BAN-001 or PVV-001 wait for those devices themselves.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("VMS-001") != null
                && Shared.model.modelDevices.getDevice("ASF-001") != null));
    }

    @Test
    void messageComposedOnTheBoardIsShownBySignAfterPoll() throws Exception {
        VmsGeneral vms = (VmsGeneral) Shared.model.modelDevices.getDevice("VMS-001");
        // A one-element array lets the lambda on the event thread hand its result out, since
        // captured locals must be effectively final.
        VmsGeneralCommandsMessage[] message = new VmsGeneralCommandsMessage[1];
        // invokeAndWait blocks until the editor work has run on the event dispatch thread, and
        // rethrows anything it throws wrapped in an InvocationTargetException.
        SwingUtilities.invokeAndWait(() -> {
            try {
                PanelVmsEditorBoard editor = new PanelVmsEditorBoard(vms.getDeviceInformation(), false);
                type(editor, vms, "SLOW DOWN");
                message[0] = editor.getVmsGeneralCommandsMessage();
            } catch (Exception ex) {
                // Runnable cannot throw checked exceptions, so they are wrapped to fail the test.
                throw new IllegalStateException(ex);
            }
        });

        // Starting from empty commands leaves every field but sequence and priority unset.
        VmsGeneralCommands commands = vms.getDeviceCommandsEmpty();
        commands.sequence = new ArrayList<>(List.of(message[0]));
        commands.priority = 16;
        send(vms.getIdentifier(), commands);

        // Waiting on priority 16 as well as on messages ties the status to this send rather than
        // to any earlier state of the sign.
        assertTrue(StandInFixture.await(() -> vms.getDeviceStatus().priority == 16 && vms.getDeviceStatus().hasMessages()));
        BoardDocument shown = vms.getDeviceStatus().lmessage.get(0).document;
        List<BoardText> ltext = shown.getObjects(BoardText.class);
        assertEquals("SLOW DOWN", ltext.get(0).getText());
        // The left bound of 2 follows from type: a click at pixel 25 on a board drawn at 10 pixels
        // per dot lands in dot 2.
        assertEquals(2, (int) ltext.get(0).getBounds().getMinX());
        // The sign lights dots where the text is and none left of it.
        BufferedImage face = shown.getBufferedImage();
        assertTrue(litDots(face, 2, face.getWidth()) > 0);
        // litDots(face, 0, 2) covers columns 0 and 1, which lie left of the text.
        assertEquals(0, litDots(face, 0, 2));

        VmsGeneralCommands liberate = vms.getDeviceCommandsEmpty();
        // liberate set to 1 is the only field set, and the wait below expects it to clear every
        // message and return priority to 0.
        liberate.liberate = 1;
        send(vms.getIdentifier(), liberate);
        assertTrue(StandInFixture.await(() -> !vms.getDeviceStatus().hasMessages() && vms.getDeviceStatus().priority == 0));
    }

    @Test
    void decreaseTextSizeMakesTheTextOnTheBoardSmaller() throws Exception {
        VmsGeneral vms = (VmsGeneral) Shared.model.modelDevices.getDevice("VMS-001");
        // size[0] holds the font size before the click, size[1] the size after it.
        int[] size = new int[2];
        SwingUtilities.invokeAndWait(() -> {
            PanelVmsEditorBoard editor = new PanelVmsEditorBoard(vms.getDeviceInformation(), false);
            BoardText text = type(editor, vms, "FOG").modelo.document.getObjects(BoardText.class).get(0);
            size[0] = text.fontSize;
            // The button is found by its component name; get() throws if no button has that name,
            // failing the test.
            find(editor, FlatButton.class).stream().filter(b -> "buttonDecreaseTextSize".equals(b.getName())).findFirst().get().doClick();
            size[1] = text.fontSize;
        });
        // One click must lower fontSize by exactly one step.
        assertEquals(size[0] - 1, size[1]);
    }

    @Test
    void brightnessSetOnTheConfigurationCardIsSent() throws Exception {
        VmsGeneral vms = (VmsGeneral) Shared.model.modelDevices.getDevice("VMS-001");
        WindowVmsGeneral[] window = new WindowVmsGeneral[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowVmsGeneral(vms, vms.getDeviceCommandsEmpty());
            PanelVmsGeneralCommandsMessages panel = find(window[0], PanelVmsGeneralCommandsMessages.class).get(0);
            // The configuration card is opened first, so that the Brightness row is present in
            // tableCommands.
            panel.buttonConfiguration.doClick();
            // Brightness ticked, manual, at 60 %
            ((FlatCheckBox) panel.tableCommands.getComponentName("Brightness")).doClick();
            FlatPanel brightness = (FlatPanel) panel.tableCommands.getComponentValue("Brightness");
            // Index 1 of the mode combo is the manual mode the comment above names.
            find(brightness, FlatComboBox.class).get(0).setSelectedIndex(1);
            find(brightness, FlatSlider2.class).get(0).setValue(60);
            // Send is reached from the Actions tab, so that tab is selected before the click.
            StandInFixture.select(window[0], "Actions");
            StandInFixture.button(window[0], FlatButton.class, "Send").doClick();
        });
        // commandResult gives what the window sent; its brightness must equal the slider's value
        // of 60.
        assertEquals(60, ((VmsGeneralCommands) StandInFixture.commandResult(window[0]).getDeviceCommands()).brightness);
    }

    @Test
    void laneSignalShowsStateSentAfterPoll() throws Exception {
        Asf asf = (Asf) Shared.model.modelDevices.getDevice("ASF-001");
        AsfCommands commands = asf.getDeviceCommandsEmpty();
        // State 3 and priority 32 are both checked after the poll, so a status showing both comes
        // from this send.
        commands.state = 3;
        commands.priority = 32;
        send(asf.getIdentifier(), commands);

        // state is read through AsfStatus, the type of the lane signal's status.
        assertTrue(StandInFixture.await(() -> ((AsfStatus) asf.status).state == 3));
        assertEquals(32, asf.getDeviceStatus().priority);
    }

    @Test
    void bannerWithoutCardDataShowsItsStatusAndActions() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("BAN-001") != null));
        // a banner whose information has no card data, which its information tab takes as it is
        Banner banner = Serialization.clone(Shared.model.modelDevices.getDevice("BAN-001"));
        // Clearing rotulosElectronicos is what leaves the banner without card data.
        banner.getDeviceInformation().rotulosElectronicos = null;
        Object[] shown = new Object[2];
        SwingUtilities.invokeAndWait(() -> {
            WindowBanner window = new WindowBanner(banner, banner.getDeviceCommandsEmpty());
            // ifPresent leaves an entry of shown null when no table or button matches, so the
            // assertions fail on the test thread instead of an exception on the event thread.
            StandInFixture.find(window, FlatTableInput.class).stream().filter(t -> t.getComponentValue("Operation mode") != null)
                    .findFirst().ifPresent(detail -> shown[0] = detail.getValue("Operation mode"));
            StandInFixture.find(window, FlatToggleButton.class).stream().filter(b -> "Automatic".equals(b.getText()))
                    .findFirst().ifPresent(automatic -> shown[1] = automatic.isSelected());
            // The window is disposed once its values are read.
            window.dispose();
        });
        assertEquals("Automatic", shown[0]);
        assertEquals(true, shown[1]);
    }

    /** Sends commands as the device windows do; the commands name the device they go to */
    /** As the operator: text tool, a click on the editor's board at dot (2, 2), then the keys */
    private static PanelBoard type(PanelVmsEditorBoard editor, VmsGeneral vms, String keys) {
        // The returned board is the one typed on, so callers can read its model's document.
        PanelBoard board = editor.panelBoard;
        // Ten pixels per dot make the click at (25, 25) fall in dot (2, 2).
        board.setSize(vms.getDeviceInformation().width * 10, vms.getDeviceInformation().height * 10);
        // The board is painted once onto an offscreen image, so no screen is needed.
        board.paint(new BufferedImage(board.getWidth(), board.getHeight(), BufferedImage.TYPE_INT_RGB).createGraphics());
        board.modelo.operacion = PanelBoardModel.OPERACION_PINCEL_TEXTO_HORIZONTAL_IZQUIERDA;
        // The arguments are time 0, no modifiers, x 25, y 25, one click and no popup.
        board.modelo.mousePressed(new MouseEvent(board, MouseEvent.MOUSE_PRESSED, 0, 0, 25, 25, 1, false));
        for (char c : keys.toCharArray()) {
            // Key-typed events carry the character with VK_UNDEFINED as the key code, as Swing's
            // own key-typed events do.
            board.modelo.keyTyped(new KeyEvent(board, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, c));
        }
        return board;
    }

    private static void send(String identifier, DeviceCommands commands) throws Exception {
        // This checks that getDeviceCommandsEmpty filled in the identifier of the device the
        // commands are sent to.
        assertEquals(identifier, commands.deviceIdentifier);
        InteropResponse response = Invokes.sendCommands("vms", Shared.model.modelDevices.getDevice(identifier), commands);
        // The first value of the response is read as a DeviceAction, and result code 1 is taken as
        // accepted.
        assertEquals(1, ((DeviceAction) response.getValue()[0]).resultCode);
    }

    /**
     * Counts pixels whose colour is not black in columns x0 up to x1 exclusive, over every row of
     * the face.
     */
    private static int litDots(BufferedImage face, int x0, int x1) {
        int lit = 0;
        for (int y = 0; y < face.getHeight(); y++) {
            for (int x = x0; x < x1; x++) {
                // The mask drops the alpha byte, so opaque black counts as unlit.
                if ((face.getRGB(x, y) & 0xFFFFFF) != 0) lit++;
            }
        }
        return lit;
    }

    @Test
    void macroValueIsInTheGraphicWithMacros() throws Exception {
        BoardDocument document = new BoardDocument(96, 32);
        BoardText text = BoardDocument.createText(2, 8, Color.orange, new Font("Dialog", Font.BOLD, 12), true, 0, 0, 2);
        text.setText("Arrival %3 min");
        document.lobject.add(text);
        VMSGraphic graphic = new VMSGraphic();
        // The graphic carries the document as serialized text, encoded as UTF-8 bytes.
        graphic.image = Serialization.toString(document).getBytes(StandardCharsets.UTF_8);
        VMSDeviceMacro time = new VMSDeviceMacro();
        time.macro = new VmsMacro();
        time.value = 125;
        HashMap<String, VMSDeviceMacro> devicesMacros = new HashMap<>();
        // The key must match the placeholder in the text exactly for the value to be put in its
        // place.
        devicesMacros.put("%3", time);

        // 125 seconds come to about 2.08 minutes, and the sign is expected to show 3.
        VMSGraphic shown = graphic.getMacrosGraphic(devicesMacros);
        // 125 seconds are shown as 3 minutes
        assertEquals("Arrival 3 min", BoardDocument.load(shown.image).getObjects(BoardText.class).get(0).getText());
    }

    @Test
    void laneSignalWithTcpAndEruShowsAndBindsEachConnectionInItsSection() throws Exception {
        // a lane signal reached both directly and through a remote unit
        Asf asf = Serialization.clone(Shared.model.modelDevices.getDevice("ASF-001"));
        // Adding an Eru connection gives the panel a second connection section beside the Tcp one.
        asf.getDeviceInformation().connectionEru = new VmsGeneralInformationConnectionEru();
        asf.getDeviceInformation().connectionEru.address = "10.9.9.9";
        asf.getDeviceInformation().connectionEru.port = 5005;
        Object[] shown = new Object[3];
        SwingUtilities.invokeAndWait(() -> {
            PanelAsfInformationGeneral panel = new PanelAsfInformationGeneral(asf);
            FlatTableInput table = find(panel, FlatTableInput.class).stream()
                    .filter(t -> t.getComponentValue("Asf timeout") != null).findFirst().get();
            // the address fields in table order: the Tcp section's, then the Eru section's
            List<FlatTextField> addresses = new ArrayList<>();
            for (FlatTextField field : find(table, FlatTextField.class)) {
                // Address fields are picked out by their "10." prefix, which both addresses in
                // this test share.
                if (field.getText().startsWith("10.")) addresses.add(field);
            }
            shown[0] = addresses.stream().map(FlatTextField::getText).toList();
            // The panel is put into edit mode before the text changes, so that the edit is bound
            // to the information.
            panel.edit(true);
            addresses.get(0).setText("10.1.20.99");
            // Reading the addresses back from the information shows that the first field changed
            // only the Tcp section and left the Eru address as it was.
            shown[1] = asf.getDeviceInformation().connectionTcp.address;
            shown[2] = asf.getDeviceInformation().connectionEru.address;
        });
        assertEquals(List.of("10.1.20.11", "10.9.9.9"), shown[0]);
        assertEquals("10.1.20.99", shown[1]);
        assertEquals("10.9.9.9", shown[2]);
    }

    @Test
    void speedSignMessageLeftAtSpeedZeroIsReopenedAsMessage() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("PVV-001") != null));
        Pvv pvv = (Pvv) Shared.model.modelDevices.getDevice("PVV-001");
        boolean[] selected = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            // Message pressed, the speed slider left at 0
            PanelPvvCommands panel = new PanelPvvCommands(pvv, pvv.getDeviceCommandsEmpty(), null, null);
            toggle(panel, "MESSAGE").doClick();
            // The panel's commands are cloned, and the clone is what reopens the panel, as saved
            // commands would.
            PvvCommands saved = Serialization.clone(panel.getDeviceCommands());
            // the saved commands opened again
            PanelPvvCommands reopened = new PanelPvvCommands(pvv, saved, null, null);
            selected[0] = toggle(reopened, "MESSAGE").isSelected();
            selected[1] = toggle(reopened, "CONFIGURATION").isSelected();
        });
        // Reopened commands with the speed at 0 must select MESSAGE and leave CONFIGURATION
        // unselected.
        assertEquals(true, selected[0]);
        assertEquals(false, selected[1]);
    }

    private static FlatToggleButton toggle(PanelPvvCommands panel, String name) {
        // Toggles are found by component name; get() throws if none matches, failing the test.
        return find(panel, FlatToggleButton.class).stream().filter(b -> name.equals(b.getName())).findFirst().get();
    }
}
