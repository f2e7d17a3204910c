package art.client.GUI.components.devices.management;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.controllers.ControllerDevice;
import art.client.controllers.ControllerServer;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.osm.geom.PointGEO;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

/**
 * Management of the devices of one family (the device class the subclass gives) in the devices
 * manager. The devices are edited on working copies taken at reload: the manager's tree shows
 * them in a folder per family and group; a folder shows the table of its devices and a device
 * the tabs its subclass makes (createDeviceTabs), which edit the copy. In edit mode a click on
 * the manager's map places the selected device. saveChanges sends the new and changed devices to
 * their servers (ControllerDevice.addDevices) and deletes there the removed ones.
 */
@SuppressWarnings("serial")
public abstract class AbstractPanelDeviceManagement extends FlatPanel {

    /**
     * Panels of the device shown, with the names of their methods (taking a boolean) that enter
     * and leave the edit mode; the subclass fills it in createDeviceTabs.
     */
    protected HashMap<JPanel, String[]> mMethodNames = null;
    /** The manager's map, where the devices of the family are placed */
    protected MapTileGeneral parentMap;
    /** The manager's split whose top shows this panel while the family is selected */
    protected FlatSplitPane parentSplitPane;

    /**
     * Its full name keys the model lookups, the messages, the table and the new device button; its
     * simple name starts the identifiers of new devices.
     */
    private final Class deviceClass;
    /** The devices as they were at the last reload, by identifier */
    private final Map<String, Device> moriginal = new LinkedHashMap<>();
    /** Working copies of the devices managed (the new ones too), by identifier */
    private final Map<String, Device> mcopy = new LinkedHashMap<>();
    private boolean editing = false;
    /** The device shown in tabs, or null when a folder (the table) is shown */
    private Device selectedDevice = null;
    /** Group of the folder selected ("" for the family folder); new devices go to it */
    private String selectedGroup = "";
    private final FlatTableVerticalFilter table;
    private final FlatTabbedPane tabs = new FlatTabbedPane();

    /**
     * @param deviceClass the family managed
     * @param map the manager's map
     * @param parentSplitPane the manager's split, whose top this panel takes when selected
     */
    public AbstractPanelDeviceManagement(Class deviceClass, MapTileGeneral map, FlatSplitPane parentSplitPane) {
        this.deviceClass = deviceClass;
        this.parentMap = map;
        this.parentSplitPane = parentSplitPane;
        // createTable reads deviceClass, so it must be assigned first.
        table = createTable();
        tabs.allowTitleChange(false);
        setLayout(new BorderLayout());
        setMinimumSize(new Dimension(0, 0));
        map.addListener(new MyMapTileListener());
        // Runs last because reload reads parentSplitPane; at construction the panel is not yet the
        // top of the split, so no device is shown.
        reload();
    }

    /** Icon of the family, shown on its new device button */
    protected abstract URL getDeviceIcon();

    /**
     * The tabs showing (and, in edit mode, editing) a device; the device is a working copy of the
     * family's class.
     */
    protected abstract JPanel[] createDeviceTabs(Device device);

    /** The panels of the last tabs made, with their edit methods (see mMethodNames) */
    protected abstract HashMap<JPanel, String[]> getEditMethods();

    /** Message key of the title of the information tab */
    protected String overrideDefaultInformationPanel() {
        return "Information";
    }

    public Class getDeviceClass() {
        return deviceClass;
    }

    /** Drops the changes and takes new working copies of the family's devices in the model */
    public void reload() {
        moriginal.clear();
        mcopy.clear();
        for (Device device : Shared.model.modelDevices.getDevices(deviceClass.getName())) {
            // Two separate clones: a working copy never changes the original it is compared
            // against.
            moriginal.put(device.getIdentifier(), Serialization.clone(device));
            mcopy.put(device.getIdentifier(), Serialization.clone(device));
        }
        // The old selection is not one of the new copies.
        selectedDevice = null;
        if (isShown()) {
            showDevice(null);
        }
    }

