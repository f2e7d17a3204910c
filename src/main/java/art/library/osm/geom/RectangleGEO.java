package art.library.osm.geom;

import java.awt.geom.Rectangle2D;

/**
 * A latitude/longitude box given by two opposite corners in any order.
 */
public class RectangleGEO {

    /**
     * The corners may be any two opposite ones. Every method orders them with min and max, so A
     * need not be the south-west corner.
     */
    private PointGEO pointA;
    private PointGEO pointB;

    public RectangleGEO(PointGEO A, PointGEO B) {
        this.pointA = A;
        this.pointB = B;
    }

    /** Whether the point lies inside the box or on its border */
    public boolean contains(double latitude, double longitude) {
        return latitude >= Math.min(pointA.getLatitude(), pointB.getLatitude())
                && latitude <= Math.max(pointA.getLatitude(), pointB.getLatitude())
                && longitude >= Math.min(pointA.getLongitude(), pointB.getLongitude())
                && longitude <= Math.max(pointA.getLongitude(), pointB.getLongitude());
    }

    /** The box in map pixels of a zoom level */
    public Rectangle2D getRectangle2D(int zoom) {
        double x1 = Math.min(pointA.getX(zoom), pointB.getX(zoom));
        double y1 = Math.min(pointA.getY(zoom), pointB.getY(zoom));
        double x2 = Math.max(pointA.getX(zoom), pointB.getX(zoom));
        double y2 = Math.max(pointA.getY(zoom), pointB.getY(zoom));
        // Width and height are never negative because x1 and y1 are the minima. For example,
        // corners at x 300 and x 100 give x 100 and width 200.
        return new Rectangle2D.Double(x1, y1, x2 - x1, y2 - y1);
    }
}
