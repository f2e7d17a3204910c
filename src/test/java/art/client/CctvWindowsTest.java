/*
 * Opens the CCTV and public address windows against the servers started by StandInFixture, clicks
 * or calls their commands, and then checks two sides. The first is what the server holds, read
 * through standIn or StandInFixture.data. The second is what the client's model shows after the
 * next poll, waited for with StandInFixture.await. Every test runs after one start and an operator
 * login, and fetches its device through await, so the objects it checks are the ones the polls
 * update. GUI work runs on the event thread with invokeAndWait. A click that opens a dialog or
 * file chooser is queued with invokeLater instead, and then answered from the test thread. Tests
 * that change server data do it while synchronized on StandInFixture.data.
 */
package art.client;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.devices.window.camera.PanelCameraInformationSnapshotCanvas;
import art.client.GUI.components.devices.window.camera.PanelCameraVideo;
import art.client.GUI.components.devices.window.camera.WindowCamera;
import art.client.GUI.components.devices.window.camera.actions.PanelCameraCommands;
import art.client.GUI.components.devices.window.cctv.mura.WindowMura;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfigurationImage;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfigurationImages;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfigurationSourceIP;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfigurationSourceInput;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfigurationSourceSelection;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfigurationSourceVLC;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfigurationSources;
import art.client.GUI.components.devices.window.cctv.mura.layouts.PanelMuraActionsLayoutDiagram;
import art.client.GUI.components.devices.window.cctv.mura.status.PanelMuraStatusLayout;
import art.client.GUI.components.devices.window.cctv.mura.status.PanelMuraStatusLayoutDiagram;
import art.client.GUI.components.devices.window.customs.status.vehicles.PanelCustomsStatusParkingVehicles;
import art.client.GUI.components.devices.window.lpr.realtime.PanelLprRealTime;
import art.client.GUI.components.devices.window.lpr.realtime.PanelPictureNeuralCameraDetection;
import art.client.GUI.components.devices.window.pa.WindowPA;
import art.client.GUI.components.devices.window.pa.actions.PanelPACommands;
import art.client.GUI.components.devices.window.pa.information.PanelPAInformationGeneralDetail;
import art.client.GUI.components.devices.window.transcoder.WindowTranscoder;
import art.client.GUI.components.devices.window.transcoder.actions.PanelTranscoderActionsConnect;
import art.client.GUI.components.devices.window.transcoder.actions.PanelTranscoderActionsConnectOutputMonitors;
import art.client.invokes.InvokesCamera;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatList;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextArea;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatTextAreaScrollable;
import art.library.interop.serialization.Serialization;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationPreset;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;
import art.library.model.devices.cctv.camera.status.CameraStatusPosition;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceIP;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceInput;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVLC;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationSource;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatusOutput;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.types.NeuralCameraDetection;
import art.library.model.devices.rzeszow.customs.Customs;
import art.stubs.StandInCctv;
import art.stubs.StandInData;

import java.awt.Container;
import java.awt.Robot;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static art.client.StandInFixture.button;
import static art.client.StandInFixture.find;
import static art.client.StandInFixture.select;
import static art.client.StandInFixture.standIn;
import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * CCTV and audio: the camera, videowall, transcoder, plate reader and public address windows
 * send their commands to the stand-in servers, and the new state comes back with the polls. No
 * video plays here (no stream): the windows must open all the same, the camera window making its
 * media player on libVLC (without libVLC the program ends). A message without speech is not sent
 * from the public address window, whose information shows its Barix connection.
 */
class CctvWindowsTest {

