/*
 * Adapts the shared device management panel to VmsGeneral devices. It supplies a map-marker icon
 * and builds one general information tab, loaded from the device's VmsGeneralInformation.
 * createDeviceTabs stores that tab in the inherited mMethodNames map under the single method name
 * edit, and getEditMethods returns the same map. The edit map is therefore only ever as current as
 * the last tab built.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.vms.general.information.PanelVmsGeneralInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Panel to show all {@link art.library.model.devices.vms.general.VmsGeneral}
 * available and allow its modification
 */
public class PanelDeviceManagementVms extends AbstractPanelDeviceManagement {

    // attributes
    private static final Class DEVICE_CLASS = VmsGeneral.class;

    /**
     * Constructor of the class
     *
     * @param map artic map panel
     * @param parentSplitPane {@link FlatSplitPane} split where insert device information
     */
    public PanelDeviceManagementVms(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/maps-and-flags.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        PanelVmsGeneralInformationGeneral panel = new PanelVmsGeneralInformationGeneral((VmsGeneral) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        // The information object is cast to VmsGeneralInformation, so a device carrying
        // information of another class fails here with ClassCastException, as does a device that
        // is not a VmsGeneral.
        panel.reload((VmsGeneralInformation) device.getDeviceInformation());

        // Lazy creation followed by clear means that, however many times tabs are rebuilt, the map
        // ends with one entry: this panel mapped to edit.
        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        mMethodNames.clear();
        mMethodNames.put(panel, new String[]{"edit"});

        return new JPanel[]{panel};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the live inherited map, not a copy.
        return mMethodNames;
    }
}
