/*
 * Adapts the shared device management panel to Vehicle devices by supplying a car icon and one
 * information tab. That tab reloads itself from the Vehicle passed to its constructor rather than
 * from a separate information object. createDeviceTabs refills the inherited mMethodNames map, and
 * getEditMethods returns it.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.vehicle.information.PanelVehicleInformation;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.vehicle.Vehicle;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementVehicle extends AbstractPanelDeviceManagement {

    // attributes
    private static final Class DEVICE_CLASS = Vehicle.class;

    /**
     * Constructor of the class
     *
     * @param map artic map panel
     * @param parentSplitPane {@link FlatSplitPane} split where insert device
     * information
     */
    public PanelDeviceManagementVehicle(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/car189.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        // A device that is not a Vehicle fails this cast with ClassCastException; reload takes no
        // arguments because the panel already holds the device.
        PanelVehicleInformation panel = new PanelVehicleInformation((Vehicle) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        panel.reload();
        // Lazily created and then cleared, the map holds exactly one pair afterwards: the new
        // panel and the method name edit.
        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        mMethodNames.clear();
        mMethodNames.put(panel, new String[]{"edit"});
        return new JPanel[]{panel};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the inherited map itself, so callers see it change whenever new tabs are built.
        return mMethodNames;
    }

}
