/*
 * Supplies the section-specific parts of a device management panel: its icon, one information tab
 * built for a chosen Section, and the map of edit methods for that tab. createDeviceTabs fills the
 * inherited mMethodNames field, and getEditMethods returns that same field. As a result the map
 * only ever describes the tab built by the most recent createDeviceTabs call.
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.window.traveltime.section.information.PanelSectionInformation;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.traveltime.section.Section;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;

/**
 * Panel to show all {@link art.library.model.devices.traveltime.section.Section}
 * available and allow its modification
 */
public class PanelDeviceManagementSection extends AbstractPanelDeviceManagement {

    // attributes
    private static final Class DEVICE_CLASS = Section.class;

    /**
     * Constructor of the class
     *
     * @param map artic map panel
     * @param parentSplitPane {@link FlatSplitPane} split where insert device
     * information
     */
    public PanelDeviceManagementSection(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/section.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        // The cast throws ClassCastException if the device passed in is not a Section; the panel
        // then reloads itself from the device it was given.
        PanelSectionInformation panel = new PanelSectionInformation((Section) device);
        panel.setName(Shared.getMessage(overrideDefaultInformationPanel()));
        panel.reload();
        // The map is created only on first use and is cleared on every later call, so afterwards
        // it holds exactly one entry: the new panel mapped to the single method name edit.
        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        mMethodNames.clear();
        mMethodNames.put(panel, new String[]{"edit"});
        return new JPanel[]{panel};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the inherited map itself rather than a copy, so its contents change on the next
        // createDeviceTabs call.
        return mMethodNames;
    }

}
