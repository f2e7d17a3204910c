package art.library.model.transactions.gis;

import java.awt.Color;

/**
 * How the lines of a map layer are drawn at one zoom, as the transactions server stores it (id 0
 * while not stored). databaseOperation marks what saving must do: 'C' create, 'U' update,
 * 'D' delete.
 */
public class GeoLine {

    /**
     * 0 marks a line not yet stored.
     */
    private long id;
    /** "" while not set: callers take a line of no layer as absent */
    private String layer = "";
    private int zoom;
    /** RGB colour, as stored. */
    private int colorLineInt;
    /** The colour as the client works with it. */
    private transient Color colorLine;
    private double width;
    /**
     * 1 by default, which is fully opaque.
     */
    private double opacity = 1;
    private int lineCap;
    private int lineJoin;
    /**
     * '\0' until set, which asks for no create, update or delete.
     */
    private char databaseOperation;

    public GeoLine() {
    }

    public long getId() {
        return id;
    }

    public String getLayer() {
        return layer;
    }

    public void setLayer(String layer) {
        this.layer = layer;
    }

    public int getZoom() {
        return zoom;
    }

    public void setZoom(int zoom) {
        this.zoom = zoom;
    }

    /**
     * The colour set on the client, or the stored one.
     */
    public Color getColorLine() {
        // While no Color is set, a new one is built from colorLineInt on each call; it is opaque,
        // and the top byte of the int is ignored.
        return (colorLine != null) ? colorLine : new Color(colorLineInt);
    }

    /**
     * Setting the Color does not update colorLineInt, so both must be set for a change to be
     * stored.
     */
    public void setColorLine(Color colorLine) {
        this.colorLine = colorLine;
    }

    public int getColorLineInt() {
        return colorLineInt;
    }

    public void setColorLineInt(int colorLineInt) {
        this.colorLineInt = colorLineInt;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getOpacity() {
        return opacity;
    }

    public void setOpacity(double opacity) {
        this.opacity = opacity;
    }

    public int getLineCap() {
        return lineCap;
    }

    public void setLineCap(int lineCap) {
        this.lineCap = lineCap;
    }

    public int getLineJoin() {
        return lineJoin;
    }

    public void setLineJoin(int lineJoin) {
        this.lineJoin = lineJoin;
    }

    public char getDatabaseOperation() {
        return databaseOperation;
    }

    public void setDatabaseOperation(char databaseOperation) {
        this.databaseOperation = databaseOperation;
    }
}
