/*
 * Management panel for Pvv devices. It supplies the tree icon and builds one information tab from
 * the device, loaded with its PvvInformation. That tab is registered under the method name "edit"
 * for the map returned by getEditMethods.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.vms.pvv.information.PanelPvvInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementPvv extends AbstractPanelDeviceManagement {
	private static final Class DEVICE_CLASS = Pvv.class;

	public PanelDeviceManagementPvv(MapTileGeneral map, FlatSplitPane parentSplitPane) {
		super(DEVICE_CLASS, map, parentSplitPane);
	}
	
	
	@Override
	protected URL getDeviceIcon() {
		return Resources.getResourceURL("data/art.client/icons/24x24/pvv.png");
	}


	@Override
	protected JPanel[] createDeviceTabs(Device device) {
		PanelPvvInformationGeneral panelInformation = new PanelPvvInformationGeneral((Pvv) device);
		panelInformation.setName(Shared.getMessage(overrideDefaultInformationPanel()));
		// The information must be a PvvInformation, or the cast throws before the tab is returned.
		panelInformation.reload((PvvInformation) device.getDeviceInformation());
		
		// The map is created lazily and cleared on each call, so getEditMethods reflects only the
		// tab built last.
		if (mMethodNames == null) {
			mMethodNames = new HashMap<>();
		}
		mMethodNames.clear();
		mMethodNames.put(panelInformation, new String []{"edit"});
		
		return new JPanel[] {panelInformation};
	}


	@Override
	protected HashMap<JPanel, String[]> getEditMethods() {
		return mMethodNames;
	}
}
