/*
 * Lists every camera in the shared device model as a table row and lets the user choose which ones
 * feed a transcoder information record. Each row is a TranscoderSourceBean that pairs a camera
 * with a source object and a selected flag. The Select and Unselect toolbar buttons set that flag
 * on the highlighted rows. When editing is switched off, the record's source list is replaced by
 * the source objects of the selected rows. The constructor builds the buttons and an empty table,
 * so reload must be called before anything is shown, and selection()/deselection() add and remove
 * the buttons on the root window's toolbar.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationSource;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Class to be used to select video sources to be assign to a transcoder information
 * Note: this is not an input form.
 */
public class PanelTranscoderInformationSources extends FlatPanel {

    /**
     * Created once in initialiseButtons; they are only placed on the window toolbar while the
     * panel is editable and selected.
     */
    private FlatButton buttonSelect = null;
    private FlatButton buttonUnselect = null;
    /**
     * Record whose lvideoSource list is overwritten when editing ends.
     */
    private VideoTranscoderInformation transcoderInformation;
    private FlatTableVerticalFilter table;
    /**
     * One bean per camera, rebuilt on each non-null reload and handed to the table as its data, so
     * changes to a bean's value show once the table is repainted.
     */
    private List<TranscoderSourceBean> lrecordTranscoderVideoSourceBean;
    /**
     * Gates whether selection() puts the Select/Unselect buttons on the toolbar.
     */
    boolean editable = false;

    /**
     * Constructor
     * @param transcoderInformation
     */
    public PanelTranscoderInformationSources(VideoTranscoderInformation transcoderInformation) {
        // Only stores the record; the table stays empty until reload fills it.
        this.transcoderInformation = transcoderInformation;
        initialiseButtons();
        initialise();
    }

    /**
     * Initialise buttons
     */
    private void initialiseButtons() {
        // create button
        buttonSelect = new FlatButton(Shared.getMessage("&Select"));
        buttonSelect.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
        // Width follows the label text.
        buttonSelect.setPreferredSize(new Dimension(buttonSelect.getStringWidth(),0));
        buttonSelect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Marks the highlighted rows as sources; nothing reaches the record until
                // edit(false).
                updateSourceBeans(TranscoderSourceBean.SELECTED);
            }
        });
      // create button
        buttonUnselect = new FlatButton(Shared.getMessage("&Unselect"));
        buttonUnselect.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        buttonUnselect.setPreferredSize(new Dimension(buttonUnselect.getStringWidth(),0));
        buttonUnselect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                updateSourceBeans(TranscoderSourceBean.NOT_SELECTED);
            }
        });
    }

    /**
     * Get selected Transcode source device from the table connected to the record
     * and update them as selected or unselected
     * @param value
     */
    private void updateSourceBeans(boolean value) {
        // An empty selection changes nothing and skips the repaint.
        Object[] selectedRows = table.getSelectedData();
        if (selectedRows.length > 0) {
            for (Object selectedRow : selectedRows) {
                TranscoderSourceBean selectedTranscodeSourceBean = (TranscoderSourceBean) selectedRow;
                for (TranscoderSourceBean transcodeSorceBean : lrecordTranscoderVideoSourceBean) {
                    // Rows are matched by device identifier, so highlighting cameras A and C sets
                    // the flag on A and C and leaves B as it was.
                    if (selectedTranscodeSourceBean.device.getIdentifier().equals(transcodeSorceBean.device.getIdentifier())) {
                        transcodeSorceBean.value = value;
                    }
                }
            }
            // The flag is set directly on the bean, so a repaint is needed for the Selected column
            // to show it.
            table.repaint();
        }
    }

    /**
     * Update the record linked to the form with all the enabled devices and insert the 
     * relevant data required
     */
    private void updateDeviceVideoSources() {
        try {
            // Keeps only the beans whose flag is true; if this throws, the exception is logged at
            // INFO and the record keeps its previous list.
            transcoderInformation.lvideoSource = getVideoTranscoderInformationSourceEnabled(lrecordTranscoderVideoSourceBean);
        } catch (Exception ex) {
            Logger.getLogger(PanelTranscoderInformationSources.class.getName()).log(Level.INFO, "", ex);
        }
    }

/**
 * Reload all devices to be populated using the enabled devices and their data
 * from the transcoder information record
 * @param transcoderInformation
 */