    /** The working copies, as tree objects in the folder of the family and their group */
    public PanelTreeFolderObjects.MyTreePathObject[] getCurrentClassDevices() {
        List<PanelTreeFolderObjects.MyTreePathObject> result = new ArrayList<>();
        for (Device device : mcopy.values()) {
            result.add(new DeviceTreePathObject(device));
        }
        return result.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]);
    }

    /** True when a device was added, changed or removed since the last reload */
    public boolean hasChanges() {
        // Different key sets mean a device was added or removed.
        if (!moriginal.keySet().equals(mcopy.keySet())) {
            return true;
        }
        for (Device device : mcopy.values()) {
            if (isChanged(device)) {
                return true;
            }
        }
        return false;
    }

    /** True when the working copy is new, or its information or configuration was changed */
    private boolean isChanged(Device device) {
        Device original = moriginal.get(device.getIdentifier());
        if (original == null) {
            return true;
        }
        try {
            return !Serialization.equals(original.information, device.information)
                    || !Serialization.equals(original.configuration, device.configuration);
        } catch (Exception ex) {
            return true;
        }
    }

    /**
     * Sends the new and changed devices to their servers, grouped by server, and deletes there the
     * removed ones (taking them out of the model); the servers of the devices sent are polled at
     * once, so the model holds what they keep. An error is shown to the operator.
     */
    public void saveChanges() {
        try {
            // One addDevices call per server, in the order of the working copies.
            Map<ControllerDevice, List<Device>> madd = new LinkedHashMap<>();
            for (Device device : mcopy.values()) {
                if (isChanged(device)) {
                    madd.computeIfAbsent(getController(device), c -> new ArrayList<>()).add(device);
                }
            }
            Map<ControllerDevice, List<String>> mdelete = new LinkedHashMap<>();
            // Removed devices are those of the last reload missing from the copies; a new device
            // removed before saving was never in moriginal, so nothing is deleted for it.
            for (Device device : moriginal.values()) {
                if (!mcopy.containsKey(device.getIdentifier())) {
                    mdelete.computeIfAbsent(getController(device), c -> new ArrayList<>()).add(device.getIdentifier());
                }
            }
            for (Map.Entry<ControllerDevice, List<Device>> entry : madd.entrySet()) {
                // An exception stops the servers and deletions left, while those already done stay
                // done; moriginal is not updated here.
                entry.getKey().addDevices(entry.getKey().getConfiguration().serverServiceName, entry.getValue().toArray(new Device[0]));
                entry.getKey().updateDevices(0L);
            }
            for (Map.Entry<ControllerDevice, List<String>> entry : mdelete.entrySet()) {
                String[] lidentifier = entry.getValue().toArray(new String[0]);
                entry.getKey().deleteDevices(lidentifier);
                // Taken out of the model only after the server has deleted them.
                Shared.model.modelDevices.removeDevices(lidentifier);
            }
        } catch (Exception ex) {
            Logger.getLogger(AbstractPanelDeviceManagement.class.getName()).log(Level.INFO, "", ex);
            FlatDialog.showDialog(parentSplitPane, Shared.getMessage("Save"), Shared.getMessage("Error saving") + ": " + Shared.getMessage(deviceClass.getName()), true, (byte) 3);
        }
    }

    private static ControllerDevice getController(Device device) throws Exception {
        return (ControllerDevice) Shared.model.getController(device.information.serverAddress, device.information.serverPort);
    }

    /** Enters (true) or leaves (false) the edit mode; the panel shown follows it */
    public void edit(boolean value) {
        editing = value;
        if (isShown()) {
            applyEdit();
        }
    }

    /** Takes the device of this tree object out of the managed devices (deleted on save) */
    public void removeDevice(PanelTreeFolderObjects.MyTreePathObject object) {
        // Only the copy is dropped: moriginal keeps the device, so hasChanges sees it and
        // saveChanges deletes it.
        Device device = (Device) object.getObject();
        mcopy.remove(device.getIdentifier());
        if (device == selectedDevice && isShown()) {
            showDevice(null);
        }
    }

    /**
     * The button making a new device of the family; its name is the family's class name, which
     * the manager's listener reads.
     */
    public FlatButton getNewDeviceButton(ActionListener listener) {
        FlatButton button = new FlatButton(Shared.getMessage("New"));
        button.setIcon(getDeviceIcon());
        button.setName(deviceClass.getName());
        button.setToolTipText(Shared.getMessage("New") + " " + Shared.getMessage(deviceClass.getName()));
        // Width from the text, height left to the layout.
        button.setPreferredSize(new Dimension(button.getStringWidth(), 0));
        button.addActionListener(listener);
        return button;
    }

    /**
     * A new device of the family, in the group of the folder selected, at the centre of the map,
     * for the server of the family (from the configuration, or else the server of its devices);
     * null when no server serves the family.
     */
    public PanelTreeFolderObjects.MyTreePathObject getNewDevice() {
        try {
            ControllerServer controller = null;
            // No break: when several servers serve the family, the last one in the list wins.
            for (ControllerServer server : Shared.model.lcontroller) {
                if (server instanceof ControllerDevice && deviceClass.getName().equals(server.getConfiguration().deviceClassName)) {
                    controller = server;
                }
            }
            // Otherwise the server of the first device of the last reload.
            if (controller == null && !moriginal.isEmpty()) {
                controller = Shared.model.getController(moriginal.values().iterator().next());
            }
            if (controller == null) {
                return null;
            }
            Device device = (Device) deviceClass.getDeclaredConstructor().newInstance();
            // The information object is of the class getDeviceInformation declares, so each family
            // gets its own information type.
            DeviceInformation information = (DeviceInformation) deviceClass.getMethod("getDeviceInformation").getReturnType().getDeclaredConstructor().newInstance();
            device.information = information;
            int number = 0;
            // Numbering starts after the highest working copy; with no copies the first number is
            // 1.
            for (Device copy : mcopy.values()) {
                number = Math.max(number, copy.information.number);
            }
            String identifier;
            // Skips identifiers taken by a copy or by the model; e.g. with copies numbered 3 and 7
            // of a class Camera it tries "Camera.8", then "Camera.9" when the model already holds
            // "Camera.8".
            do {
                number++;
                identifier = deviceClass.getSimpleName() + "." + number;
            } while (mcopy.containsKey(identifier) || Shared.model.modelDevices.getDevice(identifier) != null);
            information.identifier = identifier;
            information.number = number;
            information.name = Shared.getMessage(deviceClass.getSimpleName()) + " " + number;
            information.group = selectedGroup;
            information.latitude = parentMap.data.latitude;
            information.longitude = parentMap.data.longitude;
            List<String> lsymbol = Shared.model.modelDevices.getSymbolsNames(deviceClass.getName());
            if (lsymbol != null && !lsymbol.isEmpty()) {
                information.symbol = lsymbol.get(0);
            }
            information.serverServiceName = controller.getConfiguration().serverServiceName;
            information.serverAddress = controller.getConfiguration().address;
            information.serverPort = controller.getConfiguration().port;
            information.serverAddressExternal = controller.getConfiguration().addressExternal;
            information.serverPortExternal = controller.getConfiguration().portExternal;
            information.setCreationTimestamp(System.currentTimeMillis());
            // Only in the copies, so isChanged reports it as new until saved.
            mcopy.put(identifier, device);
            return new DeviceTreePathObject(device);
        } catch (Exception ex) {
            Logger.getLogger(AbstractPanelDeviceManagement.class.getName()).log(Level.INFO, "", ex);
            return null;
        }
    }

    /** Shows this family in the manager: the device of the tree object, or the table of its folder */
    public void selected(PanelTreeFolderObjects.MyTreePathObject object) {
        // The divider is set only when the family is first shown, so the operator's divider stays
        // while it remains selected.
        if (parentSplitPane.getTopComponent() != this) {
            parentSplitPane.setTopComponent(this);
            parentSplitPane.setDividerLocation(0.6d);
        }
        if (object.getObject() instanceof Device) {
            Device device = (Device) object.getObject();
            selectedGroup = device.information.group == null ? "" : device.information.group;
            showDevice(device);
        } else {
            // The path is the family folder, then the group; with limit 2 a group holding "/"
            // stays whole, e.g. "Family/A/B" gives the group "A/B".
            String[] path = object.getPath().split("/", 2);
            selectedGroup = path.length > 1 ? path[1] : "";
            showDevice(null);
        }
    }

    /** Takes this family out of the manager's split and its devices off the map */
    public void deselected() {
        if (isShown()) {
            parentSplitPane.setTopComponent(null);
            parentMap.data.listMarkedDevices.clear();
            parentMap.getGeometryDevice().clear();
            parentMap.setOperation((byte) 1);
            parentMap.repaint();
        }
        // Cleared even when not shown, so a later reload or selection does not keep a stale
        // device.
        selectedDevice = null;
    }

    private boolean isShown() {
        return parentSplitPane.getTopComponent() == this;
    }

    /**
     * Shows the tabs of a device (centring the map on it), or with null the table of the devices
     * of the group selected; the devices shown are marked on the map.
     */
    private void showDevice(Device device) {
        // The map is centred only on a different device; a device moved on the map keeps the
        // current view.
        boolean centre = device != selectedDevice;
        // The defaults the tabs fill in when shown (e.g. an empty connection) are not the
        // operator's changes: an unchanged device stays unchanged.
        boolean unchanged = device != null && !isChanged(device);
        selectedDevice = device;
        removeAll();
        List<Object> lmarked = new ArrayList<>();
        Component content = table;
        if (device == null) {
            List<Device> ldevice = new ArrayList<>();
            for (Device copy : mcopy.values()) {
                // The family folder ("") shows every device of the family.
                if (selectedGroup.isEmpty() || selectedGroup.equals(copy.information.group)) {
                    ldevice.add(copy);
                }
            }
            table.tableData.setData(ldevice);
            lmarked.addAll(ldevice);
        } else {
            // The tab shown is kept across devices, clamped to the new tab count: tab index 2 with
            // two new tabs gives 1, and no selection (-1) gives 0.
            int index = tabs.getSelectedIndex();
            tabs.removeAll();
            try {
                for (JPanel panel : createDeviceTabs(device)) {
                    tabs.addTabOpen(panel.getName(), panel);
                }
            } catch (Exception ex) {
                // The tabs made before the error are still shown.
                Logger.getLogger(AbstractPanelDeviceManagement.class.getName()).log(Level.INFO, "", ex);
            }
            if (tabs.getTabCount() > 0) {
                tabs.setSelectedIndex(Math.max(0, Math.min(index, tabs.getTabCount() - 1)));
                content = tabs;
            } else {
                // Without tabs the table shows this device alone.
                table.tableData.setData(Arrays.asList(device));
            }
            lmarked.add(device);
            if (centre) {
                parentMap.setLocation(device);
                parentMap.reload();
            }
        }
        parentMap.data.listMarkedDevices.clear();
        parentMap.data.listMarkedDevices.addAll(lmarked);
        add(content, BorderLayout.CENTER);
        applyEdit();
        // Retaken only after createDeviceTabs and applyEdit, so the defaults they write become
        // part of the baseline.
        if (unchanged) {
            moriginal.put(device.getIdentifier(), Serialization.clone(device));
        }
        revalidate();
        repaint();
    }

    /**
     * Puts the tabs shown in the edit mode (through their edit methods) and the map: in edit mode
     * with a device shown, a click on the map places it.
     */
    private void applyEdit() {
        // getEditMethods is read only with a device shown, since it describes the last tabs made.
        HashMap<JPanel, String[]> mmethod = selectedDevice == null ? null : getEditMethods();
        if (mmethod != null) {
            for (Map.Entry<JPanel, String[]> entry : mmethod.entrySet()) {
                for (String name : entry.getValue()) {
                    try {
                        // getMethod finds only public methods taking a boolean; a method that
                        // fails is logged and the others still run.
                        entry.getKey().getClass().getMethod(name, boolean.class).invoke(entry.getKey(), editing);
                    } catch (Exception ex) {
                        Logger.getLogger(AbstractPanelDeviceManagement.class.getName()).log(Level.INFO, "", ex);
                    }
                }
            }
        }
        parentMap.edit(editing);
        if (editing && selectedDevice != null) {
            parentMap.getGeometryDevice().device = selectedDevice;
            parentMap.getGeometryDevice().setCurrentPoint(new PointGEO(selectedDevice.information.latitude, selectedDevice.information.longitude));
            parentMap.setOperation((byte) 106);
        } else {
            parentMap.getGeometryDevice().clear();
            parentMap.setOperation((byte) 1);
        }
        parentMap.repaint();
    }

    /** Table of the devices of the family: identity, group and location */
    private FlatTableVerticalFilter createTable() {
        // The table name holds the family's class name, so each family's table has its own name.
        FlatTableVerticalFilter result = new FlatTableVerticalFilter("Devices management " + deviceClass.getName());
        result.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Identifier"), "getDeviceInformation.identifier", 0.15f, false, true, JLabel.LEFT));
        result.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "getDeviceInformation.number", 0.05f, false, true, JLabel.RIGHT));
        result.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getDeviceInformation.name", 0.2f, false, true, JLabel.LEFT));
        result.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "getDeviceInformation.group", 0.1f, false, true, JLabel.LEFT));
        result.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Location"), "getDeviceInformation.location", 0.15f, false, true, JLabel.LEFT));
        result.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Road"), "getDeviceInformation.road", 0.1f, false, true, JLabel.LEFT));
        result.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Kilometric point"), "getDeviceInformation.kilometricPoint", 0.1f, false, true, JLabel.LEFT));
        result.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Latitude"), "getDeviceInformation.latitude", 0.075f, false, true, JLabel.RIGHT));
        result.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Longitude"), "getDeviceInformation.longitude", 0.075f, false, true, JLabel.RIGHT));
        result.initialise();
        // The sort column is matched by its shown name, so it must be the same message as the
        // Number column's title.
        result.tableData.properties.sortNameColumn = Shared.getMessage("Number");
        result.tableData.properties.sortAscendent = true;
        result.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        result.setMinimumSize(new Dimension(0, 0));
        result.allowEditing(false);
        return result;
    }

    /** A working copy in the tree, in the folder of the family and its group; it blinks while changed */
    private class DeviceTreePathObject extends PanelTreeFolderObjects.MyTreePathObject {
        DeviceTreePathObject(Device device) {
            // Path: the family's message, plus "/group" when the group is not empty; label: the
            // name, or the identifier when the name is null or empty.
            super(device,
                    Shared.getMessage(deviceClass.getName()) + (device.information.group == null || device.information.group.isEmpty() ? "" : "/" + device.information.group),
                    device.information.name == null || device.information.name.isEmpty() ? device.getIdentifier() : device.information.name);
        }

        @Override
        public boolean hasChanges() {
            return isChanged((Device) getObject());
        }
    }

    /** In edit mode, the position placed on the map is the selected device's new location */
    private class MyMapTileListener extends MapTileListener {
        @Override
        public void position(PointGEO position) {
            // Every family's panel listens to the shared map; only the one shown, in edit mode
            // with a device, takes the position.
            if (editing && selectedDevice != null && isShown()) {
                selectedDevice.information.latitude = position.getLatitude();
                selectedDevice.information.longitude = position.getLongitude();
                // Same device, so the map is not centred again; the tabs and the marker are
                // refreshed.
                showDevice(selectedDevice);
            }
        }
    }
}
