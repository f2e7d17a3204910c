/*
 * Adapts the shared device management panel to VentilationZone devices by supplying an icon and
 * one general information tab, loaded from the zone's information object. Unlike the other
 * management panels in this document, createDeviceTabs puts a brand-new map into the inherited
 * mMethodNames field each time instead of clearing the old one. getEditMethods returns the current
 * map.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.ventilationZone.information.PanelVentilationZoneInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementVentilationZone extends AbstractPanelDeviceManagement {

    private static final Class DEVICE_CLASS = VentilationZone.class;

    public PanelDeviceManagementVentilationZone(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/fan.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        PanelVentilationZoneInformationGeneral panel = new PanelVentilationZoneInformationGeneral((VentilationZone) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        // The information object is cast to VentilationZoneInformation and fails with
        // ClassCastException for any other type.
        panel.reload((VentilationZoneInformation) device.getDeviceInformation());

        // A new map replaces the old one on every call, so any reference taken earlier from
        // getEditMethods keeps the earlier panel's entry, while the field holds only the new panel
        // mapped to edit.
        mMethodNames = new HashMap<>();
        mMethodNames.put(panel, new String[]{"edit"});
        return new JPanel[]{panel};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns whichever map the latest createDeviceTabs call stored.
        return mMethodNames;
    }

}
