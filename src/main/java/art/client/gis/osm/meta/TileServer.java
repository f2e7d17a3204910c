package art.client.gis.osm.meta;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * A server of map tiles (configuration's "Tile servers"); a MetaReaderTile sends it the tile
 * requests.
 */
@JsonRootName("Tile server")
public class TileServer {

    @JsonProperty("Address")
    public String address;

    @JsonProperty("Port")
    public int port;

    @JsonProperty("Address external")
    public String addressExternal;

    @JsonProperty("Port external")
    public int portExternal;

    /**
     * Milliseconds a request waits for the server's reply.
     */
    @JsonProperty("Timeout")
    public int timeout;

    /**
     * Jackson creates the server through this constructor; ports and timeout left out of the
     * configuration stay 0.
     */
    public TileServer() {
    }

    /**
     * Jackson reads the annotated field; this getter is for callers.
     */
    public int getTimeout() {
        return timeout;
    }
}
