package art.client.models;

import art.client.GUI.listener.CameraVideoRenderListenerClient;
import art.client.invokes.Invokes;
import art.library.gui.flat.FlatDialog;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.transactions.client.ParametersWindow;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

public class ModelVideoViewer {

    public static boolean MONITOR = false;
    public static boolean MULTI_WINDOW = true;

    /**
     * Identifier of the viewer that receives play requests; empty means none. It is compared with
     * equals in setActivatedVideoViewer, so it must stay non-null.
     */
    private String activatedVideoViewer = "";
    /**
     * Per-viewer connection data keyed by window identifier, holding "identifier", "address" and
     * "port". An entry is added before its process starts and removed only by removeApplication or
     * closeAllApplications.
     */
    private HashMap<String, InteropParameters> mvideoViewer = new HashMap<>();

    private List<CameraVideoRenderListenerClient> lCameraNumberListener = null;

    public ModelVideoViewer() {
        mvideoViewer.clear();
        lCameraNumberListener = new ArrayList<>();
    }

    public void addListener(CameraVideoRenderListenerClient listener) {
        lCameraNumberListener.add(listener);
    }

    public void removeListener(CameraVideoRenderListenerClient listener) {
        lCameraNumberListener.remove(listener);
    }

    /**
     * Runs synchronously on the calling thread; playCamera calls it even when no viewer is active
     * or the camera is null.
     */
    public void refreshAllCameraNumber(Camera camera) {
        lCameraNumberListener.stream().forEach((l) -> {
            l.refreshCameraNumber(camera);
        });
    }

