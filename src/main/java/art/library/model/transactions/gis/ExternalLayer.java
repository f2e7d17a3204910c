package art.library.model.transactions.gis;

import art.library.osm.Layer;

import java.util.ArrayList;
import java.util.List;

/**
 * A map layer served by an external WMS server: its connection, the layers and styles asked for,
 * the box and zooms to download, and how often to refresh it (updateTime).
 */
public class ExternalLayer {

    private String externalLayerName;
    private String urlConnection;
    private String layers;
    private String styles;
    private String srs;
    private int updateTime;
    private boolean visible;
    private boolean forceDownload;
    /**
     * Corners of the box to download, as origin and destination longitude and latitude.
     */
    private double lonOrigin;
    private double latOrigin;
    private double lonDest;
    private double latDest;
    private List<Integer> lZooms = new ArrayList<>();

    public ExternalLayer() {
    }

    /**
     * The layer as the map shows it, identified by its name.
     */
    public Layer convert2Layer() {
        // The name is passed as both of the first two arguments, so layers with equal names can't
        // be told apart on the map.
        return new Layer(externalLayerName, externalLayerName, visible);
    }

    /**
     * The lowest zoom the layer is downloaded at, 0 when none.
     */
    public int getMinZoom() {
        // Starting at MAX_VALUE lets any zoom be lower; this value is returned only when the list
        // holds zooms.
        int result = Integer.MAX_VALUE;
        for (int zoom : lZooms) result = Math.min(result, zoom);
        return lZooms.isEmpty() ? 0 : result;
    }

    /**
     * The highest zoom the layer is downloaded at, 0 when none.
     */
    public int getMaxZoom() {
        // Starting at 0 also gives 0 for an empty list, and the result is never below 0.
        int result = 0;
        for (int zoom : lZooms) result = Math.max(result, zoom);
        return result;
    }

    public String getExternalLayerName() {
        return externalLayerName;
    }

    public void setExternalLayerName(String externalLayerName) {
        this.externalLayerName = externalLayerName;
    }

    public String getUrlConnection() {
        return urlConnection;
    }

    public void setUrlConnection(String urlConnection) {
        this.urlConnection = urlConnection;
    }

    public String getLayers() {
        return layers;
    }

    public void setLayers(String layers) {
        this.layers = layers;
    }

    public String getStyles() {
        return styles;
    }

    public String getSrs() {
        return srs;
    }

    public void setSrs(String srs) {
        this.srs = srs;
    }

    public int getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(int updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * The argument is unboxed into a primitive, so passing null throws NullPointerException.
     */
    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public boolean isForceDownload() {
        return forceDownload;
    }

    /**
     * The argument is unboxed into a primitive, so passing null throws NullPointerException.
     */
    public void setForceDownload(Boolean forceDownload) {
        this.forceDownload = forceDownload;
    }

    public double getLonOrigin() {
        return lonOrigin;
    }

    public void setLonOrigin(double lonOrigin) {
        this.lonOrigin = lonOrigin;
    }

    public double getLatOrigin() {
        return latOrigin;
    }

    public void setLatOrigin(double latOrigin) {
        this.latOrigin = latOrigin;
    }

    public double getLonDest() {
        return lonDest;
    }

    public void setLonDest(double lonDest) {
        this.lonDest = lonDest;
    }

    public double getLatDest() {
        return latDest;
    }

    public void setLatDest(double latDest) {
        this.latDest = latDest;
    }

    /**
     * This returns the list itself, not a copy, so changes made through it change the layer's
     * zooms.
     */
    public List<Integer> getlZooms() {
        return lZooms;
    }
}
