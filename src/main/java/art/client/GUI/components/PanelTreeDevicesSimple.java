/*
 * Builds a Swing panel that shows devices in a filterable, sortable tree and adds tree folders, a
 * popup menu and mouse handling on top of it. The constructor makes the tinted icons and the
 * FlatTreeFilter, then loads the tree. reload(List) refills the tree and then attaches, next to
 * each Area device's node, a folder listing its subareas, routes, strategies and measurement
 * points. A right-click reaches MyFlatTreeListener.popup, which rebuilds the menu through
 * reloadPopupMenu and shows it. The Center item and the space key both pass the selected devices
 * to the tree's FlatTreeDeviceListener listeners.
 */
package art.client.GUI.components;

import art.client.GUI.components.window.GuiManager;
import art.client.models.ModelVideoViewer;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTreeFilter;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.AreaConfiguration;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPoint;
import art.library.model.devices.colors.area.configuration.AreaConfigurationRoute;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStrategy;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSubarea;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class PanelTreeDevicesSimple extends FlatPanel
{
	/**
	 * Holds the tree this panel wraps; it is assigned in initialise, so it stays null until the
	 * constructor has run.
	 */
	public FlatTreeFilter treeFilter = null;
	
	/**
	 * Icons tinted with the selected-text foreground colour; the renderer draws iconNodeRight and
	 * iconNodeDown on every node whose user object is not a Device.
	 */
	protected ImageIcon iconNodeRight, iconNodeSquare, iconNodeDown;
	/**
	 * Indexed by device status; each array has one icon per DeviceGraphics.COLOR_STATUS entry, in
	 * the same order.
	 */
	protected ImageIcon[] iconNodeRightState, iconNodeSquareState, iconNodeDownState;
	/**
	 * Indexed by alarm severity; each array has one icon per DeviceGraphics.COLOR_ALARM entry.
	 */
	protected ImageIcon[] iconNodeRightAlarm, iconNodeSquareAlarm, iconNodeDownAlarm;
	
	// Buttons
	private boolean showCenterButton = true;
	/**
	 * These flags, together with showCenterButton above, are read each time reloadPopupMenu builds
	 * a menu, so a change applies from the next right-click on.
	 */
	private boolean showSelectButton = true;
	private boolean showVideoSharedButton = true;
	private boolean showMonitorButton = true;
	private boolean showVehicleManualRegistrationButton = true;
	
	/**
	 * Delegates with a null header name and an empty root name.
	 */
	public PanelTreeDevicesSimple()
	{
		this(null);
	}
	
	public PanelTreeDevicesSimple(String headerName)
	{
		this(headerName, "");
	}
	
	/**
	 * initialise must run before reload, because reload uses treeFilter, which initialise creates.
	 */
	public PanelTreeDevicesSimple(String headerName, String rootname)
	{
		initialise(headerName, rootname);
		reload();
	}
	
	/**
	 * Repaints so the renderer runs again and shows current device data; any exception from the
	 * repaint is ignored.
	 */
	public void timer()
	{
		try
		{
			repaint();
		}
		catch(Exception e)
		{}
	}
	
	private void initialise(String headerName, String rootname)
	{
		setLayout(new BorderLayout());
		
		// The three base shapes are right arrow, down arrow and square, each tinted through
		// FlatGUI.getImage22url at size 15.
		iconNodeRight = new ImageIcon(FlatGUI.getImage22url(Color.black, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
		iconNodeDown = new ImageIcon(FlatGUI.getImage22url(Color.black, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
		iconNodeSquare = new ImageIcon(FlatGUI.getImage22url(Color.black, FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
		
		// State
		iconNodeRightState = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
		iconNodeDownState = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
		iconNodeSquareState = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
		
		// Builds the three shapes once per status colour, so index i in each state array uses
		// COLOR_STATUS[i].
		for(int i = 0; i < iconNodeRightState.length; i++)
		{
			iconNodeRightState[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
			iconNodeDownState[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
			iconNodeSquareState[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
		}
		
		// Alarm
		iconNodeRightAlarm = new ImageIcon[DeviceGraphics.COLOR_ALARM.length];
		iconNodeDownAlarm = new ImageIcon[DeviceGraphics.COLOR_ALARM.length];
		iconNodeSquareAlarm = new ImageIcon[DeviceGraphics.COLOR_ALARM.length];
		
		// Same as the status loop, using the alarm colours.
		for(int i = 0; i < iconNodeRightAlarm.length; i++)
		{
			iconNodeRightAlarm[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_ALARM[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
			iconNodeDownAlarm[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_ALARM[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
			iconNodeSquareAlarm[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_ALARM[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
		}
		
		treeFilter = new FlatTreeFilter(headerName, rootname);
		// Each sort criterion pairs translated labels with a same-length array of getter names;
		// the three orderings are type then group, group then type, and type only.
		treeFilter.addSortCriteria(new String[]{Shared.getMessage("Type"), Shared.getMessage("Group")}, new String[]{"getClassName", "getGroup"});
		treeFilter.addSortCriteria(new String[]{Shared.getMessage("Group"), Shared.getMessage("Type")}, new String[]{"getGroup", "getClassName"});
		treeFilter.addSortCriteria(new String[]{Shared.getMessage("Type")}, new String[]{"getClassName"});
		// The renderer, the filter listener and the mouse adapter all read panel state (icons,
		// flags, treeFilter), which is why they are inner classes.
		treeFilter.tree.setCellRenderer(new MyTreeCellRenderer());
		treeFilter.addListener(new MyFlatTreeListener());
		treeFilter.tree.addMouseListener(new MyMouseAdapter());
		add(treeFilter, BorderLayout.CENTER);
	}
	
	@SuppressWarnings("unchecked")
	public void reload(List<Object> lobject)
	{
		try
		{
			// The filter rebuilds the tree first; the area folders are added afterwards so that
			// they are found in, and attached to, the rebuilt tree. Area devices come from the
			// device model, not from lobject. Any exception is swallowed, which leaves the tree as
			// far as it was built.
			treeFilter.reload(lobject);
			
			// Add Area device as a new node
			reloadArea((List<Area>)(List<?>)Shared.model.modelDevices.getDevices(Area.class.getName()));
		}
		catch(Exception e)
		{}
	}
	
	/**
	 * For each Area, finds its node by equality and adds a folder named after the area to that
	 * node's parent, with four group nodes under it. Areas that are not in the tree are skipped. A
	 * null currentConfiguration or a null group list throws here, and the exception is caught in
	 * reload(List), which stops the remaining areas.
	 */
	private void reloadArea(List<Area> larea)
	{
		if(larea == null)
			return;
		
		Iterator<Area> iterator = larea.iterator();
		while(iterator.hasNext())
		{
			Area area = iterator.next();
			AreaConfiguration configuration = area.getDeviceConfiguration();
			AreaConfigurationArea currentConfiguration = configuration.currentConfiguration;
			List<Object> lareaNode = new ArrayList<Object>();
			// Collects every matching node; only the first one is used.
			getNodeOfObject((DefaultMutableTreeNode)treeFilter.tree.getModel().getRoot(), area, lareaNode);
			if(lareaNode.size() > 0)
			{
				DefaultMutableTreeNode areaNode = (DefaultMutableTreeNode)lareaNode.get(0);
				// getParent() is the folder holding the Area node, so the new folder is added
				// beside the Area node, not under the Area node itself.
				DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)areaNode.getParent();
				DefaultMutableTreeNode areaFolder = new DefaultMutableTreeNode(area.toString());
				rootNode.add(areaFolder);
				fillAreaSubareas(currentConfiguration, areaFolder, Shared.getMessage("Subareas"));
				fillAreaRoutes(currentConfiguration.lroute, areaFolder, Shared.getMessage("Routes"));
				fillAreaStrategies(currentConfiguration.lstrategy, areaFolder, Shared.getMessage("Strategies"));
				fillAreaMesurementPoints(currentConfiguration.lmeasurementPoint, areaFolder, Shared.getMessage("Measurement points"));
			}
		}
	}
	
	/**
	 * Depth-first search by equals on the user object; it does not look below a matching node, so
	 * nested copies of the object under a match are not collected.
	 */
	private void getNodeOfObject(DefaultMutableTreeNode node, Object object, List<Object> lobjectNode)
	{
		if(node.getUserObject().equals(object))
		{
			lobjectNode.add(node);
		}
		else
		{
			for(int i = 0; i < node.getChildCount(); i++)
			{
				getNodeOfObject((DefaultMutableTreeNode)node.getChildAt(i), object, lobjectNode);
			}
		}
	}
	
	/***
	 * Sub Area
	 ***/
	
	private void fillAreaSubareas(AreaConfigurationArea currentConfiguration, DefaultMutableTreeNode root, String groupName)
	{
		// Adds a group node with one child per subarea, and under each subarea one node per
		// junction identifier.
		List<AreaConfigurationSubarea> lconfiguration = currentConfiguration.lsubarea;
		DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
		root.add(groupNode);
		for(AreaConfigurationSubarea configuration : lconfiguration)
		{
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
			groupNode.add(child);
			// Resolves a junction identifier to its controller device. If any step throws, for
			// example because getJunction returns null and reading controller fails, the node
			// holds the plain identifier string instead.
			for(String junction : configuration.ljunction)
			{
				DefaultMutableTreeNode child2 = null;
				try
				{
					AreaConfigurationJunction junctionConfiguration = currentConfiguration.getJunction(junction);
					Device device = Shared.model.modelDevices.getDevice(junctionConfiguration.controller);
					child2 = new DefaultMutableTreeNode(device);
				}
				catch(Exception e)
				{
					child2 = new DefaultMutableTreeNode(junction);
				}
				child.add(child2);
			}
		}
	}
	
	/***
	 * Route
	 ***/
	
	private void fillAreaRoutes(List<AreaConfigurationRoute> lconfiguration, DefaultMutableTreeNode root, String groupName)
	{
		// The group node is added even when the list is empty, so every area folder always shows
		// the Routes heading.
		DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
		root.add(groupNode);
		for(AreaConfigurationRoute configuration : lconfiguration)
		{
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
			groupNode.add(child);
		}
	}
	
	/***
	 * Strategy
	 ***/
	
	private void fillAreaStrategies(List<AreaConfigurationStrategy> lconfiguration, DefaultMutableTreeNode root, String groupName)
	{
		// Same pattern as routes: a heading node plus one child per strategy configuration.
		DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
		root.add(groupNode);
		for(AreaConfigurationStrategy configuration : lconfiguration)
		{
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
			groupNode.add(child);
		}
	}
	
	/***
	 * MesurementPoint
	 ***/
	
	private void fillAreaMesurementPoints(List<AreaConfigurationMeasurementPoint> lconfiguration, DefaultMutableTreeNode root, String groupName)
	{
		// Same pattern: a heading node plus one child per measurement point configuration.
		DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
		root.add(groupNode);
		for(AreaConfigurationMeasurementPoint configuration : lconfiguration)
		{
			DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
			groupNode.add(child);
		}
	}
	
	/**
	 * Reloads only the filter's tree; unlike reload(List), it adds no area folders.
	 */
	public void reload()
	{
		treeFilter.reload();
	}
	
	/**
	 * Builds a new menu for the current selection and installs it on the tree. A single selection
	 * gets item choices by object type; several or zero selections get Center plus shared
	 * commands.
	 */
	protected FlatPopupMenu reloadPopupMenu(List<Object> lselectedObject)
	{
		// Popup Menu
		FlatPopupMenu popup = new FlatPopupMenu();
		
		// Exactly one selected object: Select, Center, device commands and the Camera or Customs
		// items depend on its type.
		if(lselectedObject.size() == 1)
		{
			Object selectedObject = lselectedObject.get(0);
			
			// The item is always built, but it is added only when the flag is on and the selection
			// is a Device, so its action can cast to Device.
			FlatMenuItem menu = new FlatMenuItem();
			menu.setText(Shared.getMessage("Select"));
			menu.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					// The node is read again when the item is clicked, not taken from the list
					// passed in; the item is offered only for a Device.
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();
					GuiManager.openDeviceWindowProperties((Device)selectedNode.getUserObject());
				}
			});
			if(showSelectButton && selectedObject instanceof Device)
				popup.add(menu);
			
			FlatMenuItem menu1 = new FlatMenuItem();
			menu1.setText(Shared.getMessage("Center"));
			menu1.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					centrar();
				}
			});
			if(showCenterButton)
				popup.add(menu1);
			
			// Device commands are added only for Device selections; folders and area configuration
			// entries get only Center.
			if(selectedObject instanceof Device)
			{
				// The panel's root component is cast to FlatWindow, so the panel must sit inside a
				// FlatWindow for device commands to be added.
				FlatWindow window = (FlatWindow)SwingUtilities.getRoot(PanelTreeDevicesSimple.this);
				Shared.model.modelCommands.addDropdownCommands(popup, lselectedObject, window);
			}
			
			if(selectedObject instanceof Camera)
			{
				Camera camera = (Camera)selectedObject;
				
				// showVideoSharedButton only decides this separator; no item is added for it.
				if(showMonitorButton || showVideoSharedButton)
					popup.addSeparator();
				
				FlatMenuItem menu2 = new FlatMenuItem();
				menu2.setText(Shared.getMessage("Monitor"));
				menu2.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();
						Device device = (Device)selectedNode.getUserObject();
						try
						{
							// A timestamp string serves as the identifier, and the camera number
							// is zero-padded to four digits, for example 7 becomes 0007.
							Shared.model.modelVideoViewer.startVideoViewer(String.valueOf(System.currentTimeMillis()), device.getDeviceInformation().getNumberFormatted("%1$04d"), ModelVideoViewer.MONITOR);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				});
				if(showMonitorButton)
					popup.add(menu2);
				
				Shared.model.modelDevices.existsDeviceOnAnyTranscoderSourceList(camera);
			}
			
			// The separator is added whenever the selection is Customs, even when the registration
			// item is hidden.
			if(selectedObject instanceof Customs)
			{
				popup.addSeparator();
				
				FlatMenuItem menu2 = new FlatMenuItem();
				menu2.setText(Shared.getMessage("Vehicle manual registration"));
				menu2.addActionListener(new ActionListener()
				{
					public void actionPerformed(ActionEvent e)
					{
						DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();
						GuiManager.newWindowVehicleManualRegistration((Customs)selectedNode.getUserObject());
					}
				});
				if(showVehicleManualRegistrationButton)
					popup.add(menu2);
			}
		}
		else
		{
			// Also used when nothing is selected; then only Center can appear, because the command
			// check below needs a non-empty list.
			FlatMenuItem menu = new FlatMenuItem();
			menu.setText(Shared.getMessage("Center"));
			menu.addActionListener(new ActionListener()
			{
				public void actionPerformed(ActionEvent e)
				{
					centrar();
				}
			});
			if(showCenterButton)
				popup.add(menu);
			
			// Shared commands are offered only when every selected object is of the same device
			// type, as hasSameTypeDevices decides.
			if(!lselectedObject.isEmpty() && Shared.model.modelDevices.hasSameTypeDevices(lselectedObject))
			{
				FlatWindow window = (FlatWindow)SwingUtilities.getRoot(PanelTreeDevicesSimple.this);
				Shared.model.modelCommands.addDropdownCommands(popup, lselectedObject, window);
			}
		}
		
		// Installs the menu as the tree's leaf popup for Device nodes; popup() then fetches it
		// with getPopupLeaf, so this call must come before the menu is shown.
		treeFilter.tree.setPopupLeaf(popup, Device.class);
		
		return popup;
	}
	
	/**
	 * Collects the user objects of all selected paths that are Devices, skipping folders and
	 * configuration entries. With no selection, the listeners receive an empty list. Each
	 * FlatTreeDeviceListener registered on the tree gets the same list.
	 */
	protected void centrar()
	{
		TreePath[] treePaths = treeFilter.tree.getSelectionPaths();
		List<Object> ldevices = new ArrayList<Object>();
		if(treePaths != null)
		{
			for(TreePath treePath : treePaths)
			{
				Object object = ((DefaultMutableTreeNode)treePath.getLastPathComponent()).getUserObject();
				if(object instanceof Device)
					ldevices.add((Device)object);
			}
		}
		
		for(FlatTreeListener listener : treeFilter.tree.getListeners())
		{
			if(listener instanceof FlatTreeDeviceListener)
				((FlatTreeDeviceListener)listener).center(ldevices);
		}
	}
	
	/**
	 * With a null or empty list, the first row is selected. Otherwise each device is matched by
	 * identifier, all matches are selected together and the first one is scrolled into view. If
	 * none match, the current selection is left as it is.
	 */
	public void selectDevices(List<Device> lDevice)
	{
		DefaultTreeModel model = (DefaultTreeModel)treeFilter.tree.getModel();
		DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
		if(lDevice == null || lDevice.isEmpty())
		{
			treeFilter.tree.setSelectionRow(0);
		}
		else
		{
			List<TreePath> paths = new ArrayList<TreePath>();
			for(Device device : lDevice)
			{
				TreePath path = findDeviceTree(root, device.getIdentifier());
				if(path != null)
					paths.add(path);
			}
			if(!paths.isEmpty())
			{
				treeFilter.tree.setSelectionPaths(paths.toArray(new TreePath[paths.size()]));
				treeFilter.tree.scrollPathToVisible(paths.get(0));
			}
		}
	}
	
	/**
	 * Walks the tree in depth-first post-order and returns the path of the first Device whose
	 * identifier equals s, ignoring case. Non-Device nodes throw ClassCastException inside the try
	 * and are skipped. A null s throws on every node, so the result is null.
	 */
	private TreePath findDeviceTree(DefaultMutableTreeNode root, String s)
	{
		@SuppressWarnings("unchecked")
		Enumeration<DefaultMutableTreeNode> e = (Enumeration) root.depthFirstEnumeration();
		while(e.hasMoreElements())
		{
			try
			{
				DefaultMutableTreeNode node = e.nextElement();
				if(node != null && s.equalsIgnoreCase(((Device)node.getUserObject()).getIdentifier()))
					return new TreePath(node.getPath());
			}
			catch(Exception e2)
			{}
		}
		return null;
	}
	
	// RENDERER
	
	protected class MyTreeCellRenderer extends DefaultTreeCellRenderer
	{
		/**
		 * Four labels are built once and reused for every cell, so each call overwrites the icon
		 * and text of a shared label.
		 */
		private FlatLabel leaf = new FlatLabel();
		private FlatLabel leafSelected;
		private FlatLabel node;
		private FlatLabel nodeSelected;
		
		public MyTreeCellRenderer()
		{
			// Leaf labels use a bold font one point smaller than the default; non-leaf labels keep
			// the default font.
			leaf.getLook().font = new Font(leaf.getLook().font.getName(), Font.BOLD, leaf.getLook().font.getSize() - 1);
			leaf.revalidate();
			leafSelected = new FlatLabel();
			leafSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			leafSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			leafSelected.getLook().font = new Font(leafSelected.getLook().font.getName(), Font.BOLD, leafSelected.getLook().font.getSize() - 1);
			leafSelected.getLook().opaque = true;
			leafSelected.revalidate();
			node = new FlatLabel();
			nodeSelected = new FlatLabel();
			nodeSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
			nodeSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
			nodeSelected.getLook().opaque = true;
			nodeSelected.revalidate();
		}
		
		/**
		 * Picks the label by leaf and selected state, then sets the text to the node's toString
		 * passed through Shared.getMessage, which translates folder names such as Routes. Device
		 * nodes get an empty icon; other nodes get the down arrow when expanded and the right
		 * arrow otherwise.
		 */
		public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus)
		{
			FlatLabel component = null;
			if(isLeaf)
				component = (selected ? leafSelected : leaf);
			else
				component = (selected ? nodeSelected : node);
			
			DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
			String valueMessage = Shared.getMessage(value.toString());
			if(node.getUserObject() instanceof Device)
			{
				ImageIcon imgIcon = new ImageIcon();
				component.setIcon(imgIcon);
			}
			else
			{
				component.setIcon(expanded ? iconNodeDown : iconNodeRight);
			}
			
			component.setText(valueMessage);
			
			return component;
		}
	}
	
	/**
	 * Picks the shape by position in the tree: square for a leaf, down arrow when expanded, right
	 * arrow when collapsed; leaf takes precedence over expanded. Status 3 switches to alarm
	 * colouring, except that alarm 1 uses the status array at index 1. For example, a leaf with
	 * status 3 and alarm 2 gets iconNodeSquareAlarm[2], and status 0 gets iconNodeSquareState[0].
	 * Status and alarm must be valid indices of these arrays.
	 */
	protected ImageIcon getIconDevice(Device device, boolean leaf, boolean expanded)
	{
		int state = device.getStatus();
		int alarm = device.getServerityAlarm();
		
		// Leaf
		if(leaf)
		{
			if(state == 3)
			{
				if(alarm == 1)
					return iconNodeSquareState[alarm];
				else
					return iconNodeSquareAlarm[alarm];
			}
			else
				return iconNodeSquareState[state];
		}
		
		// Expanded
		if(expanded)
		{
			if(state == 3)
			{
				if(alarm == 1)
					return iconNodeDownState[alarm];
				else
					return iconNodeDownAlarm[alarm];
			}
			else
				return iconNodeDownState[state];
		}
		
		// Collapsed
		if(state == 3)
		{
			if(alarm == 1)
				return iconNodeRightState[alarm];
			else
				return iconNodeRightAlarm[alarm];
		}
		else
			return iconNodeRightState[state];
	}
	
	// Show buttons
	
	public void showCenterButton(boolean value)
	{
		// The setters only store the flag; menus already built keep the items they have.
		showCenterButton = value;
	}
	
	public void showSelectButton(boolean value)
	{
		showSelectButton = value;
	}
	
	public void showVideoSharedButton(boolean value)
	{
		showVideoSharedButton = value;
	}
	
	public void showMonitorButton(boolean value)
	{
		showMonitorButton = value;
	}
	
	public void showVehicleManualRegistrationButton(boolean value)
	{
		showVehicleManualRegistrationButton = value;
	}
	
	/***
	 * Listener
	 ***/
	
	protected class MyFlatTreeListener extends FlatTreeListener
	{
		public void keyPressed(KeyEvent event)
		{
			// Space centres on the selection, the same as the Center menu item.
			if(event.getKeyCode() == KeyEvent.VK_SPACE)
				centrar();
		}
		
		@Override
		public void selected(List<Object> listObjects)
		{}
		
		/**
		 * Rebuilds the menu on every right-click, so it always reflects the current flags and
		 * selection, then shows it at the click point on the tree.
		 */
		public void popup(List<Object> lselectedObject, Component component, MouseEvent event)
		{
			// Popup Menu
			reloadPopupMenu(lselectedObject);
			treeFilter.tree.getPopupLeaf().show(treeFilter.tree, event.getX(), event.getY());
		}
		
		public void tooltip(Object object, Component component, MouseEvent event)
		{}
		
		public void dragging(Object object)
		{}
		
		public void dragDrop(Object object)
		{}
		
		public void checked()
		{}
		
		@Override
		public void doubleClick(Object object)
		{}
	}
	
	protected class MyMouseAdapter extends MouseAdapter
	{
		public void mousePressed(MouseEvent e)
		{
			// A left press on a Camera node plays that camera; any exception is ignored.
			if(SwingUtilities.isLeftMouseButton(e))
			{
				try
				{
					DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();
					if(selectedNode != null)
					{
						if(selectedNode.getUserObject() instanceof Camera)
							Shared.model.modelVideoViewer.playCamera((Camera)selectedNode.getUserObject());
					}
				}
				catch(Exception e1)
				{}
			}
		}
	}
	
	/**
	 * Counts the Device nodes under node whose status equals status; the AtomicInteger serves as a
	 * counter that all recursive calls share.
	 */
	private int getNumberDevicesStatus(DefaultMutableTreeNode node, int status)
	{
		AtomicInteger result = new AtomicInteger(0);
		getNumberDevicesStatus(node, status, result);
		return result.intValue();
	}
	
	private void getNumberDevicesStatus(DefaultMutableTreeNode node, int status, AtomicInteger result)
	{
		// A Device node counts only itself; its children are not visited.
		if(node.getUserObject() instanceof Device)
		{
			Device device = (Device)node.getUserObject();
			// A device whose getDeviceStatus returns null is not counted.
			if(device.getDeviceStatus() != null && device.getDeviceStatus().status == status)
				result.set(result.get() + 1);
		}
		else if(node.getChildCount() > 0)
		{
			for(int i = 0; i < node.getChildCount(); i++)
				getNumberDevicesStatus((DefaultMutableTreeNode)node.getChildAt(i), status, result);
		}
	}
}
