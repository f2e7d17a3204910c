/*
 * Shows a transcoder's status as two tabs in a tabbed pane: one lists its outputs and the other
 * lists the cameras it does not share. The constructor builds both child panels in initialise and
 * then fills them with reload. Each later reload, timer tick and deselection is passed on to both
 * children. initialise must run before reload, because reload skips any child that is still null.
 */
package art.client.GUI.components.devices.window.transcoder.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatus;

import java.awt.BorderLayout;

public class PanelTranscoderStatus extends PanelDeviceStatus{

    private PanelTranscoderStatusOutputs panelTranscoderStatusOutputs;
    private PanelTranscoderStatusShareCamerasDisabled panelTranscoderStatusShareCamerasDisabled;

    /**
     * The order matters: super stores the device, initialise builds the tabs, and reload then
     * fills them from the current device status.
     */
    public PanelTranscoderStatus(VideoTranscoder transcoder){
        super(transcoder);
        initialise();
        reload();
    }

    @Override
    public void timer(){
        super.timer();

        if(this.panelTranscoderStatusOutputs != null){
            this.panelTranscoderStatusOutputs.timer();
        }
        if(this.panelTranscoderStatusShareCamerasDisabled != null){
            this.panelTranscoderStatusShareCamerasDisabled.timer();
        }
    }

    @Override
    public void edit(boolean value){
        super.edit(value);
    }

    @Override
    public void selection() {
        super.selection();
        // panelSelected is set at the end of initialise to the tab component selected at that
        // moment. So selection reaches only that child, while deselection below reaches both.
        if(super.panelSelected != null){
            super.panelSelected.selection();
        }
    }

    @Override
    public void deselection() {
        super.deselection();
        if(this.panelTranscoderStatusOutputs != null){
            this.panelTranscoderStatusOutputs.deselection();
        }
        if(this.panelTranscoderStatusShareCamerasDisabled != null){
            this.panelTranscoderStatusShareCamerasDisabled.deselection();
        }
    }

    @Override
    public void reload() {
        // The cast assumes the device status is a VideoTranscoderStatus. A null status is passed
        // on as is, and each child's reload then returns without changing its rows.
        VideoTranscoderStatus transcoderStatus = (VideoTranscoderStatus) getDeviceStatus();

        if(this.panelTranscoderStatusOutputs != null){
            this.panelTranscoderStatusOutputs.reload(transcoderStatus);
        }

        if(this.panelTranscoderStatusShareCamerasDisabled != null){
            this.panelTranscoderStatusShareCamerasDisabled.reload(transcoderStatus);
        }
    }

    @Override
    protected void initialise() {
        super.initialise();

        VideoTranscoderStatus transcoderStatus = (VideoTranscoderStatus) getDeviceStatus();

        // A missing status is replaced by a new empty one only for building the children. The
        // tables are filled later by reload.
        if(transcoderStatus == null){
            transcoderStatus = new VideoTranscoderStatus();
        }

        this.panelTranscoderStatusOutputs = new PanelTranscoderStatusOutputs(transcoderStatus);
        this.panelTranscoderStatusShareCamerasDisabled = new PanelTranscoderStatusShareCamerasDisabled(transcoderStatus);

        this.flatTabbedPane.addTab(Shared.getMessage("Outputs"), this.panelTranscoderStatusOutputs);
        this.flatTabbedPane.addTab(Shared.getMessage("Not shared"), this.panelTranscoderStatusShareCamerasDisabled);

        this.setLayout(new BorderLayout());
        this.add(this.flatTabbedPane, BorderLayout.CENTER);
        this.panelSelected = (FlatPanel) this.flatTabbedPane.getSelectedComponent();
    }

}
