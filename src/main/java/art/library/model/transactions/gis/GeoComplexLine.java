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

    public GeoComplexLine(GeoLine geoFillLine, GeoLine geoBorderLine) {
        this.geoFillLine = geoFillLine;
        this.geoBorderLine = geoBorderLine;
        this.border = geoBorderLine != null;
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
        return geoFillLine != null;
    }
}
