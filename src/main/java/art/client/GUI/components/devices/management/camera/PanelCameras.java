/*
 * Manages cameras through three linked views: a groups table, a table of the cameras in the chosen
 * groups, and an edit form for one camera. Choosing groups makes GroupsTableListener load the
 * matching cameras. Choosing cameras makes DevicesTableListener pass them to updateTableData,
 * which loads a single camera into the form and then sets the Save and Delete buttons by how many
 * are selected. Save and delete each send the change to the controller found from a server address
 * and port, then call reload, which fetches the groups again and replays the group selection. The
 * editable flag, set through edit, gates save and delete and decides which buttons the window menu
 * shows.
 */
package art.client.GUI.components.devices.management.camera;

import art.client.GUI.components.devices.management.PanelDevices;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableListener;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraInformation;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;

public class PanelCameras extends PanelDevices {

    private PanelCameraData panelDeviceData;
    private PanelTableCameraInformacion panelTableDeviceInformation;

    /**
     * Kept as fields so that reload can call the groups listener directly and refresh the camera
     * table after the group list is rebuilt.
     */
    private GroupsTableListener myGroupsTableListener = new GroupsTableListener();
    private DevicesTableListener myCamerasTableListener = new DevicesTableListener();

    public PanelCameras() {
        // initialise must run before reload, because reload relies on the listener registration
        // and the table and form created there.
        initialise();
        reload();
    }

    private void initialise() {
        tableGroups.addFlatTableListener(myGroupsTableListener);

        //tabla devices
        panelTableDeviceInformation = new PanelTableCameraInformacion(Shared.getMessage("Information"));
        panelTableDeviceInformation.setListener(myCamerasTableListener);

        flatTabbedPane1.addTab(Shared.getMessage("Information"), panelTableDeviceInformation);

        //panel device data
        FlatPanel panelTabla;
        FlatTableInput tabla1;

        // The container holds the Camera title table above the edit form; updateButtonStatus later
        // adds the form to, or removes it from, the CENTER slot.
        panelDeviceDataContainer = new FlatPanel();

        panelTabla = new FlatPanel();

        tabla1 = new FlatTableInput(200);
        tabla1.addTitle(Shared.getMessage("Camera"), 24);

        panelTabla.setLayout(new BorderLayout());
        panelTabla.add(tabla1.getScrollPane(), BorderLayout.CENTER);
        panelTabla.setRaisedBorder(0, 0, 1, 0);

        panelDeviceData = new PanelCameraData();
        // A zero minimum size lets the split pane divider shrink the form as far as it likes.
        panelDeviceData.setMinimumSize(new Dimension(0, 0));
        panelDeviceDataContainer.setLayout(new BorderLayout());
        panelDeviceDataContainer.add(panelDeviceData, BorderLayout.CENTER);
        panelDeviceDataContainer.add(panelTabla, BorderLayout.NORTH);

        flatSplitPane1.setLeftComponent(flatSplitPane2);
        flatSplitPane1.setRightComponent(panelDeviceDataContainer);
    }

    @Override
    public void reload() {
        // The selection is saved as row positions before the data is replaced and restored at the
        // same positions, so if the group list changes order or length, the restored rows point at
        // whichever groups now sit there.
        int lselected[] = tableGroups.table.getSelectedRows();

        // Any failure while fetching or setting the groups is ignored and the old rows stay in
        // place.
        try {
            tableGroups.table.clearSelection();
            tableGroups.tableData.setData(Shared.model.modelDevices.getGroups(Camera.class));
            tableGroups.repaint();
        } catch (Exception e) {
        }

        tableGroups.setSelectedRows(lselected);

        // Replaying the selection through the listener reloads the camera table for the restored
        // groups; unless exactly one group is selected, the form is given null.
        myGroupsTableListener.selection(tableGroups.getSelectedData());
    }

