/*
 * Device-management panel for Asf devices: it supplies the Asf icon and builds one general
 * information tab for a device, loads it with that device's Asf information, and records the tab
 * in the inherited edit-method map under the method name "edit".
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.vms.asf.information.PanelAsfInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class PanelDeviceManagementAsf extends AbstractPanelDeviceManagement {

    private static final Class DEVICE_CLASS = Asf.class;

    public PanelDeviceManagementAsf(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/asf.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        // The device is cast to Asf, so this method expects Asf devices only.
        PanelAsfInformationGeneral panel = new PanelAsfInformationGeneral((Asf) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        panel.reload((AsfInformation) device.getDeviceInformation());

        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        // Cleared on every call so the map holds only the tab built last, the same one returned
        // below.
        mMethodNames.clear();
        mMethodNames.put(panel, new String[]{"edit"});

        return new JPanel[]{panel};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the map filled by the latest createDeviceTabs call.
        return mMethodNames;
    }
}
