package art.library.model.devices.cctv.camera.information;

/**
 * A text on screen. Parts between single quotes are date patterns.
 */
public class CameraInformationOSDText {

    /**
     * e.g. "Cam 1 'HH:mm:ss'": the quoted part is a date pattern, the rest plain text.
     */
    public String text;
    public String fontName;
    public int fontStyle;
    public int fontSize;
    /** Colours as "#RRGGBBAA". */
    public String foreground;
    public String background;
    public double x;
    public double y;
    /** LEFT, CENTER, RIGHT / TOP, CENTER, BOTTOM. */
    public String horizontalAlingment;
    public String verticalAlingment;

    public CameraInformationOSDText() {
    }
}