    /**
     * Starts the servers and logs in once for the whole class. The session opened here is the one
     * the Shared model polls from for all tests.
     */
    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    /**
     * Polls until the session's device list has the identifier, and fails the test if it never
     * appears. It returns the model's own device, so later reads of its status see each new poll.
     */
    private static Device await(String identifier) throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice(identifier) != null));
        return Shared.model.modelDevices.getDevice(identifier);
    }

    @Test
    void cameraGoesToPresetSentFromItsWindowAndMovesFromLiveView() throws Exception {
        // The window is built on the model's camera object, so the position polled back after the
        // command shows up in camera.getDeviceStatus().
        Camera camera = (Camera) await("CAM-001");
        WindowCamera[] window = new WindowCamera[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowCamera(camera);
            PanelCameraCommands commands = find(window[0], PanelCameraCommands.class).get(0);
            FlatTableVerticalFilter presets = find(commands, FlatTableVerticalFilter.class).get(0);
            // Every row named "Toll plaza" is selected in turn, so the last match wins. If no row
            // matches, nothing is selected before sendActions.
            for (Object preset : presets.tableData.getData()) {
                if (((CameraConfigurationPreset) preset).name.equals("Toll plaza")) presets.setSelectedObjects(new Object[]{preset});
            }
            commands.sendActions();
        });
        // The position can be null before the first status arrives, hence the null check. The pan
        // is compared within 1e-9 because it is a double that comes back through the poll.
        assertTrue(StandInFixture.await(() -> camera.getDeviceStatus().position != null && Math.abs(camera.getDeviceStatus().position.pan - 0.35) < 1e-9));
        // Zoom is compared exactly, as assertEquals with two doubles and no delta.
        assertEquals(0.4, camera.getDeviceStatus().position.zoom);

        // Live view shown and clicked: its media player lays the PTZ buttons over the video
        PanelCameraVideo video = find(window[0], PanelCameraVideo.class).get(0);
        SwingUtilities.invokeAndWait(() -> {
            window[0].setVisible(true);
            // The live-view tab is found from the video panel's nearest JTabbedPane ancestor, and
            // chosen by its translated title.
            JTabbedPane tabs = (JTabbedPane) SwingUtilities.getAncestorOfClass(JTabbedPane.class, video);
            tabs.setSelectedIndex(tabs.indexOfTab(Shared.getMessage("Live view")));
        });
        // clicked once laid out: a resize of the video hides the overlay
        new Robot().waitForIdle();
        SwingUtilities.invokeAndWait(() -> video.panelCameraVideoRender.setShowOnlyMovement(false));
        assertTrue(video.panelCameraVideoRender.overlayEnabled());

        // Right arrow held a second on the live view: the camera pans right at half speed
        video.panelCameraVideoRender.panTiltZoom(4, true);
        // One second passes between the press sent with 4 and the release sent with 0.
        Thread.sleep(1000);
        video.panelCameraVideoRender.panTiltZoom(0, false);
        // Starting from 0.35, the pan must pass 0.38 through the polls but stay under 0.5. For
        // example, 0.42 passes. The bounds check that the camera moved right, and only by a
        // limited amount.
        assertTrue(StandInFixture.await(() -> camera.getDeviceStatus().position.pan > 0.38));
        assertTrue(camera.getDeviceStatus().position.pan < 0.5);
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    @Test
    void presetChosenAfterATourSendsTheCameraToThePresetAlone() throws Exception {
        Camera camera = (Camera) await("CAM-001");
        SwingUtilities.invokeAndWait(() -> {
            WindowCamera window = new WindowCamera(camera);
            PanelCameraCommands commands = find(window, PanelCameraCommands.class).get(0);
            // The operator picks the tour Patrol, then changes his mind for the preset Bridge
            find(commands, FlatToggleButton.class).stream().filter(b -> "TOUR".equals(b.getName())).findFirst().get().doClick();
            // choose picks the row in the table currently shown, which after the TOUR toggle is
            // the tours table.
            choose(commands, "Patrol");
            find(commands, FlatToggleButton.class).stream().filter(b -> "PRESET".equals(b.getName())).findFirst().get().doClick();
            choose(commands, "Bridge");
            // After switching back to PRESET and choosing Bridge, a single sendActions is done,
            // and it must carry only the preset.
            commands.sendActions();
            window.dispose();
        });
        // The pan must come to -0.6, since Math.abs(pan + 0.6) under 1e-9 means pan equals -0.6
        // within rounding.
        assertTrue(StandInFixture.await(() -> camera.getDeviceStatus().position != null && Math.abs(camera.getDeviceStatus().position.pan + 0.6) < 1e-9));
    }

    /** Selects the row of that name in the table of the mode shown (presets or tours) */
    private static void choose(PanelCameraCommands commands, String name) {
        // Only the first FlatTableVerticalFilter is searched, the table of the mode shown.
        FlatTableVerticalFilter table = find(commands, FlatTableVerticalFilter.class).get(0);
        for (Object row : table.tableData.getData()) {
            // The row's class decides which name field is read. Any row that is not a preset is
            // cast to a tour, and if several rows match, the last one stays selected.
            if (name.equals(row instanceof CameraConfigurationPreset ? ((CameraConfigurationPreset) row).name : ((CameraConfigurationTour) row).name)) table.setSelectedObjects(new Object[]{row});
        }
    }

    @Test
    void videowallAppliesLayoutAndShowsSourcePutInWindow() throws Exception {
        Mura mura = (Mura) await("MUR-001");
        WindowMura[] window = new WindowMura[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowMura(mura);
            // Every layout diagram button is checked, and the one whose layout is named "Single"
            // is clicked.
            for (PanelMuraActionsLayoutDiagram diagram : find(window[0], PanelMuraActionsLayoutDiagram.class)) {
                if (diagram.getLayoutConfiguration().name.equals("Single")) diagram.doClick();
            }
        });
        // The layout applied shows up in the realtime data polled into the model, and its one
        // window is the target for the source below.
        assertTrue(StandInFixture.await(() -> mura.getDeviceRealtime().layout.name.equals("Single")));
        assertEquals(1, mura.getDeviceRealtime().layout.lwindow.size());

        // The source "Input 1", double-clicked in the sources tree, goes to the window selected
        SwingUtilities.invokeAndWait(() -> {
            PanelMuraStatusLayout status = find(window[0], PanelMuraStatusLayout.class).get(0);
            // the diagram finds its videowall when it first draws
            PanelMuraStatusLayoutDiagram diagram = find(status, PanelMuraStatusLayoutDiagram.class).get(0);
            // The diagram gets a size and is painted into an offscreen 600x300 image. This makes
            // it draw without being on screen.
            diagram.setSize(600, 300);
            diagram.paint(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB).getGraphics());
            // Monitor 1 is selected, so the source double-clicked next goes to that window.
            diagram.setMonitorSelected(1);
            PanelTreeFolderObjects tree = find(find(status, PanelMuraConfigurationSourceSelection.class).get(0), PanelTreeFolderObjects.class).get(0);
            Object node = null;
            // depthFirstEnumeration visits every node from the root. The node whose object's
            // toString is "Input 1" is kept, and if several match, the last one is kept.
            Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.tree.getModel().getRoot()).depthFirstEnumeration();
            while (nodes.hasMoreElements()) {
                Object object = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
                if (object instanceof PanelTreeFolderObjects.MyTreePathObject && "Input 1".equals(((PanelTreeFolderObjects.MyTreePathObject) object).getObject().toString())) node = object;
            }
            // assertNotNull fails here if the tree has no "Input 1", before any listener is
            // called.
            assertNotNull(node);
            // Each tree listener's doubleClick is called directly with the node's user object,
            // without any mouse event.
            for (FlatTreeListener listener : tree.tree.getListeners()) listener.doubleClick(node);
        });
        // The server's layout is read right after invokeAndWait returns. This expects the request
        // to have reached the server within that event-thread call.
        MuraConfigurationLayoutWindow standInWindow = ((Mura) standIn("MUR-001")).getDeviceRealtime().layout.lwindow.get(0);
        assertEquals("Input 1", standInWindow.source);
        assertEquals("Input", standInWindow.sourceType);
        // The client's copy is checked separately, and it only changes once a later poll brings
        // the new source.
        assertTrue(StandInFixture.await(() -> "Input 1".equals(mura.getDeviceRealtime().layout.lwindow.get(0).source)));
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    @Test
    @Timeout(60)
    @SuppressWarnings("unchecked")
    void videowallImageAddedFromItsImagesTabIsListedShownAndRemoved() throws Exception {
        Mura mura = (Mura) await("MUR-001");
        // A 64x48 PNG is written to a temporary file. Its file name is what the images list must
        // show.
        Path file = Files.createTempFile("wall", ".png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
        String name = file.getFileName().toString();
        WindowMura[] window = new WindowMura[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowMura(mura);
            // Information shown (a tab change selects it), then its Edit
            select(window[0], "Configuration");
            select(window[0], "Information");
            button(window[0], FlatToggleButton.class, "Edit").doClick();
            select(window[0], "Configuration");
            select(window[0], "Images");
        });
        // Add image: the file is chosen
        SwingUtilities.invokeLater(() -> button(window[0], FlatButton.class, "Add image").doClick());
        StandInFixture.chooseFile(file);
        PanelMuraConfigurationImages images = find(window[0], PanelMuraConfigurationImages.class).get(0);
        FlatList<String> list = find(images, FlatList.class).get(0);
        // The list must hold exactly one entry, the file's name, before the bytes are compared.
        assertTrue(StandInFixture.await(() -> list.getModel().getSize() == 1 && name.equals(list.getModel().getElementAt(0))));
        // The server map is read under the same lock that server changes take.
        synchronized (StandInFixture.data) {
            // The bytes stored for MUR-001 under that name must equal the file's bytes.
            assertArrayEquals(Files.readAllBytes(file), StandInFixture.data.muraImages.get("MUR-001").get(name));
        }

        // selected, it is shown; removed, the list is empty
        SwingUtilities.invokeAndWait(() -> list.setSelectedValue(name, false));
        // Selecting the name in the list must show exactly one image panel.
        assertEquals(1, find(images, PanelMuraConfigurationImage.class).size());
        SwingUtilities.invokeAndWait(() -> button(window[0], FlatButton.class, "Remove image").doClick());
        // Remove image runs on the event thread and has returned here, so both the list and the
        // server map are expected to be empty at once.
        assertEquals(0, list.getModel().getSize());
        assertTrue(StandInFixture.data.muraImages.get("MUR-001").isEmpty());
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
        Files.delete(file);
    }

    @Test
    void videowallSourceEditedUnderItsConfigurationEditIsUpdatedIntoTheVideowall() throws Exception {
        Mura mura = (Mura) await("MUR-001");
        // The configuration object is kept so that its replacement by a poll can be seen by
        // reference.
        MuraConfiguration before = mura.getDeviceConfiguration();
        WindowMura[] window = new WindowMura[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowMura(mura);
            // Configuration shown, then its own Edit
            select(window[0], "Configuration");
            button(window[0], FlatToggleButton.class, "Edit").doClick();
            // the source "Input 1" (colour decimation never set) selected, colour decimation ticked
            PanelMuraConfigurationSources sources = find(window[0], PanelMuraConfigurationSources.class).get(0);
            // Every filter table is searched, since each kind of source may sit in its own table.
            // The row named "Input 1" is selected.
            for (FlatTableVerticalFilter table : find(sources, FlatTableVerticalFilter.class)) {
                for (Object source : table.tableData.getData()) {
                    if (source instanceof MuraConfigurationSource && ((MuraConfigurationSource) source).name.equals("Input 1")) table.setSelectedObjects(new Object[]{source});
                }
            }
            PanelMuraConfigurationSourceInput input = find(sources, PanelMuraConfigurationSourceInput.class).get(0);
            ((FlatCheckBox) find(input, FlatTableInput.class).get(0).getComponentValue(Shared.getMessage("Color decimation"))).doClick();
            // Update into videowall sends the edited configuration, which the server then holds as
            // colorDecimation "On".
            button(window[0], FlatButton.class, "Update into videowall").doClick();
        });
        assertEquals("On", ((MuraConfigurationSourceInput) ((Mura) standIn("MUR-001")).getDeviceConfiguration().getSource("Input 1")).colorDecimation);

        // The new configuration polled, Reload: the source still selected is edited in it
        assertTrue(StandInFixture.await(() -> mura.getDeviceConfiguration() != before));
        SwingUtilities.invokeAndWait(() -> {
            // After Reload, the source that is still selected is shown from the polled
            // configuration.
            button(window[0], FlatButton.class, "Reload").doClick();
            PanelMuraConfigurationSourceInput input = find(window[0], PanelMuraConfigurationSourceInput.class).get(0);
            ((FlatCheckBox) find(input, FlatTableInput.class).get(0).getComponentValue(Shared.getMessage("Auto detection"))).doClick();
        });
        // The client's model is read, not the server's. Ticking Auto detection edits the
        // configuration object that the poll delivered.
        assertEquals("On", ((MuraConfigurationSourceInput) mura.getDeviceConfiguration().getSource("Input 1")).autoDetection);
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    @Test
    void transcoderSendsCameraConnectedToOutput() throws Exception {
        VideoTranscoder transcoder = (VideoTranscoder) await("TRC-001");
        Camera camera = (Camera) await("CAM-001");
        // Output 2 starts with no source, so the later check proves that this test connected it.
        assertEquals(null, output(transcoder, 2).source);
        WindowTranscoder[] window = new WindowTranscoder[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowTranscoder(transcoder);
            PanelTranscoderActionsConnectOutputMonitors monitors = find(window[0], PanelTranscoderActionsConnectOutputMonitors.class).get(0);
            List<Device> lcamera = new ArrayList<>();
            lcamera.add(camera);
            // The camera is selected in the connect tab's device tree before Connect is pressed.
            find(find(window[0], PanelTranscoderActionsConnect.class).get(0), PanelTreeDevices.class).get(0).selectDevices(lcamera);
            // the second monitor's Connect button
            find(monitors, FlatButton.class).stream().filter(b -> b.getText().equals(Shared.getMessage("Connect"))).skip(1).findFirst().get().doClick();
        });
        // The skip(1) above takes the second Connect button found, which is the one the output
        // numbered 2 is checked for.
        assertTrue(StandInFixture.await(() -> "CAM-001".equals(output(transcoder, 2).source)));
        // The connection timestamp must be set, which means greater than zero.
        assertTrue(output(transcoder, 2).connectionTimestamp > 0);
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    /**
     * Returns the first output with that number. get throws if there is none.
     */
    private static VideoTranscoderStatusOutput output(VideoTranscoder transcoder, int number) {
        return transcoder.getDeviceStatus().loutput.stream().filter(o -> o.number == number).findFirst().get();
    }

    @Test
    void plateReaderListsPlatesReadAfterTheLastOne() throws Exception {
        NeuralCamera lpr = (NeuralCamera) await("LPR-001");
        PanelLprRealTime[] panel = new PanelLprRealTime[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new PanelLprRealTime(lpr));
        FlatTableVerticalFilter table = find(panel[0], FlatTableVerticalFilter.class).get(0);
        // The first request loads the three detections the server starts with.
        panel[0].getServerDetections();
        assertTrue(StandInFixture.await(() -> table.tableData.getData().length == 3));

        // The reader reads a new plate: the next request brings only that one
        StandInCctv.PlateRecords records = StandInFixture.data.plates.get(0);
        // The new detection is stamped with the current time, so it is later than those already
        // listed.
        NeuralCameraDetection detection = new NeuralCameraDetection();
        detection.timestamp = System.currentTimeMillis();
        detection.plate = "3456MNP";
        detection.plateConfidence = 90;
        // The detection is added under the lock on StandInFixture.data, the same lock the server
        // side is read under.
        synchronized (StandInFixture.data) {
            records.detections.add(detection);
        }
        // A 200-millisecond pause comes before the next request for detections.
        Thread.sleep(200);
        panel[0].getServerDetections();
        // Four rows means the new plate was added to the three already shown. Those three were not
        // fetched again and doubled.
        assertTrue(StandInFixture.await(() -> table.tableData.getData().length == 4));
    }

    @Test
    void plateReaderAndCustomsShowTheImageOfTheRowSelected() throws Exception {
        NeuralCamera lpr = (NeuralCamera) await("LPR-001");
        Customs customs = (Customs) await("CUS-001");
        PanelLprRealTime[] lprPanel = new PanelLprRealTime[1];
        PanelCustomsStatusParkingVehicles[] customsPanel = new PanelCustomsStatusParkingVehicles[1];
        SwingUtilities.invokeAndWait(() -> {
            lprPanel[0] = new PanelLprRealTime(lpr);
            customsPanel[0] = new PanelCustomsStatusParkingVehicles(customs);
        });
        lprPanel[0].getServerDetections();
        customsPanel[0].getServerData();
        // Both the plate reader panel and the customs panel go through the same check.
        for (Container panel : new Container[]{lprPanel[0], customsPanel[0]}) {
            FlatTableVerticalFilter table = find(panel, FlatTableVerticalFilter.class).get(0);
            assertTrue(StandInFixture.await(() -> table.tableData.getData().length > 0));
            // Selecting the first row is what loads that row's picture.
            SwingUtilities.invokeAndWait(() -> table.table.setRowSelectionInterval(0, 0));
            // the road the reader sees, its sky at the top right (the overlay's text is on the left)
            PanelPictureNeuralCameraDetection picture = find(panel, PanelPictureNeuralCameraDetection.class).get(0);
            assertTrue(StandInFixture.await(() -> picture.getImage() != null));
            // The pixel 2 in from the top-right corner is compared with a fixed colour. The mask
            // 0xffffff drops the alpha byte so only RGB is compared.
            assertEquals(0x8cafd2, picture.getImage().getRGB(picture.getImage().getWidth() - 2, 2) & 0xffffff);
        }
    }

    @Test
    void publicAddressQueuesSpeechSentFromItsWindow() throws Exception {
        Pa pa = (Pa) await("PA-001");
        WindowPA[] window = new WindowPA[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowPA(pa);
            PanelPACommands commands = find(window[0], PanelPACommands.class).get(0);
            // The speech text goes into the first scrollable text area of the commands panel.
            find(commands, FlatTextAreaScrollable.class).get(0).setText("The tunnel is closed, please follow the detour");
            commands.sendActions();
        });
        // Once a poll brings exactly one queued message, the test checks its text and that it is
        // marked as playing.
        assertTrue(StandInFixture.await(() -> pa.getDeviceRealtime().lmessage.size() == 1));
        assertEquals("The tunnel is closed, please follow the detour", pa.getDeviceRealtime().lmessage.get(0).speech.text);
        assertTrue(pa.getDeviceRealtime().lmessage.get(0).playing);
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    @Test
    @Timeout(60)
    void publicAddressMessageWithoutSpeechAsksForItAndIsNotSent() throws Exception {
        Pa pa = (Pa) await("PA-001");
        PanelPACommands[] commands = new PanelPACommands[1];
        // The window is built only to reach its commands panel. It is never shown or disposed.
        SwingUtilities.invokeAndWait(() -> commands[0] = find(new WindowPA(pa), PanelPACommands.class).get(0));
        // no speech typed: Send asks for it, and the operator closes the dialog
        SwingUtilities.invokeLater(() -> commands[0].sendActions());
        FlatDialog dialog = StandInFixture.shownDialog(null);
        SwingUtilities.invokeAndWait(() -> {
            // The dialog's text must read exactly "Please complete all fields".
            assertEquals("Please complete all fields", find(dialog, FlatTextArea.class).get(0).getText());
            find(dialog, FlatButton.class).get(0).doClick();
        });
        // One second passes to leave time for any request before the server's queue is checked.
        Thread.sleep(1000);
        // No message on the server may have null or empty speech text.
        assertTrue(((Pa) standIn("PA-001")).getDeviceRealtime().lmessage.stream().noneMatch(message -> message.speech.text == null || message.speech.text.isEmpty()));
    }

    @Test
    void publicAddressWindowShowsItsBarixConnection() throws Exception {
        Pa pa = (Pa) await("PA-001");
        SwingUtilities.invokeAndWait(() -> {
            PanelPAInformationGeneralDetail detail = find(new WindowPA(pa), PanelPAInformationGeneralDetail.class).get(0);
            FlatTableInput table = find(detail, FlatTableInput.class).get(0);
            // The table gives both values back as strings, including the port.
            assertEquals("127.0.0.1", table.getValue("CB address"));
            assertEquals("3030", table.getValue("CB port"));
        });
    }

    @Test
    @Timeout(60)
    void imageTakenFromCameraWindowShowsTheRoadItPointsAt() throws Exception {
        Camera camera = (Camera) await("CAM-001");
        BufferedImage shown = new BufferedImage(320, 180, BufferedImage.TYPE_INT_RGB);
        SwingUtilities.invokeAndWait(() -> {
            WindowCamera window = new WindowCamera(camera);
            // Information, then its Snapshot tab, which puts Get image in the window's menu
            for (JTabbedPane tabs : find(window, JTabbedPane.class)) {
                for (int i = 0; i < tabs.getTabCount(); i++) {
                    if (tabs.getTitleAt(i).equals(Shared.getMessage("Information")) || tabs.getTitleAt(i).equals(Shared.getMessage("Snapshot"))) tabs.setSelectedIndex(i);
                }
            }
            // Button text can contain an ampersand, so ampersands are removed before comparing
            // with "Get image".
            find(window, FlatButton.class).stream().filter(b -> "Get image".equals(b.getText().replace("&", ""))).findFirst().get().doClick();
            PanelCameraInformationSnapshotCanvas canvas = find(window, PanelCameraInformationSnapshotCanvas.class).get(0);
            // The canvas is given the image's 320x180 size and painted into it, so pixels can be
            // read without a screen.
            canvas.setSize(shown.getWidth(), shown.getHeight());
            canvas.paint(shown.createGraphics());
            window.dispose();
        });
        // sky over the horizon (the overlay's text is on the left), no sky at the bottom
        assertEquals(0x8cafd2, shown.getRGB(shown.getWidth() - 2, 2) & 0xffffff);
        // The bottom-right pixel must differ from the colour found at the top right.
        assertTrue((shown.getRGB(shown.getWidth() - 2, shown.getHeight() - 2) & 0xffffff) != 0x8cafd2);
    }

    @Test
    @Timeout(60)
    void cameraTurnsRoundStoresPresetRunsTourGoesHomeAndFocusesByHand() throws Exception {
        Camera camera = (Camera) await("CAM-001");
        Camera standIn = (Camera) standIn("CAM-001");
        WindowCamera[] window = new WindowCamera[1];
        SwingUtilities.invokeAndWait(() -> window[0] = new WindowCamera(camera));
        PanelCameraVideo video = find(window[0], PanelCameraVideo.class).get(0);
        // The position is copied before any move, because the server's status object changes as
        // the camera turns.
        CameraStatusPosition position = Serialization.clone(standIn.getDeviceStatus().position);

        // 180 degrees: pan 1 further (-1 and 1 meet behind the camera)
        video.panelCameraVideoRender.panTiltZoom(6, true);
        video.panelCameraVideoRender.panTiltZoom(6, false);
        // The value 1 away is computed and wrapped into [-1, 1). Java's % keeps the sign, hence
        // the two +2 steps. If pan is 0.35: 2.35 % 2 = 0.35, then 2.35 % 2 = 0.35, and 0.35 - 1 =
        // -0.65. If pan is -0.6, the result is 0.4.
        double behind = ((position.pan + 2) % 2 + 2) % 2 - 1;
        assertTrue(StandInFixture.await(() -> Math.abs(standIn.getDeviceStatus().position.pan - behind) < 1e-9));
        // addPreset must return true. The preset then has to appear in the polled configuration
        // with x equal to the new pan.
        assertTrue(InvokesCamera.addPreset(camera, "Behind"));
        assertTrue(StandInFixture.await(() -> camera.getDeviceConfiguration().lpreset.stream().anyMatch(p -> p.name.equals("Behind") && Math.abs(p.x - behind) < 1e-9)));

        InvokesCamera.gotoTour(camera, "Patrol");
        // The pan is read straight after gotoTour with no wait, so the server is at 0.35 once the
        // call returns.
        assertEquals(0.35, standIn.getDeviceStatus().position.pan, 1e-9);
        video.panelCameraVideoRender.panTiltZoom(5, true);
        video.panelCameraVideoRender.panTiltZoom(5, false);
        // After the command sent with 5, both pan and zoom must reach exactly 0.
        assertTrue(StandInFixture.await(() -> standIn.getDeviceStatus().position.pan == 0 && standIn.getDeviceStatus().position.zoom == 0));

        video.panelCameraVideoRender.panTiltZoom(9, true);
        video.panelCameraVideoRender.panTiltZoom(9, false);
        // After the command sent with 9, the first video source's focus mode must poll back as 1.
        assertTrue(StandInFixture.await(() -> camera.getDeviceConfiguration().lvideoSource.get(0).focus.mode == 1));
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    @Test
    void videowallIpSourceKeepsItsRecoveryWhenMulticastIsTicked() throws Exception {
        Mura mura = (Mura) await("MUR-001");
        // A copy of the "Traffic web" source is edited, so the model's configuration is left
        // unchanged.
        MuraConfigurationSourceIP source = Serialization.clone(mura.getDeviceConfiguration().getSource("Traffic web"));
        SwingUtilities.invokeAndWait(() -> {
            FlatTableInput table = find(new PanelMuraConfigurationSourceIP(mura.getDeviceConfiguration(), source, true, true), FlatTableInput.class).get(0);
            ((FlatCheckBox) table.getComponentValue(Shared.getMessage("Recovery"))).doClick();
            ((FlatCheckBox) table.getComponentValue(Shared.getMessage("Multicast"))).doClick();
            // shown again, both stay ticked
            table = find(new PanelMuraConfigurationSourceIP(mura.getDeviceConfiguration(), source, true, true), FlatTableInput.class).get(0);
            // A second panel built on the same source must read both boxes back as ticked. This
            // shows that the ticks were written into the source.
            assertEquals(true, table.getValue(Shared.getMessage("Recovery")));
            assertEquals(true, table.getValue(Shared.getMessage("Multicast")));
        });
        // Ticking Recovery stores the string "Enabled" in the source.
        assertEquals("Enabled", source.recovery);
    }

    @Test
    void videowallVlcSourceShowsAndTakesItsAudioVolume() throws Exception {
        Mura mura = (Mura) await("MUR-001");
        MuraConfigurationSourceVLC source = new MuraConfigurationSourceVLC();
        source.audioVolume = "80";
        SwingUtilities.invokeAndWait(() -> {
            FlatTableInput table = find(new PanelMuraConfigurationSourceVLC(mura.getDeviceConfiguration(), source, true, true), FlatTableInput.class).get(0);
            // The panel shows the source's volume, and setText on its field writes "60" back into
            // the source.
            assertEquals("80", table.getValue(Shared.getMessage("Audio volume")));
            ((JTextComponent) table.getComponentValue(Shared.getMessage("Audio volume"))).setText("60");
        });
        assertEquals("60", source.audioVolume);
    }

    @Test
    @Timeout(60)
    void transcoderConnectTabShowsTheSourcesOfTheInformationPolled() throws Exception {
        VideoTranscoder transcoder = (VideoTranscoder) await("TRC-001");
        VideoTranscoder standIn = (VideoTranscoder) standIn("TRC-001");
        WindowTranscoder[] window = new WindowTranscoder[1];
        SwingUtilities.invokeAndWait(() -> window[0] = new WindowTranscoder(transcoder));
        PanelTreeDevices tree = find(find(window[0], PanelTranscoderActionsConnect.class).get(0), PanelTreeDevices.class).get(0);
        // At first the connect tree lists only CAM-001.
        assertEquals(List.of("CAM-001"), cameras(tree));

        // The transcoder's server drops its one source; the window reloads the changes it polls
        List<VideoTranscoderInformationSource> lsource = standIn.getDeviceInformation().lvideoSource;
        // The finally block puts the original source list back and waits for the poll. This way
        // tests run after this one still see the source, even if an assertion fails.
        try {
            synchronized (StandInFixture.data) {
                // The list is replaced and touch is called in one block under the lock. touch is
                // called on the changed device so the change is picked up.
                standIn.getDeviceInformation().lvideoSource = new ArrayList<>();
                StandInData.touch(standIn);
            }
            assertTrue(StandInFixture.await(() -> transcoder.getDeviceInformation().lvideoSource.isEmpty()));
            // reloadChanges rebuilds the tree from the information polled, which now has no
            // sources.
            SwingUtilities.invokeAndWait(window[0]::reloadChanges);
            assertEquals(List.of(), cameras(tree));
        } finally {
            synchronized (StandInFixture.data) {
                standIn.getDeviceInformation().lvideoSource = lsource;
                StandInData.touch(standIn);
            }
            assertTrue(StandInFixture.await(() -> !transcoder.getDeviceInformation().lvideoSource.isEmpty()));
            SwingUtilities.invokeAndWait(window[0]::dispose);
        }
    }

    /** Identifiers of the devices in the tree */
    private static List<String> cameras(PanelTreeDevices tree) {
        List<String> lidentifier = new ArrayList<>();
        // Walks the filter tree depth-first and collects the identifier of any node whose object
        // is a Device, in the order visited.
        Enumeration<?> nodes = ((DefaultMutableTreeNode) tree.treeFilter.tree.getModel().getRoot()).depthFirstEnumeration();
        while (nodes.hasMoreElements()) {
            Object object = ((DefaultMutableTreeNode) nodes.nextElement()).getUserObject();
            if (object instanceof Device) lidentifier.add(((Device) object).getIdentifier());
        }
        return lidentifier;
    }

    @Test
    @Timeout(60)
    void pictureAloneOnTheSnapshotIsSelectedAndDeletedFromTheMenu() throws Exception {
        Camera camera = (Camera) await("CAM-001");
        Path file = Files.createTempFile("osd", ".png");
        ImageIO.write(new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB), "png", file.toFile());
        WindowCamera[] window = new WindowCamera[1];
        PanelCameraInformationSnapshotCanvas[] canvas = new PanelCameraInformationSnapshotCanvas[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowCamera(camera);
            // Information shown (a tab change selects it), its Snapshot tab, an image and Edit
            select(window[0], "Status");
            select(window[0], "Information");
            select(window[0], "Snapshot");
            canvas[0] = find(window[0], PanelCameraInformationSnapshotCanvas.class).get(0);
            // At 320x180, the point (160, 90) used below is the middle of the canvas, where the
            // added picture is placed.
            canvas[0].setSize(320, 180);
            button(window[0], FlatButton.class, "Get image").doClick();
            button(window[0], FlatToggleButton.class, "Edit").doClick();
        });
        // A picture, and no text, on the snapshot: put at its middle
        SwingUtilities.invokeLater(() -> button(window[0], FlatButton.class, "Add picture").doClick());
        // chooseFile answers the file chooser that the queued Add picture click opens.
        StandInFixture.chooseFile(file);
        SwingUtilities.invokeAndWait(() -> {
            // pressed on, it is selected and Delete comes into the menu; clicked, both go
            click(canvas[0], 160, 90);
            // Pressing on the picture selected it and put Delete in the menu, so Delete can be
            // clicked here.
            button(window[0], FlatButton.class, "Delete").doClick();
            // Clicking the same point again after Delete must leave no Delete button in the menu.
            click(canvas[0], 160, 90);
            assertTrue(find(window[0], FlatButton.class).stream().noneMatch(b -> "Delete".equals(b.getText().replace("&", ""))));
            window[0].dispose();
        });
        Files.delete(file);
    }

    /** Presses and releases the mouse at that point of the canvas, which paints after each */
    private static void click(PanelCameraInformationSnapshotCanvas canvas, int x, int y) {
        // One image the size of the canvas is reused for every paint.
        BufferedImage shown = new BufferedImage(canvas.getWidth(), canvas.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int id : new int[]{MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED}) {
            // The event has no modifiers and a click count of 1. The canvas is painted after the
            // press and again after the release.
            canvas.dispatchEvent(new MouseEvent(canvas, id, System.currentTimeMillis(), 0, x, y, 1, false));
            canvas.paint(shown.createGraphics());
        }
    }

    @Test
    void videowallConnectionEditedInItsAdvancedTabIsKeptInTheInformation() throws Exception {
        Mura mura = (Mura) await("MUR-001");
        // The information is edited as a copy, and the panel writes into that copy.
        art.library.model.devices.cctv.mura.MuraInformation information = Serialization.clone(mura.getDeviceInformation());
        SwingUtilities.invokeAndWait(() -> {
            // Information under Edit: its Advanced tab takes the new address, port, password and polling time
            FlatTableInput table = find(new art.client.GUI.components.devices.window.cctv.mura.information.PanelMuraInformationAdvanced(information, true), FlatTableInput.class).get(0);
            ((JTextComponent) table.getComponentValue(Shared.getMessage("Address"))).setText("10.0.0.7");
            ((JTextComponent) table.getComponentValue(Shared.getMessage("Port"))).setText("5030");
            ((JTextComponent) table.getComponentValue(Shared.getMessage("Password"))).setText("wall");
            ((JTextComponent) table.getComponentValue(Shared.getMessage("Polling time"))).setText("7");
        });
        assertEquals("10.0.0.7", information.connection.address);
        // The typed text "5030" is stored as the int 5030, and "7" for the polling time as 7.
        assertEquals(5030, information.connection.port);
        assertEquals("wall", information.connection.password);
        assertEquals(7, information.polling);
    }

    @Test
    void videowallLayoutsTreeOpensTheDoubleClickedProcedureInItsEditor() throws Exception {
        Mura mura = (Mura) await("MUR-001");
        SwingUtilities.invokeAndWait(() -> {
            art.library.tutor.gui.PanelProcedureEditor editor = new art.library.tutor.gui.PanelProcedureEditor();
            art.client.GUI.components.devices.window.cctv.mura.components.PanelTreeLayouts panel = new art.client.GUI.components.devices.window.cctv.mura.components.PanelTreeLayouts(mura, editor);
            // No folder selected: the table lists every procedure; "Fire in tunnel" double-clicked
            for (art.library.gui.flat.listeners.FlatTreeListener listener : find(panel, art.client.GUI.components.PanelTreeFolders.class).get(0).tree.getListeners()) listener.selected(new ArrayList<>());
            FlatTableVerticalFilter table = find(panel, FlatTableVerticalFilter.class).get(0);
            for (Object procedure : table.tableData.getData()) {
                if ("Fire in tunnel".equals(((art.library.model.transactions.tutor.Procedure) procedure).name)) table.setSelectedObjects(new Object[]{procedure});
            }
            // The double-click is a MOUSE_CLICKED event with clickCount 2 at (5, 5), sent to the
            // inner table with "Fire in tunnel" already selected.
            table.table.dispatchEvent(new MouseEvent(table.table, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false, MouseEvent.BUTTON1));
            // The editor must hold exactly one procedure tab, named "Fire in tunnel".
            assertEquals(List.of("Fire in tunnel"), find(editor, art.library.tutor.gui.PanelProcedureEditorProcedure.class).stream().map(tab -> tab.getProcedure().name).toList());
        });
    }

    @Test
    void cameraProfilesShowTheConfigurationPolledAnewWithAsManyProfiles() throws Exception {
        Camera camera = (Camera) await("CAM-001");
        SwingUtilities.invokeAndWait(() -> {
            art.library.model.devices.cctv.camera.CameraConfiguration one = Serialization.clone(camera.getDeviceConfiguration());
            art.client.GUI.components.devices.window.camera.PanelCameraConfigurationProfiles profiles = new art.client.GUI.components.devices.window.camera.PanelCameraConfigurationProfiles(one);
            // The first reload uses the same single-profile configuration the panel was built
            // with.
            profiles.reload(one);
            // polled anew, the one profile with another token
            art.library.model.devices.cctv.camera.CameraConfiguration polled = Serialization.clone(one);
            polled.lprofile.get(0).token = "profile_9";
            // Reloading a configuration with the same number of profiles must still show the new
            // token.
            profiles.reload(polled);
            assertEquals(List.of("profile_9"), tokens(profiles));

            // two profiles, in tabs, and polled anew with the second's token changed
            art.library.model.devices.cctv.camera.CameraConfiguration two = Serialization.clone(polled);
            // A copy of the first profile is added, so two profiles go through the same reload
            // path.
            two.lprofile.add(Serialization.clone(two.lprofile.get(0)));
            profiles.reload(two);
            polled = Serialization.clone(two);
            polled.lprofile.get(1).token = "profile_10";
            profiles.reload(polled);
            // Tokens are listed in the order the profile panels are found, so the second panel
            // must now show "profile_10".
            assertEquals(List.of("profile_9", "profile_10"), tokens(profiles));
        });
    }

    /** The token shown by each profile panel */
    private static List<Object> tokens(Container profiles) {
        // Each profile panel's first FlatTableInput gives the value shown under "Token".
        List<Object> ltoken = new ArrayList<>();
        for (art.client.GUI.components.devices.window.camera.PanelCameraConfigurationProfile profile : find(profiles, art.client.GUI.components.devices.window.camera.PanelCameraConfigurationProfile.class)) {
            ltoken.add(find(profile, FlatTableInput.class).get(0).getValue(Shared.getMessage("Token")));
        }
        return ltoken;
    }

    @Test
    void cameraSymbolChosenInItsTranslatedListIsKeptByItsName() throws Exception {
        // The result of await is unused. The call only waits until the camera has been polled.
        await("CAM-001");
        art.library.model.devices.cctv.camera.CameraInformation information = Serialization.clone(((Camera) standIn("CAM-001")).getDeviceInformation());
        // The symbol is cleared, so the check below can only pass if the panel writes the chosen
        // name.
        information.symbol = null;
        String symbol = StandInFixture.symbolChosenInTranslatedList(Camera.class.getName(), () -> {
            art.client.GUI.components.devices.window.camera.PanelCameraInformationGeneral1 panel = new art.client.GUI.components.devices.window.camera.PanelCameraInformationGeneral1(information);
            panel.reload(information);
            panel.edit(true);
            return panel;
        });
        // symbolChosenInTranslatedList returns the symbol chosen, and the information must hold
        // that name.
        assertEquals(symbol, information.symbol);
    }

    @Test
    void transcoderSymbolChosenInItsTranslatedListIsKeptByItsName() throws Exception {
        await("TRC-001");
        art.library.model.devices.cctv.transcoding.VideoTranscoderInformation information = Serialization.clone(((VideoTranscoder) standIn("TRC-001")).getDeviceInformation());
        // The symbol is cleared here as well, for the same reason as with the camera.
        information.symbol = null;
        String symbol = StandInFixture.symbolChosenInTranslatedList(VideoTranscoder.class.getName(), () -> {
            art.client.GUI.components.devices.window.transcoder.information.PanelTranscoderInformationGeneral1 panel = new art.client.GUI.components.devices.window.transcoder.information.PanelTranscoderInformationGeneral1(information);
            panel.reload(information);
            panel.edit(true);
            return panel;
        });
        assertEquals(symbol, information.symbol);
    }
}
