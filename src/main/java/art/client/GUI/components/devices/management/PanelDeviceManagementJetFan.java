/*
 * Device-management panel for jet fans: it supplies the fan icon and builds one general
 * information tab loaded with the jet fan's information. The tab is also recorded in the inherited
 * edit-method map under "edit" and returned as the only tab.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.jetFan.information.PanelJetFanInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class PanelDeviceManagementJetFan extends AbstractPanelDeviceManagement {

    private static final Class DEVICE_CLASS = JetFan.class;

    public PanelDeviceManagementJetFan(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/fan.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        // The device is cast to JetFan, so this method expects jet fans only.
        PanelJetFanInformationGeneral panel = new PanelJetFanInformationGeneral((JetFan) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        panel.reload((JetFanInformation) device.getDeviceInformation());

        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        // Cleared on every call so the map holds only the tab built last.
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