public void reload(VideoTranscoderInformation transcoderInformation) {
    this.transcoderInformation = transcoderInformation;
    // A null record returns early and leaves the previous table rows and working list in place;
    // a null source list shows every camera as not selected.
    if (transcoderInformation == null) {
        return;
    }
    List<Device> ldevice = Shared.model.modelDevices.getDevicesListRead(Camera.class.getName());
    lrecordTranscoderVideoSourceBean = new ArrayList<>();
    for (Device deviceCamera : ldevice) {
        // Every camera starts unselected with a new source object whose marquee and MRL are filled
        // from the device.
        TranscoderSourceBean transcodeSourceBean = new TranscoderSourceBean(deviceCamera, TranscoderSourceBean.NOT_SELECTED);
        // The first source whose identifier matches this camera wins, and any later duplicates are
        // ignored because of the break.
        for (VideoTranscoderInformationSource videoTranscoderInformationSource : (transcoderInformation.lvideoSource != null ? transcoderInformation.lvideoSource : new ArrayList<VideoTranscoderInformationSource>())) {
            if (videoTranscoderInformationSource.identifier.equals(deviceCamera.getIdentifier())) {
                // The bean now holds the record's own source object, so marquee edits in the table
                // and blank-field defaults are written straight into it.
                transcodeSourceBean.setVideoTranscoderInformationSource(videoTranscoderInformationSource, TranscoderSourceBean.SELECTED);
                break;
            }
        }
        lrecordTranscoderVideoSourceBean.add(transcodeSourceBean);
    }
    // Clears the old highlight before the rows are replaced so no stale rows stay selected.
    table.table.clearSelection();
    table.tableData.setData(lrecordTranscoderVideoSourceBean.toArray());
    table.revalidate();
    table.repaint();
}

    /**
     * edit(true) only makes the table editable; the buttons appear on the next selection() call.
     * edit(false) writes the selection back to the record and removes the buttons.
     */
    public void edit(boolean value) {
        // set status
        editable = value;
        // table
        table.setEditable(editable);
        if (!editable) {
            // Writes back before the toolbar is cleared.
            updateDeviceVideoSources();
            deselection();
        }
    }

    @Override
    public void selection() {
        // toolbar
        if (editable) {
            // Removes the buttons first so that repeated calls do not add them twice.
            deselection();
            try {
                // If the root is not a FlatWindow, the exception is swallowed and the toolbar is
                // left unchanged.
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(new FlatButton[]{buttonSelect});
                window.addButtonMenu(new FlatButton[]{buttonUnselect});
                window.revalidate();
                window.repaint();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void deselection() {
        // toolbar
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonSelect});
            window.removeComponentMenu(new Component[]{buttonUnselect});
            window.revalidate();
            window.repaint();
        } catch (Exception ex) {
        }
    }

    /**
     * Initialise the interface
     */
    private void initialise() {
        // list of display data
        lrecordTranscoderVideoSourceBean = new ArrayList<>();
        // panel
        this.setLayout(new BorderLayout());

        FlatLabel header = new FlatLabel(Shared.getMessage("Sources"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();

        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);

        this.add(panelHeader, BorderLayout.NORTH);

        // table
        table = new FlatTableVerticalFilter("table.sources");

        // make table
        // group
        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Group");
        data.tooltip = Shared.getMessage("Group");
        data.visibility = true;
        data.widht = 0.1f;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        // Column fields name either a bean getter or a field path, so here
        // TranscoderSourceBean.getGroup supplies the value.
        data.field = "getGroup";
        data.horizontalAlingment = SwingConstants.CENTER;
        data.editable = false;
        table.tableData.addTableColumn(data);
        // device
        TableDataColumn data1 = new TableDataColumn();
        data1.editable = false;
        data1.maxWidth = 9999;
        data1.minWidth = 0;
        data1.name = Shared.getMessage("Device");
        data1.tooltip = Shared.getMessage("Device");
        data1.visibility = true;
        data1.widht = 0.4f;
        data1.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data1.editorType = TableDataColumn.EDITOR_TEXT;
        data1.field = "getName";
        data1.horizontalAlingment = SwingConstants.LEFT;
        data1.editable = false;
        table.tableData.addTableColumn(data1);
        // marquee
        TableDataColumn data2 = new TableDataColumn();
        data2.editable = false;
        data2.maxWidth = 9999;
        data2.minWidth = 0;
        data2.name = Shared.getMessage("Marquee");
        data2.tooltip = Shared.getMessage("Marquee");
        data2.visibility = true;
        data2.widht = 0.4f;
        data2.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data2.editorType = TableDataColumn.EDITOR_TEXT;
        // Goes through the bean's public source field; this is the only column marked editable, so
        // typed marquees land in the source object.
        data2.field = "videoTranscoderInformationSource.marquee";
        data2.horizontalAlingment = SwingConstants.LEFT;
        data2.editable = true;
        table.tableData.addTableColumn(data2);
        // value
        TableDataColumn data3 = new TableDataColumn();
        data3.editable =false;
        data3.maxWidth = 9999;
        data3.minWidth = 0;
        data3.name = Shared.getMessage("Selected");
        data3.tooltip = Shared.getMessage("Selected");
        data3.visibility = true;
        data3.widht = 0.1f;
        data3.renderType = TableDataColumn.RENDER_BOOLEAN;
        data3.editorType = TableDataColumn.EDITOR_BOOLEAN;
        // Shows the bean's flag; the column is not editable, so only Select and Unselect change
        // it.
        data3.field = "value";
        data3.horizontalAlingment = SwingConstants.CENTER;
        data3.editable = false;
        table.tableData.addTableColumn(data3);
        // setup
        table.initialise();
        table.setMinimumSize(new Dimension(0, 0));
        table.setEditable(false);
        // Editing starts off; edit(true) is what turns it on.
        table.allowEditing(false);
        table.setDeletable(false);
        table.setNewable(false);
        // Multiple-interval selection lets one Select/Unselect press apply to several rows.
        table.table.setSelectionMode(javax.swing.ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        table.addFlatTableListener(new MyFlatTableSourceListener());
        // add side panel
        this.add(table, BorderLayout.CENTER);
    }

    /**
     * Only row selection is acted on; the other table events are ignored.
     */
    private class MyFlatTableSourceListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void selection(Object[] objects) {
            // Selecting a row makes the enclosing device window run its deselection; the root is
            // cast to DeviceWindow.
            DeviceWindow windowDevice = (DeviceWindow) SwingUtilities.getRoot(PanelTranscoderInformationSources.this);
            windowDevice.deselection();
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int clicks) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent kevt) {
        }

        @Override
        public void button(Object objButton, Object[] objects) {
        }
    }

    /**
     * Class to be used in data table in order to be able to edit and capture data
     * required
     */
    private class TranscoderSourceBean {
        /**
         * Named values for the bean's flag, used by the buttons and by reload.
         */
        public static final boolean SELECTED = true;
        public static final boolean NOT_SELECTED = false;
        
        /**
         * Source of the identifier, group, name, default marquee and default MRL.
         */
        private Device device;
        public VideoTranscoderInformationSource videoTranscoderInformationSource;
        public boolean value;

        public TranscoderSourceBean(Device device, boolean value) {
            this.device = device;
            // Uses a new source object so the defaults below are filled from the device.
            this.setVideoTranscoderInformationSource(new VideoTranscoderInformationSource(), value);
        }

        public void setVideoTranscoderInformationSource(VideoTranscoderInformationSource videoTranscoderInformationSource, boolean value) {
            try {
                this.value = value;
                this.videoTranscoderInformationSource = videoTranscoderInformationSource;
                // The identifier is always replaced with the device's own, including on source
                // objects that come from the record.
                this.videoTranscoderInformationSource.identifier = device.getIdentifier();
                // Passes the source's current values, and each setter fills only blanks, so a
                // marquee of "" becomes the device description while "Gate 1" is kept.
                this.setMarquee(videoTranscoderInformationSource.marquee);
                this.setMrl(videoTranscoderInformationSource.mrl);
            } catch (Exception ex) {
                Logger.getLogger(TranscoderSourceBean.class.getName()).log(Level.INFO, "", ex);
            }
        }

        public String getIdentifier() {
            return videoTranscoderInformationSource.identifier;
        }

        public String getGroup() {
            return device.getDeviceInformation().group;
        }

        public String getName() {
            return device.toString();
        }

        public void setMarquee(String marquee) {
            try {
                // Non-blank marquees are left alone; exceptions here are swallowed without
                // logging.
                if (marquee == null || marquee.equals("")) {
                    videoTranscoderInformationSource.marquee = device.getDeviceInformation().description;
                }
            } catch (Exception ex) {
            }
        }

        public String getMarquee() {
            return videoTranscoderInformationSource.marquee;
        }
        
        public void setMrl(String mrl) {
            try {
                if (mrl == null || mrl.equals("")) {
                    Camera camera = (Camera) device;
                    // Builds the default MRL from the camera with index 0, its connection's
                    // default multicast setting and the shared external-connection flag; if the
                    // device is not a Camera, the failure is logged.
                    videoTranscoderInformationSource.mrl = camera.getMRL(0, camera.getDeviceInformation().connection.defaultMulticast, Shared.isConnectionExternal);
                }
            } catch (Exception ex) {
                Logger.getLogger(TranscoderSourceBean.class.getName()).log(Level.INFO, "", ex);
            }
        }
    }

    /**
     * Returns the source objects of the flagged beans in list order, or an empty list when none
     * are flagged; unflagged records are dropped from the result.
     */
    public List<VideoTranscoderInformationSource> getVideoTranscoderInformationSourceEnabled(List<TranscoderSourceBean> lTranscodeSorceBean) throws Exception {
        List<VideoTranscoderInformationSource> result = new ArrayList<>();
        for (TranscoderSourceBean transcoderSourceBean : lTranscodeSorceBean) {
            if (transcoderSourceBean.value) {
                result.add(transcoderSourceBean.videoTranscoderInformationSource);
            }
        }
        return result;
    }
}
