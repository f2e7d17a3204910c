// STAND-IN (test scope), not the real video viewer: the program the client starts as videoviewer.exe (stubs/videoviewer.exe runs this); it decodes no video.
package art.stubs;

import art.client.Start;
import art.client.configuration.ConfigurationListener;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.camera.information.CameraInformationSequenceCamera;
import art.library.model.transactions.client.ParametersWindow;
import art.library.model.transactions.sessions.Session;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * STAND-IN (test scope) for the video viewer, the program the client starts for Monitor and Multi
 * monitor: "videoviewer.exe -interop -port P -identifier W [-multi] [-alwaysOnTop] ... -autoplay
 * CAMERA". It listens on port P of the loopback with the same Serialization.listen and carries out
 * what the client sends: its session, whether it is the active viewer, the camera or sequence its
 * selected window plays, its monitor configuration (bounds, and the cameras of each window by
 * window number), close. A plain window shows what each of its windows (one, or four with -multi)
 * plays.
 *
 * A click on one of its windows selects it and tells the client's listener (the "Listener" port of
 * the client's configuration) that this viewer was selected, so the client plays there; closing
 * it tells the client it closed.
 */
public class StandInVideoViewer {

    private final String identifier;
    private final boolean multi;
    private final List<String>[] lcamera;
    private final String[] caption;
    private int selected = 0;
    private boolean active = false;
    private Session session = null;
    private final JFrame frame = new JFrame();
    private final JLabel[] label;
    private final JLabel status = new JLabel(" ");

    public static void main(String[] args) throws Exception {
        List<String> largs = Arrays.asList(args);
        int port = Integer.parseInt(argument(largs, "-port"));
        StandInVideoViewer viewer = new StandInVideoViewer(argument(largs, "-identifier"), largs.contains("-multi"));
        String autoplay = argument(largs, "-autoplay");
        if (autoplay != null && !autoplay.isEmpty()) viewer.play(List.of(autoplay), autoplay);
        SwingUtilities.invokeAndWait(() -> viewer.show(largs.contains("-alwaysOnTop")));
        try (ServerSocket serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
            StandInServer.accept(serverSocket, viewer);
        }
    }

    private static String argument(List<String> largs, String name) {
        int index = largs.indexOf(name);
        return index >= 0 && index + 1 < largs.size() ? largs.get(index + 1) : null;
    }

    @SuppressWarnings("unchecked")
    private StandInVideoViewer(String identifier, boolean multi) {
        this.identifier = identifier;
        this.multi = multi;
        int windows = multi ? 4 : 1;
        lcamera = new List[windows];
        caption = new String[windows];
        label = new JLabel[windows];
        for (int i = 0; i < windows; i++) {
            lcamera[i] = new ArrayList<>();
            caption[i] = "";
        }
    }

    public InteropResponse get(InteropParameters parameters) throws SerializationException {
        return serve(parameters);
    }

    public InteropResponse set(InteropParameters parameters) throws SerializationException {
        return serve(parameters);
    }

    private synchronized InteropResponse serve(InteropParameters parameters) throws SerializationException {
        switch (String.valueOf(parameters.getParameterValue("operation"))) {
            case "setSession":
                session = (Session) parameters.getBodyContentValue(Session.class);
                break;
            case "setActive":
                active = "true".equals(parameters.getParameterValue("active"));
                break;
            case "playCamera":
                String camera = (String) parameters.getParameterValue("identifier");
                play(List.of(camera), camera);
                break;
            case "playSequence":
                CameraInformationSequence sequence = (CameraInformationSequence) parameters.getBodyContentValue(CameraInformationSequence.class);
                List<String> lsource = new ArrayList<>();
                String text = "Sequence " + sequence.name + ":";
                for (CameraInformationSequenceCamera sequenceCamera : sequence.lcamera) {
                    lsource.add(sequenceCamera.source);
                    text += " " + sequenceCamera.source + " " + sequenceCamera.seconds + " s";
                }
                play(lsource, text);
                break;
            case "getMonitorConfiguration":
                InteropParameters result = new InteropParameters();
                result.addBodycontent(getMonitorConfiguration());
                return new InteropResponse(result);
            case "setMonitorConfiguration":
                setMonitorConfiguration((ParametersWindow) parameters.getBodyContentValue(ParametersWindow.class));
                break;
            case "close":
                // once the answer is written
                new Thread(() -> {
                    try {
                        Thread.sleep(200);
                    } catch (InterruptedException ex) {
                    }
                    System.exit(0);
                }).start();
                break;
            default:
                throw new SerializationException("Bad operation");
        }
        SwingUtilities.invokeLater(this::refresh);
        return new InteropResponse(true);
    }

