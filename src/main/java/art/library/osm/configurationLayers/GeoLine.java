package art.library.osm.configurationLayers;

import java.awt.Color;

/**
 * How one kind of line of a configuration layer is drawn: colour, width, cap and join.
 */
public class GeoLine {

    /** ARGB colour */
    private int colorLine = 0xFF000000;
    private double width = 1;
    /** BasicStroke.CAP_... */
    private int lineCap = 0;
    /** BasicStroke.JOIN_... */
    private int lineJoin = 0;

    public GeoLine() {
    }

    public Color getColorLine() {
        // hasalpha true reads the top byte as alpha; the default is opaque black.
        return new Color(colorLine, true);
    }

    public double getWidth() {
        return width;
    }

    public int getLineCap() {
        return lineCap;
    }

    public int getLineJoin() {
        return lineJoin;
    }
}
