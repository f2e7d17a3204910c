package art.library.osm.model;

/**
 * A node of the road graph of the GIS server.
 */
public class Node {

    /**
     * Plain holder with no checks. The no-argument constructor leaves the id at 0 and the position
     * at 0, 0.
     */
    private int id;
    private double lat;
    private double lon;

    public Node() {
    }

    public Node(int id, double lat, double lon) {
        this.id = id;
        this.lat = lat;
        this.lon = lon;
    }

    public void setId(int id) {
        this.id = id;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
