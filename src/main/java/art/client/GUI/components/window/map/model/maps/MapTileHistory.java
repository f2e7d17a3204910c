/*
 * Holds one map position (latitude, longitude, zoom), two visibility flags and three lists of
 * device menu items, map layers and external layers, each list starting empty rather than null.
 */
package art.client.GUI.components.window.map.model.maps;

import art.library.gui.flat.FlatMenuItemCheck;
import art.library.osm.Layer;
import art.library.osm.externalLayers.ExternalLayer;

import java.util.ArrayList;
import java.util.List;

public class MapTileHistory {
	public double latitude;
	public double longitude;
	public int zoom;
	
	public boolean visibleTileApproach;
	public boolean visibleLocationInformation;

	public List<FlatMenuItemCheck> deviceLayers = new ArrayList<FlatMenuItemCheck>();
	public List<Layer> mapLayers = new ArrayList<Layer>();
	public List<ExternalLayer> externalLayers = new ArrayList<ExternalLayer>();
}
