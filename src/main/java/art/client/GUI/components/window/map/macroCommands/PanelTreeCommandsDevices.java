/*
 * Shows the devices for one DeviceMacro as a tree and tints each device's icon according to
 * whether the macro holds commands for it. While the parent panel is editing, Ctrl+C/Ctrl+V and
 * drag-and-drop copy one device's commands onto other devices of the same class. Keyboard copy and
 * paste go through the static clipboard lcopyCommands, which every instance shares.
 * Double-clicking a device asks the parent panel to open its command window. Tree selections go to
 * the SyncSelectedListener unless isMapSelectionCall marks them as coming from the map. Rendering
 * and every command path read macro, so it must be non-null.
 */
package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;
import art.library.utils.resources.Resources;

import java.awt.Color;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

public class PanelTreeCommandsDevices extends PanelTreeFolderObjects {

	
	/**
	 * A caller sets this before it changes the selection on behalf of the map; the next selected()
	 * call resets it and does not notify the listener.
	 */
	private boolean isMapSelectionCall;
	private DeviceMacro macro = null;
	private PanelMacroSelected parentPanel;
	private SyncSelectedListener macroSelectedListener;
	/**
	 * Clipboard shared by all instances: copy() clears it and adds one deep clone, and paste
	 * rewrites each entry's deviceIdentifier in place.
	 */
	public 	static ArrayList<DeviceCommands> lcopyCommands	= new ArrayList<DeviceCommands>();

	/**
	 * Device nodes get ICON_ACTION when the macro has a command for their identifier, and all
	 * other nodes get ICON_NO_ACTION; unlike getIconDevice, exceptions are not caught here.
	 */
	protected class MyTreeCellRenderer extends PanelTreeFolderObjects.MyTreeCellRenderer {
		