    /** The selected window plays these cameras */
    private synchronized void play(List<String> lsource, String text) {
        lcamera[selected] = new ArrayList<>(lsource);
        caption[selected] = text;
    }

    private ParametersWindow getMonitorConfiguration() {
        ParametersWindow parameters = new ParametersWindow();
        parameters.className = multi ? "art.client.videoviewer.gui.MultiMonitorWindow" : "art.client.videoviewer.gui.MonitorWindow";
        parameters.identifier = identifier;
        parameters.x = frame.getX();
        parameters.y = frame.getY();
        parameters.w = frame.getWidth();
        parameters.h = frame.getHeight();
        parameters.mNodeSelectedListDevices = new HashMap<>();
        for (int i = 0; i < lcamera.length; i++) {
            parameters.mNodeSelectedListDevices.put(String.valueOf(i + 1), new ArrayList<>(lcamera[i]));
        }
        return parameters;
    }

    private void setMonitorConfiguration(ParametersWindow parameters) {
        SwingUtilities.invokeLater(() -> frame.setBounds(parameters.x, parameters.y, parameters.w, parameters.h));
        if (parameters.mNodeSelectedListDevices == null) return;
        for (int i = 0; i < lcamera.length; i++) {
            List<String> lsource = parameters.mNodeSelectedListDevices.get(String.valueOf(i + 1));
            lcamera[i] = lsource == null ? new ArrayList<>() : new ArrayList<>(lsource);
            caption[i] = String.join(", ", lcamera[i]);
        }
    }

    private void show(boolean alwaysOnTop) {
        frame.setTitle("Video viewer " + identifier + " (stand-in)");
        frame.setLayout(new BorderLayout());
        JPanel grid = new JPanel(new GridLayout(multi ? 2 : 1, multi ? 2 : 1, 2, 2));
        for (int i = 0; i < label.length; i++) {
            final int number = i;
            label[i] = new JLabel("", SwingConstants.CENTER);
            label[i].setOpaque(true);
            label[i].setBackground(new Color(40, 40, 40));
            label[i].setForeground(Color.white);
            label[i].addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent e) {
                    synchronized (StandInVideoViewer.this) {
                        selected = number;
                    }
                    refresh();
                    new Thread(() -> tellClient("applicationSelected", "identifier")).start();
                }
            });
            grid.add(label[i]);
        }
        frame.add(grid, BorderLayout.CENTER);
        frame.add(status, BorderLayout.SOUTH);
        frame.setAlwaysOnTop(alwaysOnTop);
        frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                tellClient("applicationClosed", "device");
                System.exit(0);
            }
        });
        frame.setSize(multi ? 800 : 480, multi ? 520 : 340);
        frame.setLocationRelativeTo(null);
        refresh();
        frame.setVisible(true);
    }

    private synchronized void refresh() {
        for (int i = 0; i < label.length; i++) {
            label[i].setText("<html><center>Window " + (i + 1) + "<br>" + (caption[i].isEmpty() ? "no camera" : caption[i]) + "</center></html>");
            label[i].setBorder(BorderFactory.createLineBorder(i == selected ? new Color(64, 128, 255) : Color.black, 3));
        }
        status.setText((active ? "Active" : "Not active") + " · session " + (session == null ? "none" : session.getUsernamesString()));
    }

    /**
     * Sends the operation, with this viewer's identifier in the named parameter, to the client's
     * listener; nothing when the client's configuration has none.
     */
    private void tellClient(String operation, String parameter) {
        try {
            ConfigurationListener listener = Start.readConfiguration().listener;
            if (listener == null) {
                System.out.println("The client's configuration has no Listener: " + operation + " not sent");
                return;
            }
            InteropParameters parameters = new InteropParameters();
            parameters.addParameter("operation", operation);
            parameters.addParameter("name", "videoviewer");
            parameters.addParameter(parameter, identifier);
            Serialization.invoke("set", parameters, "127.0.0.1", listener.port, 5000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
