/*
 * Extends the map tile view with its own zoom, scale, tile-security and layer-name fields,
 * starting at zoom 8 and scale 0.75; the constructor only hands the window to the superclass.
 */
package art.client.GUI.components.window.map.model.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.map.view.maps.MapTile;
import art.library.osm.OSM;

import java.util.ArrayList;

public class MapTileData extends MapTile{
    public int zoom = 8; // Уровень зума (приближения)
    public double scalex = 0.75;
    public double scaley = 0.75;
    public int tileSecurity = 1;
    public ArrayList<String> layers = new ArrayList<>();
    public OSM osm;

    public MapTileData(ArticWindow artic) {
        super(artic);
    }
}