    /**
     * Does nothing when the identifier is already active. Otherwise the field is set after
     * activateApplication returns, even for an identifier with no map entry, because
     * activateApplication only prints its failures.
     */
    public void setActivatedVideoViewer(String activatedVideoViewer) {
        try {
            if (!this.activatedVideoViewer.equals(activatedVideoViewer)) {
                activateApplication(activatedVideoViewer);
                this.activatedVideoViewer = activatedVideoViewer;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Forgets the active viewer locally only; no viewer is told to deactivate.
     */
    public void removeActiveVideoViewer() {
        this.activatedVideoViewer = "";
    }

    public int getVideoViewerCount() {
        return mvideoViewer.size();
    }

    public void startVideoViewer(String windowIdentifier, boolean multiwindow) throws IOException {
        // Starts a viewer without a camera, so an empty string follows -autoplay.
        startVideoViewer(windowIdentifier, "", multiwindow);
    }

    /**
     * Returns at once, and the work runs on a new single-thread executor. The map entry is stored
     * before the process is launched, so setSessionToVideoViewer can find the port while the
     * viewer is still starting.
     */
    public void startVideoViewer(String windowIdentifier, String cameraNumber, boolean multiwindow) throws IOException {

        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.submit(() -> {
            try {

                Thread.currentThread().setName("VideoViewer-StartingVideoViewer");

                int port = getFreeServerSocket();

                System.out.println(String.format("videoviewer -interop -identifier %s -port %d", windowIdentifier, port));

                InteropParameters parameters = new InteropParameters();
                parameters.addParameter("identifier", windowIdentifier);
                parameters.addParameter("address", "127.0.0.1");
                parameters.addParameter("port", port);
                mvideoViewer.put(windowIdentifier, parameters);

                runApplication(windowIdentifier, port, cameraNumber, multiwindow, parameters);

                Thread.sleep(500);

                // Retry for up to a minute until the viewer process accepts the session
                boolean responseStatus = false;
                long startTimeMilis = System.currentTimeMillis();
                while (!responseStatus && System.currentTimeMillis() - startTimeMilis < 60000) {
                    try {
                        // Each attempt first waits 2500 ms, so about 24 attempts fit into the
                        // 60000 ms window (60000 / 2500). Any exception, such as the viewer not
                        // listening yet, just leads to the next attempt.
                        Thread.sleep(2500);
                        responseStatus = (boolean) setSessionToVideoViewer(windowIdentifier).getValue()[0];
                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
                // Only failures before the retry loop reach this dialog; a viewer that never
                // accepts the session within the minute ends silently.
                FlatDialog.showDialog(null, Shared.getMessage("Error"), Shared.getMessage("Error opening videoviever monitor"), true, (byte) 3);
            }
        });
    }

    public void startVideoViewerWithParameters(boolean multiwindow, ParametersWindow paramWindow) throws IOException {

        ExecutorService executor = Executors.newSingleThreadExecutor();

        executor.submit(() -> {

            try {
                // The current time in milliseconds becomes the window identifier and map key.
                String windowIdentifier = String.valueOf(System.currentTimeMillis());

                Thread.currentThread().setName("VideoViewer-StartingVideoViewer");

                int port = getFreeServerSocket();

                System.out.println(String.format("videoviewer -interop -identifier %s -port %d", windowIdentifier, port));

                InteropParameters parameters = new InteropParameters();
                parameters.addParameter("identifier", windowIdentifier);
                parameters.addParameter("address", "127.0.0.1");
                parameters.addParameter("port", port);
                mvideoViewer.put(windowIdentifier, parameters);

                runApplication(windowIdentifier, port, "", multiwindow, parameters);

                boolean responseStatus = false;
                long startTimeMilis = System.currentTimeMillis();
                while (!responseStatus && System.currentTimeMillis() - startTimeMilis < 60000) {
                    try {
                        Thread.sleep(2500);
                        // The session reply is ignored, and the session is resent on every
                        // attempt. The loop ends only when the setMonitorConfiguration reply's
                        // first value is true. Unlike startVideoViewer, there is no initial 500 ms
                        // pause.
                        setSessionToVideoViewer(windowIdentifier);
                        responseStatus = (boolean) setVideoViewerParameters(parameters, paramWindow).getValue()[0];

                    } catch (Exception ex) {
                    }
                }
            } catch (Exception ex) {
                FlatDialog.showDialog(null, Shared.getMessage("Error"), Shared.getMessage("Error opening videoviever monitor"), true, (byte) 3);
            }
        });
    }

    public String getActiveVideoViewer() {
        return activatedVideoViewer;
    }

    /**
     * Binding port 0 makes the OS pick a free port. The try-with-resources closes the socket
     * before returning, so the viewer process can bind that port itself.
     */
    private int getFreeServerSocket() throws Exception {

        try ( ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception ex) {
            throw new Exception(Shared.getMessage("not able to get free server socket port"));
        }
    }

    /**
     * If videoviewer.bat exists in the working directory, it is started with positional arguments
     * (port, identifier, camera number), and the multi, always-on-top and recording flags are not
     * passed. Otherwise videoviewer.exe gets the full flag list. The process is not waited for. An
     * IOException from start is logged and still yields true; false follows only other exceptions.
     */
    private boolean runApplication(String windowIdentifier, int port, String cameraNumber, boolean multiwindow, InteropParameters parameters) {
        try {
            try {
                List<String> params = new ArrayList<>();

                File fileBat = new File("videoviewer.bat");

                if (!fileBat.exists()) {
                    params = getVideoViewerStartParams(windowIdentifier, port, cameraNumber, multiwindow);
                } else {
                    params = getVideoViewerBatStartParams(windowIdentifier, port, cameraNumber, multiwindow);

                    for (String s : params) {
                        System.out.println("######################### " + s);
                    }
                }

                ProcessBuilder pb = new ProcessBuilder(params);
                pb.start();

            } catch (IOException ex) {
                Logger.getLogger(ModelVideoViewer.class.getName()).log(Level.SEVERE, null, ex);
            }

            return true;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * -multi, -alwaysOnTop and -videorecording are added only when requested or enabled in
     * Shared.configuration.videoViewer. -autoplay is always present and followed by the camera
     * number, even when that is empty.
     */
    private List<String> getVideoViewerStartParams(String windowIdentifier, int port, String cameraNumber, boolean multiwindow) {
        List<String> params = new ArrayList<>();
        params.add("videoviewer.exe");
        params.add("-interop");
        params.add("-port");
        params.add(String.valueOf(port));
        params.add("-identifier");
        params.add(windowIdentifier);
        if (multiwindow) {
            params.add("-multi");
        }

        if (Shared.configuration.videoViewer.windowAlwaysOnTop) {
            params.add("-alwaysOnTop");
        }

        if (Shared.configuration.videoViewer.videorecording) {
            params.add("-videorecording");
        }

        params.add("-autoplay");
        params.add(cameraNumber);

        return params;
    }

    private List<String> getVideoViewerBatStartParams(String windowIdentifier, int port, String cameraNumber, boolean multiwindow) {
        List<String> params = new ArrayList<>();
        params.add("videoviewer.bat");
        params.add(String.valueOf(port));
        params.add(windowIdentifier);
        params.add(cameraNumber);

        return params;
    }

    /**
     * Sends the current session as body with operation setSession. An unknown identifier or any
     * exception yields a new InteropResponse(false) rather than null.
     */
    public InteropResponse setSessionToVideoViewer(String windowIdentifier) {
        try {
            InteropParameters parameters = mvideoViewer.get(windowIdentifier);

            if (parameters != null) {
                String address = (String) parameters.getParameterValue("address");
                int port = (int) parameters.getParameterValue("port");

                InteropParameters operationPameters = new InteropParameters();
                operationPameters.addParameter("language", Shared.configuration.general.language);
                operationPameters.addParameter("operation", "setSession");
                operationPameters.addBodycontent(Shared.model.currentSession);

                return (InteropResponse) Serialization.invoke("set", operationPameters, address, port, 5000);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return new InteropResponse(false);
    }

    /**
     * Order matters here. The session is pushed first, then every viewer, this one included, gets
     * setActive false. Only then does this viewer get setActive true, leaving it as the viewer
     * last activated. An unknown identifier still triggers the session attempt and the
     * deactivation round.
     */
    private void activateApplication(String windowIdentifier) {
        try {

            setSessionToVideoViewer(windowIdentifier);
            deactiveAllApplications();

            InteropParameters parameters = mvideoViewer.get(windowIdentifier);

            if (parameters != null) {

                String address = (String) parameters.getParameterValue("address");
                int port = (int) parameters.getParameterValue("port");
                InteropParameters operationPameters = new InteropParameters();
                operationPameters.addParameter("language", Shared.configuration.general.language);
                operationPameters.addParameter("operation", "setActive");
                operationPameters.addParameter("active", "true");

                InteropResponse response1 = (InteropResponse) Serialization.invoke("set", operationPameters, address, port, 5000);

                System.out.println("activateApplication: " + response1.getValue()[0]);
                System.out.println("");

                activatedVideoViewer = windowIdentifier;
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Each viewer has its own try, so one unreachable viewer does not stop the rest from being
     * deactivated. Responses are not checked.
     */
    public void deactiveAllApplications() {
        try {

            for (InteropParameters parameters : mvideoViewer.values()) {
                try {

                    System.out.println("deactivate: " + parameters.getParameterValue("identifier"));

                    String address = (String) parameters.getParameterValue("address");
                    int port = (int) parameters.getParameterValue("port");

                    InteropParameters operationPameters = new InteropParameters();
                    operationPameters.addParameter("language", Shared.configuration.general.language);
                    operationPameters.addParameter("operation", "setActive");
                    operationPameters.addParameter("active", "false");
                    InteropResponse response = (InteropResponse) Serialization.invoke("set", operationPameters, address, port, 5000);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Drops the map entry only; the process gets no message. If this was the active viewer,
     * activatedVideoViewer keeps its identifier, and later play calls print the available list
     * instead.
     */
    public void removeApplication(String identifier) {
        try {
            mvideoViewer.remove(identifier);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends playCamera with the camera identifier to the active viewer. If there is no active
     * entry or the camera is null, it prints the known viewer identifiers instead.
     */
    public void playCamera(Camera camera) {
        try {

            refreshAllCameraNumber(camera);

            InteropParameters parameters = mvideoViewer.get(activatedVideoViewer);

            if (parameters != null && camera != null) {
                String address = (String) parameters.getParameterValue("address");
                int port = (int) parameters.getParameterValue("port");
                InteropParameters operationPameters = new InteropParameters();
                operationPameters.addParameter("language", Shared.configuration.general.language);
                operationPameters.addParameter("operation", "playCamera");
                operationPameters.addParameter("identifier", camera.getIdentifier());
                Serialization.invoke("set", operationPameters, address, port, 5000);
            } else {
                System.out.println(LocalDateTime.now() + " " + Shared.getMessage("activated videoviewer not found, available:"));
                mvideoViewer.keySet().stream().forEach(k -> System.out.println(k.toString()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Asks every viewer for getMonitorConfiguration and reads a ParametersWindow from the body of
     * the first response value. Viewers that fail or time out are skipped silently, so the array
     * can be shorter than getVideoViewerCount(), and it is empty when there are no viewers.
     */
    public ParametersWindow[] getVideoViewerParameters() {

        List<ParametersWindow> outputParameters = new ArrayList<>();

        for (InteropParameters parameters : mvideoViewer.values()) {
            try {
                String address = (String) parameters.getParameterValue("address");

                int port = (int) parameters.getParameterValue("port");

                InteropParameters operationPameters = new InteropParameters();
                operationPameters.addParameter("language", Shared.configuration.general.language);
                operationPameters.addParameter("operation", "getMonitorConfiguration");
                InteropResponse response = (InteropResponse) Serialization.invoke("get", operationPameters, address, port, 10000);

                ParametersWindow params = (ParametersWindow) ((InteropParameters) response.getValue()[0]).getBodyContentValue(ParametersWindow.class);

                outputParameters.add(params);
            } catch (Exception ex) {
            }
        }

        return outputParameters.toArray(new ParametersWindow[0]);
    }

    /**
     * Takes a stored entry rather than an identifier. Any failure, including a missing address or
     * port, returns InteropResponse(false).
     */
    public InteropResponse setVideoViewerParameters(InteropParameters parameters, ParametersWindow paramWindow) {
        try {

            String address = (String) parameters.getParameterValue("address");
            int port = (int) parameters.getParameterValue("port");

            InteropParameters operationPameters = new InteropParameters();
            operationPameters.addParameter("language", Shared.configuration.general.language);
            operationPameters.addParameter("operation", "setMonitorConfiguration");
            operationPameters.addBodycontent(paramWindow);

            return (InteropResponse) Serialization.invoke("set", operationPameters, address, port, 10000);
        } catch (Exception ex) {
            return new InteropResponse(false);
        }
    }

    /**
     * Same routing as playCamera, but the sequence goes as body with operation playSequence, and
     * no listeners are notified.
     */
    public void playSequence(CameraInformationSequence sequence) {
        try {
            InteropParameters parameters = mvideoViewer.get(activatedVideoViewer);

            if (parameters != null && sequence != null) {
                String address = (String) parameters.getParameterValue("address");
                int port = (int) parameters.getParameterValue("port");
                InteropParameters operationPameters = new InteropParameters();
                operationPameters.addParameter("language", Shared.configuration.general.language);
                operationPameters.addParameter("operation", "playSequence");
                operationPameters.addBodycontent(sequence);
                Serialization.invoke("set", operationPameters, address, port, 10000);
            } else {
                System.out.println(LocalDateTime.now() + " " + Shared.getMessage("activated videoviewer not found, available:"));
                mvideoViewer.keySet().stream().forEach(k -> System.out.println(k.toString()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Close requests go out in parallel, one task per viewer. The map is cleared right after
     * submitting, without waiting. Each task already holds its own parameters reference, so
     * clearing leaves requests in flight untouched. activatedVideoViewer is left as it was.
     */
    public void closeAllApplications() {
        ExecutorService executor = Executors.newFixedThreadPool(1000);

        try {
            for (InteropParameters parameters : mvideoViewer.values()) {

                executor.submit(() -> {
                    try {
                        Thread.currentThread().setName("VideoViewer-closeAllApplications");
                        InteropParameters operationParameters = Invokes.getParameters("videoviewer", "close");

                        invoke(parameters, operationParameters);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                });
            }
            mvideoViewer.clear();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a ready-built operation to the address and port stored in a viewer entry;
     * closeAllApplications uses it for close.
     */
    private void invoke(InteropParameters parameters, InteropParameters operationParameters) throws Exception {
        String address = (String) parameters.getParameterValue("address");
        int port = (int) parameters.getParameterValue("port");
        Serialization.invoke("set", operationParameters, address, port, 5000);
    }
}
