/*
 * A map panel with a tile cache keyed "zoom;X;Y" and a list of tiles in order of use. requestTile
 * creates cache entries before sending batches to a MetaReaderTile writer, so a key already in the
 * cache is only moved to the end of the list and is not requested again. The listener copies each
 * result's image and data into the cached tile and repaints. Each request names its map by the
 * listener's toString.
 */
package art.client.GUI.components.window.map.view.maps;

import art.client.GUI.components.window.ArticWindow;
import art.client.gis.osm.meta.MetaReaderListener;
import art.client.gis.osm.meta.MetaReaderTile;
import art.client.gis.osm.meta.Tile;
import art.client.gis.osm.meta.Tiles;
import art.library.osm.OSM;

import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MapTile extends Map {
    public MetaReaderListener metaReaderListener = new MyMetaReaderListener();

    protected ConcurrentHashMap<String, Tile> htiles = null; // Disponibiliza un Key para acceder a información
    protected Vector<Tile> vtiles = null; // Tiles en orden de uso, el ultimo usado al final

    public MapTile(ArticWindow parent) {
        super(parent);
        htiles = new ConcurrentHashMap<String, Tile>(16,0.9f,5);
        vtiles = new Vector<Tile>();
    }
    
    /**
     * Requests the inclusive range X1..X2 × Y1..Y2 as one batch. When edge > 0 it then requests
     * four border strips with edge 0, so the recursion stops after one level. Example: X 2..4, Y
     * 5..6, edge 1 asks for row 4 and row 7 over X 1..5, plus column 1 and column 5 over Y 5..6.
     */
    protected void requestTile(int X1, int Y1, int X2, int Y2, int zoom, String[] layers, int edge) {
        MetaReaderTile reader = MetaReaderTile.nextWriter();
        Tiles tiles = new Tiles();
        tiles.zoom = zoom;
        tiles.width = OSM.tileSize;
        tiles.height = OSM.tileSize;
        tiles.layers = layers;
        tiles.urls = new String[0];
        tiles.map = metaReaderListener.toString();
        tiles.listener = metaReaderListener;
        for (int i = X1; i <= X2; ++i) {
            for (int j = Y1; j <= Y2; ++j) {
                requestTile(tiles, i, j);
            }
        }
        // The batch is sent even when every tile was already cached, which leaves its list empty.
        reader.addTiles(tiles);

        if (edge > 0) {
            requestTile(X1 - edge, Y1 - edge, X2 + edge, Y1 - 1, zoom, layers, 0);
            requestTile(X1 - edge, Y2 + 1, X2 + edge, Y2 + edge, zoom, layers, 0);
            requestTile(X1 - edge, Y1, X1 - 1, Y2, zoom, layers, 0);
            requestTile(X2 + 1, Y1, X2 + edge, Y2, zoom, layers, 0);
        }
    }

    protected void requestTile(Tiles tiles, int X, int Y) {
        String tilekey = tiles.zoom + ";" + X + ";" + Y;

        if (!htiles.containsKey(tilekey)) {
            Tile tile = new Tile(X, Y);
            tile.timestamp = System.currentTimeMillis();
            tile.zoom = tiles.zoom;
            tile.width = tiles.width;
            tile.height = tiles.height;
            tile.layers = tiles.layers;
            tile.map = tiles.map;
            tile.x = tile.X * tile.width;
            tile.y = tile.Y * tile.height;
            // The batch carries a bare Tile(X, Y), while the filled-in tile stays in the cache to
            // receive the result.
            tiles.ltiles.add(new Tile(X, Y));

            htiles.put(tilekey, tile);
            vtiles.add(tile);
        } else {
            Tile tile = htiles.get(tilekey);
            // Moving the tile to the end keeps vtiles in order of use. The remove is a linear
            // scan.
            vtiles.remove(tile);
            vtiles.add(tile);
        }
    }

    /*
	Description	: Solicita de nuevo un tile concreto
     */
    protected void requestTile(Tile tile) {
        // Skips the cache check and sends this same tile object again.
        Tiles tiles = new Tiles();
        tiles.zoom = tile.zoom;
        tiles.width = OSM.tileSize;
        tiles.height = OSM.tileSize;
        tiles.layers = tile.layers;
        tiles.urls = new String[0];
        tiles.map = metaReaderListener.toString();
        tiles.listener = metaReaderListener;
        tiles.ltiles.add(tile);

        MetaReaderTile reader = MetaReaderTile.nextWriter();
        reader.addTiles(tiles);
    }

    private class MyMetaReaderListener extends MetaReaderListener {
        @Override
        public void tile(List<Tile> ltile) {
            for (Tile tileServer : ltile) {
                try {
                    String tilekey = tileServer.zoom + ";" + tileServer.X + ";" + tileServer.Y;
                    Tile tile = htiles.get(tilekey);

                    // Results whose key is no longer in the cache are dropped.
                    if (tile != null) {
                        tile.image = tileServer.image;
                        tile.data = tileServer.data;
                    }
                } catch (Exception e) {
                    // A failure on one tile is logged at INFO and the remaining tiles are still
                    // processed.
                    Logger.getLogger(MyMetaReaderListener.class.getName()).log(Level.INFO, "", e);
                }
            }

            // Repaints once per non-empty batch, not once per tile.
            if (ltile.size() > 0) {
                repaint();
            }
        }
    }
}
