package art.client.GUI.components.devices.management;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.map.listener.MapTileListener;
import art.client.GUI.components.window.map.view.maps.MapTileGeneralDevices;
import art.client.models.Shared;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.osm.OSM;

import java.awt.Dimension;

import javax.swing.JSplitPane;

/**
 * Base of the data panel of one device in the device management tabs: the subclass fills the tabs
 * (flatTabbedPane1) and puts them above a map (split1) that shows only the device being edited.
 * In edit mode a click on the map places the device, and the map listener is told the position.
 * Subclasses call initialise() from their constructor.
 */
public abstract class PanelDeviceData extends ArticPanel {

    /** Tabs with the device data, made by the subclass */
    protected FlatTabbedPane flatTabbedPane1 = null;
    /** Vertical split: the tabs on top, the map below */
    protected FlatSplitPane split1 = null;
    /** Map showing the device */
    protected MapTileGeneralDevices map = null;
    /** True in edit mode */
    protected boolean editable = false;

    /** Makes the split; the subclass adds its tabs and the map (createMap) to it */
    protected void initialise() {
        // The subclass calls this from its constructor and then adds its tabs and the map to the
        // split.
        split1 = new FlatSplitPane();
        split1.setOrientation(JSplitPane.VERTICAL_SPLIT);
        split1.setOneTouchExpandable();
        split1.changeDividerSize(16);
        // Zero preferred and minimum sizes let the split shrink the panel freely.
        split1.setPreferredSize(new Dimension(0, 0));
        split1.setMinimumSize(new Dimension(0, 0));
    }

    /**
     * The map of the device, at the configured default location and limits; it tells the listener
     * the positions clicked in edit mode.
     */
    protected MapTileGeneralDevices createMap(MapTileListener listener) {
        map = new MapTileGeneralDevices(window, new OSM());
        map.data.name = Shared.configuration.gis.map.name;
        map.setOperation((byte) 1);
        map.setDefaultLocationCenter(Shared.configuration.gis.map.defaultLatitude, Shared.configuration.gis.map.defaultLongitude, Shared.configuration.gis.map.defaultZoom);
        map.setLocationMin(Shared.configuration.gis.map.latitudeMin, Shared.configuration.gis.map.longitudeMin);
        map.setLocationMax(Shared.configuration.gis.map.latitudeMax, Shared.configuration.gis.map.longitudeMax);
        map.setZoomMin(Shared.configuration.gis.map.zoomMin);
        map.setZoomMax(Shared.configuration.gis.map.zoomMax);
        map.setTimeZoom(Shared.configuration.gis.map.zoomTime);
        map.setMinimumSize(new Dimension(0, 0));
        // Map setting kept off for the device map.
        map.data.visibleTileApproach = false;
        // The listener receives the positions clicked in edit mode.
        map.addListener(listener);
        return map;
    }

    /** Enters (true) or leaves (false) the edit mode of the data and of the map */
    public void editable(boolean value) {
        // createMap must have run first: map starts null.
        editable = value;
        map.edit(value);
    }
}
