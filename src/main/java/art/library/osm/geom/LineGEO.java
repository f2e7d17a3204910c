package art.library.osm.geom;

import art.library.osm.OSM;

import java.awt.geom.Line2D;

/**
 * A straight segment between two geographic points.
 */
public class LineGEO {

    private PointGEO pointA;
    private PointGEO pointB;
    /** Length in meters, as given by whoever built the line (the route server or the constructor) */
    private double length;

    public LineGEO() {
    }

    /** Line between the two points themselves (not copies) */
    public LineGEO(PointGEO A, PointGEO B) {
        this.pointA = A;
        this.pointB = B;
        // Computed once; moving the points later leaves it as it was.
        this.length = OSM.mercator.getDistance(A, B);
    }

    /** Copy of a line, with its own end points */
    public LineGEO(LineGEO line) {
        // Copies the points, node lists included, so changes to the copy do not reach the
        // original.
        this.pointA = new PointGEO(line.pointA);
        this.pointB = new PointGEO(line.pointB);
        this.length = line.length;
    }

    public PointGEO getPointA() {
        return pointA;
    }

    public PointGEO getPointB() {
        return pointB;
    }

    /**
     * The stored length is not recomputed; getLenghtMeters gives the current one.
     */
    public void setPointB(PointGEO pointB) {
        this.pointB = pointB;
    }

    /** Stored length in meters */
    public double getLength() {
        return length;
    }

    /** Length in meters between the current end points */
    public double getLenghtMeters() {
        // Both points must be set, and the empty constructor leaves them null.
        return OSM.mercator.getDistance(pointA, pointB);
    }

    /** The segment in map pixels of a zoom level */
    public Line2D getLine2D(int zoom) {
        return new Line2D.Double(pointA.getX(zoom), pointA.getY(zoom), pointB.getX(zoom), pointB.getY(zoom));
    }
}
