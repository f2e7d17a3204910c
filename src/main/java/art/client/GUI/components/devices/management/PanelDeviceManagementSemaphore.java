/*
 * Adapts the shared device management panel to Semaphore devices by supplying an icon, a single
 * general information tab and the edit-method map for that tab. createDeviceTabs rebuilds the
 * inherited mMethodNames map, and getEditMethods returns it, so the map always reflects the latest
 * tab built.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.semaphore.information.PanelSemaphoreInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.semaphore.SemaphoreInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

public class PanelDeviceManagementSemaphore extends AbstractPanelDeviceManagement {

    private static final Class DEVICE_CLASS = Semaphore.class;

    public PanelDeviceManagementSemaphore(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/fan.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        // Both this cast and the SemaphoreInformation cast below throw ClassCastException if the
        // device, or its information object, is of another type.
        PanelSemaphoreInformationGeneral panel = new PanelSemaphoreInformationGeneral((Semaphore) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        panel.reload((SemaphoreInformation) device.getDeviceInformation());

        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        // Clearing the reused map keeps one entry only, which is the newest panel mapped to edit.
        mMethodNames.clear();
        mMethodNames.put(panel, new String[]{"edit"});

        return new JPanel[]{panel};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the live inherited map, or whatever it holds before the first createDeviceTabs
        // call.
        return mMethodNames;
    }

}