		@Override
		protected ImageIcon getNodeIcon(Component com, Object innerObject) {
			
			if (innerObject instanceof Device) {
				Device d = (Device)innerObject;
				if (macro.hasDeviceCommand(d.getIdentifier())) {
					return ICON_ACTION;
				}
			}
			return ICON_NO_ACTION;
		}
	}

	
	private static final ImageIcon ICON_ACTION		= new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceCommands.COLOR_ACTION, 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));	
	private static final ImageIcon ICON_NO_ACTION	= new ImageIcon(FlatGUI.getImage22url(Color.black, DeviceCommands.COLOR_NO_ACTION, 15, Resources.getResourceURL("data/art.client/icons/16x16/stop4.png")));	
	
	protected ImageIcon getIconDevice(Device d) {
		try {
			if (macro.hasDeviceCommand(d.getIdentifier())) {
				return ICON_ACTION;	
			}				
		} catch (Exception e) {}
		return ICON_NO_ACTION;
	}
	
	public PanelTreeCommandsDevices(DeviceMacro macro, PanelMacroSelected parentPanel) {
		super(Shared.getMessage("Commands"));

        this.macro = macro;
        this.parentPanel = parentPanel;
        
        this.isMapSelectionCall = false;
        
        enableTooltip(true);
        addListener(new FlatTreeListenerImpl());
        enablePulseOnChanges(true);       
        
	}
	
	public void setMacroSelectedListener(SyncSelectedListener listener) {
		macroSelectedListener = listener;
	}
	
	
	public void setMacro(DeviceMacro macro) {
		this.macro = macro;
		// Only repaints, so icons and folder counts follow the new macro while the tree's nodes
		// stay as they are.
		repaint();
	}
	
	private void paste() {
		DefaultMutableTreeNode n = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		TreePath[] paths = tree.getSelectionPaths();
		if (paths.length == 1) {
			paste(n);
		} else if (paths.length > 1) {
			pasteMultiple(paths);
		}
		// repaint after paste
		parentPanel.mapTileGeneralCommands.repaint();
	}
	
	private void copy(DefaultMutableTreeNode n) {
		// Only a Device leaf that has a command is copied; otherwise the previous clipboard
		// contents stay. Cloning keeps later edits of the macro from changing what gets pasted.
		if (!n.isLeaf()) return;
		if (n.getUserObject() instanceof Device) {
			Device d = (Device)n.getUserObject();
				if (macro.hasDeviceCommand(d.getIdentifier())) {
					lcopyCommands.clear();
					DeviceCommands dt = macro.getDeviceCommand(d.getIdentifier());
					lcopyCommands.add((DeviceCommands) Serialization.clone(dt));
				}
		} 			
	}

	private void paste(DefaultMutableTreeNode n) {
		if (!n.isLeaf()) return;
		if (lcopyCommands.isEmpty()) return;
		if (n.getUserObject() instanceof Device) {							
			// The source device comes from the clipboard entry's identifier, which the loop below
			// rewrites, so after one paste the next one compares types against the last paste
			// target.
			Device copy = Shared.model.modelDevices.getDevice(lcopyCommands.get(0).deviceIdentifier);				
			Device todevice = (Device)n.getUserObject();
			// Paste needs the exact same device class and the same command type from
			// modelCommands; otherwise the macro is left unchanged.
			if (todevice.getClass().equals(copy.getClass())) {
				if (Shared.model.modelCommands.getType(todevice.getDeviceInformation()).equals(Shared.model.modelCommands.getType(copy.getDeviceInformation()))) {	
					if (macro.hasDeviceCommand(todevice.getIdentifier())) {
						DeviceCommands dt = macro.getDeviceCommand(todevice.getIdentifier());
						macro.removeDeviceCommand(dt);					
					}										
					for (DeviceCommands dt : lcopyCommands) {							
						dt.deviceIdentifier = todevice.getIdentifier();							
						try {
							// Each target gets its own clone made by the target device, so several
							// targets never share one object. If cloning throws, the old command
							// has already been removed and the target ends up with none.
							DeviceCommands dtopaste = todevice.cloneCommands(dt);
							macro.setDeviceCommand( dtopaste );
						} catch (SerializationException e) {									
							e.printStackTrace();
						}											
					}					
				} 
			} 						
		} 		
		tree.repaint();		
	}
	
	/**
	 * Copies the dragged device's command onto the drop target, replacing any it had, without
	 * touching the clipboard. dragDrop checks the device class; the command type is not compared.
	 * A missing or empty command changes nothing.
	 */
	private void pasteDragDrop(Device deviceDragged, Device deviceDropped) {
		
		DeviceCommands dt = macro.getDeviceCommand( deviceDragged.getIdentifier() );
		if (dt != null) {
			DeviceCommands dtLcopy = (DeviceCommands) Serialization.clone(dt);
			if (dtLcopy != null && !dtLcopy.isEmpty()) {
				if (macro.hasDeviceCommand(deviceDropped.getIdentifier())) {
					DeviceCommands dtaux = macro.getDeviceCommand(deviceDropped.getIdentifier());
					macro.removeDeviceCommand(dtaux);
				}
				// paste by drag and drop
				dtLcopy.deviceIdentifier = deviceDropped.getIdentifier();
				macro.setDeviceCommand( dtLcopy );
				tree.repaint();
			}
		}
	}
	
	private void pasteMultiple(TreePath[] paths) {
		for (TreePath path : paths) {
			DefaultMutableTreeNode n = (DefaultMutableTreeNode)path.getLastPathComponent();
			paste(n);
		}
		tree.repaint();		
	}
	
	public void setMapSelectionCall(boolean isMapSelectionCall) {
		this.isMapSelectionCall = isMapSelectionCall;
		
	}

	protected void setDevicesLabelText(FlatLabel label, String text, DefaultMutableTreeNode node) {
		String html = "<html>"+text;
		Point p = new Point(0, 0);
		getDeviceWithCommandCount(node, p);
		// getRGB gives ARGB; for an opaque colour the hex string has eight digits and substring(2)
		// drops the alpha pair, e.g. 0xFF3366CC gives ff3366cc and then #3366cc.
		String color = "#"+Integer.toHexString(FlatGUI.lookDesign.getColor("textfield.color.selected.foreground").getRGB()).substring(2); 
		// A folder with three devices, one of which has a command, reads ( 1 of 3 ).
		html += "<b>&nbsp;&nbsp;&nbsp;<font color="+color+">( "+(int)p.getX()+" "+Shared.getMessage("of")+" "+(int)p.getY()+" )</font></b>";
		
		html += "</html>";
		label.setText(html);		
	}

	// Counts devices below node: x = devices with a command, y = all devices
	private void getDeviceWithCommandCount(DefaultMutableTreeNode node, Point p) {
		// Point serves as a mutable pair of counters carried down the recursion. A Device node
		// counts itself and is not descended into, and a childless non-device node adds nothing.
		if (node.getUserObject() instanceof Device) {
			Device device = (Device)node.getUserObject();
			if (macro.hasDeviceCommand(device.getIdentifier()))	{
				p.setLocation(p.getX()+1, p.getY()+1);
			} else {
				p.setLocation(p.getX(), p.getY()+1);
			}
		} else if  (node.getChildCount()>0){
			for (int i = 0; i<node.getChildCount(); i++) {
				getDeviceWithCommandCount((DefaultMutableTreeNode)node.getChildAt(i), p);
			}
		}
	}
	
	public boolean getMapSelectionCall() {
		return this.isMapSelectionCall;
	}

	private void openCommandWindow(Device device, boolean editing) {
		DeviceCommands commands = macro.getDeviceCommand(device.getIdentifier());			
		parentPanel.openCommandsWindow(device, commands, editing);	
	}
	
    public class MacroTreePathObject extends MyTreePathObject {
    	
    	public MacroTreePathObject(Object innerObject, String path, String name) {
    		super(innerObject, path, name);
    	}
    	
    	public MacroTreePathObject(Object innerObject, String name) {
    		super(innerObject, name);
    	}

    	@Override
    	public boolean hasChanges() {
    		if (getObject() instanceof Device) {
    			Device d = (Device)getObject();
    			return macro.hasDeviceCommand(d.getIdentifier());
    		}
    		return false;
    	}   	
    }
    
    private class FlatTreeListenerImpl extends FlatTreeListener {



		@Override
		public void doubleClick(Object selectedObject) {
			if (selectedObject instanceof Device) {
				Device device = (Device)selectedObject;
				openCommandWindow(device, parentPanel.getPanelMacroCommands().isEditing());
			}
		}		

		@Override
		public void tooltip(Object selectedObject, Component component, MouseEvent event) {
			
		}

		@Override
		public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {}

		@Override
		public void dragging(Object selectedObject) {}

		@Override
		public void dragDrop(Object selectedObject) {
			if (  (selectedObject instanceof Device) && parentPanel.getPanelMacroCommands().isEditing()  ) {

				// Drop target
				Point location = tree.getMousePosition(true);
				// The mouse position is null outside the tree, and the path is null when the
				// pointer is over no row; either way nothing is dropped.
				if (location == null) return;
				TreePath path = getTree().getPathForLocation(location.x, location.y); //gets the path of where the mouse was released
				DefaultMutableTreeNode draggedNode = path == null ? null : (DefaultMutableTreeNode) path.getLastPathComponent();

				// The drop target must be a Device of exactly the same class as the dragged one.
				if ( draggedNode !=null && (draggedNode.getUserObject() instanceof Device) && draggedNode.getUserObject().getClass().equals(selectedObject.getClass()) ) {

					Device deviceDragged  = (Device)selectedObject;
					Device deviceDropped  = (Device)draggedNode.getUserObject();

					 pasteDragDrop(deviceDragged, deviceDropped);
				}
			}
		}

		@Override
		public void keyPressed(KeyEvent arg0) {
	    	
	    	// Ctrl+C copies, Ctrl+V pastes the device commands
			
			if (parentPanel.getPanelMacroCommands().isEditing()) {
				// Copy needs exactly one selected row, while Ctrl+V pastes onto every selected
				// row.
				if (tree.getSelectionCount() == 1) {
					if (arg0.getKeyCode() == KeyEvent.VK_C && ((arg0.getModifiers() & InputEvent.CTRL_MASK) != 0)) {
						DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
						copy(node);
					}
				}
				if (arg0.getKeyCode() == KeyEvent.VK_V && ((arg0.getModifiers() & InputEvent.CTRL_MASK) != 0)) {
						paste();
				}
	    	}
		}

		@Override
		public void checked() { }

		@Override
		public void selected(List<Object> listObjects) {
		    
        	// Otherwise a list starting with a Device is sent with select, an empty list sends
        	// deselect, and a list whose first item is not a Device is ignored.
        	if (!isMapSelectionCall) {    
                if (listObjects.size() > 0) {                                                             		
            		if (listObjects.get(0) instanceof Device) {
            			if (macroSelectedListener != null) {
            				macroSelectedListener.select(listObjects, 1);
            			}
            		}
                } else {
                	if (macroSelectedListener != null) {
        				macroSelectedListener.deselect(null, 1);
        			}                	                	
                }
        	} else {
        		setMapSelectionCall(false);
        	}		
		}
    	
    }
}
