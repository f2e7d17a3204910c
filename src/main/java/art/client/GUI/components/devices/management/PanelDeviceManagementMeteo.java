/*
 * Management panel for Meteo devices. It supplies the tree icon and builds a single information
 * tab from the device and its MeteoInformation. That tab is registered under the method name
 * "edit" for the map returned by getEditMethods.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.meteo.information.PanelMeteoInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.meteo.MeteoInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementMeteo extends AbstractPanelDeviceManagement {
	/**
	 * This class is passed to the base constructor and becomes the panel's device class.
	 */
	private static final Class DEVICE_CLASS = Meteo.class;

	public PanelDeviceManagementMeteo(MapTileGeneral map, FlatSplitPane parentSplitPane) {
		super(DEVICE_CLASS, map, parentSplitPane);
	}
	
	
	@Override
	protected URL getDeviceIcon() {
		return Resources.getResourceURL("data/art.client/icons/24x24/meteo.png");
	}


	@Override
	protected JPanel[] createDeviceTabs(Device device) {
		PanelMeteoInformationGeneral panelInformation = new PanelMeteoInformationGeneral((Meteo) device);
		panelInformation.setName(Shared.getMessage(overrideDefaultInformationPanel()));
		// The device's information must be a MeteoInformation, or the cast throws.
		panelInformation.reload((MeteoInformation) device.getDeviceInformation());

		// The map is created on first use and cleared on every call, so it only covers the tabs of
		// the most recently built device.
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
