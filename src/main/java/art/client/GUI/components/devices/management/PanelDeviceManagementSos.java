/*
 * Adapts the shared device management panel to Sos devices. It supplies the sos icon and builds
 * one general information tab, loaded from the device's information object. It also records that
 * the tab exposes an edit method. createDeviceTabs and getEditMethods share the inherited
 * mMethodNames field, so the edit map always matches the most recently created tab.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.vms.sos.information.PanelSosInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Panel to show {@link art.library.model.devices.sos.Sos} and allow its
 * modification
 */
public class PanelDeviceManagementSos extends AbstractPanelDeviceManagement {

    // attributes
    private static final Class DEVICE_CLASS = Sos.class;

    /**
     * Constructor of the class
     *
     * @param map artic map panel
     * @param parentSplitPane {@link FlatSplitPane} split where insert device
     * information
     */
    public PanelDeviceManagementSos(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/sos.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        PanelSosInformationGeneral panel = new PanelSosInformationGeneral((Sos) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        // The device information is cast to SosInformation, so a device whose information is of
        // another class fails here with ClassCastException.
        panel.reload((SosInformation) device.getDeviceInformation());

        // The map is created lazily and then cleared, so repeated calls never build up entries for
        // panels that are no longer shown; one entry remains, the new panel mapped to edit.
        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        mMethodNames.clear();
        mMethodNames.put(panel, new String[]{"edit"});

        return new JPanel[]{panel};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the inherited map as it stands, not a copy.
        return mMethodNames;
    }

}
