package art.library.osm;

/**
 * A zoom level of the map and its scale label.
 */
public class Zoom {

    public int zoom;
    /**
     * Set once at construction; there is no setter.
     */
    private String scale;

    public Zoom(int zoom, String scale) {
        this.zoom = zoom;
        this.scale = scale;
    }

    /** Scale label, e.g. "1:17062" */
    public String getScale() {
        return scale;
    }
}
