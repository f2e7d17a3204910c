/*
 * Callback that MetaReaderTile calls on its own worker thread with each batch of decoded tiles
 * from one server reply.
 */
package art.client.gis.osm.meta;

import java.util.List;

public abstract class MetaReaderListener
{
    public abstract void tile(List<Tile> ltiles);
}
