/*
 * Device-management panel for barriers: it supplies the barrier icon and builds one general
 * information tab that is loaded with both the barrier's information and its configuration. The
 * tab is recorded in the inherited edit-method map under "edit", and getEditMethods hands that map
 * back.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.barrier.information.PanelBarrierInformationGeneral;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierConfiguration;
import art.library.model.devices.barrier.BarrierInformation;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

@SuppressWarnings("serial")
public class PanelDeviceManagementBarrier extends AbstractPanelDeviceManagement {

    private static final Class DEVICE_CLASS = Barrier.class;

    public PanelDeviceManagementBarrier(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/barrier.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        PanelBarrierInformationGeneral panel = new PanelBarrierInformationGeneral((Barrier) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        // Casting the configuration through Object lets the compiler accept the conversion to
        // BarrierConfiguration; the type is still checked at run time and a mismatch throws
        // ClassCastException.
        panel.reload((BarrierInformation) device.getDeviceInformation(), (BarrierConfiguration) (Object) device.getDeviceConfiguration());

        // The map is created on first use and reused afterwards.
        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        mMethodNames.clear();
        // The panel is registered for editing and returned as the information tab.
        mMethodNames.put(panel, new String[]{"edit"});

        // Returns the built panel as the only tab, matching the edit-method map.
        return new JPanel[]{panel};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the map filled by the latest createDeviceTabs call, holding the single barrier
        // tab.
        return mMethodNames;
    }
}
