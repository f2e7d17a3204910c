package art.library.osm.renderdLayers;

import java.util.ArrayList;
import java.util.List;

/**
 * Request to the GIS server to pre-render the tiles (metatiles) of a layer over a box and a set
 * of zoom levels.
 */
public class RenderdLayerData {

    private int id;
    private String layers;
    private String urlConnection;
    private double lonOrigin;
    private double latOrigin;
    private double lonDest;
    private double latDest;
    /**
     * Starts empty. The constructor fills it, and a null argument leaves it empty.
     */
    private List<Integer> lZooms = new ArrayList<>();
    private boolean forceDownload;
    private String srs;

    public RenderdLayerData() {
    }

    /** lZooms holds the zoom level numbers (any Number) */
    public RenderdLayerData(int id, String layers, String urlConnection, double lonOrigin, double latOrigin,
            double lonDest, double latDest, List<?> lZooms, boolean forceDownload, String srs) {
        this.id = id;
        this.layers = layers;
        this.urlConnection = urlConnection;
        this.lonOrigin = lonOrigin;
        this.latOrigin = latOrigin;
        this.lonDest = lonDest;
        this.latDest = latDest;
        if (lZooms != null) {
            for (Object zoom : lZooms) {
                // Every entry must be a Number, or a ClassCastException is thrown; a null entry
                // throws NullPointerException. Fractions are truncated, so 12.7 becomes zoom 12.
                this.lZooms.add(((Number) zoom).intValue());
            }
        }
        this.forceDownload = forceDownload;
        this.srs = srs;
    }
}
