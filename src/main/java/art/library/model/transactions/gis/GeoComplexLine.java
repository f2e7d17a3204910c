package art.library.model.transactions.gis;

/**
 * A layer's line at one zoom: the fill line and, when it has a border, a wider border line drawn
 * under it.
 */
public class GeoComplexLine {

    private GeoLine geoFillLine;
    private GeoLine geoBorderLine;
    private boolean border;

    public GeoComplexLine() {
    }

    public GeoComplexLine(GeoLine geoFillLine) {
        this.geoFillLine = geoFillLine;
    }

    /**
     * The two lines of a layer at one zoom, in either order: the wider is the border and the
     * other the fill (the first at equal widths); a line of no layer (an empty GeoLine) is the
     * absent border.
     */
    public GeoComplexLine(GeoLine line1, GeoLine line2) {
        // For example, with widths 6 and 2 the 6 line is the border, and with equal widths line1
        // is the fill. If line2 has no layer, line1 is the fill and there is no border. Throws
        // NullPointerException on a null line.
        boolean firstIsBorder = !"".equals(line2.getLayer())
                && ("".equals(line1.getLayer()) || line1.getWidth() > line2.getWidth());
        this.geoFillLine = firstIsBorder ? line2 : line1;
        this.geoBorderLine = firstIsBorder ? line1 : line2;
        // True only when the border line belongs to a layer.
        this.border = geoBorderLine != null && !"".equals(geoBorderLine.getLayer());
    }

    public GeoLine getGeoFillLine() {
        return geoFillLine;
    }

    public void setGeoFillLine(GeoLine geoFillLine) {
        this.geoFillLine = geoFillLine;
    }

    public GeoLine getGeoBorderLine() {
        return geoBorderLine;
    }

    public void setGeoBorderLine(GeoLine geoBorderLine) {
        this.geoBorderLine = geoBorderLine;
    }

    public boolean isBorder() {
        return border;
    }

    public void setBorder(boolean border) {
        this.border = border;
    }

    /**
     * True when the layer is drawn at this zoom, that is, it has a fill line.
     */
    public boolean isVisible() {
        // A border line alone does not make the layer visible.
        return geoFillLine != null;
    }
}
