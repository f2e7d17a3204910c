/*
 * Management panel for Mura devices. It supplies the tree icon and builds one information tab from
 * the device. That tab is registered under the method name "edit" for the map returned by
 * getEditMethods.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.cctv.mura.information.PanelMuraInformation;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.mura.Mura;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementMura extends AbstractPanelDeviceManagement {
	private static final Class DEVICE_CLASS = Mura.class;

	public PanelDeviceManagementMura(MapTileGeneral map, FlatSplitPane parentSplitPane) {
		super(DEVICE_CLASS, map, parentSplitPane);
	}
	
	
	@Override
	protected URL getDeviceIcon() {
		return Resources.getResourceURL("data/art.client/icons/24x24/videowall.png");
	}


	@Override
	protected JPanel[] createDeviceTabs(Device device) {
		PanelMuraInformation panelInformation = new PanelMuraInformation((Mura) device);
		panelInformation.setName(Shared.getMessage(overrideDefaultInformationPanel()));
		// The panel is filled from the device passed to its constructor, so no information object
		// is given here.
		panelInformation.reload();
		
		// The map is created lazily and cleared on every call, so only the last device's tab is
		// listed.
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
