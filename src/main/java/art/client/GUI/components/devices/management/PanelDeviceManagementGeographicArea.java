/*
 * Device-management panel for geographic areas: it supplies the map-point icon and builds one
 * information tab for an area. Whenever that tab reports an area change, the parent map's timer()
 * is called, tying edits in the tab to the map view. The tab is recorded in the inherited
 * edit-method map under "edit".
 */
package art.client.GUI.components.devices.management;

import art.client.GUI.components.devices.management.geographicarea.PanelGeographicAreaDatosInformacion;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.view.maps.MapTileGeneral;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.Device;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.utils.resources.Resources;

import java.net.URL;
import java.util.HashMap;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class PanelDeviceManagementGeographicArea extends AbstractPanelDeviceManagement {

    private static final Class DEVICE_CLASS = GeographicArea.class;

    public PanelDeviceManagementGeographicArea(MapTileGeneral map, FlatSplitPane parentSplitPane) {
        super(DEVICE_CLASS, map, parentSplitPane);
    }

    @Override
    protected URL getDeviceIcon() {
        return Resources.getResourceURL("data/art.client/icons/24x24/mappoint.png");
    }

    @Override
    protected JPanel[] createDeviceTabs(Device device) {
        // The window ancestor is null when this panel is not yet inside a window, so the tab then
        // receives null.
        PanelGeographicAreaDatosInformacion panelGeographicAreaDatosInformacion = new PanelGeographicAreaDatosInformacion((ArticWindow) SwingUtilities.getWindowAncestor(this)) {
            @Override
            protected void geoGraphicAreaChanged() {
                // Each reported area change runs the parent map's timer().
                PanelDeviceManagementGeographicArea.this.parentMap.timer();
            }
        };
        // The name is used as given, without passing it through Shared.getMessage as the other
        // device panels do.
        panelGeographicAreaDatosInformacion.setName(overrideDefaultInformationPanel());
        // The device object itself is passed, cast through Object so the compiler accepts the
        // conversion; the type is still checked at run time.
        panelGeographicAreaDatosInformacion.reload((GeographicArea) (Object) device);

        if (mMethodNames == null) {
            mMethodNames = new HashMap<>();
        }
        // Cleared on every call so the map holds only the tab built last.
        mMethodNames.clear();
        mMethodNames.put(panelGeographicAreaDatosInformacion, new String[]{"edit"});

        return new JPanel[]{panelGeographicAreaDatosInformacion};
    }

    @Override
    protected HashMap<JPanel, String[]> getEditMethods() {
        // Returns the map filled by the latest createDeviceTabs call.
        return mMethodNames;
    }
}
