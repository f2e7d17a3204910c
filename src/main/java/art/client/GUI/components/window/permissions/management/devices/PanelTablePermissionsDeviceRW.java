package art.client.GUI.components.window.permissions.management.devices;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.permissions.management.UpdatePermissionsListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.transactions.permissions.PermissionDevice;
import art.library.model.transactions.permissions.PermissionDeviceFeature;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Panel to define permissions for a device for one user.
 *
 * This panel is used to change the permissions for aa group or user who has
 * access
 */
public class PanelTablePermissionsDeviceRW extends ArticPanel {

    //buttons
    private FlatButton buttonGrantRead = null;
    private FlatButton buttonGrantWrite = null;
    private FlatButton buttonDeny = null;

    //table
    private FlatTableVerticalFilter tablePermissionsDevice;

    //device collection
    private List<PermissionDeviceBean> recordsPermissionDevice = new ArrayList<>();

    //permission list
    private List<PermissionDevice> lPermissionDeviceRead = new ArrayList<>();
    private List<PermissionDevice> lPermissionDeviceWrite = new ArrayList<>();

    //listener
    private UpdatePermissionsListener listener = null;

    private boolean editable;

    /**
     * Creates the panel
     *
     * @param window Window which contains the panel
     */
    public PanelTablePermissionsDeviceRW(ArticWindow window) {
        super(window);
        initialiseButtons();
        initialise();
    }

