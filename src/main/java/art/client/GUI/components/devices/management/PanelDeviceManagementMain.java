/*
 * Builds a device-management screen with a device tree on the left and, on the right, a vertical
 * split whose bottom half holds a map. One management panel per device type is created and
 * registered under the device class it reports. Tree selection is routed to the matching panel,
 * which also gets a lazily created "new device" toolbar button. Save, reload and edit-mode changes
 * are applied to every registered panel. The constructor builds the components before attaching
 * listeners, and the pending-changes monitor runs only once startDeviceChangesMonitor is called.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.Device;
import art.library.osm.OSM;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class PanelDeviceManagementMain extends ArticPanel {
    private ArticWindow window;
    private PanelTreeFolderObjects treeObjects;
    private MapTileGeneral map;
    private FlatSplitPane splitPaneRight;
    private FlatButton buttonSave;
	/**
	 * Maps each device class, as returned by a panel's getDeviceClass, to its management panel. It
	 * is filled through the put(Class) overload, which builds each panel by reflection.
	 */
	private MyCustomHashMap mDevicePanel;
	/**
	 * Caches the "new device" button for each device class, so a button is built and added to the
	 * toolbar only the first time its type is selected.
	 */
	private HashMap<Class, FlatButton> mButtonCreateDevices;
	/**
	 * One listener is shared by every "new device" button. It is assigned in events(), so it must
	 * not be read before the constructor finishes.
	 */
	private ActionListener buttonNewDeviceListener;

	/**
	 * initialise() must run before events(), because the listeners use treeObjects and
	 * mDevicePanel. The window is later cast to DeviceManagerWindow, so it must be one.
	 */
	public PanelDeviceManagementMain(ArticWindow window) {
        this.window = window;
        initialise();
        events();
    }


	private void initialise() {
		mDevicePanel = new MyCustomHashMap();
		mButtonCreateDevices = new HashMap<>();
		
        FlatSplitPane mainSplitPane = new FlatSplitPane();
        FlatPanel panelLeft = new FlatPanel();
        	treeObjects = new PanelTreeFolderObjects(Shared.getMessage("Devices"));
        	treeObjects.enableDynamicLabelResize(false);
            treeObjects.enablePulseOnChanges(true);
            treeObjects.enableEditOptions(false);
            treeObjects.enableTooltip(true);
            panelLeft.setLayout(new BorderLayout());
            panelLeft.add(treeObjects, BorderLayout.CENTER);
        splitPaneRight = new FlatSplitPane();
        FlatPanel panel_right_bottom = new FlatPanel();
    		// The empty overrides stop this map from reacting to double-clicks and from showing
    		// its device menu or general menu.
    		map = new MapTileGeneral(window, new OSM()) {
				@Override
				protected void doubleClick(MouseEvent e) {}

				@Override
				protected void showMenuDevice(int x, int y) {}

				@Override
				protected void showMenu(MouseEvent e) {}
			};
			map.setOperation((byte) 1);
			// The centre, bounds, zoom limits and zoom timing all come from the shared GIS
			// configuration.
			map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
			map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
			map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
			map.setZoomMin(Shared.configuration.gis.map.zoomMin);
			map.setZoomMax(Shared.configuration.gis.map.zoomMax);
			map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
			// A zero minimum size lets the split-pane divider shrink the map completely.
			map.setMinimumSize(new Dimension(0, 0));

			panel_right_bottom.setLayout(new BorderLayout());
            panel_right_bottom.add(map, BorderLayout.CENTER);
        splitPaneRight.setBorder(new EmptyBorder(0, 0, 0, 0));
        // 0 = vertical split
        splitPaneRight.setOrientation(JSplitPane.VERTICAL_SPLIT);
        // The top slot starts empty; the per-type panels receive splitPaneRight through their
        // constructors.
        splitPaneRight.setLeftComponent(null);
        splitPaneRight.setBottomComponent(panel_right_bottom);
        // The divider starts at half the height, and selecting a device type moves it to 0.6.
        splitPaneRight.setDividerLocation(0.5d);
        splitPaneRight.setOneTouchExpandable();

            
        mainSplitPane.setBorder(new EmptyBorder(0, 0, 0, 0));
        // 1 = horizontal split
        mainSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        mainSplitPane.setLeftComponent(panelLeft);
        mainSplitPane.setRightComponent(splitPaneRight);
        mainSplitPane.setDividerLocation(0.35f);
        mainSplitPane.setOneTouchExpandable();
        
    	buttonSave = new FlatButton(Shared.getMessage("Save"));
    		// The button stays hidden until edit(true) makes it visible.
    		buttonSave.setVisible(false);
    		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
    		buttonSave.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					save();
				}
    		});
    		
    	// The panels are created here because their constructors receive map and splitPaneRight,
    	// which exist only from this point. A panel class whose constructor throws is not
    	// registered. If two panels report the same device class, the later one replaces the
    	// earlier.
    	mDevicePanel = new MyCustomHashMap();
    	mDevicePanel.put(PanelDeviceManagementVms.class);
		mDevicePanel.put(PanelDeviceManagementEru.class);
		mDevicePanel.put(PanelDeviceManagementEtd.class);
		mDevicePanel.put(PanelDeviceManagementPoi.class);
		mDevicePanel.put(PanelDeviceManagementUps.class);
		mDevicePanel.put(PanelDeviceManagementLpr.class);
		mDevicePanel.put(PanelDeviceManagementMura.class);
		mDevicePanel.put(PanelDeviceManagementMeteo.class);
		mDevicePanel.put(PanelDeviceManagementJetFan.class);
		mDevicePanel.put(PanelDeviceManagementCamera.class);
		mDevicePanel.put(PanelDeviceManagementBarrier.class);
		mDevicePanel.put(PanelDeviceManagementParking.class);
		mDevicePanel.put(PanelDeviceManagementVehicle.class);
		mDevicePanel.put(PanelDeviceManagementGeographicArea.class);
		mDevicePanel.put(PanelDeviceManagementVideoTranscoder.class);
		mDevicePanel.put(PanelDeviceManagementVentilationZone.class);
		mDevicePanel.put(PanelDeviceManagementSection.class);
		mDevicePanel.put(PanelDeviceManagementSemaphore.class);
		mDevicePanel.put(PanelDeviceManagementAsf.class);
		mDevicePanel.put(PanelDeviceManagementPvv.class);
		mDevicePanel.put(PanelDeviceManagementSos.class);
		
		window.addButtonSeparator();
		((DeviceManagerWindow)window).addButtonMenu(true, buttonSave);
		
        setLayout(new BorderLayout());
        add(mainSplitPane, BorderLayout.CENTER);
        
        revalidate();
        repaint();
    }

	
	@Override
	public void reload() {
		if (mDevicePanel != null) {
			// Every panel reloads before the devices are collected, so the tree is rebuilt from
			// fresh data.
			for (AbstractPanelDeviceManagement abstractPanelDeviceManagement: mDevicePanel.values()) {
				abstractPanelDeviceManagement.reload();
			}
			
			List<Object> lTreePathObject = new ArrayList<>();
			for (AbstractPanelDeviceManagement abstractPanelDeviceManagement: mDevicePanel.values()) {
				lTreePathObject.addAll(Arrays.asList(abstractPanelDeviceManagement.getCurrentClassDevices()));
			}
			
			treeObjects.reload(lTreePathObject);
		}
	}
	
	
	/**
	 * Each panel saves its own changes, and then reload() refreshes both the panels and the tree.
	 */
	private void save() {
		for (AbstractPanelDeviceManagement abstractPanelDeviceManagement: mDevicePanel.values()) {
			abstractPanelDeviceManagement.saveChanges();
		}
		
		reload();
	}
	
	
	@Override
	public void grants() {}
	
	
	@Override
	public void help() {}

	
	@Override
	public void timer() {}

	
	@Override
	public void print() {}

	
	@Override
	public void selection() {}

	
	@Override
	public void deselection() {}

	
	@Override
	public void edit(boolean value) {
		for (AbstractPanelDeviceManagement abstractPanelDeviceManagement: mDevicePanel.values()) {
			if (value == false) {
				if (abstractPanelDeviceManagement.hasChanges()) {
					if (FlatDialog.showDialog(window,  Shared.getMessage("Confirm"), Shared.getMessage("There are pending changes, do you want to discard them?"), true, (byte) 1) != 0) {
						((DeviceManagerWindow)window).getEditButton().setSelected(true);
						return;
					}
					
					reload();
					break;
				}
			}
		}
		
		for (AbstractPanelDeviceManagement abstractPanelDeviceManagement: mDevicePanel.values()) {
			abstractPanelDeviceManagement.edit(value);
		}
		
		buttonSave.setVisible(value);
		
		// The first registered tree listener is re-run with the current selection, so the "new
		// device" button and the panel follow the new mode. With nothing selected, the list is
		// [null], and every panel is deselected.
		treeObjects.getListeners().get(0).selected(Arrays.asList(new Object[] {treeObjects.getSelected()}));
	}


	/**
	 * Removes from the toolbar every component the window does not mark as default. Components are
	 * gathered first and removed afterwards, and the toolbar is laid out again only if something
	 * was removed.
	 */
	private void restoreMenuState() {
		JToolBar menuButtons = window.getMenuButtons();
		
		List<Component> lRemoveComponents = new ArrayList<>();
		for (Component com: menuButtons.getComponents()) {
			if (((DeviceManagerWindow)window).isDefaultComponent(com) == false) {
				lRemoveComponents.add(com);
			}
		}
		
		for (Component com: lRemoveComponents) {
			menuButtons.remove(com);
		}
		
		if (lRemoveComponents.size() > 0) {
			menuButtons.revalidate();
			menuButtons.repaint();
		}
	}

	
	private void events() {
		treeObjects.addListener(new FlatTreeListener() {
			public void keyPressed(KeyEvent event) {
				// Delete acts only in edit mode. A selected Device node is removed from the tree
				// and from its type's panel, and the selection is then cleared whatever was
				// selected.
				if (((DeviceManagerWindow)window).getEditButton().isSelected() && event.getKeyCode() == KeyEvent.VK_DELETE) {
    				 PanelTreeFolderObjects.MyTreePathObject selectedObject = treeObjects.getSelected();
    				 
    				 if (selectedObject != null) {
    			        if (selectedObject.getObject() instanceof Device) {
    			        	 treeObjects.remove(selectedObject);
    			        	 mDevicePanel.get(selectedObject.getObject().getClass()).removeDevice(selectedObject);
    			        }
    				 }
    				 
    				 treeObjects.tree.clearSelection();
				}
			}
			
			@Override
			public void selected(List<Object> listObjects) {
				// Each selection starts from a clean toolbar with all "new device" buttons hidden.
				restoreMenuState();
				
				for (FlatButton button: mButtonCreateDevices.values()) {
					button.setVisible(false);
				}
				
				if (listObjects != null && listObjects.size() > 0 && listObjects.get(0) != null) {
					Class currentClass = null;
					
					// For a folder node, the type is found by comparing the first path segment
					// with the translated name of each registered class. For example, the path
					// "X/sub" matches a class only when Shared.getMessage(class.getName()) equals
					// "X".
					if ((((PanelTreeFolderObjects.MyTreePathObject)listObjects.get(0)).getObject() instanceof Device) == false) {
						String classFromPath = ((PanelTreeFolderObjects.MyTreePathObject)listObjects.get(0)).getPath().split("/")[0];

						for (Class device: mDevicePanel.keySet()) {
							if (Shared.getMessage(device.getName()).equals(classFromPath)) {
								currentClass = device;
								break;
							}
						}
					}
					else {
						// For a Device node, its runtime class is used as the key. A device whose
						// exact class is not registered gets no panel, but the divider still
						// moves.
						currentClass = ((Device)((PanelTreeFolderObjects.MyTreePathObject)listObjects.get(0)).getObject()).getClass();
					}
					
					if (currentClass != null) {
						AbstractPanelDeviceManagement abstractPanelDeviceManagement = mDevicePanel.get(currentClass);
						if (abstractPanelDeviceManagement != null) {
							FlatButton newDeviceButton = mButtonCreateDevices.get(currentClass);
							// The button is built by the panel and added to the toolbar only once
							// for each device class.
							if (newDeviceButton == null) {
								newDeviceButton = abstractPanelDeviceManagement.getNewDeviceButton(buttonNewDeviceListener);
								mButtonCreateDevices.put(currentClass, newDeviceButton);
								((DeviceManagerWindow)window).addButtonMenu(true, mButtonCreateDevices.get(currentClass));
							}
							
							// Make the button visible only if the window is in edit mode.
				        	newDeviceButton.setVisible(((DeviceManagerWindow)window).getEditButton().isSelected());

				    		abstractPanelDeviceManagement.selected((PanelTreeFolderObjects.MyTreePathObject)listObjects.get(0));
						}
						
						splitPaneRight.setDividerLocation(0.6d);
					}
				}
				else {
					// A null list, an empty list or a null first element deselects every panel.
					for (AbstractPanelDeviceManagement abstractPanelDeviceManagement: mDevicePanel.values()) {
						abstractPanelDeviceManagement.deselected();
					}
				}
			}
			
			@SuppressWarnings("unused")
            @Override
			public void doubleClick(Object object) {}

			@SuppressWarnings("unused")
			public void tooltip(Object object, Component component, MouseEvent event) {}
			
			@SuppressWarnings("unused")
			public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {}

			@SuppressWarnings("unused")
			public void dragDrop(Object object) {}
			
			@SuppressWarnings("unused")
			public void dragging(Object object) {}

	    	public void checked() {}
		});
		
		buttonNewDeviceListener = new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					// The button's name must hold a fully qualified class name. Class.forName
					// turns it into the key for mDevicePanel.
					String className = ((FlatButton)e.getSource()).getName();
					AbstractPanelDeviceManagement abstractPanelDeviceManagement = mDevicePanel.get(Class.forName(className));
					if (abstractPanelDeviceManagement != null) {
						// A created device is added to the tree and selected, which fires the
						// selection handling above. Any exception drops the click silently.
						PanelTreeFolderObjects.MyTreePathObject treePathObject = abstractPanelDeviceManagement.getNewDevice();
						if (treePathObject != null) {
							treeObjects.reload(treePathObject);
							treeObjects.selectObjects(Arrays.asList(treePathObject.getObject()));
						}
					}
				} catch (Exception exception) {}
			}
		};
	}
	
	
	/**
	 * Once a second, the monitor enables the save button if any panel has changes and drives the
	 * map timer. It stops when this panel no longer has a window ancestor, so calling it before
	 * the panel is in a window ends it at once.
	 */
	public void startDeviceChangesMonitor() {
		// Monitor the device pending changes on all panels.
		Thread threadDeviceChangesMonitor = new Thread(() -> {
    		while (SwingUtilities.getWindowAncestor(this) != null) {
    			try {
        			boolean changes = false;
        			for (AbstractPanelDeviceManagement abstractPanelDeviceManagement: mDevicePanel.values()) {
        				if (abstractPanelDeviceManagement.hasChanges()) {
        					changes = true;
        					break;
        				}
        			}
        			
        			buttonSave.setEnabled(changes);
        			
        			// Manually run the timer for the map
        			map.timer();
    				
					Thread.sleep(1000);
				} catch (Exception e) {}
    		}
    	});
    	threadDeviceChangesMonitor.start();
	}
	
	
	/**
	 * The put(Class) overload needs a public (MapTileGeneral, FlatSplitPane) constructor and
	 * passes the current map and splitPaneRight fields, so those must be set first.
	 */
	private class MyCustomHashMap extends HashMap<Class, AbstractPanelDeviceManagement> {
		public void put(@SuppressWarnings("rawtypes") Class panelDeviceClass) {
			try {
				Constructor abstractPanelCtor = panelDeviceClass.getConstructor(MapTileGeneral.class, FlatSplitPane.class);
				AbstractPanelDeviceManagement abstractPanel = (AbstractPanelDeviceManagement) abstractPanelCtor.newInstance(map, splitPaneRight);
				
				if (abstractPanel != null) {
					super.put(abstractPanel.getDeviceClass(), abstractPanel);
				}
			} catch (Exception exception) {}
		}
	}
}
