/*
 * Shows a transcoder's actions as two tabs, one for shared video and one for connections, each
 * built for the same transcoder. The container forwards timer, edit, deselection and reload to
 * both tab panels, but sends selection only to the tab now on screen. A change listener on the
 * tabs keeps panelSelected in step with the visible tab, deselecting the old one before selecting
 * the new one. Both constructors run initialise before reload, so the two tab panels exist before
 * they are first loaded.
 */
package art.client.GUI.components.devices.window.transcoder.actions;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelTranscoderActions extends ArticPanel
{
    /**
     * Set once in initialise and handed to both tab panels on every reload; reload never replaces
     * it, so later changes come through this same object.
     */
    private VideoTranscoder videoTranscoder = null;
    
    /**
     * The tab component now shown, cast to FlatPanel, so every tab added must be a FlatPanel.
     */
    public FlatPanel panelSelected = null;

    private PanelTranscoderActionsShareVideo panelTranscoderActionsShareVideo = null;
    private PanelTranscoderActionsConnect panelTranscoderActionsConnect = null;

    public PanelTranscoderActions(VideoTranscoder videoTranscoder)
    {
        // Without given commands, an empty DeviceCommands is passed on to the connect tab.
        initialise(videoTranscoder, new DeviceCommands());
        reload();
    }
    public PanelTranscoderActions(VideoTranscoder videoTranscoder, DeviceCommands commands)
    {
        initialise(videoTranscoder, commands);
        reload();
    }
    @Override
    public void timer()
    {
        if (panelTranscoderActionsShareVideo != null) { panelTranscoderActionsShareVideo.timer(); }
        if (panelTranscoderActionsConnect != null) { panelTranscoderActionsConnect.timer(); }
    }
    @Override
    public void edit(boolean value)
    {
        if (panelTranscoderActionsShareVideo != null) { panelTranscoderActionsShareVideo.edit(value); }
        if (panelTranscoderActionsConnect != null) { panelTranscoderActionsConnect.edit(value); }
    }
    @Override
    public void selection()
    {
        // Only the visible tab is told it is selected, while deselection goes to both tabs.
        if (panelSelected != null) { panelSelected.selection(); }
    }
    @Override
    public void deselection()
    {
        if (panelTranscoderActionsShareVideo != null) { panelTranscoderActionsShareVideo.deselection(); }
        if (panelTranscoderActionsConnect != null) { panelTranscoderActionsConnect.deselection(); }
    }
    @Override
    public void reload()
    {
        // Both tabs reload from the transcoder stored at construction.
        if (panelTranscoderActionsShareVideo != null) { panelTranscoderActionsShareVideo.reload(videoTranscoder); }
        if (panelTranscoderActionsConnect != null) { panelTranscoderActionsConnect.reload(videoTranscoder); }
    }
    /**
     * The window calls it when the transcoder changed (a poll): the tabs show its new outputs and
     * shared cameras.
     */
    @Override
    public void reloadChanges()
    {
        reload();
    }
    /**
     * Grants, print and help do nothing for this container.
     */
    @Override
    public void grants() { }
    @Override
    public void print() { }
    @Override
    public void help() { }

    //<editor-fold defaultstate="collapsed" desc="initialise()">
    protected void initialise(VideoTranscoder videoTranscoder, DeviceCommands commands)
    {
        this.videoTranscoder = videoTranscoder;

        panelTranscoderActionsShareVideo = new PanelTranscoderActionsShareVideo(videoTranscoder);
        panelTranscoderActionsConnect = new PanelTranscoderActionsConnect(videoTranscoder, commands);

        var flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                // The old tab is deselected before the new one is selected, so at most one tab is
                // selected at a time.
                if (panelSelected != null) { panelSelected.deselection(); }
                panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
                if (panelSelected != null) { panelSelected.selection(); }
            }
        });
        // The shared-video tab is added first.
        flatTabbedPane.addTab(Shared.getMessage("Shared"), panelTranscoderActionsShareVideo);
        flatTabbedPane.addTab(Shared.getMessage("Connected"), panelTranscoderActionsConnect);

        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);

        // Reads the selected tab directly once the tabs are built, so selection() has a target
        // before the user switches tabs.
        panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
    }
    //</editor-fold>

}
