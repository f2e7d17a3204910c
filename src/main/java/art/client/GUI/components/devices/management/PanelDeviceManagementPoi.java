/*
 * Management panel for Poi devices. It supplies the tree icon and builds one information tab from
 * the device's PoiInformation rather than from the device itself. That tab is registered under the
 * method name "edit" for the map returned by getEditMethods.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.poi.PanelPoiInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.poi.Poi;
import art.library.model.devices.poi.PoiInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementPoi extends AbstractPanelDeviceManagement {
	private static final Class DEVICE_CLASS = Poi.class;

	public PanelDeviceManagementPoi(MapTileGeneral map, FlatSplitPane parentSplitPane) {
		super(DEVICE_CLASS, map, parentSplitPane);
	}
	
	
	@Override
	protected URL getDeviceIcon() {
		return Resources.getResourceURL("data/art.client/icons/24x24/photo134.png");
	}


	@Override
	protected JPanel[] createDeviceTabs(Device device) {
		// Both the constructor and the reload take the device information cast to PoiInformation,
		// so any other information type makes the cast throw.
		PanelPoiInformationGeneral panelInformation = new PanelPoiInformationGeneral((PoiInformation) device.getDeviceInformation());
		panelInformation.setName(Shared.getMessage(overrideDefaultInformationPanel()));
		panelInformation.reload((PoiInformation) device.getDeviceInformation());
		
		// The map is created on first use and emptied on every call, so only this device's tab is
		// registered.
		if (mMethodNames == null) {
			mMethodNames = new HashMap<>();
		}
		mMethodNames.clear();
		// The panel is registered for edit calls and returned as the only tab.
		mMethodNames.put(panelInformation, new String []{"edit"});
		
		// Returns the information panel as the single tab for this type.
		return new JPanel[]{panelInformation};
	}


	@Override
	protected HashMap<JPanel, String[]> getEditMethods() {
		return mMethodNames;
	}
}
