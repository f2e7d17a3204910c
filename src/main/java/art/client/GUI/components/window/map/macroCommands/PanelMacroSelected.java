package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.window.map.MapEditWindow;
import art.client.GUI.components.window.map.view.maps.MapTileGeneralMacro;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatSplitPane;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * The macro selected in the macros map: the devices tree, where the devices with commands in the
 * macro are marked, beside the map that shows them. While the window edits, double clicking a
 * device opens its commands menu and the command chosen is stored in the macro in place of the
 * device's previous one; otherwise it shows the commands the macro holds for it.
 */
public class PanelMacroSelected extends FlatPanel {

	public MapTileGeneralMacro mapTileGeneralCommands = null;

	private MapEditWindow window = null;
	private DeviceMacro macro = null;
	private PanelTreeCommandsDevices treeCommandsDevices = null;

	/** The macro shown in the window: the tree of every device beside the macro's map */
	public PanelMacroSelected(MapEditWindow window, DeviceMacro macro) {
		this.window = window;
		this.macro = macro;
		treeCommandsDevices = new PanelTreeCommandsDevices(macro, this);
		// This lists every device the session may read, not only those in the macro; the tree
		// marks the ones with commands.
		treeCommandsDevices.reload(new ArrayList<Object>(Shared.model.modelDevices.getDevicesListRead()));
		// Minimum sizes of 0 let the divider move all the way to either side.
		treeCommandsDevices.setMinimumSize(new Dimension(0, 0));
		mapTileGeneralCommands = new MapTileGeneralMacro(window, window.data.osm);
		mapTileGeneralCommands.setOperation((byte) 1);
		mapTileGeneralCommands.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
		mapTileGeneralCommands.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
		mapTileGeneralCommands.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
		mapTileGeneralCommands.setZoomMin(Shared.configuration.gis.map.zoomMin);
		mapTileGeneralCommands.setZoomMax(Shared.configuration.gis.map.zoomMax);
		mapTileGeneralCommands.setTimeZoom(Shared.configuration.gis.map.zoomTime);
		mapTileGeneralCommands.setMinimumSize(new Dimension(0, 0));
		FlatSplitPane splitPane = new FlatSplitPane(FlatSplitPane.HORIZONTAL_SPLIT);
		splitPane.setLeftComponent(treeCommandsDevices);
		splitPane.setRightComponent(mapTileGeneralCommands);
		splitPane.setDividerLocation(0.5);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	public DeviceMacro getMacro() {
		return macro;
	}

	/** The window whose edit mode allows changing the macro */
	public MapEditWindow getPanelMacroCommands() {
		return window;
	}

	public void openCommandsWindow(Device device, DeviceCommands commands, boolean editing) {
		if (!editing) {
			// Outside edit mode, the macro's commands for the device are only shown, as serialized
			// text, or as "No commands" when there are none.
			FlatDialog.showDialog(window, device.toString(), commands == null ? Shared.getMessage("No commands") : Serialization.toString(commands), true, (byte) 0);
			return;
		}
		FlatPopupMenu popup = new FlatPopupMenu();
		// The menu is built for this single device and given the macro, which receives the command
		// chosen.
		Shared.model.modelCommands.addDropdownCommands(popup, new ArrayList<Object>(Arrays.asList(device)), window, macro);
		popup.addPopupMenuListener(new PopupMenuListener() {
			public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
			}

			// The command chosen is already in the macro when the menu closes.
			public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
				treeCommandsDevices.repaint();
				mapTileGeneralCommands.repaint();
			}

			public void popupMenuCanceled(PopupMenuEvent e) {
			}
		});
		// getMousePosition is null when the mouse is not over the tree (or, with true, over its
		// children); the menu then opens at the tree's top left corner.
		Point point = treeCommandsDevices.getMousePosition(true);
		popup.show(treeCommandsDevices, point == null ? 0 : point.x, point == null ? 0 : point.y);
	}
}
