/*
 * Shows the program's devices in a filterable, sortable Swing tree and keeps the node icons and
 * labels in step with each device's status and alarm. The constructor prepares colour-tinted icon
 * sets and the FlatTreeFilter with its sort orders, renderer, listener and mouse handler, then
 * loads the tree. reload(List) rebuilds the tree and then hangs group nodes for each area's
 * subareas, routes, strategies and measurement points under that area's node. Right-click builds a
 * popup menu from the selection. The space key centres the selected devices through the tree's
 * device listeners, and a left click on a camera plays it. timer() only repaints, so the renderer
 * recomputes colours and counts from live device state on each call.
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
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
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
import java.awt.Insets;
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

public class PanelTreeDevices extends FlatPanel { 
  
  /**
   * Holds the JTree that every other method reaches through treeFilter.tree. It is created in
   * initialise, so it is null until the constructor has run.
   */
  public  FlatTreeFilter    treeFilter = null; 

  /**
   * Three icon shapes are used: the right arrow for a collapsed node, the down arrow for an
   * expanded one, and the square for leaves and area items. Each shape has a plain variant and
   * arrays indexed by status value or alarm severity, which getIconDevice selects from.
   */
  protected ImageIcon       iconNodeRight;
  protected ImageIcon[]     iconNodeRightState;
  protected ImageIcon[]     iconNodeRightAlarm;
  
  protected ImageIcon       iconNodeDown;
  protected ImageIcon[]     iconNodeDownState;
  protected ImageIcon[]     iconNodeDownAlarm;
  
  protected ImageIcon       iconNodeSquare;
  protected ImageIcon[]     iconNodeSquareState;
  protected ImageIcon[]     iconNodeSquareAlarm;
  
  /**
   * These flags are read each time reloadPopupMenu builds a menu and are changed through the
   * public setters at the end of the class.
   */
  private boolean showCenterButton  = true;
  private boolean showSelectButton  = true;
  private boolean showVideoSharedButton = true;
  private boolean showMonitorButton = true;
  private boolean showVehicleManualRegistrationButton = true;
  
  //**********************************************************************************
  public PanelTreeDevices () {
    // Chains to the two-argument constructor with a null header name.
    this(null);
  }  
  //**********************************************************************************
  public PanelTreeDevices (String headerName) {
    // Uses an empty root name.
    this(headerName, "");
  }  
  //**********************************************************************************
  public PanelTreeDevices (String headerName, String rootname) {
    // initialise must run first because reload works on treeFilter, which initialise creates.
    initialise(headerName, rootname);
    reload();
  }
  //**********************************************************************************
  /**
   * Timer cyclic method
   */
  public void timer() {
    try {
      repaint();
	  } catch (Exception e) {			
	  }
  }
  //**********************************************************************************
  private void initialise (String headerName, String rootname) {
    // The tree filter fills the CENTER region of this layout.
    this.setLayout(new BorderLayout());
    
    // The plain icons are drawn with the look design's selected-foreground colour at size 15. They
    // are used for area items and for non-device nodes.
    iconNodeRight = new ImageIcon(FlatGUI.getImage22url(
      Color.black, 
      FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 
      15, 
      Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
    iconNodeDown = new ImageIcon(FlatGUI.getImage22url(
      Color.black,
      FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"),  
      15, 
      Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png")));
    iconNodeSquare = new ImageIcon(FlatGUI.getImage22url(
      Color.black, 
      FlatGUI.lookDesign.getColor("textfield.color.selected.foreground"), 
      15, 
      Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
    
    // Sizing by COLOR_STATUS keeps index i aligned with status value i and with colour
    // COLOR_STATUS[i]. A status outside that range would overflow these arrays in getIconDevice.
    iconNodeRightState = new ImageIcon[DeviceGraphics.COLOR_STATUS.length]; 
    iconNodeDownState = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
    iconNodeSquareState = new ImageIcon[DeviceGraphics.COLOR_STATUS.length];
    for (int i=0; i<iconNodeRightState.length; i++) {
      iconNodeRightState[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
      iconNodeDownState[i]  = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png" )));
      iconNodeSquareState[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_STATUS[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
    }
    // The alarm arrays follow COLOR_ALARM in the same way and are indexed by alarm severity.
    iconNodeRightAlarm = new ImageIcon[DeviceGraphics.COLOR_ALARM.length]; 
    iconNodeDownAlarm = new ImageIcon[DeviceGraphics.COLOR_ALARM.length];
    iconNodeSquareAlarm = new ImageIcon[DeviceGraphics.COLOR_ALARM.length];
    for (int i=0; i<iconNodeRightAlarm.length; i++) {
      iconNodeRightAlarm[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_ALARM[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/rightarrow54.png")));
      iconNodeDownAlarm[i]  = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_ALARM[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/downarrow54.png" )));
      iconNodeSquareAlarm[i] = new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceGraphics.COLOR_ALARM[i], 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));
    }
    
    treeFilter = new FlatTreeFilter(headerName, rootname);
    // Each criterion pairs display labels with method names in the same order. The three orders
    // offered are type then group, group then type, and type alone.
    treeFilter.addSortCriteria(new String[]{Shared.getMessage("Type"), Shared.getMessage("Group")}, new String[]{"getClassName", "getGroup"});
    treeFilter.addSortCriteria(new String[]{Shared.getMessage("Group"), Shared.getMessage("Type")}, new String[]{"getGroup", "getClassName"});
    treeFilter.addSortCriteria(new String[]{Shared.getMessage("Type")}, new String[]{"getClassName"});

    // The renderer, the tree listener and the mouse adapter are inner classes, so they read this
    // panel's icons, flags and treeFilter.
    treeFilter.tree.setCellRenderer(new MyTreeCellRenderer());
    treeFilter.addListener(new MyFlatTreeListener());
    treeFilter.tree.addMouseListener(new MyMouseAdapter());
    add(treeFilter, BorderLayout.CENTER);      

  }
  //**********************************************************************************
  public void reload(List<Object> lobject) {
    // reloadArea searches the newly built tree for each area's node, so it has to run after
    // treeFilter.reload. Any exception in either step is swallowed and leaves whatever tree was
    // built so far.
    try {
      treeFilter.reload(lobject);

      // The raw List cast treats the devices registered under the Area class name as Area objects.
      reloadArea((List)Shared.model.modelDevices.getDevices(Area.class.getName()));
    } catch (Exception ex) {
    }
  }
  //**********************************************************************************
  private void reloadArea(List<Area> larea) {
    // When there are no areas, the tree is left exactly as treeFilter built it.
    if (larea==null) {
      return;
    }
    Iterator<Area> iterator = larea.iterator();
    while (iterator.hasNext()) {
      Area area = iterator.next();

      AreaConfiguration configuration = area.getDeviceConfiguration();
      // All four groups come from this single current configuration. If it is null, the exception
      // escapes to reload and is swallowed there.
      AreaConfigurationArea currentConfiguration = configuration.currentConfiguration;
     
      List<Object> lareaNode = new ArrayList();
      // The search matches by equals, so it can collect more than one node. Only the first match
      // receives the groups.
      getNodeOfObject((DefaultMutableTreeNode)treeFilter.tree.getModel().getRoot(), area, lareaNode);

      // An area that has no node in the tree gets no groups.
      if (lareaNode.size()>0) {
        DefaultMutableTreeNode areaNode = (DefaultMutableTreeNode)lareaNode.get(0);
        // The area's own node is found by value, and the group nodes are attached to the area node
        // itself.
        DefaultMutableTreeNode rootNode = areaNode;
        // The four groups are appended in this order, so they appear in this order under the area.
        // Each call adds new group nodes without removing existing ones.
        fillAreaSubareas(currentConfiguration, rootNode, Shared.getMessage("Subareas"));
        fillAreaRoutes(currentConfiguration.lroute, rootNode, Shared.getMessage("Routes"));
        fillAreaStrategies(currentConfiguration.lstrategy, rootNode, Shared.getMessage("Strategies"));
        fillAreaMesurementPoints(currentConfiguration.lmeasurementPoint, rootNode, Shared.getMessage("Measurement points"));
      }
    }    
  }
  //**********************************************************************************
  private void getNodeOfObject(DefaultMutableTreeNode node, Object object, List<Object> lobjectNode) {
    // The search is depth-first. Once a node matches, its children are not searched, but its
    // siblings still are.
    if (node.getUserObject().equals(object)) {
      lobjectNode.add(node);
    } else {
      for (int i=0; i<node.getChildCount(); i++) {
        getNodeOfObject((DefaultMutableTreeNode)node.getChildAt(i), object, lobjectNode);
      }
    }
  }
  //**********************************************************************************
  private void fillAreaSubareas(AreaConfigurationArea currentConfiguration, DefaultMutableTreeNode root, String groupName) {
    // The first loop adds one wrapped leaf per subarea, which the renderer draws with the square
    // icon. The second loop adds another node per subarea that holds the raw configuration and has
    // one child per junction.
    List<AreaConfigurationSubarea> lconfiguration = currentConfiguration.lsubarea;

    DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
    root.add(groupNode);    
    for (AreaConfigurationSubarea configuration:lconfiguration) {
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(new MyAreaConfigurationSubarea(configuration));
      groupNode.add(child);
    }

    for (AreaConfigurationSubarea configuration:lconfiguration) {
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
      groupNode.add(child);
      for (String junction:configuration.ljunction) {
        DefaultMutableTreeNode child2;
        try {
          // The junction is resolved by name to its controller device. If any step throws, the
          // child holds the junction name instead, so for example an unknown junction "J1" shows
          // as the text J1.
          AreaConfigurationJunction junctionConfiguration = currentConfiguration.getJunction(junction);
          Device device = Shared.model.modelDevices.getDevice(junctionConfiguration.controller);
          child2 = new DefaultMutableTreeNode(device);
        } catch (Exception ex) {
          child2 = new DefaultMutableTreeNode(junction);
        }
      
        child.add(child2);
      }
    }
  }
  //**********************************************************************************
  private void fillAreaRoutes(List<AreaConfigurationRoute> lconfiguration, DefaultMutableTreeNode root, String groupName) {
    // A group node is added even when the list is empty, and it then has no children. A null list
    // throws, and reload catches the exception.
    DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
    root.add(groupNode);    
    for (AreaConfigurationRoute configuration:lconfiguration) {
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
      groupNode.add(child);
    }
  }
  //**********************************************************************************
  private void fillAreaStrategies(List<AreaConfigurationStrategy> lconfiguration, DefaultMutableTreeNode root, String groupName) {
    DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
    root.add(groupNode);    
    for (AreaConfigurationStrategy configuration:lconfiguration) {
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
      groupNode.add(child);
    }
  }
  //**********************************************************************************
  private void fillAreaMesurementPoints(List<AreaConfigurationMeasurementPoint> lconfiguration, DefaultMutableTreeNode root, String groupName) {
    DefaultMutableTreeNode groupNode = new DefaultMutableTreeNode(groupName);
    root.add(groupNode);    
    for (AreaConfigurationMeasurementPoint configuration:lconfiguration) {
      DefaultMutableTreeNode child = new DefaultMutableTreeNode(configuration);
      groupNode.add(child);
    }
  }
  //**********************************************************************************
  public void reload() {
    // This reload has no area groups. The constructor uses it, so area subtrees appear only after
    // reload(List) is called.
    treeFilter.reload();
  }
  //**********************************************************************************
  protected FlatPopupMenu reloadPopupMenu(List<Object> lselectedObject) {
    // A new menu is built on every popup. Items that are created but switched off by a flag are
    // simply not added.
    FlatPopupMenu popup = new FlatPopupMenu();

    // With exactly one selected object, the items depend on its type. Any other count, including
    // zero, takes the else branch.
    if (lselectedObject.size()==1) {
      Object selectedObject = lselectedObject.get(0);
         
      FlatMenuItem menu = new FlatMenuItem();
      menu.setText(Shared.getMessage("Select"));
      menu.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();   
          // Reads the tree's last selected node when clicked, not the object the menu was built
          // for; the item is offered only for a device.
          GuiManager.openDeviceWindowProperties((Device)selectedNode.getUserObject());
        }
      }
      );    
      if (showSelectButton && selectedObject instanceof Device) {
        popup.add(menu);		
      }
      
      // The Center item acts on the tree's current selection through centrar, whatever type of
      // object is selected.
      menu = new FlatMenuItem();
      menu.setText(Shared.getMessage("Center"));
      menu.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          centrar();
        }
      }
      );              
      if (showCenterButton) {
        popup.add(menu);		
      }

      // The cast requires the panel's root container to be a FlatWindow, which is passed to the
      // device commands. Otherwise a ClassCastException is thrown.
      if (selectedObject instanceof Device) {
        FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
        Shared.model.modelCommands.addDropdownCommands(popup, lselectedObject, window);
      }
      
      // The separator is added only when at least one camera item may follow.
      if (selectedObject instanceof Camera) {
        Camera camera = (Camera)selectedObject;
        
        if (showMonitorButton || showVideoSharedButton) {
          popup.addSeparator();
        }

        menu = new FlatMenuItem();
        menu.setText(Shared.getMessage("Monitor"));
        menu.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            // The viewer key is the current time in milliseconds as text. The camera number is
            // formatted with a four-digit zero-padded pattern.
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();   
            Device device = (Device)selectedNode.getUserObject();
            try {
              Shared.model.modelVideoViewer.startVideoViewer(String.valueOf(System.currentTimeMillis()),
                                                             device.getDeviceInformation().getNumberFormatted("%1$04d"), 
                                                             ModelVideoViewer.MONITOR);
            } catch (Exception ex) {
              // A failure only prints its stack trace, and the menu and tree stay usable.
              ex.printStackTrace();
            }
          }
        }
        );              
        if (showMonitorButton) {
          popup.add(menu);		
        }
        
        Shared.model.modelDevices.existsDeviceOnAnyTranscoderSourceList(camera);
      }

      // ******************************************************************************************
      if (selectedObject instanceof Customs) {
        popup.addSeparator();
        
        menu = new FlatMenuItem();
        menu.setText(Shared.getMessage("Vehicle manual registration"));
        menu.addActionListener(new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();   
            // The registration window receives the object of the tree's last selected node at the
            // time of the click.
            GuiManager.newWindowVehicleManualRegistration((Customs)selectedNode.getUserObject());
          }
        }
        );    
        if (showVehicleManualRegistrationButton) {
          popup.add(menu);		  
        }        
      }
    } else {
      // With several objects selected, only Center and the shared device commands are offered.
      FlatMenuItem menu = new FlatMenuItem();
      menu.setText(Shared.getMessage("Center"));
      menu.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          centrar();
        }
      }
      );              
      if (showCenterButton) {
        popup.add(menu);		
      }
      
      // The isEmpty check comes first, so an empty selection never reaches hasSameTypeDevices.
      // Commands are added only when all selected devices are of the same type.
      if (!lselectedObject.isEmpty() && Shared.model.modelDevices.hasSameTypeDevices(lselectedObject)) {
        FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
        Shared.model.modelCommands.addDropdownCommands(popup, lselectedObject, window);
      }
    }    
    
    // Registers the menu with the tree. MyFlatTreeListener.popup ignores this method's return
    // value and shows the menu through getPopupLeaf, so this call is what makes the new menu the
    // one displayed.
    treeFilter.tree.setPopupLeaf(popup, art.library.model.devices.Device.class);     	
    
    return popup;
  }
  //**********************************************************************************
  protected void centrar() {
    // getSelectionPaths returns null when nothing is selected, and centring is then skipped.
    TreePath treePaths[] = treeFilter.tree.getSelectionPaths();                                     
    if (treePaths == null) {
      return;
    }
    // Group, type and junction-name nodes are dropped. If only such nodes are selected, the
    // listeners still receive an empty list.
    List<Object> ldevices = new ArrayList();
    for (TreePath treePath:treePaths) {
      Object object = ((DefaultMutableTreeNode)treePath.getLastPathComponent()).getUserObject();
      if (object instanceof Device) {
        ldevices.add((Device)object);
      }    
    }
    // Every registered listener of the device-listener type is told to centre the same list.
    for (FlatTreeListener listener:treeFilter.tree.getListeners()) {
      if (listener instanceof FlatTreeDeviceListener) {
        ((FlatTreeDeviceListener)listener).center(ldevices);
      }      
    }
  }  
  //**********************************************************************************
  public void selectDevices(List<Device> lDevice) {
    // With a null or empty list, row 0 is selected. Otherwise each device is looked up by
    // identifier, devices without a node are skipped, and the view scrolls to the first path
    // found.
    DefaultTreeModel model = (DefaultTreeModel)treeFilter.tree.getModel();
    DefaultMutableTreeNode root = (DefaultMutableTreeNode)model.getRoot();
    if (lDevice==null || lDevice.isEmpty()) {
      treeFilter.tree.setSelectionRow(0);
    } else {
      List<TreePath> paths = new ArrayList<TreePath>();
      for (Device device:lDevice) {
        TreePath path = findDeviceTree(root, device.getIdentifier());
        if (path!=null) {
          paths.add(path);
        }
      }
      // If none of the devices is in the tree, the previous selection is left unchanged.
      if (!paths.isEmpty()) {
        treeFilter.tree.setSelectionPaths(paths.toArray(new TreePath[paths.size()]));
        treeFilter.tree.scrollPathToVisible(paths.get(0));
      }
    }      
  }
  //**********************************************************************************
  private TreePath findDeviceTree(DefaultMutableTreeNode root, String identifier) {
    // depthFirstEnumeration visits children before their parents. A node whose user object is not
    // a Device throws ClassCastException, which is caught so the node is skipped.
    @SuppressWarnings("unchecked")
    Enumeration<DefaultMutableTreeNode> e = (Enumeration) root.depthFirstEnumeration();
    while (e.hasMoreElements()) {
      try {
        DefaultMutableTreeNode node = e.nextElement();
        if (node == null) {
          continue;
        }
        // Identifiers are compared ignoring case, so "cam01" matches a device named "CAM01". The
        // first match in visiting order wins.
        if (identifier.equalsIgnoreCase(((Device)node.getUserObject()).getIdentifier())) {
          return new TreePath(node.getPath());
        }
      } catch (Exception ex) {
        // Do nothing
      }
    }
    return null;
  }
  //**********************************************************************************
  protected class MyTreeCellRenderer extends DefaultTreeCellRenderer {

    /**
     * These four labels are shared by every cell. Each call picks one and overwrites its icon and
     * text, so no cell keeps state between calls.
     */
    private FlatLabel leaf;
    private FlatLabel leafSelected;
    private FlatLabel node;
    private FlatLabel nodeSelected;
    
    public MyTreeCellRenderer() {
      leaf = new FlatLabel();
      leaf.getLook().margin = new Insets(0,0,0,0);
      // Leaves use a bold font one point smaller than the default.
      leaf.getLook().font = new Font(leaf.getLook().font.getName(), Font.BOLD, leaf.getLook().font.getSize()-1);
      leaf.revalidate();
            
      leafSelected = new FlatLabel();
      leafSelected.getLook().margin = new Insets(0,0,0,0);
      leafSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
      leafSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
      leafSelected.getLook().font = new Font(leafSelected.getLook().font.getName(), Font.BOLD, leafSelected.getLook().font.getSize()-1);
      // The label is opaque so the selection background is actually painted.
      leafSelected.getLook().opaque = true;
      leafSelected.revalidate();
            
      node = new FlatLabel();
      node.getLook().margin = new Insets(0,0,0,0);
      
      nodeSelected = new FlatLabel();
      nodeSelected.getLook().margin = new Insets(0,0,0,0);
      nodeSelected.getLook().colorBackground = FlatGUI.lookDesign.getColor("textfield.color.selected.background");
      nodeSelected.getLook().colorForeground = FlatGUI.lookDesign.getColor("textfield.color.selected.foreground");
      nodeSelected.getLook().opaque = true;
      nodeSelected.revalidate();
    }

    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean isLeaf, int row, boolean hasFocus) {
      FlatLabel component = null; 

      if (isLeaf) {
        component = selected ? leafSelected : leaf; 
      } else {
        component = selected ? nodeSelected : node;
      }

      DefaultMutableTreeNode node = (DefaultMutableTreeNode)value;
      // The node's toString is its user object's text, which Shared.getMessage translates.
      String valueMessage = Shared.getMessage(value.toString());
 
      // Because this test comes before the Device test, an Area gets the square icon even if it is
      // also a Device. Raw AreaConfigurationSubarea nodes are not in this list, so they fall to
      // the last branch and show arrows and the status counts of their junction devices.
      if (node.getUserObject() instanceof Area ||
          node.getUserObject() instanceof MyAreaConfigurationSubarea ||
          node.getUserObject() instanceof AreaConfigurationRoute ||
          node.getUserObject() instanceof AreaConfigurationStrategy ||
          node.getUserObject() instanceof AreaConfigurationMeasurementPoint) {
        component.setIcon(iconNodeSquare);
        component.setText(valueMessage);
      } else {        
        if (node.getUserObject() instanceof Device) {     
          Device device = (Device)node.getUserObject();
          // A device node is coloured by its status or alarm through getIconDevice.
          component.setIcon(getIconDevice(device, isLeaf, expanded));
          setTextLeaf(component, valueMessage, node);          
        } else {
          // Group, type and root nodes show one coloured count per status of the devices below
          // them, and their arrow follows the expanded state.
          setLabelText(component, valueMessage, node);
          component.setIcon(expanded ? iconNodeDown : iconNodeRight);
        }
      }            
        
      return component;       
    }
  }
  //**********************************************************************************
  protected void setTextLeaf(FlatLabel component, String valueMessage, DefaultMutableTreeNode node) {
    // Plain text is set first because setTextTranscoder builds its HTML from component.getText().
    component.setText(valueMessage);
    if (node.getUserObject() instanceof VideoTranscoder) {
      setTextTranscoder(component, node);
    }
  }
  //**********************************************************************************
  protected void setTextTranscoder(FlatLabel component, DefaultMutableTreeNode node) {
    String color;
    // The red number is the count of disabled cameras, and the green number is the count of
    // sources minus that. For example, 5 sources with 2 disabled show a red 2 and a green 3.
    VideoTranscoder transcoder = (VideoTranscoder)node.getUserObject();
    int sharedCameras = transcoder.getDeviceInformation().lvideoSource.size();
    int unsharedCameras = transcoder.getDeviceStatus().lcameraDisabled.size();
    
    // getRGB returns ARGB, so the eight hex digits for opaque red are ffff0000. Dropping the first
    // two alpha digits leaves ff0000.
    color = "#"+Integer.toHexString(Color.red.getRGB()).substring(2);
    String htmlText = "<html>"+component.getText() + "<b>";
    htmlText += "<font size=3 color="+color+">&nbsp;&nbsp;"+unsharedCameras+"&nbsp;&nbsp;</font>";
    htmlText += "</b>";
    color = "#"+Integer.toHexString(Color.green.getRGB()).substring(2);
    htmlText += "<b>";
    htmlText += "<font size=3 color="+color+">&nbsp;&nbsp;"+(sharedCameras-unsharedCameras)+"&nbsp;&nbsp;</font>";
    htmlText += "</b></html>"; 
    
    component.setText(htmlText);
  }
  //**********************************************************************************
  protected void setLabelText(FlatLabel component, String message, DefaultMutableTreeNode node) {
    // Only positive counts are written, each in its status colour. For example, three devices with
    // status 0 and one with status 2 show the name followed by 3 and 1 in those two colours.
    String text = "<html>" + message;
    for (int i=0; i<DeviceGraphics.COLOR_STATUS.length; i++) {
      // The subtree is walked once per status value on every repaint of this node.
      int total = getNumberDevicesStatus(node, i);
      text+= "<b>";
      if (total>0) {
        String color = "#"+Integer.toHexString(DeviceGraphics.COLOR_STATUS[i].getRGB()).substring(2);
        text+= "<font size=3 color="+color+">&nbsp;&nbsp;"+total+"&nbsp;&nbsp;</font>";
      }
      text+= "</b>";
    }
    text += "</html>";
    component.setText(text); 
  }
  //**********************************************************************************
  protected ImageIcon getIconDevice(Device device, boolean leaf, boolean expanded) {
    // A status of 3 defers to the alarm severity. With alarm 1 the status array's entry 1 is used,
    // and any other severity uses the alarm array. For example, a leaf with state 3 and alarm 2
    // gets iconNodeSquareAlarm[2], while state 2 gets iconNodeSquareState[2]. Status and alarm
    // must be within the array lengths.
    ImageIcon ii = null;
    int state = device.getStatus();
    int alarm = device.getServerityAlarm();
    if (leaf) {
      if (state == 3) {
        if (alarm == 1) {
          ii = iconNodeSquareState[alarm];
        } else {
          ii = iconNodeSquareAlarm[alarm];
        }
      } else {            
        ii = iconNodeSquareState[state];
      }
    } else {
      if (expanded) {
        if (state == 3) {
          if (alarm == 1) {
            ii = iconNodeDownState[alarm];
          } else {
            ii = iconNodeDownAlarm[alarm];
          }
        } else {
          ii = iconNodeDownState[state];
        }
      } else {
        if (state == 3) {
          if (alarm == 1) {
            ii = iconNodeRightState[alarm];
          } else {
            ii = iconNodeRightAlarm[alarm];
          }
        } else {
          ii = iconNodeRightState[state];
        }        
      }
    }
    return ii;
  }
  //**********************************************************************************
  protected class MyFlatTreeListener extends FlatTreeListener {    

    /**
     * Selection, double-click, tooltip, drag and checkbox events are ignored. Only the space key
     * and the popup request do anything.
     */
    public void selected(List<Object> listObjects) {
    }

    public void doubleClick(Object object) {
    }
    
    public void keyPressed(KeyEvent event) {
      // Space centres the current selection, the same as the Center menu item.
      if (event.getKeyCode()==KeyEvent.VK_SPACE) {
        centrar();
      }
    }

    public void tooltip(Object object, Component component, MouseEvent event) {
    }

    public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
      // The menu built here is read back through getPopupLeaf and shown at the click point in the
      // tree's coordinates.
      reloadPopupMenu(lselectedObject);
      treeFilter.tree.getPopupLeaf().show(treeFilter.tree, event.getX(), event.getY());
    }

    public void dragDrop(Object object) {
    }

    public void dragging(Object object) {
    }

    public void checked() {
    }
  }  
  //**********************************************************************************
  protected class MyMouseAdapter extends MouseAdapter {
    public void mousePressed(MouseEvent e) {
      // A left press plays the camera in the tree's last selected node. Nodes that are not
      // cameras, and any exception, are ignored.
      if (SwingUtilities.isLeftMouseButton(e)) {
        try {
          DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)treeFilter.tree.getLastSelectedPathComponent();   
          if ((selectedNode != null) && (selectedNode.getUserObject() instanceof Camera)) {
            Shared.model.modelVideoViewer.playCamera((Camera)selectedNode.getUserObject());
          }
        } catch (Exception ex) {
        }
      }
    }
  }  
  //**********************************************************************************
  //
  //
  // PRIVATE CLASS
  //
  //
  // *********************************************************************************
  private class MyAreaConfigurationSubarea {
    /**
     * A distinct wrapper type lets the renderer give these subarea nodes the square icon. toString
     * delegates to the subarea, so the label text matches the raw node.
     */
    private AreaConfigurationSubarea subarea = null;
    
    public MyAreaConfigurationSubarea(AreaConfigurationSubarea subarea) {
      this.subarea = subarea;
    }
    
    public String toString() {
      return subarea.toString();
    }
  }
  // *********************************************************************************  
  private int getNumberDevicesStatus(DefaultMutableTreeNode node, int status) {
    // The AtomicInteger is only a mutable counter shared through the recursion.
    AtomicInteger result = new AtomicInteger(0);
    getNumberDevicesStatus(node, status, result);
    return result.intValue();
  } 
  //**********************************************************************************
  private void getNumberDevicesStatus(DefaultMutableTreeNode node, int status, AtomicInteger result) {
    // A Device node is counted but its children are not visited. A device with a null status is
    // never counted.
    if (node.getUserObject() instanceof Device) {
      Device device = (Device)node.getUserObject();
      if (device.getDeviceStatus() != null && device.getDeviceStatus().status == status) {
        result.set(result.get()+1);
      }        
    } else {
      if (node.getChildCount()>0) {
        for (int i=0; i<node.getChildCount(); i++) {
          getNumberDevicesStatus((DefaultMutableTreeNode)node.getChildAt(i), status, result);
        }        
      }
    }
  }
  //**********************************************************************************
  // Use this public methods to disable specific buttons of popup menu
  public void showCenterButton(boolean value) {
    // A new value takes effect the next time a popup menu is built. A menu that is already shown
    // does not change.
    showCenterButton = value;
  }
  public void showSelectButton(boolean value) {
    showSelectButton = value;
  }  
  public void showVideoSharedButton(boolean value) {
    showVideoSharedButton = value;
  }
  public void showMonitorButton(boolean value) {
    showMonitorButton = value;
  }
  public void showVehicleManualRegistrationButton(boolean value) {
    showVehicleManualRegistrationButton = value;
  }
}
