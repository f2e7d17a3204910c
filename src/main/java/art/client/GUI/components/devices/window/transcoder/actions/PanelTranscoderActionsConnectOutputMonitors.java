package art.client.GUI.components.devices.window.transcoder.actions;

import art.client.GUI.components.PanelTreeDevices;
import art.client.invokes.InvokesVideoTranscoder;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationOutput;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatusOutput;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

/**
 * The outputs of a transcoder, one monitor each: the camera it sends now and since when, a button
 * that connects to it the camera selected in the sources tree and one that disconnects it. The
 * new connection shows after the next poll of the transcoder.
 */
public class PanelTranscoderActionsConnectOutputMonitors extends FlatPanel {

    private VideoTranscoder videoTranscoder = null;
    private PanelTreeDevices panelTreeSources = null;
    private FlatPanel panelMonitors = null;
    /** Output numbers of the monitors shown, to rebuild them only when the outputs change. */
    private List<Integer> loutputNumber = new ArrayList<>();
    private List<FlatLabel> llabelSource = new ArrayList<>();

    public PanelTranscoderActionsConnectOutputMonitors(VideoTranscoder videoTranscoder, PanelTreeDevices panelTreeSources) {
        this.videoTranscoder = videoTranscoder;
        this.panelTreeSources = panelTreeSources;
        panelMonitors = new FlatPanel();
        // Two monitors per row, with as many rows as the outputs need.
        panelMonitors.setLayout(new GridLayout(0, 2));
        setLayout(new BorderLayout());
        add(new FlatScrollPane(panelMonitors), BorderLayout.CENTER);
        reload(videoTranscoder);
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    public void reload(VideoTranscoder videoTranscoder) {
        this.videoTranscoder = videoTranscoder;
        List<Integer> lnumber = new ArrayList<>();
        // With no device information the list is empty, so the panel is emptied and shows no
        // monitor.
        if (videoTranscoder.getDeviceInformation() != null) {
            for (VideoTranscoderInformationOutput output : videoTranscoder.getDeviceInformation().loutput) lnumber.add(output.number);
        }
        // The monitors are rebuilt only when the list of output numbers changes, so the labels and
        // buttons survive ordinary polls. llabelSource is cleared together with the panel, which
        // keeps label i matched to loutputNumber i.
        if (!lnumber.equals(loutputNumber)) {
            loutputNumber = lnumber;
            panelMonitors.removeAll();
            llabelSource.clear();
            for (int number : lnumber) panelMonitors.add(createMonitor(number));
            panelMonitors.revalidate();
        }
        // This runs on every reload, so each source text follows the latest status even when the
        // monitors stay the same.
        for (int i = 0; i < loutputNumber.size(); i++) {
            llabelSource.get(i).setText(getSourceText(loutputNumber.get(i)));
        }
        repaint();
    }

    /** The camera the output sends and since when, or that it sends none. */
    private String getSourceText(int number) {
        if (videoTranscoder.getDeviceStatus() != null) {
            for (VideoTranscoderStatusOutput output : videoTranscoder.getDeviceStatus().loutput) {
                // The first output with this number and a source wins. An output listed without a
                // source reads as "No source".
                if (output.number == number && output.source != null) {
                    Device camera = Shared.model.modelDevices.getDevice(output.source);
                    // A source unknown to the model still shows, by its identifier.
                    String name = (camera != null) ? camera.toString() : output.source;
                    return name + " (" + Device.getDate(output.connectionTimestamp) + ")";
                }
            }
        }
        return Shared.getMessage("No source");
    }

    private FlatPanel createMonitor(int number) {
        FlatLabel labelSource = new FlatLabel("");
        labelSource.getLook().horizontalAlignment = SwingConstants.CENTER;
        labelSource.revalidate();
        // Labels are added in the same order as loutputNumber, and reload relies on that order to
        // index them.
        llabelSource.add(labelSource);

        FlatButton buttonConnect = new FlatButton(Shared.getMessage("Connect"));
        buttonConnect.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonConnect.addActionListener(e -> connect(number));
        FlatButton buttonDisconnect = new FlatButton(Shared.getMessage("Disconnect"));
        buttonDisconnect.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonDisconnect.addActionListener(e -> disconnect(number));

        FlatPanel panelButtons = new FlatPanel();
        panelButtons.setLayout(new GridLayout(1, 2));
        panelButtons.add(buttonConnect);
        panelButtons.add(buttonDisconnect);
        panelButtons.setPreferredSize(new Dimension(0, 36));
        panelButtons.setRaisedBorder(1, 0, 0, 0);

        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(new FlatTitle(Shared.getMessage("Output") + " " + number, 26), BorderLayout.NORTH);
        panel.add(labelSource, BorderLayout.CENTER);
        panel.add(panelButtons, BorderLayout.SOUTH);
        panel.setPreferredSize(new Dimension(0, 160));
        panel.setRaisedBorder(1, 1, 1, 1);
        return panel;
    }

    private boolean canWrite() {
        return Shared.model.currentSession.getPermissionDeviceWrite(videoTranscoder.getIdentifier());
    }

    /** Connects the camera selected in the sources tree (none selected: nothing is sent). */
    private void connect(int number) {
        Object selected = panelTreeSources.treeFilter.tree.getLastUserObjectSelected();
        // If anything other than a camera is selected, or nothing is, or the session may not write
        // to the transcoder, this returns without sending.
        if (!(selected instanceof Camera) || !canWrite()) return;
        String source = ((Camera) selected).getIdentifier();
        // The call runs off the event thread so the window does not wait on the transcoder. The
        // output goes as its number in text, for example 3 as "3".
        new Thread(() -> InvokesVideoTranscoder.connect(videoTranscoder, source, String.valueOf(number)), "Transcoder connect").start();
    }

    private void disconnect(int number) {
        if (!canWrite()) return;
        new Thread(() -> InvokesVideoTranscoder.disconnect(videoTranscoder, String.valueOf(number)), "Transcoder disconnect").start();
    }
}
