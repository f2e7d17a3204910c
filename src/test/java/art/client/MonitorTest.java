package art.client;

import art.client.controllers.ControllerListener;
import art.client.models.ModelSession;
import art.client.models.ModelVideoViewer;
import art.client.models.Shared;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.camera.information.CameraInformationSequenceCamera;
import art.library.model.transactions.client.ParametersWindow;

import java.awt.Robot;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Monitor starts the video viewer (videoviewer.exe on the PATH: the stand-in in stubs/); once
 * a click on its window has told the client's listener it was selected, a camera or a sequence
 * played from the client plays there.
 */
class MonitorTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
        // The listener Start opens, on the port of the shipped configuration, to which the viewer sends
        Shared.model.controllerListener = new ControllerListener(Shared.configuration.listener);
    }

    @Test
    @Timeout(60)
    void cameraPlayedFromClientShowsInSelectedViewer() throws Exception {
        // Devices load after login, so the test waits for CAM-001 before playing it.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("CAM-001") != null));
        ModelVideoViewer viewers = Shared.model.modelVideoViewer;
        try {
            viewers.startVideoViewer("monitor", ModelVideoViewer.MONITOR);
            // The viewer answers once it has started
            assertTrue(StandInFixture.await(() -> viewers.getVideoViewerParameters().length == 1));

            // The operator clicks the viewer's window, which tells the client's listener it was selected
            ParametersWindow bounds = viewers.getVideoViewerParameters()[0];
            // (here no window manager keeps the viewer, always on top, above the client's windows)
            SwingUtilities.invokeAndWait(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing).forEach(Window::toBack));
            // Robot sends input through the platform, so the click reaches the viewer's own window
            // and not a Swing component. Robot throws in a headless environment, so this test
            // needs a display.
            Robot robot = new Robot();
            // Aims at the centre of the viewer's window as the viewer reported it. For example, a
            // window at 100,200 of 640 by 480 is clicked at 420,440.
            robot.mouseMove(bounds.x + bounds.w / 2, bounds.y + bounds.h / 2);
            robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
            robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
            assertTrue(StandInFixture.await(() -> "monitor".equals(viewers.getActiveVideoViewer())));

            // This runs only after the wait above has seen the viewer become active.
            viewers.playCamera((Camera) Shared.model.modelDevices.getDevice("CAM-001"));
            ParametersWindow shown = viewers.getVideoViewerParameters()[0];
            assertEquals("monitor", shown.identifier);
            assertEquals(List.of("CAM-001"), shown.mNodeSelectedListDevices.get("1"));

            // A sequence clicked in the sequences manager plays there too
            CameraInformationSequence sequence = new CameraInformationSequence();
            for (String source : List.of("CAM-002", "CAM-001")) {
                CameraInformationSequenceCamera camera = new CameraInformationSequenceCamera();
                camera.source = source;
                sequence.lcamera.add(camera);
            }
            viewers.playSequence(sequence);
            // List equality is ordered, so the sequence must arrive with CAM-002 before CAM-001.
            assertEquals(List.of("CAM-002", "CAM-001"), viewers.getVideoViewerParameters()[0].mNodeSelectedListDevices.get("1"));
        } finally {
            // Closes the viewer whether the test passes or fails, so no viewer is left running.
            viewers.closeAllApplications();
        }
    }
}
