/*
 * Lets the user see which cameras feed a transcoder: a tree of source cameras sits on the left,
 * and a panel of output monitors that receives the same tree sits on the right. Each reload passes
 * the new transcoder to the monitors. It rebuilds the source tree only on the first load, or when
 * the information has a source list that differs from a cloned copy kept from the last reload.
 * Selection and deselection are passed on to the monitors panel.
 */
package art.client.GUI.components.devices.window.transcoder.actions;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class PanelTranscoderActionsConnect extends PanelDeviceCommands
{
    private FlatSplitPane splitPaneMain;
    private PanelTreeDevices panelTreeSources;
    private PanelTranscoderActionsConnectOutputMonitors panelOutputMonitors;
    /**
     * The first reload always builds the tree, even when the information is null or has no source
     * list.
     */
    private boolean firstLoad = true;
    /**
     * A copy of the information the last reload was given: a poll updates the same transcoder
     * object, and edits change its information in place, so only a copy shows what changed.
     */
    private VideoTranscoderInformation informationLoaded = null;

    public PanelTranscoderActionsConnect(VideoTranscoder videoTranscoder, DeviceCommands commands)
    {
        // The superclass keeps the transcoder, which getDevice returns in initialise and reload.
        super(videoTranscoder, commands);

        initialise();
        // The panel starts in edit mode.
        edit(true);
    }
    @Override
    protected void initialise()
    {
        setLayout(new BorderLayout());

        String messageSources = Shared.getMessage("Sources");

        var header = new FlatLabel(messageSources);
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();

        var panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);

        // The same message is passed as both arguments of the tree.
        panelTreeSources = new PanelTreeDevices(messageSources, messageSources);
        
        var panelTreeSourcesWithHeader = new FlatPanel();
        panelTreeSourcesWithHeader.setLayout(new BorderLayout());
        panelTreeSourcesWithHeader.add(panelHeader, BorderLayout.NORTH);
        panelTreeSourcesWithHeader.add(panelTreeSources, BorderLayout.CENTER);

        // The monitors panel is given the source tree, so both sides work on the same tree.
        panelOutputMonitors = new PanelTranscoderActionsConnectOutputMonitors((VideoTranscoder)getDevice(), panelTreeSources);

        splitPaneMain = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPaneMain.setOneTouchExpandable();
        splitPaneMain.setBorder(new EmptyBorder(0,0,0,0));

        // The tree asks for 360 pixels of width and the monitors for none, so the split starts at
        // the tree's width.
        panelTreeSourcesWithHeader.setPreferredSize(new Dimension(360, 0));
        panelOutputMonitors.setPreferredSize(new Dimension(0,0));

        splitPaneMain.setLeftComponent(panelTreeSourcesWithHeader);
        splitPaneMain.setRightComponent(panelOutputMonitors);

        add(splitPaneMain, BorderLayout.CENTER);
    }
    @Override
    public void selection()
    {
        super.selection();
        // The monitors panel follows this tab's selection.
        panelOutputMonitors.selection();
    }
    @Override
    public void deselection()
    {
        super.deselection();
        panelOutputMonitors.deselection();
    }
    @Override
    public void timer() { }

    public void reload(VideoTranscoder videoTranscoder)
    {
        // Compares the information of the last reload with the new one.
        boolean transcoderInformationEqual = false;

        try
        {
            // On the first reload the stored copy is null. If the comparison throws, the flag
            // stays false and the tree is rebuilt.
            transcoderInformationEqual = Serialization.equals(informationLoaded, videoTranscoder.getDeviceInformation());
        }
        catch (SerializationException ex)
        {
            Logger.getLogger(PanelTranscoderActionsConnect.class.getName()).log(Level.SEVERE, null, ex);
        }

        // The stored device is replaced before cloning, and the clone is taken after the
        // comparison, so the next reload compares against this one.
        this.device = videoTranscoder;
        informationLoaded = Serialization.clone(videoTranscoder.getDeviceInformation());

        // The monitors reload every time, whether or not the information changed.
        panelOutputMonitors.reload(videoTranscoder);

        var videoTranscoderInformation = (VideoTranscoderInformation)getDevice().getDeviceInformation();

        // After the first load, the method stops early when nothing changed, or when the
        // information or its source list is null. In that case the tree keeps its previous
        // cameras. For example, a second poll with the same sources returns here.
        if (!firstLoad && (transcoderInformationEqual || videoTranscoderInformation == null || videoTranscoderInformation.lvideoSource == null)) return;

        firstLoad = false;

        // Every camera the client model knows, filtered below by the transcoder's sources.
        var ldeviceCamera = Shared.model.modelDevices.getDevices(Camera.class.getName());

        var lcameraSource = new ArrayList<>();

        // When the first load has no source list, the tree is reloaded with an empty list.
        if (videoTranscoderInformation != null && videoTranscoderInformation.lvideoSource != null)
        {
            // Cameras are added in model order, once for each source entry whose identifier
            // matches. For example, with three cameras and sources naming the second and the
            // third, the list holds those two.
            ldeviceCamera.stream().forEach(camera ->
            {
                videoTranscoderInformation.lvideoSource.forEach(source ->
                {
                    if (source.identifier.equals(camera.getIdentifier()))
                    {
                        lcameraSource.add(camera);
                    }
                });
            });
        }

        panelTreeSources.reload(lcameraSource);
    }

    @Override
    public void fillCommands() { }

}
