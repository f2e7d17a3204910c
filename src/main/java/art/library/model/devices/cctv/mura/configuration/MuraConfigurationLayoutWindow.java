package art.library.model.devices.cctv.mura.configuration;

import art.library.model.devices.cctv.camera.information.CameraInformationSequence;

/**
 * A window of a videowall layout, showing a source or a sequence of cameras.
 */
public class MuraConfigurationLayoutWindow {

    /**
     * Kept as text; getNumber reads it as an int.
     */
    public String number;
    /** Unique name of the window in the videowall. */
    public String caption;
    public MuraConfigurationRectangle position;
    /** Stacking order, higher on top. */
    public String Z;
    public String alpha;
    /** "#RRGGBB". */
    public String backgroundColor;
    public String brightness;
    public String contrast;
    public String hue;
    public String saturation;
    /** Nearest, Bilinear, TopRight, Gaussian, Pyramidal or Anisotropic. */
    public String windowFiltering;
    /** Part of the source shown. */
    public MuraConfigurationRectangle streamRegion;
    /** Name of the source shown. */
    public String source;
    public String sourceType;
    /** Sequence shown instead of a source. */
    public CameraInformationSequence sequence;

    public MuraConfigurationLayoutWindow() {
    }

    /**
     * The window number; 0 when it is not a number.
     */
    public int getNumber() {
        // " 4 " gives 4 because of the trim; null or "A1" gives 0.
        try {
            return Integer.parseInt(number.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    public int getWidth() {
        // 0 without a position; otherwise right minus left of the rectangle.
        return (position != null) ? position.getWidth() : 0;
    }

    public int getHeight() {
        return (position != null) ? position.getHeight() : 0;
    }
}
