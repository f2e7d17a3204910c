/*
 * Device-management panel for NeuralCamera devices: it supplies the LPR server icon and builds one
 * information tab for the camera. The tab is recorded in the inherited edit-method map under
 * "edit" and returned as the only tab.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.lpr.information.PanelLprInformation;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class PanelDeviceManagementLpr extends AbstractPanelDeviceManagement {

    private static final Class DEVICE_CLASS = NeuralCamera.class;

    public PanelDeviceManagementLpr(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/lprserver.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        // The device is cast to NeuralCamera, so this method expects that type only.
        PanelLprInformation panel = new PanelLprInformation((NeuralCamera) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        // Reloaded without arguments, so the panel takes its data from the camera given to its
        // constructor.
        panel.reload();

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
