package art.library.osm.geom;

import art.library.osm.OSM;

import java.awt.geom.Ellipse2D;

/**
 * A circle given by its centre and a point on its edge (the points themselves, so moving them
 * moves the circle).
 */
public class CircleGEO {

    private PointGEO center;
    private PointGEO pointRadius;

    public CircleGEO(PointGEO center, PointGEO pointRadius) {
        this.center = center;
        this.pointRadius = pointRadius;
    }

    public void setPointRadius(PointGEO pointRadius) {
        this.pointRadius = pointRadius;
    }

    public double getRadiusMeters() {
        // Great-circle meters to the edge point, so the radius changes whenever either shared
        // point moves.
        return OSM.mercator.getDistance(center, pointRadius);
    }

    /** The circle in map pixels of a zoom level, passing through the edge point */
    public Ellipse2D getCircle(int zoom) {
        double x = center.getX(zoom);
        double y = center.getY(zoom);
        // The radius is in pixels at this zoom, so the ellipse is always a circle on screen.
        double r = Math.hypot(pointRadius.getX(zoom) - x, pointRadius.getY(zoom) - y);
        return new Ellipse2D.Double(x - r, y - r, 2 * r, 2 * r);
    }
}
