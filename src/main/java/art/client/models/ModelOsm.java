/*
 * Holds the map tile, tile server and meta reader lists. Each setter replaces the whole list
 * reference, and each getter returns that same object, so callers share and change it directly.
 */
package art.client.models;

import art.client.gis.osm.meta.MetaReaderTile;
import art.client.gis.osm.meta.TileServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class ModelOsm
{
    /**
     * Raw Vector with no element type, so callers must cast what they take out.
     */
    private Vector listMapTile = new Vector(); // Array of Map Tiles;
    private List<TileServer> listTileServers = new ArrayList<TileServer>();
    private List<MetaReaderTile> listMetaReaderTile = new ArrayList<MetaReaderTile>();

    public Vector getListMapTile() {
        return listMapTile;
    }

    public void setListMapTile(Vector listMapTile) {
        this.listMapTile = listMapTile;
    }

    public List<TileServer> getListTileServers() {
        return listTileServers;
    }

    public void setListTileServers(List<TileServer> listTileServers) {
        this.listTileServers = listTileServers;
    }

    public List<MetaReaderTile> getListMetaReaderTile() {
        return listMetaReaderTile;
    }

    public void setListMetaReaderTile(List<MetaReaderTile> listMetaReaderTile) {
        this.listMetaReaderTile = listMetaReaderTile;
    }
}
