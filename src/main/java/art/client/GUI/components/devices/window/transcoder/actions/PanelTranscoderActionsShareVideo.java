/*
 * Lists the cameras that feed a video transcoder, each with a share flag, and lets the user change
 * that flag for the selected rows. reload rebuilds the rows on the event thread from the
 * transcoder's source list, the camera devices in the shared model and the transcoder's
 * disabled-camera status. The Share and Unshare buttons call setShared on each matching row, which
 * sends a camera command at once and updates the cached camera status if the server accepts it.
 * sendActions then sends the full shared and unshared identifier lists to the transcoder. The row
 * list and the editable flag are shared by these paths.
 */
package art.client.GUI.components.devices.window.transcoder.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.invokes.InvokesCamera;
import art.client.invokes.InvokesVideoTranscoder;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraCommands;
import art.library.model.devices.cctv.camera.CameraStatus;
import art.library.model.devices.cctv.camera.commands.CameraCommandsTranscoder;
import art.library.model.devices.cctv.camera.status.CameraStatusTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationSource;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatus;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The device held by the base class is the VideoTranscoder, and getDevice() inside the inner bean
 * class also returns that transcoder.
 */
public class PanelTranscoderActionsShareVideo extends PanelDeviceCommands {

    /**
     * Both buttons live in the enclosing window's button menu, not in this panel; selection adds
     * them and deselection removes them.
     */
    private FlatButton buttonSelect = null;
    private FlatButton buttonUnselect = null;
    private FlatTableVerticalFilter table;
    /**
     * Rows shown in the table, one per camera source. reload replaces the list, and the buttons
     * and sendActions read it.
     */
    private List<ShareVideoBean> lrecordShareVideoBean;
    /**
     * Set by edit; selection only adds the menu buttons while this is true.
     */
    boolean editable = false;

    /**
     * Delegates with an empty DeviceCommands object.
     */
    public PanelTranscoderActionsShareVideo(VideoTranscoder videoTranscoder) {
        this(videoTranscoder, new DeviceCommands());
    }

    public PanelTranscoderActionsShareVideo(VideoTranscoder videoTranscoder, DeviceCommands commands) {
        super(videoTranscoder, commands);

        // The buttons must exist before edit(true) below, because selection and deselection pass
        // them to the window.
        initialiseButtons();
        initialise();

        // Runs while the panel may not yet be inside a FlatWindow. The window calls in selection
        // then throw and are swallowed, so the buttons are only added by a later selection call.
        edit(true);
    }

