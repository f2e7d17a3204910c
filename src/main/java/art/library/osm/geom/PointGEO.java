package art.library.osm.geom;

import art.library.osm.OSM;
import art.library.osm.model.Node;

import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.List;

/**
 * A geographic point (degrees), optionally snapped to a vertex of the road graph, in which case
 * it carries that vertex and its nodes.
 */
public class PointGEO implements Cloneable {

    private double latitude;
    private double longitude;
    /**
     * Never null: setlNodes swaps null for an empty list, and copies get their own list.
     */
    private List<Node> lNodes = new ArrayList<>();
    /**
     * -1 means the point is not snapped to a vertex.
     */
    private long nearestVertex = -1;

    public PointGEO() {
    }

    public PointGEO(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public PointGEO(PointGEO point) {
        setLocation(point);
    }

    /** Point at a map pixel of a zoom level */
    public PointGEO(Point2D.Double pixel, int zoom) {
        setLocation(pixel, zoom);
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** Map pixel column at a zoom level */
    public double getX(int zoom) {
        return OSM.mercator.longitudeToX(longitude, zoom);
    }

    /** Map pixel row at a zoom level */
    public double getY(int zoom) {
        return OSM.mercator.latitudeToY(latitude, zoom);
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** Takes the position and road-graph vertex of another point */
    public void setLocation(PointGEO point) {
        this.latitude = point.latitude;
        this.longitude = point.longitude;
        // A new list, so the two points' lists change independently; the Node objects are shared.
        this.lNodes = new ArrayList<>(point.lNodes);
        this.nearestVertex = point.nearestVertex;
    }

    /** Moves the point to a map pixel of a zoom level */
    public void setLocation(Point2D.Double pixel, int zoom) {
        // Keeps lNodes and nearestVertex unchanged. Pixel (128, 128) at zoom 0 gives latitude 0,
        // longitude 0.
        this.latitude = OSM.mercator.YToLatitude(pixel.getY(), zoom);
        this.longitude = OSM.mercator.XToLongitude(pixel.getX(), zoom);
    }

    public void setlNodes(List<Node> lNodes) {
        // Keeps the given list itself, not a copy.
        this.lNodes = lNodes == null ? new ArrayList<>() : lNodes;
    }

    public void setNearestVertex(long nearestVertex) {
        this.nearestVertex = nearestVertex;
    }

    @Override
    public PointGEO clone() {
        // Built by the copy constructor instead of super.clone(), so the node list is copied and
        // no CloneNotSupportedException arises.
        return new PointGEO(this);
    }
}
