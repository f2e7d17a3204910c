package art.client.GUI.components.window.map.listener;

import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.GUI.components.window.map.view.maps.Map;

import java.util.List;

/**
 * Receives what a map or schema asks of the window that lays it out: a new layout of the maps, a
 * map added or removed, the map (or schema) the user clicked, and the devices selected on it.
 * Every method does nothing here; windows override the ones they need.
 */
public abstract class LayoutMapListener {

    /** New distribution of the maps (0 one map, 1 two stacked, 2 two side by side, 3 four). */
    public void newMapLayout(byte type) {
    }

    /**
     * A map joined the window's layout; removeMap is called when one leaves it.
     */
    public void newMap(Map map) {
    }

    public void removeMap(Map map) {
    }

    /** A map was clicked; with Ctrl down the selection is toggled instead of replaced. */
    public void selectedMap(Map selected, boolean isControlDown) {
    }

    /**
     * The same, when the item clicked is a schema drawn as vector graphics.
     */
    public void selectedMap(PanelScaleVectorGraphics selected, boolean isControlDown) {
    }

    /** Devices selected on a map; mode 0 plain, 1 Ctrl, 2 Shift, 3 Alt, 4 edition. */
    public void selectedDevices(List listDevices, byte selectedMode) {
    }

    /**
     * The selection on the maps was cleared.
     */
    public void deselectDevices() {
    }
}
