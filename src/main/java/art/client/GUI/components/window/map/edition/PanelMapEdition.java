package art.client.GUI.components.window.map.edition;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.listener.LayoutMapListener;
import art.client.GUI.components.window.map.view.maps.MapTileGeneralEdition;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatJoystick;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPanelSlider;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceInformationCoordinates;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PanelMapEdition extends ArticPanel {

	/***************************************************************************
	 *
	 *
	 * VARIABLES
	 *
	 *
	 **************************************************************************/

    /**
     * List of devices from the model.
     */
    private List<Device> myOriginalDevices;
	
	/**
     * Panel tree devices for devices selection.
     */
	private PanelTreeDevices panelTreeDevices;
    
    /**
     * The map panel for the general devices map.
     */
	private MapTileGeneralEdition mapTileGeneralEdition;
    
    /**
     * Controller for modified device coordinates.
     */
    private MyDeviceCoordinates myDeviceCoordinates;
    
    /**
     * Toggle button for the edit function.
     */
    private FlatToggleButton buttonEdit;
    
    /**
     * Button to save any device changes.
     */
    private FlatButton buttonSave;
    
    /**
     * Button to handle delete option. Shows button to call pop up menu.
     */
    private FlatButton buttonPopUpDeleteLocations;
    
    /**
     * Pop up menu to hold delete options.
     */
    private FlatPopupMenu popUpDeleteLocations;

    /**
     * Menu button item to delete changes for the selected device in the current 
     * zoom level.
     */
    private FlatMenuItem buttonDeleteLocationOneLayerSelectedDevices;
    
    /**
     * Menu button item to delete changes for the selected devices in all
     * layers.
     */
    private FlatMenuItem buttonDeleteLocationAllLayerSelectedDevices;
    
    /**
     * Table where devices are listed.
     */
    private FlatTableVerticalFilter tableDevices;
    
    /**
     * Table where custom zoom coordinates are listed.
     */
    private FlatTableVerticalFilter tableSpecificCoordinates;
    
    /**
     * Panel with specific input fields for global coordinates.
     */
    private FlatTableInput flatTableInputGlobal;
    
    /**
     * Panel with specific input fields for custom zoom coordinates.
     */
    private FlatTableInput flatTableInputCusTomZoom;
    
    /**
     * Tabbed pane that switches between global and specific coordinates.
     */
    private FlatTabbedPane tabbedPaneCoordinates;
    
    /**
     * Table where devices are listed by selection only.
     */
	private FlatTable tableSelectedDevices;
    
    /**
     * Carousel panel for the selected devices table and the device edition panels.
     */
	private FlatPanelSlider flatPanelSlider;
    
    /**
     * Map of components within the carousel.
     */
	private HashMap<String, Component> mCarouselComponents;
    
    /**
     * Main window.
     */
	private ArticWindow window;
    
	/**
     * Remove device global offset for the selected devices.
     */
    private FlatButton buttonRemoveOffsetGeneral;
    
    /**
     * Remove device specific offset for the selected devices.
     */
    private FlatButton buttonRemoveOffsetSpecific;
    
    /**
     * Specific tools split panel.
     */
    private FlatSplitPane splitPaneSpecific;
    
    /**
     * List of tabbed panes
     */
    public List<FlatTabbedPane> tabbedPaneDevices = new ArrayList<>();
    
    /**
     * Used for printing latitide and longitude values, maintaining 8 digits.
     */
    private static DecimalFormat decimalFormat;
    
	/***************************************************************************
	 *
	 *
	 * CLASS
	 *
	 *
	 **************************************************************************/

    /**
     * Constructor.
     *
     * @param window The main window.
     */
    public PanelMapEdition(ArticWindow window) {
        
        this.window = window;
        
        //Initialise the view controls
        this.initialise();
        
    }
    
	/**
     * Initialises the view controls.
     */
    private void initialise() {
        
        mCarouselComponents = new HashMap<>();
        
        //Initialise devices tree
        panelTreeDevices = new PanelTreeDevices(null, Shared.getMessage("Devices"));
        panelTreeDevices.treeFilter.tree.addMouseListener(new MyMouseAdapter());
        panelTreeDevices.treeFilter.tree.addKeyListener(new MyKeyAdapter());
        
        try {
            // If reading the device list fails, the list stays null, and the MyDeviceCoordinates
            // constructor below depends on it.
            myOriginalDevices = Shared.model.modelDevices.getDevicesListRead();
        } catch (Exception e) {
        }
        
        //Create the control for involved changes to the map devices
        myDeviceCoordinates = new MyDeviceCoordinates();
        
        //Initialise the edit mode toggle button
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        // The button width comes from its label, so the toolbar fits the translated text.
        buttonEdit.setPreferredSize(new Dimension(buttonEdit.getStringWidth(), 0));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                
                //Ask to the user to confirm the action (if changes applied)
                if (!buttonEdit.isSelected() && myDeviceCoordinates.hasChanges()) {
                    
                    int answer = FlatDialog.showDialog(window, Shared.getMessage("Confirmation"),
                            Shared.getMessage("Do you want to discard the current changes?"), true, (byte) 1);

                    // A dialog answer of 0 confirms the action. Any other answer cancels it and
                    // puts the toggle back to selected, so the view stays in edit mode with the
                    // changes kept.
                    if (answer != 0) {
                        buttonEdit.setSelected(true);
                        return;
                    }
                    
                    //Clear any changes
                    myDeviceCoordinates.clearChanges();
                    
                }
                
                //Show or hide save button, and activate it.
                buttonSave.setEnabled(myDeviceCoordinates.hasChanges());
                buttonSave.setVisible(buttonEdit.isSelected());

                buttonPopUpDeleteLocations.setEnabled(myDeviceCoordinates.hasChanges());
                buttonPopUpDeleteLocations.setVisible(buttonEdit.isSelected());
                
                //Call the set edition mode
                mapTileGeneralEdition.setEditMode(buttonEdit.isSelected());
                
                // Only the edition panels carry a joystick; the table panel is skipped.
                for (Component com : mCarouselComponents.values()) {
                    if (com instanceof MyDeviceEditionPanel) {
                        ((MyDeviceEditionPanel)com).setJoystickEnabled(buttonEdit.isSelected());
                    }
                }
                
                //List node data to the fields
                reloadTableCoordinates();
                
            }
        });

        //Initialise the view save button
        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
        buttonSave.setEnabled(false);
        buttonSave.setVisible(false);
        buttonSave.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                
                //Ask to the user to confirm the action
                int answer = FlatDialog.showDialog(window, Shared.getMessage("Confirmation"),
                        Shared.getMessage("Do you want to save the current changes?"), true, (byte) 1);

                if (answer != 0) {
                    return;
                }
                
                // Only modified copies are sent, one request per device. A failure is printed and
                // the loop carries on with the next device.
                boolean allSaved = true;
                for (Device editDevice : myDeviceCoordinates.GetModifiedDevices())
                {
                    //Send the modified device information
                    try {
                        InteropParameters parameters = new InteropParameters();
                        parameters.addParameter(new InteropParameter("operation", "addDevices"));
                        parameters.addParameter(new InteropParameter("language", FlatGUI.configuration.language));
                        parameters.addBodycontent(new DeviceInformation[] { editDevice.getDeviceInformation() });
                        InteropResponse response = editDevice.invoke("set", parameters);
                        boolean operation = (boolean) response.getValue()[0];
                        if (!operation) {
                            allSaved = false;
                        }
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        allSaved = false;
                    }
                }

                //Store the changes as the new originals and reset the copies
                if (allSaved) {
                    myDeviceCoordinates.saveChanges();
                    // clearChanges rebuilds the copies and replaces the map's device list, so the map
                    // and the tables point at fresh objects after a save.
                    myDeviceCoordinates.clearChanges();
                }
                
                //Show or hide save button, and activate it.
                buttonSave.setEnabled(myDeviceCoordinates.hasChanges());
            }
        });
        
        //Create the pop up menu object
        popUpDeleteLocations = new FlatPopupMenu();
        
        //Create the pop up menu buttons for the zoom options of the delete operation
        buttonDeleteLocationOneLayerSelectedDevices = new FlatMenuItem(Shared.getMessage("&Delete changes in selected zoom level"));
        buttonDeleteLocationOneLayerSelectedDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/deleteOneLayer.png"));
        buttonDeleteLocationOneLayerSelectedDevices.setToolTipText(Shared.getMessage("Delete device's location in one layer"));
        buttonDeleteLocationOneLayerSelectedDevices.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                
                //Ask to the user to confirm the action
                int answer = FlatDialog.showDialog(window, Shared.getMessage("Confirmation"),
                        Shared.getMessage("Do you want to delete changes applied in current zoom level of the selected device?"), 
                        true, (byte) 1);

                if (answer != 0) {
                    return;
                }
                
                //Create a list to hold devices to delete
                List<Device> ltoDelete = new ArrayList<>();
                
                //Obtain the multiple selection list
                for (Object object : mapTileGeneralEdition.data.listMarkedDevices) {
                    
                    if (object != null) {

                        //Cast the object as device
                        Device device = (Device) object;

                        //Find any information
                        if (device.information != null && device.information.coordinates != null) {
                            
                            //Find the applied information for the current zoom level
                            for (DeviceInformationCoordinates deviceInformationCoordinates : device.information.coordinates) {
                                // A device is added once for every entry it has at the current
                                // zoom. A device with no entry at that zoom is not touched.
                                if(deviceInformationCoordinates.zoom == mapTileGeneralEdition.data.zoom) {
                                    ltoDelete.add(device);
                                }
                            }

                        }

                    }
                    
                }
                
                //Call the reject changes for each device found
                for (Device device : ltoDelete) {
                    // The map's current zoom decides which entry is restored or removed.
                    myDeviceCoordinates.clearDeviceChanges(device, mapTileGeneralEdition.data.zoom);
                }
                
                //Update the coordinates
                reloadTableCoordinates();
                
            }
        });
        popUpDeleteLocations.add(buttonDeleteLocationOneLayerSelectedDevices);
        
        buttonDeleteLocationAllLayerSelectedDevices = new FlatMenuItem(Shared.getMessage("&Delete changes in all zoom levels"));
        buttonDeleteLocationAllLayerSelectedDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/deleteMultiLayers.png"));
        buttonDeleteLocationAllLayerSelectedDevices.setToolTipText(Shared.getMessage("Delete device's location in all layer"));
        buttonDeleteLocationAllLayerSelectedDevices.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                 
                //Ask to the user to confirm the action
                int answer = FlatDialog.showDialog(window, Shared.getMessage("Confirmation"),
                        Shared.getMessage("Do you want to delete changes applied in all zoom levels of the selected device?"), 
                        true, (byte) 1);

                if (answer != 0) {
                    return;
                }                
                
                //Obtain the multiple selection list
                for (Object object : mapTileGeneralEdition.data.listMarkedDevices) {
                    
                    // Null entries in the marked list are skipped.
                    if (object != null) {
                        
                        //Call the reject changes for the device found
                        myDeviceCoordinates.clearDeviceChanges((Device)object);
                    }
                }
                
                //Update the coordinates
                reloadTableCoordinates();
            }
        });
        popUpDeleteLocations.add(buttonDeleteLocationAllLayerSelectedDevices);

        //Initialise the button to call the delete options pop up menu
        buttonPopUpDeleteLocations = new FlatButton(Shared.getMessage("&Delete options"));
        buttonPopUpDeleteLocations.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonPopUpDeleteLocations.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonPopUpDeleteLocations.setPreferredSize(new Dimension(buttonPopUpDeleteLocations.getStringWidth(), 0));
        buttonPopUpDeleteLocations.setEnabled(false);
        buttonPopUpDeleteLocations.setVisible(false);
        buttonPopUpDeleteLocations.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                
                FlatWindow window = (FlatWindow)SwingUtilities.getRoot(PanelMapEdition.this);
                // The menu opens directly under the delete button, in the coordinates of the root
                // window.
                Point pointDelete = SwingUtilities.convertPoint(buttonPopUpDeleteLocations, 0, buttonPopUpDeleteLocations.getY(), window);
                popUpDeleteLocations.show(window, pointDelete.x, pointDelete.y + buttonPopUpDeleteLocations.getHeight());

            }
        });
        
        //Add the buttons to the toolbar of the window
        window.addButtonSeparator();
        window.addButtonMenu(new FlatToggleButton[]{buttonEdit});
        window.addButtonMenu(new FlatButton[]{buttonSave});
        window.addButtonSeparator();
        window.addButtonMenu(new FlatButton[]{buttonPopUpDeleteLocations});
        
        //Main split pane dividing the devices tree and the map area
        FlatSplitPane mainPanel = new FlatSplitPane();
        
        //Create the layout for the tree container.
        FlatPanel panelTreeContainer = new FlatPanel();
        panelTreeContainer.setLayout(new BorderLayout());
        panelTreeContainer.add(panelTreeDevices, BorderLayout.CENTER);
        panelTreeContainer.setPreferredSize(new java.awt.Dimension(250, 0));
        panelTreeContainer.setMinimumSize(new java.awt.Dimension(250, 0));
        
        //Create the vertical split pane that divides the map panel with the table panel
        FlatSplitPane splitPaneMapAndTools = new FlatSplitPane();
        
        //Create the layout for the map container.
        FlatPanel panelMapContainer = new FlatPanel();
        
        //Create the map panel.
        this.mapTileGeneralEdition = this.createMap();
        
        //Add the map and tools to the map container.
        panelMapContainer.setLayout(new BorderLayout());
        panelMapContainer.add(getPanelWithBorders(this.mapTileGeneralEdition), BorderLayout.CENTER);
        panelMapContainer.add(this.getToolsPanel(), BorderLayout.EAST);
        
        // A zero preferred size lets the split pane divider alone decide how the space is shared.
        panelMapContainer.setPreferredSize(new java.awt.Dimension(0, 0));
        
        //Create the layout for the table panels.
        FlatPanel panelTablesContainer = new FlatPanel();
        
        //Create the layout for the devices table container.
        FlatPanel panelDevicesTableContainer = new FlatPanel();
        
        //Create the table of devices
        tableDevices = new FlatTableVerticalFilter("table.devices");
        
        //Add the table column "device".
        tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"), "information.toString", 100, 100, false, true, SwingConstants.LEFT));
        tableDevices.initialise();
        
        //Set the alphabetical columns to ascendent sorting
        tableDevices.tableData.properties.sortAscendent = true;
        tableDevices.tableData.properties.sortNameColumn = Shared.getMessage("Identifier");
        
        //Specifies that the table can be only for reading and for multiple selection
        tableDevices.allowEditing(false);
        tableDevices.setEditable(false);
        
        //Set the preferred size
        tableDevices.setPreferredSize(new java.awt.Dimension(500, 0));
        
        //Add table listener
        tableDevices.addFlatTableListener(new MyFlatTableListener() {
            @Override
            public void selection(Object[] objects) {
                
                //Update the selected devices in the visual editing table
                reloadTableCoordinatesSelection(objects);
                
                //Send the devices to the map
                List<Device> lObjects = new ArrayList<>();
                for (Object object : objects) {
                    lObjects.add((Device)object);
                }
                mapTileGeneralEdition.selectDevices(lObjects);
            }
            @Override
            public void delete(Object[] objects, KeyEvent evt) {

                //Loop selected objects
                for (Object object : objects) {
                    myDeviceCoordinates.clearDeviceChanges((Device)object);
                }
                
                //Update the coordinates
                reloadTableCoordinates();
            }
        });
        
        //Add the table to the container
        panelDevicesTableContainer.setLayout(new BorderLayout());
        panelDevicesTableContainer.add(tableDevices, BorderLayout.CENTER);
        panelDevicesTableContainer.setRaisedBorder(0, 0, 0, 1);
        
        
        //Create the tabbed pane with the global coordinates tab
        tabbedPaneCoordinates = new FlatTabbedPane();
        
        //Create the table input for global values
        flatTableInputGlobal = new FlatTableInput(150);
        flatTableInputGlobal.addTitle(Shared.getMessage("Global coordinates"), 26);
        flatTableInputGlobal.addTextField(Shared.getMessage("Latitude"), 22);
        flatTableInputGlobal.addTextField(Shared.getMessage("Longitude"), 22);
        flatTableInputGlobal.addTextField(Shared.getMessage("Latitude offset"), 22);
        flatTableInputGlobal.addTextField(Shared.getMessage("Longitude offset"), 22);
        
        //Add each tab panel.
        tabbedPaneCoordinates.allowTitleChange(false);
        tabbedPaneCoordinates.addTab(Shared.getMessage("Global coordinates"), flatTableInputGlobal.getScrollPane());
        
        //Add the panels to the tab pane container.
        panelTablesContainer.setLayout(new BorderLayout());
        panelTablesContainer.add(panelDevicesTableContainer, BorderLayout.WEST);
        panelTablesContainer.add(this.tabbedPaneCoordinates, BorderLayout.CENTER);
        
        panelTablesContainer.setRaisedBorder(0, 1, 0, 0);
        panelTablesContainer.setPreferredSize(new java.awt.Dimension(0, 0));

        //Add panels to the main vertical split pane.
        //Set borders zeros for the vertical split pane.
        splitPaneMapAndTools.setBorder(new EmptyBorder(0, 0, 0, 0));
        splitPaneMapAndTools.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPaneMapAndTools.setTopComponent(panelMapContainer);
        splitPaneMapAndTools.setBottomComponent(panelTablesContainer);
        // The map gets 65 percent of the height and the tables get the rest.
        splitPaneMapAndTools.setDividerLocation(0.65);
        splitPaneMapAndTools.setOneTouchExpandable();
        
        mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
        mainPanel.setLeftComponent(panelTreeContainer);
        mainPanel.setRightComponent(splitPaneMapAndTools);
        mainPanel.setDividerLocation(0.25);
        mainPanel.setOneTouchExpandable();
        
        addComponentListener(new ComponentAdapter() {  
            @Override
            public void componentResized(ComponentEvent e) {
                
                // A proportional location of 0 or 1 means the user has collapsed the split with
                // the one-touch arrows. Resizing is skipped in that case so the collapse is kept.
                if (splitPaneSpecific != null && splitPaneSpecific.getProportionalLocation() != 0 && splitPaneSpecific.getProportionalLocation() != 1) {
                    splitPaneSpecific.setDividerLocation(-1.0);
                    // The input area keeps 150 pixels at the bottom of the coordinates tab. For
                    // example, a tab 400 pixels high puts the divider at 250.
                    splitPaneSpecific.setDividerLocation(tabbedPaneCoordinates.getHeight() - 150);
                }
                
            }  
        });
        
        //Add a mouse listener to the map
        this.mapTileGeneralEdition.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseReleased(MouseEvent e) {

                //Refresh the buttons after a change in the map
                buttonSave.setEnabled(myDeviceCoordinates.hasChanges());

                buttonPopUpDeleteLocations.setEnabled(myDeviceCoordinates.hasChanges());
                
                //Set modified devices to table device
                if (myDeviceCoordinates.hasChanges() && mapTileGeneralEdition.data.listMarkedDevices.size() > 0) {
                    reloadTableCoordinates();
                }
            }
        });

        //Set the main container.
        this.setLayout(new BorderLayout());
        this.add(mainPanel, BorderLayout.CENTER);
        
        // The slider and the carousel map are created inside getToolsPanel, which runs while the
        // map container is built. This line must therefore come after that call. The view starts
        // on the selected-devices table.
        flatPanelSlider.goToComponent(mCarouselComponents.get("tablePanel"));
        
    }

    private FlatPanel getPanelWithBorders(Component com)
    {
        FlatPanel borderPanel = new FlatPanel();
        borderPanel.setLayout(new BorderLayout());
        borderPanel.add(com, BorderLayout.CENTER);
        borderPanel.setRaisedBorder(0, 1, 0, 1);

        return borderPanel;
    }
    
    private FlatPanel getSelectedDevicesPanel()
    {
        FlatPanel panelOutput = new FlatPanel();
        
        tableSelectedDevices = new FlatTable();

        tableSelectedDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device name"),
                "toString", 100, 100, false, true, SwingConstants.LEFT));
        tableSelectedDevices.initialise();
        
        //Set the alphabetical columns to ascendent sorting
        tableSelectedDevices.tableData.properties.sortAscendent = true;
        tableSelectedDevices.tableData.properties.sortNameColumn = Shared.getMessage("Device name");
        
        //Specifies that the table can be only for reading and for multiple selection
        tableSelectedDevices.allowEditing(false);
        tableSelectedDevices.setEditable(false);
        
        tableSelectedDevices.addFlatTableListener(new FlatTableListener() {
            public void doubleClick(Object[] objects)
            {
            }
            public void selection(Object[] objects)
            {
                int i = 0;
            }
            public void modified(Object object)
            {
                // Exactly one selected row opens an edition panel. Zero rows, or several, return
                // the carousel to the selected-devices table.
                if (!((ArrayList)object).isEmpty() && ((ArrayList)object).size() <= 1)
                {
                    //Call the device panel.
                    System.out.println((Device)((ArrayList)object).get(0));
                    
                    //Obtain the current panel
                    MyDeviceEditionPanel currentPanel = flatPanelSlider.getCurrentComponent() instanceof MyDeviceEditionPanel ? 
                            (MyDeviceEditionPanel)flatPanelSlider.getCurrentComponent() : null;
                    
                    //Obtain the other panel
                    MyDeviceEditionPanel panel = null;
                    // Two edition panels alternate. The new device is loaded into whichever panel
                    // is not on screen, so the slider always moves to a different component.
                    if (currentPanel == mCarouselComponents.get("myDevicePanel1")) {
                        panel = (MyDeviceEditionPanel)mCarouselComponents.get("myDevicePanel2"); 
                    }
                    else {
                        panel = (MyDeviceEditionPanel)mCarouselComponents.get("myDevicePanel1");
                    }
                    
                    //Only set the new device if the other panel is an empty device
                    //or if the current device identifier is different
                    if (panel.getDevice() == null || currentPanel == null || currentPanel.getDevice().getIdentifier() != ((Device) ((ArrayList)object).get(0)).getIdentifier())
                    {
                        //Set the device into the panel
                        panel.setDevice((Device)((ArrayList)object).get(0));

                        //Go to the panel in the slider
                        flatPanelSlider.goToComponent(panel);
                        
                        //Reload UI
                        panel.reload();
                    }
                    
                }
                else
                {
                    flatPanelSlider.goToComponent(mCarouselComponents.get("tablePanel"));
                }
                //Hide / show offset removal buttons
                buttonRemoveOffsetGeneral.setEnabled(!((ArrayList)object).isEmpty());
                buttonRemoveOffsetSpecific.setEnabled(!((ArrayList)object).isEmpty());
            }
            public void add(int index)
            {
                int i = 0;
            }
            public void delete(Object[] objects, KeyEvent evt)
            {
                int i = 0;
            }
            public void button(Object source, Object[] objects)
            {
            }
        });
        
        panelOutput.setLayout(new BorderLayout());
        panelOutput.add(tableSelectedDevices, BorderLayout.CENTER);

        return panelOutput;
    }
    
    //Return a collapsable tools function panel
    private FlatPanel getToolsPanel()
    {
        FlatPanel mainPanel = new FlatPanel();
        
        FlatButton buttonExpand = new FlatButton();
        buttonExpand.setName("COLLAPSED");
        buttonExpand.setFocusPainted(false);
        buttonExpand.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonExpand.getLook().verticalAlignment = SwingConstants.CENTER;

        buttonExpand.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/left-arrow-angle.png"));
        buttonExpand.revalidate();
        buttonExpand.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                //Expand/collapse panel
                
                FlatButton source = (FlatButton)e.getSource();
                
                // The button's name holds the expanded or collapsed state. The panel is 15 pixels
                // wide when collapsed and 250 when expanded.
                if (source.getName().equals("EXPANDED"))
                {//Collapse
                    mainPanel.setPreferredSize(new Dimension(15, 0));
                    source.setName("COLLAPSED");
                    source.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/left-arrow-angle.png"));
                    source.setPreferredSize(new Dimension(15, 0));
                }
                else
                {//Expand
                    mainPanel.setPreferredSize(new Dimension(250, 0));
                    source.setName("EXPANDED");
                    source.setIcon(Resources.getResourceURL("data/art.client/icons/16x16/right-arrow-angle.png"));
                    source.setPreferredSize(new Dimension(15, 0));
                }
                
                source.revalidate();
                mainPanel.repaint();
            }
        });
        
        FlatPanel toolsPanel = new FlatPanel();
        
        toolsPanel.setLayout(new GridBagLayout());
        
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.gridheight = 1;
        constraints.gridwidth = 1;
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.weightx = 1;
        constraints.weighty = 1;

        //Create buttons for each tool and add them to the panel.
        //Apply a listener to ensure only one tool can set the edit button to highlight.
        //Specify the icons for each tool
        //Apply a look and feel to the button for highlighting.
        List<Component> lButton = new ArrayList<>();
        MyButtonActionListener listener = new MyButtonActionListener();
        
        //Show options for general offset
        FlatToggleButton buttonOffsetGeneral = new FlatToggleButton();
        buttonOffsetGeneral.setName("buttonOffsetGeneral");
        buttonOffsetGeneral.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit-offset-global.png"));
        buttonOffsetGeneral.addActionListener(listener);
        lButton.add(buttonOffsetGeneral);
        
        constraints.gridx = 1;
        toolsPanel.add(getPanelWithBorders(buttonOffsetGeneral), constraints);
        
        //Show options for specific offset
        FlatToggleButton buttonOffsetSpecific = new FlatToggleButton();
        buttonOffsetSpecific.setName("buttonOffsetSpecific");
        buttonOffsetSpecific.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit-offset-specific.png"));
        buttonOffsetSpecific.addActionListener(listener);
        lButton.add(buttonOffsetSpecific);
        
        constraints.gridx = 2;
        toolsPanel.add(getPanelWithBorders(buttonOffsetSpecific), constraints);
        
        //Show options for specific location
        FlatToggleButton buttonLocationSpecific = new FlatToggleButton();
        buttonLocationSpecific.setName("buttonLocationSpecific");
        buttonLocationSpecific.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit-location-specific.png"));
        buttonLocationSpecific.addActionListener(listener);
        lButton.add(buttonLocationSpecific);
        
        constraints.gridx = 3;
        toolsPanel.add(getPanelWithBorders(buttonLocationSpecific), constraints);
        
        //Show options for general location
        FlatToggleButton buttonLocationGeneral = new FlatToggleButton();
        buttonLocationGeneral.setName("buttonLocationGeneral");
        buttonLocationGeneral.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit-location-global.png"));
        buttonLocationGeneral.addActionListener(listener);
        lButton.add(buttonLocationGeneral);
        
        constraints.gridx = 4;
        toolsPanel.add(getPanelWithBorders(buttonLocationGeneral), constraints);
        
        constraints.weightx = 0.05;
        constraints.weighty = 0.05;
        constraints.gridx = 0;
        constraints.gridy = 3;

        //Create a button group.
        //Add each button to a button group to ensure only one button can be applied at a time.
        //Add each button to the tools panel and apply a look and feel.
        ButtonGroup group = new javax.swing.ButtonGroup();
        
        for (Component com : lButton)
        {
            // A ButtonGroup keeps only one button selected. Selecting each button in turn leaves
            // the last one added, the general location tool, as the selection at start-up.
            group.add((AbstractButton)com);
            
            if (com instanceof FlatToggleButton) 
            {
                ((FlatToggleButton)com).getLook().horizontalAlignment = SwingConstants.CENTER;
                ((FlatToggleButton)com).setSelected(true);
                ((FlatToggleButton)com).setFocusPainted(false);
                ((FlatToggleButton)com).getLook().opaque = true;
                ((FlatToggleButton)com).revalidate();
            }
        }
        
        toolsPanel.setPreferredSize(new Dimension(0, 35));
        toolsPanel.setRaisedBorder(0, 0, 1, 0);
        
        FlatPanel spacingPanel = new FlatPanel();
        spacingPanel.addComponentListener(new ComponentAdapter()
        {
            public void componentResized(ComponentEvent e)
            {
                spacingPanel.revalidate();
                spacingPanel.repaint();
            }
        });
        
        //Buttons for offset removal
        FlatPanel buttonsPanel = new FlatPanel();
        
        //General offset button
        buttonRemoveOffsetGeneral = new FlatButton();
        buttonRemoveOffsetGeneral.setName("buttonRemoveOffsetGeneral");
        buttonRemoveOffsetGeneral.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/remove-offset-global.png"));
        buttonRemoveOffsetGeneral.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonRemoveOffsetGeneral.setFocusPainted(false);
        buttonRemoveOffsetGeneral.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                // Every device listed in the selected-devices table is reset, not only the
                // highlighted rows. A zero offset is what the joystick treats as unset.
                for(Object d : tableSelectedDevices.tableData.getData())
                {
                    ((Device)d).getDeviceInformation().longitudeOffset = 0;
                    ((Device)d).getDeviceInformation().latitudeOffset = 0;
                }
                
                mapTileGeneralEdition.repaint();
                reloadTableCoordinates();
            }
        });
        
        //Specific offset button
        buttonRemoveOffsetSpecific = new FlatButton();
        buttonRemoveOffsetSpecific.setName("buttonRemoveOffsetSpecific");
        buttonRemoveOffsetSpecific.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/remove-offset-specific.png"));
        buttonRemoveOffsetSpecific.getLook().horizontalAlignment = SwingConstants.CENTER;
        buttonRemoveOffsetSpecific.setFocusPainted(false);
        buttonRemoveOffsetSpecific.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                for(Object d : tableSelectedDevices.tableData.getData())
                {
                    Device device = (Device) d;
                    
                    //Devices without custom zoom coordinates have nothing to reset
                    if (device.getDeviceInformation().coordinates == null)
                    {
                        continue;
                    }
                    
                    for (DeviceInformationCoordinates coordinates : device.getDeviceInformation().coordinates)
                    {
                        coordinates.latitudeOffset = 0;
                        coordinates.longitudeOffset = 0;
                    }
                }
                
                mapTileGeneralEdition.repaint();
                reloadTableCoordinates();
            }
        });
        
        buttonsPanel.setLayout(new GridBagLayout());
        buttonsPanel.setPreferredSize(new Dimension(0, 30));
        
        GridBagConstraints constraintsButtons = new GridBagConstraints();
        constraintsButtons.weightx = 1;
        constraintsButtons.weighty = 1;
        constraintsButtons.gridheight = 1;
        constraintsButtons.gridwidth = 1;
        constraintsButtons.gridx = 0;
        constraintsButtons.gridy = 0;
        constraintsButtons.fill = GridBagConstraints.BOTH;
        
        buttonsPanel.add(getPanelWithBorders(buttonRemoveOffsetGeneral), constraintsButtons);
        constraintsButtons.gridx++;
        buttonsPanel.add(getPanelWithBorders(buttonRemoveOffsetSpecific), constraintsButtons);
        
        //Add controls to the panel slider.
        mCarouselComponents.put("tablePanel", getSelectedDevicesPanel());
        // Both edition panels start empty. The table listener fills one at a time when a single
        // device is selected.
        mCarouselComponents.put("myDevicePanel1", new MyDeviceEditionPanel(null));
        mCarouselComponents.put("myDevicePanel2", new MyDeviceEditionPanel(null));
        
        flatPanelSlider = new FlatPanelSlider();
        flatPanelSlider.enableOneJumSlide(true);
        flatPanelSlider.enableInstantSlide(true);
        flatPanelSlider.setSlideButtonVisible(false);
        
        // The carousel order follows HashMap iteration order, not insertion order. Navigation
        // always goes through goToComponent with a specific component.
        for (Component com : mCarouselComponents.values())
        {
            flatPanelSlider.addComponent(com);
        }
        
        //Add components to the spacing panel
        spacingPanel.setRaisedBorder(1, 1, 0, 1);
        spacingPanel.setLayout(new BorderLayout());
        spacingPanel.add(toolsPanel, BorderLayout.NORTH);
        spacingPanel.add(flatPanelSlider, BorderLayout.CENTER);
        spacingPanel.add(buttonsPanel, BorderLayout.SOUTH);
        
        //Asemble and populate the main panel
        mainPanel.setLayout(new BorderLayout());
        // The tools panel starts at 20 pixels wide even though its button reports COLLAPSED, so
        // the first click expands it.
        mainPanel.setPreferredSize(new Dimension(20, 0));
        mainPanel.add(getPanelWithBorders(buttonExpand), BorderLayout.WEST);
        mainPanel.add(spacingPanel, BorderLayout.CENTER);
        
        return mainPanel;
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

    @Override
    public void edit(boolean value) {
        
    }

    @Override
    public void timer() {
        
    }

    @Override
    public void selection() {
        
    }
    @Override
    public void deselection() {
        
    }
    
    /*
     * Redraw the panel.
     */
    @Override
    public void reload()
    {
        repaint();
    }

    /**
     * Indicates if the view is currently in edit mode.
     *
     * @return Boolean value indicating if editMode is active.
     */
    public boolean isEditing() {
        
        return this.buttonEdit.isSelected();
    }
       
    /**
     * Reloads the devices.
     */
    public void reloadTreeDevices() {
        
        //Load devices
        if (this.panelTreeDevices != null) {
            
            //Load devices
            List<Object> lDevicesRead = (List)Shared.model.modelDevices.getDevicesListRead();
            
            //List the devices.
            this.panelTreeDevices.reload(lDevicesRead);
            this.panelTreeDevices.repaint();
        }
    }
    
    /**
     * Loads the coordinates of the first given device into the coordinate fields.
     */
    public void reloadTableCoordinatesSelection(Object[] objects) {
        
        //If no selection, clear fields and stop
        if (objects == null || objects.length < 1) {
            //Clear the fields
            flatTableInputGlobal.setValue(Shared.getMessage("Latitude"), 0);
            flatTableInputGlobal.setValue(Shared.getMessage("Longitude"), 0);
            flatTableInputGlobal.setValue(Shared.getMessage("Latitude offset"), 0);
            flatTableInputGlobal.setValue(Shared.getMessage("Longitude offset"), 0);
            
            //Remove any custom zoom tab
            if (tabbedPaneCoordinates.getTabCount() > 1) {
                tabbedPaneCoordinates.removeTab(1);
            }
            
            return;
        }
        
        //Get the object and set on fields
        for (Object object : objects) {
            
            flatTableInputGlobal.setValue(Shared.getMessage("Latitude"), ((Device)object).information.latitude);
            flatTableInputGlobal.setValue(Shared.getMessage("Longitude"), ((Device)object).information.longitude);
            flatTableInputGlobal.setValue(Shared.getMessage("Latitude offset"), ((Device)object).information.latitudeOffset);
            flatTableInputGlobal.setValue(Shared.getMessage("Longitude offset"), ((Device)object).information.longitudeOffset);
            
            boolean selectedSpecificTab = false;
            int selectedZoom = 0;
            //Remember if the tab is selected
            if (tabbedPaneCoordinates.getSelectedIndex() == 1) {
                selectedSpecificTab = true;
                
                //Remember any selected zoom level
                if (tableSpecificCoordinates.getSelectedData().length > 0) {
                    // Zoom 0 doubles as "nothing picked". If the user had a zoom-0 row selected,
                    // or no row, the entry at zoom 0 is the one reselected.
                    selectedZoom = ((DeviceInformationCoordinates)tableSpecificCoordinates.getSelectedData()[0]).zoom;
                }
            }
            
            //Remove any specific zoom coordinates tab
            if (tabbedPaneCoordinates.getTabCount() > 1) {
                tabbedPaneCoordinates.removeTab(1);
            }
            
            //Add the specific panel if there is at least one zoom level
            if (((Device)object).information.coordinates != null && ((Device)object).information.coordinates.size() > 0) {
                
                tabbedPaneCoordinates.addTab(Shared.getMessage("Custom zoom coordinates"), createSpecificCoordinatesSplitPane((Device)object));
            
                //Reselect the custom zoom tab
                if (selectedSpecificTab) {
                    tabbedPaneCoordinates.setSelectedIndex(1);
                    
                    //Select the zoom level that was previously picked
                    for (Object obj : tableSpecificCoordinates.getData()) {
                        if (((DeviceInformationCoordinates)obj).zoom == selectedZoom) {
                            
                            //Set the selection of the object
                            tableSpecificCoordinates.setSelectedObjects(new Object[]{obj});
                            
                            //Load the data into the table
                            flatTableInputCusTomZoom.setValue(Shared.getMessage("Latitude"), ((DeviceInformationCoordinates)obj).latitude);
                            flatTableInputCusTomZoom.setValue(Shared.getMessage("Longitude"), ((DeviceInformationCoordinates)obj).longitude);
                            flatTableInputCusTomZoom.setValue(Shared.getMessage("Latitude offset"), ((DeviceInformationCoordinates)obj).latitudeOffset);
                            flatTableInputCusTomZoom.setValue(Shared.getMessage("Longitude offset"), ((DeviceInformationCoordinates)obj).longitudeOffset);
                            
                            break;
                        }
                    }
                }
            }
            
            // Only the first selected device is shown in the fields.
            break;
        }
    }

    /**
     * Reload the table coordinates with device changes.
     */
    public void reloadTableCoordinates() {
        
        //Update saved and clear buttons
        buttonSave.setEnabled(myDeviceCoordinates.hasChanges());
        buttonPopUpDeleteLocations.setEnabled(myDeviceCoordinates.hasChanges());
        
        //Data the table with modified devices
        tableDevices.tableData.setData(myDeviceCoordinates.GetModifiedDevices().toArray());
        
        //Reselect the marked devices
        List<Object> lObjects = mapTileGeneralEdition.data.listMarkedDevices;
        // The table now lists only modified devices. Marked devices that are not modified
        // therefore cannot be selected and do not appear in the coordinate fields.
        tableDevices.setSelectedObjects(lObjects.toArray());
        
        //Load the entered coordinates
        reloadTableCoordinatesSelection(tableDevices.getSelectedData());
        
        //Refresh the device edit panel, if one of them is the current device
        if (flatPanelSlider.getCurrentComponent() instanceof MyDeviceEditionPanel) {
            ((MyDeviceEditionPanel)flatPanelSlider.getCurrentComponent()).reload();
        }
    }
    
    /**
     * Creates the map.
     *
     * @return The map.
     */
    private MapTileGeneralEdition createMap() {

        MapTileGeneralEdition map = new MapTileGeneralEdition(this.window, new OSM());
        map.data.name = Shared.configuration.gis.map.name;
        // The map is put in operation mode 1 and bounded by the configured location and zoom
        // limits.
        map.setOperation((byte) 1);
        map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
        map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
        map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
        map.setZoomMin(Shared.configuration.gis.map.zoomMin);
        map.setZoomMax(Shared.configuration.gis.map.zoomMax);
        map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
        map.setMinimumSize(new Dimension(0, 0));

        map.setLayoutMapListener(new MyLayoutMapListener());

        // The map receives the copy list, not the originals. Dragging on the map or using the
        // joystick therefore changes the copies, and hasChanges and GetModifiedDevices compare
        // them against myOriginalDevices.
        map.setDevicesAllowed(myDeviceCoordinates.GetCopyDevices());

        return map;
    }

    /**
     * Returns a split pane component with the configuration template of 
     * custom zoom coordinates.
     *
     * @param device The device to list.
     * @return The generated split pane component.
     */
    private FlatSplitPane createSpecificCoordinatesSplitPane(Device device) {

        // The method returns null when the device has no zoom entries. The only caller checks the
        // same condition first, so a null tab is never added.
        if (device.information.coordinates == null || device.information.coordinates.size() < 1) {
            return null;
        }
        
        //Build the specific split pane
        splitPaneSpecific = new FlatSplitPane();
        
        //Create the layout for the specific table.
        FlatPanel panelSpecificTable = new FlatPanel();
        
        //Create the table of zoom levels
        tableSpecificCoordinates = new FlatTableVerticalFilter();
        
        //Add the table columns "zoom level".
        tableSpecificCoordinates.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Zoom level"),
                "zoom", 100, 100, false, true, SwingConstants.LEFT));
        tableSpecificCoordinates.initialise();
        
        //Set the alphabetical columns to ascendent sorting
        tableSpecificCoordinates.tableData.properties.sortAscendent = true;
        tableSpecificCoordinates.tableData.properties.sortNameColumn = Shared.getMessage("Zoom level");
        
        //Only allow to read
        tableSpecificCoordinates.allowEditing(false);
        tableSpecificCoordinates.setEditable(false);
        
        //Add table listener
        tableSpecificCoordinates.addFlatTableListener(new MyFlatTableListener() {
            @Override
            public void selection(Object[] objects) {

                //Load the values in the flat table input
                if (objects.length > 0) {
                    
                    //Load the corresponding data
                    flatTableInputCusTomZoom.setValue(Shared.getMessage("Latitude"), ((DeviceInformationCoordinates) objects[0]).latitude);
                    flatTableInputCusTomZoom.setValue(Shared.getMessage("Longitude"), ((DeviceInformationCoordinates) objects[0]).longitude);
                    flatTableInputCusTomZoom.setValue(Shared.getMessage("Latitude offset"), ((DeviceInformationCoordinates) objects[0]).latitudeOffset);
                    flatTableInputCusTomZoom.setValue(Shared.getMessage("Longitude offset"), ((DeviceInformationCoordinates) objects[0]).longitudeOffset);
                    
                    //Select the device again
                    List<Device> lObjects = new ArrayList<>();
                    for (Object object : tableDevices.getSelectedData()) {
                        lObjects.add((Device)object);
                    }
                    mapTileGeneralEdition.selectDevices(lObjects);

                    //Move to the record's zoom level
                    mapTileGeneralEdition.setZoom(((DeviceInformationCoordinates) objects[0]).zoom);
                }
            }
            @Override
            public void delete(Object[] objects, KeyEvent evt) {

                //Loop selected objects
                for (Object object : objects) {
                    //Remove the item from the list
                    Device sDevice = ((Device)tableDevices.getSelectedData()[0]);
                    // The zoom entry is removed from the first device selected in the device
                    // table, which is the device whose entries are listed here.
                    sDevice.information.coordinates.remove((DeviceInformationCoordinates) object);
                    
                }
                
                //Update the coordinates
                reloadTableCoordinates();
            }
        });
        
        panelSpecificTable.setLayout(new BorderLayout());
        panelSpecificTable.add(this.tableSpecificCoordinates, BorderLayout.NORTH);
        
        panelSpecificTable.setRaisedBorder(0, 0, 1, 0);
        
        //Create the panel with the custom zoom level data
        FlatPanel panelSpecificInput = new FlatPanel();
        
        //Create the table input for custom zoom values
        this.flatTableInputCusTomZoom = new FlatTableInput(95);
        flatTableInputCusTomZoom.addTextField(Shared.getMessage("Latitude"), 22);
        flatTableInputCusTomZoom.addTextField(Shared.getMessage("Longitude"), 22);
        flatTableInputCusTomZoom.addTextField(Shared.getMessage("Latitude offset"), 22);
        flatTableInputCusTomZoom.addTextField(Shared.getMessage("Longitude offset"), 22);
        
        //Add the panel to the custom zoom input
        panelSpecificInput.setLayout(new BorderLayout());
        panelSpecificInput.add(this.flatTableInputCusTomZoom.getScrollPane(), BorderLayout.CENTER);
        panelSpecificInput.setMinimumSize(new Dimension(0, 95));
        panelSpecificInput.setRaisedBorder(1, 0, 0, 0);

        //Add the panels to the split pane container.
        splitPaneSpecific.setBorder(new EmptyBorder(0, 0, 0, 0));
        splitPaneSpecific.setOrientation(JSplitPane.VERTICAL_SPLIT);
        splitPaneSpecific.setTopComponent(panelSpecificTable);
        splitPaneSpecific.setBottomComponent(panelSpecificInput);
        splitPaneSpecific.setOneTouchExpandable();
        
        //Send the device's custom zoom coordinates to the tableSpecificCoordinates
        tableSpecificCoordinates.tableData.setData(device.getDeviceInformation().coordinates.toArray());
        
        //Set the divider location relative to the tabbed pane height
        splitPaneSpecific.setDividerLocation(tabbedPaneCoordinates.getHeight() - 150);
    
        return splitPaneSpecific;
    }

    /**
     * Class to handles any changes to device locations.
     */
    private class MyDeviceCoordinates {
        
        /**
         * Copy of the devices.
         */
        private List<Device> myCopyDevices;
        
        /**
         * Constructor.
         */
        MyDeviceCoordinates() {
            
            //Initialise the copy of devices
            myCopyDevices = new ArrayList<>();
            
            //Copy the original devices
            for (Device device : myOriginalDevices) {
                // Each device is deep-cloned, so edits made on the map touch only these copies and
                // the originals stay as the baseline for change detection. This constructor reads
                // myOriginalDevices, so the list must already be loaded before the object is
                // created.
                myCopyDevices.add((Device)Serialization.clone(device));
            }
        }
        
        /**
         * Returns a boolean value indicating if there are changes in at least
         * one of the devices.
         * 
         * @return True if there are changes.
         */
        public boolean hasChanges() {
            
            // Any exception raised while comparing is swallowed, and the method then reports no
            // changes.
            try {
                //Compare each original device with the copy
                for (Device device : myOriginalDevices) {
                    
                    for (Device copyDevice : myCopyDevices) {
                        
                        if (device.getIdentifier().equals(copyDevice.getIdentifier())) {

                            //Compare device information
                            if (Serialization.equals(device.getDeviceInformation().coordinates, copyDevice.getDeviceInformation().coordinates) &&
                                    device.getDeviceInformation().latitude == copyDevice.getDeviceInformation().latitude && device.getDeviceInformation().longitude == copyDevice.getDeviceInformation().longitude &&
                                    device.getDeviceInformation().latitudeOffset == copyDevice.getDeviceInformation().latitudeOffset && device.getDeviceInformation().longitudeOffset == copyDevice.getDeviceInformation().longitudeOffset) {
                                // Identifiers are unique per device, so once the matching copy is
                                // found and equal, there is no need to scan the rest of the
                                // copies.
                                break;
                                
                            //If not equal, return true
                            } else {
                                // One differing device is enough, so the scan stops at the first
                                // difference.
                                return true;
                            }
                        }
                    }
                }
                
                //No changes found
                return false;
                
            }
            catch (Exception e) {
            }
            
            return false;
        }
        
        /**
         * Saves current changes.
         */
        public void saveChanges() {
            
            //Reset the original devices
            myOriginalDevices.clear();
            
            for (Device device : myCopyDevices) {
                myOriginalDevices.add((Device)Serialization.clone(device));
            }
        }
        
        /**
         * Clears any changes.
         */
        public void clearChanges() {
            
            //Reset the copy devices
            myCopyDevices.clear();
            
            for (Device device : myOriginalDevices) {
                myCopyDevices.add((Device)Serialization.clone(device));
            }
            
            //Refresh the map panel
            mapTileGeneralEdition.setDevicesAllowed(myCopyDevices);
            // The old selection points at discarded copy objects, so it is cleared.
            mapTileGeneralEdition.deselectDevices();           
            
            reloadTableCoordinates();
        }
        
        /**
         * Clears any changes for the selected device.
         */
        public void clearDeviceChanges(Device removeDevice) {

            for (Device device : myOriginalDevices) {
                if (device.getIdentifier().equals(removeDevice.getIdentifier())) {

                    //Overwrite the information
                    removeDevice.information = (DeviceInformation)Serialization.clone(device.information);

                    break;
                }
            }
        }

        
        /**
         * Clears any changes for selected device's location at current zoom level.
         */
        public void clearDeviceChanges(Device removeDevice, int zoom) {
            
            for (Device device : myOriginalDevices) {
                if (device.getIdentifier().equals(removeDevice.getIdentifier()) && removeDevice.information.coordinates != null) {

                    // Only the first entry whose zoom equals the given level is handled, and the
                    // method returns straight after. Because of that return, removing from the
                    // list being iterated never continues the loop.
                    for (DeviceInformationCoordinates deviceInformationCoordinatesRemoval : removeDevice.information.coordinates) {

                        if(zoom == deviceInformationCoordinatesRemoval.zoom) {

                            //Find the location coordinate in the original for current zoom level
                            if (device.information.coordinates != null) {
                                for (DeviceInformationCoordinates deviceInformationCoordinatesOriginal : device.information.coordinates) {

                                    //If found, apply the original location to the copy in current zoom level
                                    if (deviceInformationCoordinatesOriginal != null && deviceInformationCoordinatesOriginal.zoom == deviceInformationCoordinatesRemoval.zoom) {

                                        //Update the information
                                        deviceInformationCoordinatesRemoval.zoom = deviceInformationCoordinatesOriginal.zoom;
                                        deviceInformationCoordinatesRemoval.latitude = deviceInformationCoordinatesOriginal.latitude;
                                        deviceInformationCoordinatesRemoval.longitude = deviceInformationCoordinatesOriginal.longitude;
                                        deviceInformationCoordinatesRemoval.latitudeOffset = deviceInformationCoordinatesOriginal.latitudeOffset;
                                        deviceInformationCoordinatesRemoval.longitudeOffset = deviceInformationCoordinatesOriginal.longitudeOffset;

                                        return;
                                    }
                                }
                            }

                            //Remove the information for current zoom level, since there was no coordinate in the original
                            removeDevice.information.coordinates.remove(deviceInformationCoordinatesRemoval);
                            return;
                        }
                    }
                }
            }
            
        }

        /**
         * Returns a copy list of the devices.
         * 
         * @return Copy of devices.
         */
        public List<Device> GetCopyDevices() {
            
            return myCopyDevices;
        }

        /**
         * Returns a list of devices that have at least one change applied,
         * compared to their original.
         * 
         * @return List of modified devices.
         */
        public List<Device> GetModifiedDevices() {
            
            List<Device> output = new ArrayList<>();
                    
            //Compare each original device with the copy
            for (Device device : myOriginalDevices) {
                
                for (Device copyDevice : myCopyDevices) {
                    
                    if (copyDevice.getIdentifier().equals(device.getIdentifier())) {
                        
                        try {
                            //Compare device information
                            if (Serialization.equals(device.getDeviceInformation().coordinates, copyDevice.getDeviceInformation().coordinates) &&
                                        device.getDeviceInformation().latitude == copyDevice.getDeviceInformation().latitude && device.getDeviceInformation().longitude == copyDevice.getDeviceInformation().longitude &&
                                        device.getDeviceInformation().latitudeOffset == copyDevice.getDeviceInformation().latitudeOffset && device.getDeviceInformation().longitudeOffset == copyDevice.getDeviceInformation().longitudeOffset) {
                                break;

                            //If not equal, include the device
                            } else {
                                // The copy is returned rather than the original, so the save loop
                                // sends the edited information.
                                output.add(copyDevice);
                                break;
                            }
                        } catch (Exception e) {
                            //Skip the device if there was a problem comparing
                            e.printStackTrace();
                            // A comparison that throws is printed, and that device is left out of
                            // the result instead of aborting the whole list.
                            break;
                        }
                    }
                }
            }
            
            return output;
        }
    }
    
    /**
     * Class for flat table listener.
     */
    private class MyFlatTableListener extends FlatTableListener {
        public void selection(Object[] objects) {
            
        }
        public void modified(Object object) {
            
        }

        public void add(int index) {

        }

        public void delete(Object[] objects, java.awt.event.KeyEvent evt) {
            
        }


        public void button(Object source, Object[] objects) {
            
        }

        public void doubleClick(Object[] objects) {
        }
    }
    
    /**
     * Class for layout map listener.
     */
    private class MyLayoutMapListener extends LayoutMapListener {
        
        @Override
        public void newMapLayout(byte type) {
            
        }

        @Override
        public void newMap(art.client.GUI.components.window.map.view.maps.Map map) {
            
        }

        @Override
        public void removeMap(art.client.GUI.components.window.map.view.maps.Map map) {
            
        }

        @Override
        public void selectedMap(art.client.GUI.components.window.map.view.maps.Map map, boolean isControlDown) {
            
        }

        /**
         * Selecting devices on the map updates the tree, the selected-devices table and the
         * coordinate fields, so all three stay consistent.
         */
        @Override
        public void selectedDevices(List listDevices, byte selectedMode) {
            
            //Send the selected devices to the tree panel
            panelTreeDevices.selectDevices(listDevices);
            
            //Reload tableSelectedDevices
            tableSelectedDevices.tableData.setData(listDevices);
            tableSelectedDevices.repaint();
            
            //Reload the table
            reloadTableCoordinates();
        }

        @Override
        public void deselectDevices() {
            
            //Clear tableSelectedDevices
            tableSelectedDevices.tableData.clearData();
            tableSelectedDevices.repaint();
            
        }
        
        public void newMap(Map map) {
            
        }

        public void removeMap(Map map) {
            
        }

        public void selectedMap(Map map, boolean isControlDown) {
            
        }
        @Override
        public void selectedMap(PanelScaleVectorGraphics selected, boolean isControlDown) {
            
        }
    }
          
    private class MyMouseAdapter extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {

            if (SwingUtilities.isLeftMouseButton(e)) {
                //Get selected objects
                List<Device> listSelected = new ArrayList<>();
                    
                // Only nodes whose user object is a Device are taken, so group nodes in the tree
                // are ignored.
                for (TreePath treePath : panelTreeDevices.treeFilter.tree.getSelectionPaths()) {
                    try {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
                        
                        if (node.getUserObject() != null && node.getUserObject() instanceof Device) {
                            listSelected.add((Device) node.getUserObject());
                        }
                    }
                    catch (Exception ex) {
                        //Do nothing
                    }
                }
                
                //Find the selected objects in the map for finding references
                List<Device> findReferences = new ArrayList<>();
                for (Device d : listSelected)
                {
                    // Tree nodes may hold different Device instances from the map. Matching by
                    // identifier selects the map's own copies, which are the objects that edits
                    // must change.
                    for(Object mapD : mapTileGeneralEdition.data.ldeviceAllowed)
                    {
                        if (((Device)mapD).getIdentifier().equals(d.getIdentifier()))
                        {
                            findReferences.add((Device)mapD);
                            break;
                        }
                    }
                }
                
                //Mark device as selected referenced objects in the map
                mapTileGeneralEdition.selectDevices(findReferences);
                
                //Fill the table with only selected devices.
                tableSelectedDevices.tableData.setData(findReferences);
                
                //Deselect all other devices or objects
                tableSelectedDevices.clearSelection();
                tableSelectedDevices.repaint();
                
                //Reload the table
                reloadTableCoordinates();
            }
        }
    }

    private class MyKeyAdapter extends KeyAdapter {
        @Override
        public void keyReleased(KeyEvent e) {

            // Arrow keys move the tree selection without a click, so the map and the table are
            // synchronised here in the same way as on a mouse click.
            if (e.getKeyCode() == KeyEvent.VK_DOWN || e.getKeyCode() == KeyEvent.VK_UP) {
                //Get selected objects
                List<Device> listSelected = new ArrayList<>();
                    
                for (TreePath treePath : panelTreeDevices.treeFilter.tree.getSelectionPaths()) {
                    try {
                        DefaultMutableTreeNode node = (DefaultMutableTreeNode)treePath.getLastPathComponent();
                        
                        if (node.getUserObject() != null && node.getUserObject() instanceof Device) {
                            listSelected.add((Device) node.getUserObject());
                        }
                    }
                    catch (Exception ex) {
                        //Do nothing
                    }
                }
                
                //Find the selected objects in the map for finding references
                List<Device> findReferences = new ArrayList<>();
                for (Device d : listSelected) {
                    for(Object mapD : mapTileGeneralEdition.data.ldeviceAllowed) {

                        if (((Device)mapD).getIdentifier().equals(d.getIdentifier())) {
                            findReferences.add((Device)mapD);
                            break;
                        }
                    }
                }
                
                //Mark device as selected referenced objects in the map
                mapTileGeneralEdition.selectDevices(findReferences);
                
                //Fill the table with only selected devices.
                tableSelectedDevices.tableData.setData(findReferences);
                
                //Reload the table
                reloadTableCoordinates();
                
            }
            else if (e.getKeyCode() == KeyEvent.VK_ESCAPE ) {
                // Escape empties the selected-devices table, but the map selection and the
                // coordinate fields are left as they are.
                tableSelectedDevices.tableData.clearData();
            }
        }
    }
    

    private class MyButtonActionListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            FlatToggleButton buttonSource = (FlatToggleButton)e.getSource();
            
            // The tools map onto two flags. General offset sets offset on and specific off.
            // Specific offset sets both on. Specific location sets specific on and offset off.
            // General location sets both off.
            switch (buttonSource.getName())
            {
                case "buttonOffsetGeneral":
                    //Turn off offset specific mode
                    mapTileGeneralEdition.setOffsetMode(buttonSource.isSelected());
                    mapTileGeneralEdition.setSpecificMode(!buttonSource.isSelected());
                    
                    break;
                case "buttonOffsetSpecific":
                    mapTileGeneralEdition.setSpecificMode(buttonSource.isSelected());
                    mapTileGeneralEdition.setOffsetMode(buttonSource.isSelected());
                    
                    break;
                case "buttonLocationSpecific":
                    //Turn off offset general mode
                    mapTileGeneralEdition.setSpecificMode(buttonSource.isSelected());
                    mapTileGeneralEdition.setOffsetMode(!buttonSource.isSelected());
                    
                    break;
                case "buttonLocationGeneral":
                    //Turn off offset general and specific modes
                    mapTileGeneralEdition.setSpecificMode(!buttonSource.isSelected());
                    mapTileGeneralEdition.setOffsetMode(!buttonSource.isSelected());
                    
                    break;
            }
            
            
        }
    }
    
    //Class devoted to create a device panel for a table.
    private class MyDeviceEditionPanel extends FlatPanel
    {
        private Device device;
        private FlatTableInput tableCoordinates;
        private FlatJoystick joystickPanel;
        private FlatLabel headerTitle;
        
        public MyDeviceEditionPanel(Device device)
        {
            this.initialise(device);
            this.reload();
        }

        private void setJoystickEnabled(boolean enable)
        {
            joystickPanel.setJoystickDisabled(!enable);
        }
        
        private void initialise(Device device)
        {
            if (PanelMapEdition.decimalFormat == null)
            {
                // The format has eight decimal places, so 41.123456789 is shown as 41.12345679.
                // The formatter is static and created lazily, so every edition panel shares one
                // instance.
                PanelMapEdition.decimalFormat = new DecimalFormat("#.00000000");
            }
            
            FlatPanel mainPanel = new FlatPanel();
            headerTitle = new FlatLabel();
            
            if (device != null)
            {
                headerTitle.setText(device.toString());
            }
            headerTitle.getLook().horizontalAlignment = SwingConstants.CENTER;
            
            FlatPanel bodyPanel = new FlatPanel();
            
            joystickPanel = new FlatJoystick();
            joystickPanel.addJoystickListener(new FlatJoystick.JoystickListener() {

                public void Movement(FlatJoystick.JoystickAction action) {

                    //Check to see if only in edit mode.
                    if (mapTileGeneralEdition.getEditMode())
                    {
                        //Obtain the device shown in the current panel
                        Device device = ((MyDeviceEditionPanel) flatPanelSlider.getCurrentComponent()).getDevice();
                        DeviceInformation information = device.getDeviceInformation();
                        
                        //Instantiate array if it is null
                        if (information.coordinates == null)
                        {
                            information.coordinates = new ArrayList<>();
                        }
                        
                        int currentZoom = mapTileGeneralEdition.data.zoom;
                        // The joystick step is baseline × force × 2^(zoomMax − zoom), so a move
                        // covers about the same screen distance at any zoom. For example, with
                        // zoomMax 19 and zoom 15, the multiplier is 16 and one unit of force moves
                        // 0.0000008 degrees. At zoomMax the step is 0.00000005.
                        double baseline = 0.00000005;
                        //Moving the joystick should move the location based on the approximate area
                        //Adjust the value based on the area
                        double zoomMultiplier = Math.pow(2.0, mapTileGeneralEdition.data.zoomMax - mapTileGeneralEdition.data.zoom);
                        boolean existsZoomLevel = false;

                        //Check if specific mode is on
                        if (mapTileGeneralEdition.getSpecificMode())
                        {
                            if (mapTileGeneralEdition.getOffsetMode())
                            {
                                //Change offset specific
                                for(DeviceInformationCoordinates coordinates : information.coordinates)
                                {
                                    if (coordinates.zoom == currentZoom) {
                                        //Start zero offsets from the current location before adjusting
                                        if (coordinates.latitudeOffset == 0)
                                        {
                                           coordinates.latitudeOffset = coordinates.latitude;
                                        }
                                        if (coordinates.longitudeOffset == 0)
                                        {
                                            coordinates.longitudeOffset = coordinates.longitude;
                                        }
                                        //Adjust
                                        coordinates.latitudeOffset += baseline * action.getUpForce() * zoomMultiplier;
                                        coordinates.latitudeOffset -= baseline * action.getDownForce() * zoomMultiplier;
                                        coordinates.longitudeOffset += baseline * action.getRightForce() * zoomMultiplier;
                                        coordinates.longitudeOffset -= baseline * action.getLeftForce() * zoomMultiplier;
                                        existsZoomLevel = true;
                                        break;
                                    }
                                }
                                if (!existsZoomLevel)
                                {
                                    //Create new Device information coordinates and 
                                    //add to the list
                                    DeviceInformationCoordinates coordinates = new DeviceInformationCoordinates();

                                    //Adjust
                                    coordinates.zoom = currentZoom;
                                    coordinates.latitude = information.latitude;
                                    coordinates.longitude = information.longitude;
                                    // A new zoom entry starts with both its position and its
                                    // offset at the device's global location, and then the
                                    // movement is applied to the offset only.
                                    coordinates.latitudeOffset = information.latitude;
                                    coordinates.longitudeOffset = information.longitude;

                                    coordinates.latitudeOffset += baseline * action.getUpForce() * zoomMultiplier;
                                    coordinates.latitudeOffset -= baseline * action.getDownForce() * zoomMultiplier;
                                    coordinates.longitudeOffset += baseline * action.getRightForce() * zoomMultiplier;
                                    coordinates.longitudeOffset -= baseline * action.getLeftForce() * zoomMultiplier;
                                    
                                    information.coordinates.add(coordinates);
                                }
                            }
                            else
                            {
                                //Change specific
                                
                                for(DeviceInformationCoordinates coordinates : information.coordinates)
                                {
                                    if (coordinates.zoom == currentZoom) {
                                        //Start zero coordinates from the device location before adjusting
                                        if (coordinates.latitude == 0)
                                        {
                                           coordinates.latitude = information.latitude;
                                        }
                                        if (coordinates.longitude == 0)
                                        {
                                            coordinates.longitude = information.longitude;
                                        }

                                        //Adjust
                                        coordinates.latitude += baseline * action.getUpForce() * zoomMultiplier;
                                        coordinates.latitude -= baseline * action.getDownForce() * zoomMultiplier;
                                        coordinates.longitude += baseline * action.getRightForce() * zoomMultiplier;
                                        coordinates.longitude -= baseline * action.getLeftForce() * zoomMultiplier;
                                        existsZoomLevel = true;
                                        break;
                                    }
                                }
                                if (!existsZoomLevel)
                                {
                                    //Create new Device information coordinates and 
                                    //add to the list
                                    DeviceInformationCoordinates coordinates = new DeviceInformationCoordinates();

                                    //Adjust
                                    coordinates.zoom = currentZoom;
                                    // In specific location mode, a new entry for this zoom is
                                    // created from the global location, and the movement is
                                    // applied to it. The offset is left at its default.
                                    coordinates.latitude = information.latitude;
                                    coordinates.longitude = information.longitude;

                                    coordinates.latitude += baseline * action.getUpForce() * zoomMultiplier;
                                    coordinates.latitude -= baseline * action.getDownForce() * zoomMultiplier;
                                    coordinates.longitude += baseline * action.getRightForce() * zoomMultiplier;
                                    coordinates.longitude -= baseline * action.getLeftForce() * zoomMultiplier;
                                    
                                    information.coordinates.add(coordinates);
                                }
                            }
                        }
                        else
                        {
                            if (mapTileGeneralEdition.getOffsetMode())
                            {
                                //Change offset
                                //Start zero offsets from the current location before adjusting
                                if (information.latitudeOffset == 0)
                                {
                                   information.latitudeOffset = information.latitude;
                                }
                                if (information.longitudeOffset == 0)
                                {
                                    information.longitudeOffset = information.longitude;
                                }
                                
                                //Adjust
                                information.latitudeOffset += baseline * action.getUpForce() * zoomMultiplier;
                                information.latitudeOffset -= baseline * action.getDownForce() * zoomMultiplier;
                                information.longitudeOffset += baseline * action.getRightForce() * zoomMultiplier;
                                information.longitudeOffset -= baseline * action.getLeftForce() * zoomMultiplier;
                            }
                            else
                            {
                                //Change coordinates latitude
                                information.latitude += baseline * action.getUpForce() * zoomMultiplier;
                                information.latitude -= baseline * action.getDownForce() * zoomMultiplier;
                                information.longitude += baseline * action.getRightForce() * zoomMultiplier;
                                information.longitude -= baseline * action.getLeftForce() * zoomMultiplier;
                            }
                        }
                        
                        //Reaload device in UI
                        ((MyDeviceEditionPanel) flatPanelSlider.getCurrentComponent()).reload();
                        
                        //Reload the map location
                        mapTileGeneralEdition.repaint();
                    }
                }
            });
            joystickPanel.setContinousMovementCall(true);
            // The joystick starts disabled. The edit toggle enables it in every carousel edition
            // panel.
            joystickPanel.setJoystickDisabled(true);
            joystickPanel.setPreferredSize(new Dimension(0, 150));
            
            FlatPanel panelData = new FlatPanel();
            
            //Create the table with labels for information to enter
            tableCoordinates = new FlatTableInput(120);
            tableCoordinates.addNumericTextField(Shared.getMessage("Latitude"), 0.0, 0.0, 22);
            tableCoordinates.addNumericTextField(Shared.getMessage("Longitude"), 0.0, 0.0, 22);
            tableCoordinates.addNumericTextField(Shared.getMessage("Latitude offset"), 0.0, 0.0, 22);
            tableCoordinates.addNumericTextField(Shared.getMessage("Longitude offset"), 0.0, 0.0, 22);
            // The fields are read-only, so coordinates change only through the map or the
            // joystick.
            tableCoordinates.setEditable(false);

            tableCoordinates.revalidate();
            
            panelData.setLayout(new BorderLayout());
            panelData.add(tableCoordinates.getScrollPane());
            
            panelData.setRaisedBorder(1, 0, 1, 0);
            
            bodyPanel.setLayout(new BorderLayout());
            
            bodyPanel.setRaisedBorder(1, 0, 0, 0);

            bodyPanel.add(panelData, BorderLayout.CENTER);
        
            mainPanel.setLayout(new BorderLayout());
            mainPanel.add(headerTitle, BorderLayout.NORTH);
            mainPanel.add(bodyPanel, BorderLayout.CENTER);
            
            //Set all as children
            this.setLayout(new BorderLayout());
            this.add(mainPanel, BorderLayout.CENTER);
            
            // The fields are bound to the device through property paths such as
            // getDeviceInformation.latitude. Passing null leaves the fields unbound and only
            // updates the stored device.
            this.setDevice(device);
            
            this.revalidate();
            this.repaint();
        }

        public void reload() {
            // With no device or no information, the previous values stay in the fields.
            if (device != null && device.getDeviceInformation() != null)
            {
                headerTitle.setText(device.toString());
                DeviceInformation information = device.getDeviceInformation();

                //Latitude
                tableCoordinates.setValue(Shared.getMessage("Latitude"), Double.parseDouble(decimalFormat.format(information.latitude).replace(",", ".")));
                
                //Longitude
                tableCoordinates.setValue(Shared.getMessage("Longitude"), Double.parseDouble(decimalFormat.format(information.longitude).replace(",", ".")));
                
                //Latitude offset
                tableCoordinates.setValue(Shared.getMessage("Latitude offset"), Double.parseDouble(decimalFormat.format(information.latitudeOffset).replace(",", ".")));
                
                //Longitude offset
                tableCoordinates.setValue(Shared.getMessage("Longitude offset"), Double.parseDouble(decimalFormat.format(information.longitudeOffset).replace(",", ".")));
                
                //Update
                tableCoordinates.revalidate();
                tableCoordinates.repaint();
            }
        }

        public Device getDevice()
        {
            return device;
        }
        
        private void setDevice(Device device)
        {
            this.device = device;
            
            if (device != null)
            {
                //Latitude
                tableCoordinates.setField(Shared.getMessage("Latitude"), device, "getDeviceInformation.latitude");

                //Longitude
                tableCoordinates.setField(Shared.getMessage("Longitude"), device, "getDeviceInformation.longitude");

                //Latitude offset
                tableCoordinates.setField(Shared.getMessage("Latitude offset"), device, "getDeviceInformation.latitudeOffset");

                //Longitude offset
                tableCoordinates.setField(Shared.getMessage("Longitude offset"), device, "getDeviceInformation.longitudeOffset");
            }
            
            this.reload();
        }
    }
}
