/*
 * The request and reply envelope, serialized under the root name Tiles. Zoom, size, sender map,
 * layers and the tile list are sent. The address, port, urls, compression flag and listener stay
 * on the client.
 */
package art.client.gis.osm.meta;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

@JsonRootName("Tiles")
public class Tiles
{
    @JsonProperty("Zoom")
    public int zoom;
    @JsonProperty("Width")
    public int width;
    @JsonProperty("Height")
    public int height;
    @JsonIgnore
    public String address;
    @JsonIgnore
    public int port;
    @JsonProperty("Sender")
    public String map;
    @JsonProperty("Layers")
    public String[] layers;
    @JsonIgnore
    public String[] urls;
    @JsonProperty("ListTiles")
    public List<Tile> ltiles = new ArrayList<>();
    @JsonIgnore
    public boolean compression;
    @JsonIgnore
    public MetaReaderListener listener;
}
