package art.library.osm.geom;

/**
 * Map scale and scale ruler at one place and zoom level: the ruler stands for a round number of
 * meters and is pixels long.
 */
public class MeasureGEO {

    public double pixels;
    public double meters;
    /** Scale denominator */
    public long scale;

    /** Scale label, e.g. "1:8530" */
    public String getScale() {
        return "1:" + scale;
    }

    /** Ruler label, e.g. "500 m" or "2 km" */
    public String getDistance() {
        if (meters >= 1000) {
            // Math.round, so 1500 m would show as "2 km"; the ruler's 1, 2 or 5 steps keep km
            // values whole.
            return Math.round(meters / 1000) + " km";
        }
        return Math.round(meters) + " m";
    }
}