    private void initialiseButtons() {
        
        // SHARE
        buttonSelect = new FlatButton(Shared.getMessage("&Share"));
        buttonSelect.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/share camera.png"));
        // Width comes from the label text; the preferred height of 0 leaves the height to the menu
        // layout.
        buttonSelect.setPreferredSize(new Dimension(buttonSelect.getStringWidth(), 0));
        buttonSelect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                updateShareVideoBeans(ShareVideoBean.SHARE);
            }
        });

        // NOT SHARE
        buttonUnselect = new FlatButton(Shared.getMessage("&Unshare"));
        buttonUnselect.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/share camera disabled.png"));
        buttonUnselect.setPreferredSize(new Dimension(buttonUnselect.getStringWidth(), 0));
        buttonUnselect.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                updateShareVideoBeans(ShareVideoBean.NOT_SHARE);
            }
        });
    }

    /**
     * Applies the value to every row whose device identifier matches a selected row. It uses
     * setShared, so each change also sends a camera command immediately.
     */
    private void updateShareVideoBeans(boolean value) {

        Object[] selectedRows = table.getSelectedData();
        // With no rows selected nothing is changed and the table is not repainted.
        if (selectedRows.length > 0) {
            for (Object selectedRow : selectedRows) {
                ShareVideoBean selectedShareVideoBean = (ShareVideoBean) selectedRow;
                // Rows are matched by identifier, not by object, so every row with the same
                // identifier gets the new value.
                for (ShareVideoBean transcodeSorceBean : lrecordShareVideoBean) {
                    if (selectedShareVideoBean.device.getIdentifier().equals(transcodeSorceBean.device.getIdentifier())) {
                        transcodeSorceBean.setShared(value);
                    }
                }
            }
            // Repaints so the Share column shows the new isShared values.
            table.repaint();
        }
    }

    /**
     * Splits the rows into shared and unshared identifier lists and sends both to the transcoder,
     * shared first. Both calls are made even when a list is empty. With rows A shared and B
     * unshared, the transcoder receives [A] as shared and [B] as unshared. Any exception from
     * either call is logged at INFO level and not rethrown, so if the first call fails the second
     * is not made.
     */
    private void updateDeviceCamerasDisabled() {

        try {

            VideoTranscoder videoTranscoder = (VideoTranscoder) getDevice();

            // Shared sources
            List<String> lsourceShare = getVideoTranscoderShareVideo(lrecordShareVideoBean, ShareVideoBean.SHARE);
            // Unshared sources
            List<String> lsourceUnshare = getVideoTranscoderShareVideo(lrecordShareVideoBean, ShareVideoBean.NOT_SHARE);

            // Share cameras
            // -------------
            InvokesVideoTranscoder.setSourceShare(videoTranscoder, lsourceShare.toArray(new String[0]), ShareVideoBean.SHARE);

            // Unshare cameras
            // ---------------
            InvokesVideoTranscoder.setSourceShare(videoTranscoder, lsourceUnshare.toArray(new String[0]), ShareVideoBean.NOT_SHARE);

        } catch (Exception ex) {
            Logger.getLogger(PanelTranscoderActionsShareVideo.class.getName()).log(Level.INFO, "", ex);
        }
    }

    /**
     * Replaces the panel's device. The row rebuild is queued on the event thread, so the table
     * changes after this method returns.
     */
    public void reload(VideoTranscoder videoTranscoder) {

        this.device = videoTranscoder;
        // Unshare stays disabled when the transcoder's information does not mark it as inhibible.
        // setShared applies the same rule.
        this.buttonUnselect.setEnabled(((VideoTranscoderInformation) getDevice().getDeviceInformation()).inhibible);

        VideoTranscoderInformation videoTranscoderInformation = (VideoTranscoderInformation) device.getDeviceInformation();
        VideoTranscoderStatus videoTranscoderStatus = (VideoTranscoderStatus) device.getDeviceStatus();

        final List<VideoTranscoderInformationSource> ltranscoderVideoSource = videoTranscoderInformation.lvideoSource;
        final List<String> lcameraDisabled = videoTranscoderStatus.lcameraDisabled;

        if (videoTranscoderInformation == null) {
            return;
        }

        // The lists captured above are final, so the queued task reads the state from the moment
        // reload was called.
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {

                if (ltranscoderVideoSource != null) {

                    // When the source list is null this block is skipped and the table shows the
                    // rows from the previous reload.
                    lrecordShareVideoBean = new ArrayList<>();
                    // Rows follow the order of the model's camera list, not the transcoder's
                    // source order. A source with no matching camera device gets no row.
                    List<Device> ldevice = Shared.model.modelDevices.getDevicesListRead(Camera.class.getName());
                    for (Device device : ldevice) {

                        for (VideoTranscoderInformationSource videoTranscoderInformationSource : ltranscoderVideoSource) {

                            if (videoTranscoderInformationSource.identifier.equals(device.getIdentifier())) {

                                // Every matched camera starts as shared and is turned to not
                                // shared only if its identifier appears in the transcoder's
                                // disabled-camera list.
                                ShareVideoBean shareVideoBean = new ShareVideoBean(device, ShareVideoBean.SHARE);

                                for (String cameraDisabled : lcameraDisabled) {

                                    if (videoTranscoderInformationSource.identifier.equals(cameraDisabled)) {

                                        shareVideoBean.value = ShareVideoBean.NOT_SHARE;
                                        break;
                                    }
                                }

                                lrecordShareVideoBean.add(shareVideoBean);
                                // Stops after the first source that matches, so each camera device
                                // gives at most one row.
                                break;
                            }
                        }
                    }
                }

                // Clears the selection before the data is replaced, so old selections cannot point
                // at rows from the previous list.
                table.table.clearSelection();
                table.tableData.setData(lrecordShareVideoBean.toArray());
                table.revalidate();
                table.repaint();
            }
        });
    }

    @Override
    public void edit(boolean value) {
        // The table's editable state follows this flag, and the menu buttons are added or removed
        // to match.
        editable = value;
        table.setEditable(value);
        if (editable) {
            selection();
        } else {
            deselection();
        }
    }

    @Override
    public void selection() {
        if (editable == true) {
            // Removes the buttons first, so repeated selection calls do not add them to the window
            // menu twice.
            deselection();
            try {
                super.selection();
                // SwingUtilities.getRoot returns null when the panel has no window ancestor. The
                // failing calls are caught and ignored in that case.
                FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(new FlatButton[]{buttonSelect});
                window.addButtonMenu(new FlatButton[]{buttonUnselect});
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void deselection() {
        // Runs whether or not the panel is editable, so the buttons are always removed. Exceptions
        // are ignored, as in selection.
        try {
            super.deselection();
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonSelect});
            window.removeComponentMenu(new Component[]{buttonUnselect});
        } catch (Exception ex) {
        }
    }

    @Override
    protected void initialise() {

        this.setLayout(new BorderLayout());

        // Label
        FlatLabel header = new FlatLabel(Shared.getMessage("Shared"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();
        // Panel
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        this.add(panelHeader, BorderLayout.NORTH);

        // Body table
        this.table = new FlatTableVerticalFilter("table.sharingvideo");

        // Group
        TableDataColumn data = new TableDataColumn();
        {
            // Each column's field matches a ShareVideoBean getter of the same name: getGroup,
            // getName and isShared.
            data.editable = false;
            data.maxWidth = 9999;
            data.minWidth = 0;
            data.name = Shared.getMessage("Group");
            data.tooltip = Shared.getMessage("Group");
            data.visibility = true;
            data.widht = 0.1f;
            data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
            data.editorType = TableDataColumn.EDITOR_TEXT;
            data.field = "getGroup";
            data.horizontalAlingment = SwingConstants.CENTER;
            data.editable = false;
            table.tableData.addTableColumn(data);
        }

        // Name
        TableDataColumn data1 = new TableDataColumn();
        {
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
        }

        // Share
        TableDataColumn data2 = new TableDataColumn();
        {
            data2.editable = false;
            data2.maxWidth = 9999;
            data2.minWidth = 0;
            data2.name = Shared.getMessage("Share");
            data2.tooltip = Shared.getMessage("Share");
            data2.visibility = true;
            data2.widht = 0.1f;
            // The boolean render and editor show the value of isShared. The column stays read only,
            // so changes go through the Share and Unshare buttons.
            data2.renderType = TableDataColumn.RENDER_BOOLEAN;
            data2.editorType = TableDataColumn.EDITOR_BOOLEAN;
            data2.field = "isShared";
            data2.horizontalAlingment = SwingConstants.CENTER;
            data2.editable = false;
            table.tableData.addTableColumn(data2);
        }

        // Editing, adding and deleting rows are all turned off, so the table is only a view of the
        // rows.
        table.initialise();
        table.setMinimumSize(new Dimension(0, 0));
        table.setEditable(false);
        table.allowEditing(false);
        table.setDeletable(false);
        table.setNewable(false);
        // Multiple selection lets one Share or Unshare click act on several cameras.
        table.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // Every listener method is empty, so double clicks, edits and deletes in the table have no
        // effect.
        table.addFlatTableListener(new MyFlatTableSourceListener());
        this.add(table, BorderLayout.CENTER);
    }

    @Override
    public void timer() {
        // Repainting on each timer tick shows changes made to the bean values outside the buttons'
        // own repaint.
        table.repaint();
    }

    @Override
    public void fillCommands() {
    }

    /**
     * Queues the send on the event thread, after any pending table updates. It sends the state of
     * every row, not only the rows that changed.
     */
    @Override
    public void sendActions() {

        // Send the share state of the sources to the transcoder
        EventQueue.invokeLater(new Runnable() {
            @Override
            public void run() {
                updateDeviceCamerasDisabled();
            }
        });
    }

    private class MyFlatTableSourceListener extends FlatTableListener {

        public void doubleClick(Object[] objects) {
        }

        public void selection(Object[] objects) {
        }

        public void modified(Object object) {
        }

        public void add(int index) {
        }

        public void delete(Object[] objects, KeyEvent evt) {
        }

        public void button(Object source, Object[] objects) {
        }
    }

    /**
     * One table row that pairs a camera device with its share flag for this transcoder.
     */
    private class ShareVideoBean {

        /**
         * True and false, so isShared can be compared with these constants directly.
         */
        public static final boolean SHARE = true;
        public static final boolean NOT_SHARE = false;

        private Device device;
        private boolean value;

        public ShareVideoBean(Device device, boolean value) {
            super();
            this.device = device;
            this.value = value;
        }

        public String getIdentifier() {
            return device.getIdentifier();
        }

        public String getGroup() {
            return device.getDeviceInformation().group;
        }

        public String getName() {
            // The Device column shows the device's toString text.
            return device.toString();
        }

        public boolean isShared() {
            return value;
        }

        public void setShared(boolean enabled) {
            
            System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$ SHARE ACTION $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
            
            // Unsharing is refused, and the row is left unchanged, when the transcoder is not
            // inhibible. Sharing is always allowed.
            if ((!enabled) && (!((VideoTranscoderInformation) getDevice().getDeviceInformation()).inhibible)) {
                return;
            }

            try {
                // The row's value changes before the command is sent, so it keeps the new value
                // even when the send fails.
                this.value = enabled ? SHARE : NOT_SHARE;

                // Starts from the camera's empty command set and adds one transcoder entry whose
                // shared field is 1 for share or 0 for unshare. The entry is tied to this panel's
                // transcoder identifier.
                CameraCommands commands = (CameraCommands) device.getDeviceCommandsEmpty();
                CameraCommandsTranscoder commandsTranscoder = new CameraCommandsTranscoder();
                commandsTranscoder.shared = (value ? 1 : 0);
                commandsTranscoder.transcoder =  getDevice().getIdentifier();

                commands.ltranscoders.add(commandsTranscoder);

                // The first element of the reply's value is read as text, and only the text "true"
                // (in any case) counts as accepted.
                if (Boolean.valueOf(InvokesCamera.sendCommands(device, commands).getValue()[0].toString()) == true) {
                    // Set transcoder status when the camera commands have sent to server
                    CameraStatus cameraStatus = (CameraStatus) device.getDeviceStatus();
                    // On acceptance, updates the cached camera status entry for this transcoder so
                    // that local status matches what was sent. If the camera has no entry for this
                    // transcoder, nothing is updated.
                    for (CameraStatusTranscoder transcoder : cameraStatus.ltranscoder) {
                        if (transcoder.transcoder.equals(getDevice().getIdentifier())) {
                            transcoder.shared = enabled;
                        }
                    }
                }
                
                System.out.println(enabled ? "Shared" : "Unshared");
                
            } catch (Exception ex) {
                System.out.println("$$$$$$$$$$$$$" + ex.getMessage());
            }
            
            System.out.println("$$$$$$$$$$$$$$$$$$$$$$$$ END OF SHARE ACTION $$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$$");
        }
    }

    /**
     * Returns the identifiers of the rows whose share flag equals share, in list order. An empty
     * list gives an empty result.
     */
    public List<String> getVideoTranscoderShareVideo(List<ShareVideoBean> lshareVideoBean, boolean share) throws Exception {
        List<String> result = new ArrayList<>();
        for (ShareVideoBean shareVideoBean : lshareVideoBean) {
            if (shareVideoBean.isShared() == share) {
                result.add(shareVideoBean.getIdentifier());
            }
        }
        return result;
    }
}
