/*
 * Device-management panel for Etd devices: it supplies the Etd icon and builds one general
 * information tab, loaded with the Etd's information, that is also recorded in the inherited
 * edit-method map under "edit".
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.etd.information.PanelEtdInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class PanelDeviceManagementEtd extends AbstractPanelDeviceManagement {

    private static final Class DEVICE_CLASS = Etd.class;

    public PanelDeviceManagementEtd(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/etd.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        // The device is cast to Etd, so this method expects Etd devices only.
        PanelEtdInformationGeneral panelEtdInformation = new PanelEtdInformationGeneral((Etd) device);
        panelEtdInformation.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        panelEtdInformation.reload((EtdInformation) device.getDeviceInformation());

        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        // Cleared on every call so the map holds only the tab built last, the same one returned
        // below.
        mMethodNames.clear();
        mMethodNames.put(panelEtdInformation, new String[]{"edit"});

        return new JPanel[]{panelEtdInformation};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the map filled by the latest createDeviceTabs call.
        return mMethodNames;
    }
}
