package art.client.GUI.components.window.map.listener;

import art.library.model.devices.Device;
import art.library.osm.geom.PointGEO;

import java.util.List;

/**
 * Receives what happens on a map tile: a position picked (or a new centre from the location map),
 * devices selected, and a request to repaint after the location map changed. Every method does
 * nothing here; listeners override the ones they need.
 */
public abstract class MapTileListener {

    /**
     * Also called with the new centre when the location map moves the view.
     */
    public void position(PointGEO position) {
    }

    public void selected(List<Device> devices) {
    }

    public void repaintApproach() {
    }
}
