/*
 * Builds the alarm report screen. It replaces the inherited device tree with four tabs (devices,
 * groups, types, alarms), each pairing a source list with a "selected" table. Double-click or
 * Enter copies items into the selected table, and double-click or Delete removes them. A pair of
 * checkboxes chooses active and/or inactive alarms. When data is requested, getData turns each
 * non-empty selected table into a semicolon-joined parameter, adds the two checkbox states, and
 * asks the inherited report machinery for the "alarms" report. initialise must run before getData,
 * because the selected tables and checkboxes only exist after createFilterTable.
 */
package art.client.GUI.components.window.reports.devices;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.window.reports.PanelReportsGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTree;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.model.devices.Device;
import art.library.model.devices.user.User;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PanelReportsAlarms extends PanelReportsGeneral
{
    /**
     * Selector codes passed to getFieldParameters to pick which selected table to serialise; any
     * other value yields an empty string.
     */
    private final byte FILTERING_DEVICE = 1;
    private final byte FILTERING_GROUP = 2;
    private final byte FILTERING_TYPE = 3;
    private final byte FILTERING_ALARM = 4;
    
    String timePeriod;
    /**
     * Device list loaded once by splitPaneDevices and reused by the group, type and alarm tabs to
     * derive their source lists.
     */
    List<Device> lDevices;
    /**
     * Container that held the inherited device tree; createFilterTable places the tabbed filter
     * into its centre.
     */
    FlatPanel leftPanel;
    
    /**
     * The "selected" side of each tab; getData reads whatever the user has moved into these at
     * request time.
     */
    private FlatTableVerticalFilter tableSelectedDevices;
    private FlatTableVerticalFilter tableSelectedGroups;
    private FlatTableVerticalFilter tableSelectedTypes;
    private FlatTableVerticalFilter tableSelectedAlarms;
    
    /**
     * Inactive/active alarm switches created inside tableFilter and fetched back by label so
     * listeners can be attached and values read later.
     */
    private FlatCheckBox cboxInactive;
    private FlatCheckBox cboxActive;
    
    @Override
    public void initialise()
    {
        super.initialise();
        
        // The report is requested against a User object labelled with the translated "Alarms" text
        // rather than a real device; getData passes this same object to getReport.
        selectedDevice = new User(Shared.getMessage("Alarms"));
        reloadTableFilter();
        
        leftPanel = (FlatPanel) treeDevices.getParent();
        leftPanel.remove(treeDevices.getParent());
        
        // Runs after reloadTableFilter and the tree removal, so the tabs and checkboxes are added
        // to panels that are already set up.
        createFilterTable();
    }
    
    private void createFilterTable()
    {
        FlatTabbedPane tabbedPane = new FlatTabbedPane();
        // Tab order matters: splitPaneDevices fills lDevices, and the three builders that follow
        // iterate it, so the devices tab must be built first.
        tabbedPane.addTab(Shared.getMessage("Devices"), splitPaneDevices());
        tabbedPane.addTab(Shared.getMessage("Groups"), splitPaneGroups());
        tabbedPane.addTab(Shared.getMessage("Types"), splitPaneTypes());
        tabbedPane.addTab(Shared.getMessage("Alarms"), splitPaneAlarms());
        
        tabbedPane.allowTitleChange(false);
        
        leftPanel.add(tabbedPane, BorderLayout.CENTER);
        
        tableFilter.addCheckBox(Shared.getMessage("Active alarms"), Shared.getMessage("Yes"), Shared.getMessage("No"));
        tableFilter.addCheckBox(Shared.getMessage("Inactive alarms"), Shared.getMessage("Yes"), Shared.getMessage("No"));
        
        // The checkboxes are looked up by the same translated labels used to add them, so both
        // calls must use identical message keys.
        cboxActive = (FlatCheckBox) tableFilter.getComponentValue(Shared.getMessage("Active alarms"));
        cboxInactive = (FlatCheckBox) tableFilter.getComponentValue(Shared.getMessage("Inactive alarms"));
        // At least one of the two checkboxes always stays selected
        ChangeListener myChangeListener = new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                FlatCheckBox cboxSource = (FlatCheckBox) e.getSource();
                if (cboxSource == cboxActive)
                {
                    if (!cboxSource.isSelected() && !cboxInactive.isSelected())
                    {
                        cboxInactive.setSelected(true);
                    }
                }
                else if (cboxSource == cboxInactive)
                {
                    if (!cboxSource.isSelected() && !cboxActive.isSelected())
                    {
                        cboxActive.setSelected(true);
                    }
                }
            }
        };
        
        // Listeners are attached before the default is set, so the initial state is Active on and
        // Inactive off, and the guard is in place from the first change.
        cboxActive.addChangeListener(myChangeListener);
        cboxInactive.addChangeListener(myChangeListener);
        
        cboxActive.setSelected(true);
        
        // "Time period" is handed to the inherited addBasicFilter as a field to hide from the
        // basic filter.
        hiddenFields = new ArrayList();
        hiddenFields.add("Time period");
        addBasicFilter(hiddenFields);
    }
    
    /**
     * Builds the devices tab. The left side is a device tree over all devices, the right side a
     * one-column table of chosen devices shown via toString and sorted ascending.
     */
    private FlatSplitPane splitPaneDevices()
    {
        // Loads the device list only on the first call, so later calls reuse the same list.
        if (lDevices == null)
        {
            lDevices = Shared.model.modelDevices.getDevicesList();
        }
        
        PanelTreeDevices devicesTree = new PanelTreeDevices(Shared.getMessage("Devices"), Shared.getMessage("Devices"));
        
        FlatTableVerticalFilter selectedDevicesTable = new FlatTableVerticalFilter();
        selectedDevicesTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Selected devices"), "toString", 100, false, true, SwingConstants.LEFT));
        selectedDevicesTable.initialise();
        selectedDevicesTable.tableData.properties.sortAscendent = true;
        selectedDevicesTable.tableData.properties.sortNameColumn = Shared.getMessage("Selected devices");
        // A zero preferred size lets the split pane, not the table content, decide the width of
        // each half.
        selectedDevicesTable.setPreferredSize(new Dimension(0, 0));
        selectedDevicesTable.allowEditing(false);
        
        tableSelectedDevices = selectedDevicesTable;
        
        devicesTree.reload((List) lDevices);
        
        setTableListeners(devicesTree, selectedDevicesTable);
        
        return generateSplitPane(devicesTree, selectedDevicesTable);
    }
    
    /**
     * Builds the groups tab from the distinct group values of all devices, kept in first-seen
     * order. For example, devices in groups A, B, A give [A, B]. Duplicates are detected with
     * contains, so equal group values collapse into one row.
     */
    private FlatSplitPane splitPaneGroups()
    {
        List<Object> lGroups = new ArrayList();
        for (Device device : lDevices)
        {
            if (!lGroups.contains(device.getGroup()))
            {
                lGroups.add(device.getGroup());
            }
        }
        
        FlatTableVerticalFilter groupsTable = new FlatTableVerticalFilter();
        groupsTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Groups"), "toString", 100, false, true, SwingConstants.LEFT));
        groupsTable.initialise();
        groupsTable.tableData.properties.sortAscendent = true;
        groupsTable.tableData.properties.sortNameColumn = Shared.getMessage("Groups");
        groupsTable.setPreferredSize(new Dimension(0, 0));
        groupsTable.allowEditing(false);
        
        FlatTableVerticalFilter selectedGroupsTable = new FlatTableVerticalFilter();
        selectedGroupsTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Selected groups"), "toString", 100, false, true, SwingConstants.LEFT));
        selectedGroupsTable.initialise();
        selectedGroupsTable.tableData.properties.sortAscendent = true;
        selectedGroupsTable.tableData.properties.sortNameColumn = Shared.getMessage("Selected groups");
        selectedGroupsTable.setPreferredSize(new Dimension(0, 0));
        selectedGroupsTable.allowEditing(false);
        
        tableSelectedGroups = selectedGroupsTable;
        
        // Only the source table is filled. The selected table starts empty and is filled only
        // through the listeners.
        groupsTable.tableData.setData(lGroups);
        
        setTableListeners(groupsTable, selectedGroupsTable);
        
        return generateSplitPane(groupsTable, selectedGroupsTable);
    }
    
    /**
     * Builds the types tab with one row per distinct device class name. Each row wraps the first
     * device seen of that class. Rows display the translated class name, but getFieldParameters
     * later sends the untranslated class name taken from the wrapped device.
     */
    private FlatSplitPane splitPaneTypes()
    {
        List<String> lDeviceTypes = new ArrayList();
        List<Object> lDeviceTypeConversion = new ArrayList();
        for (Device device : lDevices)
        {
            // Deduplication uses the raw class name, not the translated text. Two classes whose
            // translations coincide still get separate rows.
            if (!lDeviceTypes.contains(device.getClassName()))
            {
                lDeviceTypes.add(device.getClassName());
                lDeviceTypeConversion.add(new MyDeviceTypeConversion(device));
            }
        }
        
        FlatTableVerticalFilter typesTable = new FlatTableVerticalFilter();
        // The column reads its value by calling the named method, so it must match the method name
        // in MyDeviceTypeConversion.
        typesTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Types"), "getTranslatedType", 100, false, true, SwingConstants.LEFT));
        typesTable.initialise();
        typesTable.tableData.properties.sortAscendent = true;
        typesTable.tableData.properties.sortNameColumn = Shared.getMessage("Types");
        typesTable.setPreferredSize(new Dimension(0, 0));
        typesTable.allowEditing(false);
        
        FlatTableVerticalFilter selectedTypesTable = new FlatTableVerticalFilter();
        selectedTypesTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Selected types"), "getTranslatedType", 100, false, true, SwingConstants.LEFT));
        selectedTypesTable.initialise();
        selectedTypesTable.tableData.properties.sortAscendent = true;
        selectedTypesTable.tableData.properties.sortNameColumn = Shared.getMessage("Selected types");
        selectedTypesTable.setPreferredSize(new Dimension(0, 0));
        selectedTypesTable.allowEditing(false);
        
        tableSelectedTypes = selectedTypesTable;
        
        typesTable.tableData.setData(lDeviceTypeConversion);
        
        setTableListeners(typesTable, selectedTypesTable);
        
        return generateSplitPane(typesTable, selectedTypesTable);
    }
    
    /**
     * Builds the alarms tab from the alarm field names of every device. Names are translated
     * before deduplication, so the rows and the values later sent in the "alarm" parameter are
     * translated texts. Two field names with the same translation become a single row.
     */
    private FlatSplitPane splitPaneAlarms()
    {
        List<Object> lAlarms = new ArrayList();
        for (Device device : lDevices)
        {
            for (String alarmName : device.getDeviceAlarms().getAlarmsFieldsNames())
            {
                if (!lAlarms.contains(Shared.getMessage(alarmName)))
                {
                    lAlarms.add(Shared.getMessage(alarmName));
                }
            }
        }
        
        FlatTableVerticalFilter alarmsTable = new FlatTableVerticalFilter();
        alarmsTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarms"), "toString", 100, false, true, SwingConstants.LEFT));
        alarmsTable.initialise();
        alarmsTable.tableData.properties.sortAscendent = true;
        alarmsTable.tableData.properties.sortNameColumn = Shared.getMessage("Alarms");
        alarmsTable.setPreferredSize(new Dimension(0, 0));
        alarmsTable.allowEditing(false);
        
        FlatTableVerticalFilter selectedAlarmsTable = new FlatTableVerticalFilter();
        selectedAlarmsTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Selected alarms"), "toString", 100, false, true, SwingConstants.LEFT));
        selectedAlarmsTable.initialise();
        selectedAlarmsTable.tableData.properties.sortAscendent = true;
        selectedAlarmsTable.tableData.properties.sortNameColumn = Shared.getMessage("Selected alarms");
        selectedAlarmsTable.setPreferredSize(new Dimension(0, 0));
        selectedAlarmsTable.allowEditing(false);
        
        tableSelectedAlarms = selectedAlarmsTable;
        
        alarmsTable.tableData.setData(lAlarms);
        
        setTableListeners(alarmsTable, selectedAlarmsTable);
        
        return generateSplitPane(alarmsTable, selectedAlarmsTable);
    }
    
    /**
     * Places each table in its own BorderLayout panel and sets the two panels side by side in a
     * borderless horizontal split. The divider is requested at half the width and can be collapsed
     * with one click.
     */
    private FlatSplitPane generateSplitPane(JPanel leftTable, JPanel rightTable)
    {
        FlatSplitPane splitPane = new FlatSplitPane();
        FlatPanel panelTable1 = new FlatPanel();
        panelTable1.setLayout(new BorderLayout());
        panelTable1.add(leftTable, BorderLayout.CENTER);
        FlatPanel panelTable2 = new FlatPanel();
        panelTable2.setLayout(new BorderLayout());
        panelTable2.add(rightTable, BorderLayout.CENTER);
        splitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(panelTable1);
        splitPane.setRightComponent(panelTable2);
        splitPane.setDividerLocation(0.5);
        splitPane.setOneTouchExpandable();
        
        return splitPane;
    }
  
    /**
     * Wires the copy and remove behaviour for one tab. listTable is an Object so the same method
     * serves both the plain source tables and the device tree panel. Any other type gets no copy
     * listeners but still gets the removal listener. Items are only added if not already present,
     * using equals over the selected table's current data.
     */
    private void setTableListeners(Object listTable, FlatTableVerticalFilter selectedTable)
    {
        if (listTable instanceof FlatTableVerticalFilter)
        {
            ((FlatTableVerticalFilter)listTable).addFlatTableListener(new MyFlatTableListener()
            {
                @Override
                public void doubleClick(Object[] objects)
                {
                    // Every double-clicked row is copied. Rows already in the selected table are
                    // skipped, so repeated double-clicks never create duplicates.
                    for (Object obj : objects)
                    {
                        if (!Arrays.asList(selectedTable.tableData.getData()).contains(obj))
                        {
                            selectedTable.tableData.addData(obj);
                        }
                    }
                }
            });

            ((FlatTableVerticalFilter)listTable).table.addKeyListener(new KeyAdapter()
            {
                @Override
                public void keyPressed(KeyEvent e)
                {
                    if (e.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        e.consume();
                        // Enter copies the whole current selection, so a multi-row selection is
                        // moved in one keystroke. With no rows selected, nothing happens.
                        if (((FlatTableVerticalFilter)listTable).getSelectedData().length > 0)
                        {
                            for (Object obj : ( (FlatTableVerticalFilter)listTable).getSelectedData())
                            {
                                if (!Arrays.asList(selectedTable.tableData.getData()).contains(obj))
                                {
                                    selectedTable.tableData.addData(obj);
                                }
                            }
                        }
                    }
                }
            });
        }
        else if (listTable instanceof PanelTreeDevices)
        {
            PanelTreeDevices panelTree = (PanelTreeDevices)listTable;
            
            panelTree.treeFilter.addListener(new MyFlatTreeListener()
            {
                @Override
                public void keyPressed(java.awt.event.KeyEvent event)
                {
                    // On Enter, every selected tree node is examined. Only nodes whose user object
                    // is a Device are copied, so grouping nodes in the tree are ignored.
                    if (event.getKeyCode() == KeyEvent.VK_ENTER)
                    {
                        FlatTree flatTree = (FlatTree) event.getSource();
                        TreePath[] lTreePath = flatTree.getSelectionPaths();
                        DefaultMutableTreeNode obj;
                        Object object;
                        for (TreePath path : lTreePath)
                        {
                            obj = (DefaultMutableTreeNode) path.getLastPathComponent();
                            object = obj.getUserObject();

                            if (!Arrays.asList(selectedTable.tableData.getData()).contains(object) && object instanceof Device)
                            {
                                selectedTable.tableData.addData(object);
                            }
                        }
                    }
                }
                @Override
                public void doubleClick(Object object)
                {
                    // Double-click adds the object passed by the tree listener without the Device
                    // type check used on Enter.
                    if (!Arrays.asList(selectedTable.tableData.getData()).contains(object))
                    {
                        selectedTable.tableData.addData(object);
                    }
                }
            });
        }
        
        // On the selected side, double-click and Delete both remove the chosen rows. The table is
        // repainted afterwards so the removal shows immediately.
        selectedTable.addFlatTableListener(new MyFlatTableListener()
        {
            @Override
            public void doubleClick(Object[] objects)
            {
                for (Object obj : objects)
                {
                    selectedTable.tableData.removeData(obj);
                }
                selectedTable.repaint();
            }
            
            @Override
            public void delete(Object[] objects, java.awt.event.KeyEvent ke)
            {
                for (Object obj : objects)
                {
                    selectedTable.tableData.removeData(obj);
                }
                selectedTable.repaint();
            }
        });
    }
    
    @Override
    public void reload()
    {
        
    }
    
    /**
     * Runs the inherited getData step first, then appends this report's parameters to lparams.
     * Each filter is sent only when its table holds at least one item, so an empty tab places no
     * restriction. The active and inactive flags are always sent as "true" or "false".
     */
    @Override
    public void getData()
    {        
        super.getData();
        
        lparams.add(new InteropParameter("report", "alarms"));
        
        String deviceFilter = getFieldParameters(FILTERING_DEVICE);
        String groupFilter = getFieldParameters(FILTERING_GROUP);
        String typeFilter = getFieldParameters(FILTERING_TYPE);
        String alarmFilter = getFieldParameters(FILTERING_ALARM);
        
        if (deviceFilter.length() > 0)
        {
            lparams.add(new InteropParameter("devicelist", deviceFilter));
        }
        if (groupFilter.length() > 0)
        {
            lparams.add(new InteropParameter("group", groupFilter));
        }
        if (typeFilter.length() > 0)
        {
            lparams.add(new InteropParameter("type", typeFilter));
        }
        if (alarmFilter.length() > 0)
        {
            lparams.add(new InteropParameter("alarm", alarmFilter));
        }
        
        // Thanks to the checkbox listener, at least one of these two values is "true" under normal
        // interaction.
        lparams.add(new InteropParameter("active", String.valueOf(cboxActive.isSelected())));
        lparams.add(new InteropParameter("inactive", String.valueOf(cboxInactive.isSelected())));
        
        super.getReport(selectedDevice, lparams);
    }
    
    /**
     * Joins the identifying value of each row in the chosen selected table with ";". The first
     * item gets no separator, because the separator is added only once currentFilter is non-empty.
     * For example, devices with identifiers D1 and D2 give "D1;D2". An empty table returns "",
     * which getData treats as "no filter".
     */
    private String getFieldParameters(byte fieldParam)
    {
        String currentFilter = ""; 
        
        switch (fieldParam)
        {
            case FILTERING_DEVICE :
                if (tableSelectedDevices.getData().length > 0)
                {
                    for (Object obj : tableSelectedDevices.getData())
                    {
                        // Devices are sent by identifier rather than by the displayed text.
                        currentFilter += (currentFilter.equals("") ? ((Device)obj).getIdentifier() : ";" + ((Device)obj).getIdentifier());
                    }
                }
                break;
            case FILTERING_GROUP :
                if (tableSelectedGroups.getData().length > 0)
                {
                    for (Object obj : tableSelectedGroups.getData())
                    {
                        // Group rows are cast to String, relying on the values that
                        // splitPaneGroups put into the table.
                        currentFilter += (currentFilter.equals("") ? (String)obj : ";" + (String)obj);
                    }
                }
                break;
            case FILTERING_TYPE :
                if (tableSelectedTypes.getData().length > 0)
                {
                    for (Object obj : tableSelectedTypes.getData())
                    {
                        // Types are sent as the untranslated class name of the wrapped device, not
                        // the translated label shown in the table.
                        currentFilter += (currentFilter.equals("") ? ((MyDeviceTypeConversion)obj).getDevice().getClassName() : ";" + ((MyDeviceTypeConversion)obj).getDevice().getClassName());
                    }
                }
                break;
            case FILTERING_ALARM :
                if (tableSelectedAlarms.getData().length > 0)
                {
                    for (Object obj : tableSelectedAlarms.getData())
                    {
                        currentFilter += (currentFilter.equals("") ? (String)obj : ";" + (String)obj);
                    }
                }
                break;
        }
        
        return currentFilter;
    }
    
    @Override
    public void validateParameters()
    {
        super.validateParameters();
    }
    
    /**
     * No-op base for table listeners, so the anonymous listeners above only override the callbacks
     * they need.
     */
    private class MyFlatTableListener extends FlatTableListener
    {
        public void selection(Object[] objects){}
        public void doubleClick(Object[] objects){}
        public void modified(Object modifiedObject){}
        public void add(int row){}
        public void delete(Object[] objects, KeyEvent ke){}
        public void button(Object source, Object[] objects){}
    }
    
    /**
     * No-op base for tree listeners, used so setTableListeners only overrides keyPressed and
     * doubleClick.
     */
    private class MyFlatTreeListener extends FlatTreeListener
    {
        @Override
        public void selected(List<Object> objects){}
        @Override
        public void doubleClick(Object object){}
        public void tooltip(Object object, Component component, MouseEvent mouseEvent){}
        public void popup(List<Object> objects, Component component, MouseEvent mouseEvent){}
        public void dragDrop(Object object){}
        public void dragging(Object object){}
        public void keyPressed(KeyEvent event){}
        public void checked(){}
    }
    
    /**
     * Wraps a device so the types table can show a translated class name while still giving
     * getFieldParameters access to the raw class name.
     */
    private class MyDeviceTypeConversion
    {
        private Device myDevice;
        public MyDeviceTypeConversion(Device device)
        {
            myDevice = device;
        }
        
        /**
         * Called by name from the types column definitions.
         */
        public String getTranslatedType()
        {
            return Shared.getMessage(myDevice.getClassName());
        }
        
        public Device getDevice()
        {
            return myDevice;
        }
    }
    
    @Override
    public void grants(){}
    
    @Override
    public void help(){}
    
    @Override
    public void timer(){}

    @Override
    public void print(){}
    
    @Override
    public void edit(boolean bo){}
    
    @Override
    public void selection(){}
    
    @Override
    public void deselection(){}    
}