    @Override
    public void grants() {
        // Only the Delete button depends on this permission; Save is left alone.
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Delete")) {
            window.removeComponentMenu(new Component[]{buttonDelete});
        }
    }

    @Override
    public void timer() {
    }

    @Override
    public void help() {
    }

    @Override
    public void print() {
    }

    @Override
    public void selection() {
        try {
            // Re-applies the current edit mode, so the window menu gets Save (and Delete, if
            // permitted) back when this panel becomes active.
            edit(editable);
        } catch (Exception e) {
        }
    }

    @Override
    public void deselection() {
        try {
            // Both buttons are removed on every deselection, whatever the permission; edit(true)
            // adds them again.
            ArticWindow window = getWindow(this);
            window.removeComponentMenu(new Component[]{buttonSave});
            window.removeComponentMenu(new Component[]{buttonDelete});
        } catch (Exception e) {
        }
    }

    @Override
    protected void save() {
        if (!editable) {
            return;
        }

        try {
            
            CameraInformation information;
            // The form builds the CameraInformation, and its serverAddress and serverPort choose
            // the controller, so the camera is sent to the server named in the form.
            information = this.panelDeviceData.getCamera();
            
            ControllerDevice controller = (ControllerDevice) Shared.model.getController(information.serverAddress, information.serverPort);
            controller.addDevices("camera", new CameraInformation[]{information});
                      
            // Reached only on success; a failure in reading the form, finding the controller or
            // sending shows the error dialog instead, and nothing is reloaded.
            reload();
        } catch (Exception e) {
            FlatDialog.showDialog(getWindow(this), Shared.getMessage("Save"), Shared.getMessage("Error saving"), true, (byte) 3);
        }
    }

    @Override
    protected void delete(boolean confirm) {
        if (!editable) {
            return;
        }

        Object[] selecteds = null;

        try {
            selecteds = panelTableDeviceInformation.getSelected();

            if (selecteds.length == 0) {
                return;
            }

            // Starting at 0 means that without confirmation the deletion proceeds directly; with
            // confirmation, only a dialog answer of 0 proceeds.
            int answer = 0;

            if (confirm) {
                answer = FlatDialog.showDialog(window, Shared.getMessage("Remove") + " " + Shared.getMessage(Camera.class.getCanonicalName()), Shared.getMessage("Please confirm to delete selected %1 (total %2)").replace("%1", Shared.getMessage("art.library.model.devices.camera.Camera")).replace("%2", "" + selecteds.length), true, (byte) 1);
            }

            if (answer == 0) {
                // Each device is deleted on its own server first and then from the local model; if
                // one fails, the loop stops, the devices already handled stay deleted, and reload
                // is skipped.
                for (int i = 0; i < selecteds.length; i++) {
                    Device device = (Device) selecteds[i];
                    String identifier = device.getIdentifier();
                    
                    DeviceInformation information = device.getDeviceInformation();     
                    ControllerDevice controller = (ControllerDevice) Shared.model.getController(information.serverAddress, information.serverPort);          
                    controller.deleteDevices(new String[]{identifier});
                    
                    Shared.model.modelDevices.removeDevices(identifier);
                }

                reload();
            }
        } catch (Exception e) {
            // If getSelected itself failed, selecteds is still null here and the total is shown
            // as 0.
            FlatDialog.showDialog(getWindow(this), Shared.getMessage("Remove") + " " + Shared.getMessage(Camera.class.getCanonicalName()), Shared.getMessage("Error deleting selected %1 (total %2)").replace("%1", Shared.getMessage("art.library.model.devices.camera.Camera")).replace("%2", "" + (selecteds == null ? 0 : selecteds.length)), true, (byte) 1);
        }
    }

    private void updateButtonStatus() {
        //obtenemos el panel con la tabla
        PanelTableCameras panelTabla = (PanelTableCameras) flatTabbedPane1.getSelectedComponent();

        // Example: with 0 selected, Save follows editable and the form is shown; with 1, both
        // buttons follow editable; with 3, the form is removed and only Delete is available.
        switch (panelTabla.getSelected().length) {
            case 0:
                buttonSave.setEnabled(editable);
                buttonDelete.setEnabled(false);

                // Adding the form to CENTER again restores it after a multi-selection removed it;
                // if it is already there, it just stays.
                this.panelDeviceDataContainer.add(panelDeviceData, BorderLayout.CENTER);
                this.panelDeviceDataContainer.repaint();
                break;
            case 1:
                buttonDelete.setEnabled(editable);
                buttonSave.setEnabled(editable);
                this.panelDeviceDataContainer.add(panelDeviceData, BorderLayout.CENTER);
                this.panelDeviceDataContainer.repaint();
                break;
            default:
                buttonSave.setEnabled(false);
                buttonDelete.setEnabled(editable);
                this.panelDeviceDataContainer.remove(panelDeviceData);
                this.panelDeviceDataContainer.repaint();
                break;
        }
    }

    private void updateTableData(Camera[] lcameras) {
        try {
            // The form shows a camera only when exactly one is selected; any other count passes
            // null. Form errors are ignored so that the buttons are still updated.
            if (lcameras.length == 1) {
                this.panelDeviceData.reload(lcameras[0]);
            } else {
                this.panelDeviceData.reload(null);
            }
        } catch (Exception e) {
        }

        updateButtonStatus();
    }

    @Override
    public void edit(boolean value) {
        setEditable(value);

        panelDeviceData.editable(value);

        if (value == true) {
            ArticWindow window = getWindow(this);
            window.addButtonMenu(new FlatButton[]{buttonSave});
            // Delete joins the menu only when the session holds the same Delete permission that
            // grants checks.
            if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Delete"))
            {
                window.addButtonMenu(new FlatButton[]{buttonDelete});
            }
        } else {
            // Leaving edit mode removes both buttons from the window menu.
            deselection();
        }

        updateButtonStatus();

        repaint();
    }

    public void setEditable(boolean value) {
        this.editable = value;
    }

    private class GroupsTableListener extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {

            try {
                // The camera table is emptied first, so if a later step throws, it stays empty
                // rather than showing the old groups' cameras.
                panelTableDeviceInformation.reload();

                // The selected rows must be group name strings; anything else makes toArray throw,
                // and the exception is swallowed.
                String lgroup[] = Arrays.asList(objects).toArray(new String[objects.length]);
                List<Device> ldevice = Shared.model.modelDevices.getDevices(Camera.class.getName(), lgroup);

                panelTableDeviceInformation.reload(ldevice.toArray(new Camera[0]));

                // A single group lets the form preselect it; several groups or none clear the
                // form.
                if (lgroup.length == 1) {
                    panelDeviceData.selectedGroup(lgroup[0]);
                } else {
                    panelDeviceData.reload(null);
                }
            } catch (Exception e) {
            }

        }

        @Override
        public void doubleClick(Object[] objects) {
        }

        
        @Override
        public void modified(Object object) {

        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] o, KeyEvent e) {
        }

        @Override
        public void button(Object source, Object[] data) {

        }

    }

    protected class DevicesTableListener extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {

            // The rows are copied into a Camera array, so the devices table must hold only Camera
            // objects.
            updateTableData(Arrays.asList(objects).toArray(new Camera[objects.length]));

            PanelTableCameras component = (PanelTableCameras) flatTabbedPane1.getSelectedComponent();
        }

        @Override
        public void doubleClick(Object[] o) {
        }

        @Override
        public void modified(Object o) {
        }

        @Override
        public void add(int i) {
        }

        @Override
        public void delete(Object[] o, KeyEvent ke) {
            // Holding Shift while pressing the delete key skips the confirmation dialog.
            PanelCameras.this.delete(!ke.isShiftDown());
        }

        @Override
        public void button(Object source, Object[] objects) {
        }
    }

}
