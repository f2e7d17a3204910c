/*
 * Device-management panel for Eru devices: it supplies the Eru icon and builds one general
 * information tab loaded with the Eru's information and configuration. Before the tab is built,
 * missing connection details are filled in with an empty connection object. The tab is recorded in
 * the inherited edit-method map under "edit".
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.eru.information.PanelEruInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.eru.Eru;
import art.library.model.devices.eru.EruInformation;
import art.library.model.devices.eru.information.EruInformationConnection;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class PanelDeviceManagementEru extends AbstractPanelDeviceManagement {

    private static final Class DEVICE_CLASS = Eru.class;

    public PanelDeviceManagementEru(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/eru.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        Eru eru = (Eru) device;
        EruInformation eruInformation = eru.getDeviceInformation();
        // A null connection is replaced in place with an empty EruInformationConnection, so the
        // panel always receives a non-null connection; this changes the device's own information
        // object, not a copy.
        if (eruInformation.connection == null) {
            eruInformation.connection = new EruInformationConnection();
        }

        PanelEruInformationGeneral panel = new PanelEruInformationGeneral(eru);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        // Information and configuration come typed from the Eru, so no casts are needed here.
        panel.reload(eruInformation, eru.getDeviceConfiguration());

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
