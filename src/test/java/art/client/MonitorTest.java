package art.client;

import art.client.listener.ListenerImplementation;
import art.client.models.ModelSession;
import art.client.models.ModelVideoViewer;
import art.client.models.Shared;
import art.library.interop.InteropParameters;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.camera.information.CameraInformationSequenceCamera;
import art.library.model.transactions.client.ParametersWindow;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * J9: Monitor starts the video viewer (videoviewer.exe on the PATH: the stand-in in stubs/); once
 * it tells the client's listener it was selected, a camera or a sequence played from the client
 * plays there.
 */
class MonitorTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    @Timeout(60)
    void cameraPlayedFromClientShowsInSelectedViewer() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("CAM-001") != null));
        ModelVideoViewer viewers = Shared.model.modelVideoViewer;
        try {
            viewers.startVideoViewer("monitor", ModelVideoViewer.MONITOR);
            // The viewer answers once it has started
            assertTrue(StandInFixture.await(() -> viewers.getVideoViewerParameters().length == 1));

            // What the viewer sends to the client's listener when the operator clicks it
            InteropParameters selected = new InteropParameters();
            selected.addParameter("operation", "applicationSelected");
            selected.addParameter("name", "videoviewer");
            selected.addParameter("identifier", "monitor");
            new ListenerImplementation().set(selected);
            assertEquals("monitor", viewers.getActiveVideoViewer());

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
            assertEquals(List.of("CAM-002", "CAM-001"), viewers.getVideoViewerParameters()[0].mNodeSelectedListDevices.get("1"));
        } finally {
            viewers.closeAllApplications();
        }
    }
}