    /**
     * Creates the buttons
     */
    private void initialiseButtons() {
        buttonGrantRead = new FlatButton(Shared.getMessage("&Read"));
        buttonGrantRead.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
        buttonGrantRead.setPreferredSize(new Dimension(buttonGrantRead.getStringWidth(), 0));
        buttonGrantRead.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                final boolean ALLOW = true;
                final boolean UPDATE_READ = true;
                final boolean NOT_UPDATE_WRITE = false;
                updateValuesReadWrite(ALLOW, UPDATE_READ, NOT_UPDATE_WRITE);
                // The menu is cleared and then rebuilt, so the buttons stay only while rows are
                // still selected and the panel is editable.
                deseleccion();
                seleccion();
            }
        });
        buttonGrantWrite = new FlatButton(Shared.getMessage("&Write"));
        buttonGrantWrite.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
        buttonGrantWrite.setPreferredSize(new Dimension(buttonGrantWrite.getStringWidth(), 0));
        buttonGrantWrite.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                final boolean ALLOW = true;
                final boolean NOT_UPDATE_READ = false;
                final boolean UPDATE_WRITE = true;
                updateValuesReadWrite(ALLOW, NOT_UPDATE_READ, UPDATE_WRITE);
                // Same menu refresh as the Read button.
                deseleccion();
                seleccion();
            }
        });
        buttonDeny = new FlatButton(Shared.getMessage("&Deny"));
        buttonDeny.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        buttonDeny.setPreferredSize(new Dimension(buttonDeny.getStringWidth(), 0));
        buttonDeny.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                final boolean DENY = false;
                final boolean UPDATE_READ = true;
                final boolean UPDATE_WRITE = true;
                updateValuesReadWrite(DENY, UPDATE_READ, UPDATE_WRITE);
                // Same menu refresh as the Read button.
                deseleccion();
                seleccion();
            }
        });
    }

    /**
     * Sets the read and/or write value of the rows selected on the table and
     * notifies the listener
     *
     * @param value Value to set to the selected elements
     * @param checkRead Change the read value
     * @param checkWrite Change the write value
     */
    private void updateValuesReadWrite(boolean value, boolean checkRead, boolean checkWrite) {
        //get selected rows
        Object[] selectedRows = tablePermissionsDevice.getSelectedData();
        //check if any row is selected
        if (selectedRows.length > 0) {
            //iterate throw all rows
            for (Object selectedRow : selectedRows) {
                // Selected rows are matched to records by class name plus identifier, not by
                // reference. Every record that has the same pair receives the new value.
                PermissionDeviceBean featureBean = (PermissionDeviceBean) selectedRow;
                for (PermissionDeviceBean permissionFeatureBean : recordsPermissionDevice) {
                    if (featureBean.device.getClassName().equals(permissionFeatureBean.device.getClassName())
                            && featureBean.device.getIdentifier().equals(permissionFeatureBean.device.getIdentifier())) {
                        // Only the flags named by checkRead and checkWrite change. Deny passes
                        // both, so read and write are cleared together. Read and Write each set
                        // only their own flag.
                        if (checkRead) {
                            permissionFeatureBean.read = value;
                        }
                        if (checkWrite) {
                            permissionFeatureBean.write = value;
                        }
                    }
                }
            }

            //refresh the table
            tablePermissionsDevice.repaint();

            try {
                if (checkRead) {
                    //get the list of permissions
                    lPermissionDeviceRead = getPermissionReadEnabled(recordsPermissionDevice);
                    //update the list in the panel
                    listener.updateDevicePermissionsRead(lPermissionDeviceRead);
                }

                // The write list is recomputed only when write flags changed, so a Read click
                // never notifies the write side.
                if (checkWrite) {
                    //get the list of permissions
                    lPermissionDeviceWrite = getPermissionWriteEnabled(recordsPermissionDevice);
                    //update the list in the panel
                    listener.updateDevicePermissionsWrite(lPermissionDeviceWrite);
                }
            } catch (Exception ex) {
                // Failures here, including a missing listener, only log at INFO. The table flags
                // stay changed even when the lists were not rebuilt.
                Logger.getLogger(PanelTablePermissionsDeviceRW.class.getName()).log(Level.INFO, "", ex);
            }
        }
    }

    /**
     * Creates the table
     */
    private void initialise() {
        setLayout(new BorderLayout());
        //header
        FlatLabel header = new FlatLabel(Shared.getMessage("Device Permissions"));
        header.getLook().horizontalAlignment = SwingConstants.CENTER;
        header.revalidate();
        FlatPanel panelHeader = new FlatPanel();
        panelHeader.setLayout(new BorderLayout());
        panelHeader.setPreferredSize(new Dimension(28, 28));
        panelHeader.setMatteBorder(0, 0, 1, 0);
        panelHeader.add(header, BorderLayout.CENTER);
        add(panelHeader, BorderLayout.NORTH);

        //table
        //create tables
        tablePermissionsDevice = new FlatTableVerticalFilter("table.permissionsdevice");

        //set the columns
        //create the columns
        TableDataColumn typeColumn = new TableDataColumn();
        //type
        typeColumn.editable = false;
        typeColumn.maxWidth = 9999;
        typeColumn.minWidth = 0;
        typeColumn.name = Shared.getMessage("Type");
        typeColumn.tooltip = Shared.getMessage("Type");
        typeColumn.visibility = true;
        typeColumn.widht = 0.3f;
        typeColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        typeColumn.editorType = TableDataColumn.EDITOR_TEXT;
        // The field is a method name, so getTypeSimple must keep this exact name.
        typeColumn.field = "getTypeSimple";
        typeColumn.horizontalAlingment = SwingConstants.CENTER;
        tablePermissionsDevice.tableData.addTableColumn(typeColumn);

        //set the columns of each table
        //simple information
        //group
        TableDataColumn groupColumn = new TableDataColumn();
        groupColumn.editable = false;
        groupColumn.maxWidth = 9999;
        groupColumn.minWidth = 0;
        groupColumn.name = Shared.getMessage("Group");
        groupColumn.tooltip = Shared.getMessage("Group");
        groupColumn.visibility = true;
        groupColumn.widht = 0.3f;
        groupColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        groupColumn.editorType = TableDataColumn.EDITOR_TEXT;
        groupColumn.field = "getGroup";
        groupColumn.horizontalAlingment = SwingConstants.CENTER;
        tablePermissionsDevice.tableData.addTableColumn(groupColumn);
        //device
        TableDataColumn deviceColumn = new TableDataColumn();
        deviceColumn.editable = false;
        deviceColumn.maxWidth = 9999;
        deviceColumn.minWidth = 0;
        deviceColumn.name = Shared.getMessage("Device");
        deviceColumn.tooltip = Shared.getMessage("Device");
        deviceColumn.visibility = true;
        deviceColumn.widht = 0.3f;
        deviceColumn.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        deviceColumn.editorType = TableDataColumn.EDITOR_TEXT;
        deviceColumn.field = "getName";
        deviceColumn.horizontalAlingment = SwingConstants.CENTER;
        tablePermissionsDevice.tableData.addTableColumn(deviceColumn);
        //read
        TableDataColumn readColumn = new TableDataColumn();
        readColumn.editable = false;
        readColumn.maxWidth = 9999;
        readColumn.minWidth = 0;
        readColumn.name = Shared.getMessage("Read");
        readColumn.tooltip = Shared.getMessage("Read");
        readColumn.visibility = true;
        readColumn.widht = 0.1f;
        readColumn.renderType = TableDataColumn.RENDER_BOOLEAN;
        readColumn.editorType = TableDataColumn.EDITOR_BOOLEAN;
        // The read and write columns bind straight to the bean's public boolean fields. The other
        // columns bind to getter names, so renaming those members breaks these columns.
        readColumn.field = "read";
        readColumn.horizontalAlingment = SwingConstants.CENTER;
        tablePermissionsDevice.tableData.addTableColumn(readColumn);
        //write
        TableDataColumn writeColumn = new TableDataColumn();
        writeColumn.editable = false;
        writeColumn.maxWidth = 9999;
        writeColumn.minWidth = 0;
        writeColumn.name = Shared.getMessage("Write");
        writeColumn.tooltip = Shared.getMessage("Write");
        writeColumn.visibility = true;
        writeColumn.widht = 0.1f;
        writeColumn.renderType = TableDataColumn.RENDER_BOOLEAN;
        writeColumn.editorType = TableDataColumn.EDITOR_BOOLEAN;
        writeColumn.field = "write";
        writeColumn.horizontalAlingment = SwingConstants.CENTER;
        tablePermissionsDevice.tableData.addTableColumn(writeColumn);

        //initialise tables
        tablePermissionsDevice.initialise();
        //set the size
        tablePermissionsDevice.setMinimumSize(new Dimension(0, 0));
        //no editable
        tablePermissionsDevice.setEditable(false);
        tablePermissionsDevice.allowEditing(false);
        tablePermissionsDevice.setNewable(false);
        //set selection mode
        tablePermissionsDevice.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        //add listeners
        tablePermissionsDevice.addFlatTableListener(new MyFlatTablePermissionListener());
        add(tablePermissionsDevice, BorderLayout.CENTER);

    }

    /**
     * Applies the selection
     */
    @Override
    public void selection() {
        // Outside edit mode a selection leaves the menu untouched. seleccion repeats the editable
        // check as well.
        if (editable) {
            seleccion();
        }
    }

    /**
     * Applies the deselection
     */
    @Override
    public void deselection() {
        //restore the menu
        deseleccion();
        //unselect the rows
        tablePermissionsDevice.table.clearSelection();
    }

    /**
     * Implementation of the flat table listener
     */
    private class MyFlatTablePermissionListener extends FlatTableListener {

        @Override
        public void doubleClick(Object[] objects) {

        }

        @Override
        public void selection(Object[] objects) {
            // An empty selection, or any exception while it is handled, hides the buttons rather
            // than leaving stale ones.
            try {
                //check if any object is selected
                if (objects.length > 0) {
                    seleccion();
                } else {
                    deseleccion();
                }
            } catch (Exception e) {
                deseleccion();
            }
        }

        @Override
        public void modified(Object object) {

        }

        @Override
        public void add(int direction) {

        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {

        }

        @Override
        public void button(Object o, Object[] objects) {

        }
    }

    /**
     * Updates the menu buttons
     */
    public void seleccion() {
        // The buttons are added only in edit mode and only with at least one selected row. Any
        // exception from the table or window is ignored, so the menu simply stays as it was.
        if (editable) {
            try {
                if (tablePermissionsDevice.getSelectedData().length > 0) {
                    window.addButtonMenu(buttonGrantRead);
                    window.addButtonMenu(buttonGrantWrite);
                    window.addButtonMenu(buttonDeny);
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Clear the menu
     */
    public void deseleccion() {
        // Each removal runs in one try block. If the first removal throws, the remaining buttons
        // are not removed.
        try {
            //restore the menu
            window.removeComponentMenu(buttonGrantRead);
            window.removeComponentMenu(buttonGrantWrite);
            window.removeComponentMenu(buttonDeny);
        } catch (Exception e) {
        }
    }

    /**
     * Sets the listener
     *
     * @param listener the listener to set
     */
    public void setListener(UpdatePermissionsListener listener) {
        this.listener = listener;
    }

    /**
     * Not used
     */
    @Override
    public void reload() {
    }

    /**
     * Not used
     */
    @Override
    public void timer() {
    }

    /**
     * Sets the device list to be shown
     *
     * @param ldevice Devices to show in the table
     */
    public void reloadPermissionsDevice(List<Device> ldevice) {
        //clear the previous list
        recordsPermissionDevice.clear();

        //construct the PermissionDeviceBean
        for (Device device : ldevice) {
            recordsPermissionDevice.add(new PermissionDeviceBean(device, false, false));
        }

        //update the list
        setPermissionsDeviceUser(lPermissionDeviceRead, lPermissionDeviceWrite);

        //clear any possible selection
        tablePermissionsDevice.table.clearSelection();

        //assign the new device list
        tablePermissionsDevice.tableData.setData(recordsPermissionDevice.toArray());

        //refresh the table
        tablePermissionsDevice.revalidate();
        tablePermissionsDevice.repaint();
    }

    /**
     * Set the table to match the permission list
     *
     * @param lPermissionDeviceRead List of devices
     * @param lPermissionDeviceWrite List of devices
     */
    public void setPermissionsDeviceUser(List<PermissionDevice> lPermissionDeviceRead, List<PermissionDevice> lPermissionDeviceWrite) {
        // The lists are copied into new ArrayLists. Later in-place edits in getPermission*Enabled
        // then change this panel's copy, not the list the caller passed in.
        this.lPermissionDeviceRead = new ArrayList<>();
        this.lPermissionDeviceRead.addAll(lPermissionDeviceRead);
        this.lPermissionDeviceWrite = new ArrayList<>();
        this.lPermissionDeviceWrite.addAll(lPermissionDeviceWrite);
        //remove any check
        for (PermissionDeviceBean permissionDeviceBean : recordsPermissionDevice) {
            permissionDeviceBean.read = false;
            permissionDeviceBean.write = false;

        }
        //iterate through device
        for (PermissionDeviceBean permission : recordsPermissionDevice) {
            //iterate through devices to read
            Iterator<PermissionDevice> iteratorR = lPermissionDeviceRead.iterator();
            while (iteratorR.hasNext()) {
                PermissionDevice next = iteratorR.next();
                // PermissionDevice.device holds a device identifier, the same value written in
                // getPermission*Enabled, so it is compared with getIdentifier().
                if (permission.device.getIdentifier().equals(next.device)) {
                    permission.read = true;
                }
            }
            //iterate through devices to wrie
            Iterator<PermissionDevice> iteratorW = lPermissionDeviceWrite.iterator();
            while (iteratorW.hasNext()) {
                PermissionDevice next = iteratorW.next();
                if (permission.device.getIdentifier().equals(next.device)) {
                    permission.write = true;
                }
            }
        }
        tablePermissionsDevice.repaint();
    }

    /**
     * Object to present in the table
     */
    private class PermissionDeviceBean implements Comparable<PermissionDeviceBean> {

        public Device device;
        public boolean read;
        public boolean write;

        /**
         * Constructor of the class
         *
         * @param device Object with the information to show
         * @param read TRUE if the device can be read
         * @param write TRUE if the device can be write
         */
        public PermissionDeviceBean(Device device, boolean read, boolean write) {
            this.device = device;
            this.read = read;
            this.write = write;
        }

        /**
         * Returns the name of the simple type
         *
         * @return Name of the simple type
         */
        public String getTypeSimple() {
            // This shows the runtime class name of the device, not a stored type field.
            return device.getClass().getSimpleName();
        }

        /**
         * Returns the name of the group
         *
         * @return Name of the group
         */
        public String getGroup() {
            return device.getDeviceInformation().group;
        }

        /**
         * Returns the name of the device
         *
         * @return Name of the device
         */
        public String getName() {
            return device.toString();
        }

        /**
         * Compares two devices by identifier
         *
         * @param o Object to compare
         * @return Result of comparing the device identifiers
         */
        @Override
        public int compareTo(PermissionDeviceBean o) {
            // Ordering uses only the identifier, so two devices of different classes with equal
            // identifiers compare as equal.
            return device.getIdentifier().compareTo(o.device.getIdentifier());
        }

    }

    /**
     * Returns a list of read permission in the table
     *
     * @param lPermissionDeviceBean Complete list from the table
     * @return List of permission selected
     */
    public List<PermissionDevice> getPermissionReadEnabled(List<PermissionDeviceBean> lPermissionDeviceBean) throws Exception {
        // This edits lPermissionDeviceRead in place and returns the same list, so the field and
        // the listener share one list. Each bean adds an entry only when read is set and no entry
        // has its identifier, and removes one only when read is cleared and an entry exists.
        // Devices not in the table are left untouched.
        for (PermissionDeviceBean permissionBean : lPermissionDeviceBean) {
            int indexFound = -1;
            for (int i = 0; i < lPermissionDeviceRead.size(); i++) {
                PermissionDevice permissionDevice = lPermissionDeviceRead.get(i);
                if (permissionBean.device.getIdentifier().equals(permissionDevice.device)) {
                    // The last match wins, so if the list holds two entries for one identifier,
                    // one call removes only the last of them. For example, with entries at 2 and
                    // 5, index 5 is removed and index 2 stays.
                    indexFound = i;
                }
            }
            //get the action for permission
            if (permissionBean.read && indexFound == -1) {
                //add the permission
                PermissionDevice permissionDevice = new PermissionDevice();
                permissionDevice.device = permissionBean.device.getIdentifier();
                lPermissionDeviceRead.add(permissionDevice);
            } else if (!permissionBean.read && indexFound >= 0) {
                //remove the permission
                lPermissionDeviceRead.remove(indexFound);
            }

        }
        return lPermissionDeviceRead;
    }

    /**
     * Returns a list of write permission in the table
     *
     * @param lPermissionDeviceBean Complete list from the table
     * @return List of permission selected
     */
    public List<PermissionDevice> getPermissionWriteEnabled(List<PermissionDeviceBean> lPermissionDeviceBean) throws Exception {
        // Same rule as getPermissionReadEnabled, applied to the write flag and the write list.
        for (PermissionDeviceBean permissionBean : lPermissionDeviceBean) {
            int indexFound = -1;
            for (int i = 0; i < lPermissionDeviceWrite.size(); i++) {
                PermissionDevice permissionDevice = lPermissionDeviceWrite.get(i);
                if (permissionBean.device.getIdentifier().equals(permissionDevice.device)) {
                    // The last match wins, as in the read case.
                    indexFound = i;
                }
            }
            //get the action for permission
            if (permissionBean.write && indexFound == -1) {
                //add the permission
                PermissionDevice permissionDevice = new PermissionDevice();
                permissionDevice.device = permissionBean.device.getIdentifier();
                lPermissionDeviceWrite.add(permissionDevice);
            } else if (!permissionBean.write && indexFound >= 0) {
                //remove the permission
                lPermissionDeviceWrite.remove(indexFound);
            }

        }
        return lPermissionDeviceWrite;
    }

    /**
     * Sets the permission to the table
     *
     * @param lPermissionDeviceFeature Feature permissions of the user
     */
    public void setPermissionDeviceFeaturesUser(List<PermissionDeviceFeature> lPermissionDeviceFeature) {
        //remove any check
        for (PermissionDeviceBean permissionBean : recordsPermissionDevice) {
            permissionBean.read = false;
            permissionBean.write = false;
        }

        //iterate through permission
        for (PermissionDeviceFeature permissionUser : lPermissionDeviceFeature) {
            for (PermissionDeviceBean permissionBean : recordsPermissionDevice) {
                // This compares the whole device field, not the identifier as the other setters
                // do.
                if (permissionUser.device.equals(permissionBean.device)) {
                    permissionBean.read = true;
                }
            }
        }
        tablePermissionsDevice.repaint();
    }

    @Override
    public void grants() {

    }

    @Override
    public void help() {

    }

    @Override
    public void print() {

    }

    /**
     * Set the edit mode
     *
     * @param value TRUE if the screen is editable
     */
    @Override
    public void edit(boolean value) {
        // The flag is set before the menu update, because seleccion reads editable.
        setEditable(value);
        if (editable) {
            seleccion();
        } else {
            deseleccion();
        }
    }

    /**
     * Set the edit mode
     *
     * @param value TRUE if the screen is editable
     */
    public void setEditable(boolean value) {
        this.editable = value;
    }
}
