/*
 * Lists the cameras a transcoder does not share in a read-only table of their group, number, name,
 * location, road and kilometric point. reload turns each camera identifier in the status into a
 * CameraDisabledBean, which fetches that camera's CameraInformation from the shared device model,
 * and passes the beans to the table as rows. Column field strings such as
 * getDeviceInformation.group are paths through the bean's getter into that information object.
 * timer only repaints.
 */
package art.client.GUI.components.devices.window.transcoder.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.CameraInformation;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

public class PanelTranscoderStatusShareCamerasDisabled extends FlatPanel{

    public FlatTableVerticalFilter table;
    boolean editable = false;

    /**
     * Replaced on each reload, with one entry per identifier in lcameraDisabled, in the same order
     * and including duplicates.
     */
    List<CameraDisabledBean> lcameraDisabledBean;

    public PanelTranscoderStatusShareCamerasDisabled (VideoTranscoderStatus transcoderStatus){
        this.initialise();
    }

    public void reload(VideoTranscoderStatus transcoderStatus){
        // A null status keeps the rows from the previous reload on screen.
        if(transcoderStatus == null){
            return;
        }

        this.lcameraDisabledBean = new ArrayList<>();

        transcoderStatus.lcameraDisabled.forEach((cameraDisabled) -> {
            this.lcameraDisabledBean.add(new CameraDisabledBean(cameraDisabled));
        });

        // Selection is cleared first so that old selected indices do not point at rows of the new
        // list.
        this.table.table.clearSelection();

        table.tableData.setData(this.lcameraDisabledBean.toArray());
        this.table.revalidate();
        this.table.repaint();
    }

    private void initialise(){
        this.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("Not shared"));
        header.getLook().horizontalAlignment = JLabel.CENTER;
        header.revalidate();

        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        this.add(panelHeader, BorderLayout.NORTH);

        table = new FlatTableVerticalFilter("table.camerasnotshare");

        TableDataColumn groupColumn = new TableDataColumn();
        groupColumn.editable = false;
        groupColumn.maxWidth = 9999;
        groupColumn.minWidth = 0;
        groupColumn.name = Shared.getMessage("Group");
        groupColumn.tooltip = "";
        groupColumn.visibility = true;
        // widht is each column's share of the table width: group, number and road take 0.1, name
        // takes 0.2, and location and kilometric point take 0.15 each.
        groupColumn.widht = 0.1f;
        groupColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        groupColumn.editorType = TableDataColumn.EDITOR_TEXT;
        // The path begins with the bean method getDeviceInformation rather than a field, so
        // renaming that getter breaks every column here.
        groupColumn.field = "getDeviceInformation.group";
        groupColumn.horizontalAlingment = JLabel.LEFT;
        table.tableData.addTableColumn(groupColumn);

        TableDataColumn numberColumn = new TableDataColumn();
        numberColumn.editable = false;
        numberColumn.maxWidth = 9999;
        numberColumn.minWidth = 0;
        numberColumn.name = Shared.getMessage("Number");
        numberColumn.tooltip = "";
        numberColumn.visibility = true;
        numberColumn.widht = 0.1f;
        numberColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        numberColumn.editorType = TableDataColumn.EDITOR_TEXT;
        numberColumn.field = "getDeviceInformation.number";
        numberColumn.horizontalAlingment = JLabel.LEFT;
        table.tableData.addTableColumn(numberColumn);

        TableDataColumn nameColumn = new TableDataColumn();
        nameColumn.editable = false;
        nameColumn.maxWidth = 9999;
        nameColumn.minWidth = 0;
        nameColumn.name = Shared.getMessage("Name");
        nameColumn.tooltip = "";
        nameColumn.visibility = true;
        nameColumn.widht = 0.2f;
        nameColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        nameColumn.editorType = TableDataColumn.EDITOR_TEXT;
        nameColumn.field = "getDeviceInformation.name";
        nameColumn.horizontalAlingment = JLabel.LEFT;
        table.tableData.addTableColumn(nameColumn);

        TableDataColumn locationColumn = new TableDataColumn();
        locationColumn.editable = false;
        locationColumn.maxWidth = 9999;
        locationColumn.minWidth = 0;
        locationColumn.name = Shared.getMessage("Location");
        locationColumn.tooltip = "";
        locationColumn.visibility = true;
        locationColumn.widht = 0.15f;
        locationColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        locationColumn.editorType = TableDataColumn.EDITOR_TEXT;
        locationColumn.field = "getDeviceInformation.location";
        locationColumn.horizontalAlingment = JLabel.LEFT;
        table.tableData.addTableColumn(locationColumn);

        TableDataColumn roadColumn = new TableDataColumn();
        roadColumn.editable = false;
        roadColumn.maxWidth = 9999;
        roadColumn.minWidth = 0;
        roadColumn.name = Shared.getMessage("Road");
        roadColumn.tooltip = "";
        roadColumn.visibility = true;
        roadColumn.widht = 0.1f;
        roadColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        roadColumn.editorType = TableDataColumn.EDITOR_TEXT;
        roadColumn.field = "getDeviceInformation.road";
        roadColumn.horizontalAlingment = JLabel.LEFT;
        table.tableData.addTableColumn(roadColumn);

        TableDataColumn kilometricPointColumn = new TableDataColumn();
        kilometricPointColumn.editable = false;
        kilometricPointColumn.maxWidth = 9999;
        kilometricPointColumn.minWidth = 0;
        kilometricPointColumn.name = Shared.getMessage("Kilometric point");
        kilometricPointColumn.tooltip = "";
        kilometricPointColumn.visibility = true;
        kilometricPointColumn.widht = 0.15f;
        kilometricPointColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        kilometricPointColumn.editorType = TableDataColumn.EDITOR_TEXT;
        kilometricPointColumn.field = "getDeviceInformation.kilometricPoint";
        kilometricPointColumn.horizontalAlingment = JLabel.LEFT;
        table.tableData.addTableColumn(kilometricPointColumn);

        this.table.initialise();
        this.table.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        //editable
        this.table.setMinimumSize(new Dimension(0, 0));
        // Editing, deleting and adding rows are all switched off, which leaves the table for
        // display only.
        this.table.setEditable(false);
        this.table.allowEditing(false);
        this.table.setDeletable(false);
        this.table.setNewable(false);
        this.add(this.table, BorderLayout.CENTER);

        //layout
        this.revalidate();
        this.repaint();
    }

    /**
     * Package-private, so only code in this package, such as the parent status panel, can trigger
     * it. It repaints without reloading data.
     */
    void timer(){
        this.table.repaint();
    }

    /**
     * Row object for one camera that is not shared. It exposes the camera's CameraInformation
     * through getDeviceInformation for the column paths.
     */
    private class CameraDisabledBean{
        CameraInformation cameraInformation;

        public CameraDisabledBean(String cameraDisabled){
            try{
                // If the identifier is unknown and getDevice returns null, or the information is
                // not a CameraInformation, this line throws. A new CameraInformation is then used
                // instead and the error is logged at SEVERE, so the row still appears with that
                // object's default values.
                cameraInformation = (CameraInformation) Shared.model.modelDevices.getDevice(cameraDisabled).getDeviceInformation();
            }
            catch(Exception ex){
                cameraInformation = new CameraInformation();
                Logger.getLogger(PanelTranscoderStatusShareCamerasDisabled.class.getName()).log(Level.SEVERE, null, ex);
            }
        }

        /**
         * Read by the column field paths. It returns null only when the device itself gives no
         * information.
         */
        public CameraInformation getDeviceInformation(){
            return this.cameraInformation;
        }
    }

}
