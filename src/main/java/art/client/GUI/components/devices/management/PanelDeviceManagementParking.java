/*
 * Management panel for Parking devices. It supplies the tree icon and builds one information tab
 * from the device. That tab is registered under the method name "edit" for the map returned by
 * getEditMethods.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.parking.information.PanelParkingInformation;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.parking.Parking;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementParking extends AbstractPanelDeviceManagement {
	private static final Class DEVICE_CLASS = Parking.class;

	public PanelDeviceManagementParking(MapTileGeneral map, FlatSplitPane parentSplitPane) {
		super(DEVICE_CLASS, map, parentSplitPane);
	}
	
	
	@Override
	protected URL getDeviceIcon() {
		return Resources.getResourceURL("data/art.client/icons/24x24/parking.png");
	}


	@Override
	protected JPanel[] createDeviceTabs(Device device) {
		PanelParkingInformation panelInformation = new PanelParkingInformation((Parking) device);
		panelInformation.setName(Shared.getMessage(overrideDefaultInformationPanel()));
		// The reload takes no argument; the panel reads the Parking device it was built with.
		panelInformation.reload();
		
		// The map is reused across calls and cleared each time, so getEditMethods returns only the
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
