/*
 * Adapts the shared device management panel to Ups devices by supplying an icon and a single
 * general information tab. That tab is loaded from both the device's information object and its
 * configuration object. createDeviceTabs also rebuilds the inherited mMethodNames map, mapping the
 * tab to an edit method. getEditMethods returns that map, so it reflects only the latest tab.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.ups.information.PanelUpsInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsConfiguration;
import art.library.model.devices.electricity.ups.UpsInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Panel to show {@link art.library.model.devices.electricity.ups.Ups} and allow
 * its modification
 */
public class PanelDeviceManagementUps extends AbstractPanelDeviceManagement {

    // attributes
    private static final Class DEVICE_CLASS = Ups.class;

    /**
     * Constructor of the class
     *
     * @param map artic map panel
     * @param parentSplitPane {@link FlatSplitPane} split where insert device
     * information
     */
    public PanelDeviceManagementUps(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/merawex.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        // create panel device tabs
        PanelUpsInformationGeneral panel = new PanelUpsInformationGeneral((Ups) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        // Casting the configuration through Object makes the compiler accept the cast whatever the
        // declared return type is. A configuration that is not a UpsConfiguration therefore only
        // fails at runtime, with ClassCastException, as does information that is not a
        // UpsInformation.
        panel.reload((UpsInformation) device.getDeviceInformation(), (UpsConfiguration) (Object) device.getDeviceConfiguration());

        // The map is created on first use and cleared on every call, so it ends with one entry:
        // this panel mapped to edit.
        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        mMethodNames.clear();
        mMethodNames.put(panel, new String[]{"edit"});
        return new JPanel[]{panel};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the live inherited map that the last createDeviceTabs call filled.
        return mMethodNames;
    }

}
