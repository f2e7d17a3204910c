package art.library.model.devices.vms.general.information;

import art.library.model.devices.vms.general.VmsGeneralInformation;

import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

/**
 * A text line of a sign with a fixed layout: where it is, how many characters it holds, its font
 * (null: the sign's font) and the colours (RGB) its text and background can take.
 */
public class VmsGeneralInformationLine {

    public VmsGeneralInformationInsets insets = new VmsGeneralInformationInsets();
    /**
     * Counts characters, not dots; insets.w gives the width in dots.
     */
    public int length;
    public String font;
    /**
     * These colours are separate from the sign-wide lists in VmsGeneralInformation.
     */
    public List<Integer> foregroundColors = new ArrayList<>();
    public List<Integer> backgroundColors = new ArrayList<>();

    public VmsGeneralInformationLine() {
    }

    /** The line's text colours; amber when none is configured. */
    public List<Color> getForegroundColors() {
        // Falls back to Color.yellow, not to the sign's own colours, when this line has none.
        return VmsGeneralInformation.toColors(foregroundColors, Color.yellow);
    }

    /** The line's background colours; black when none is configured. */
    public List<Color> getBackgroundColors() {
        return VmsGeneralInformation.toColors(backgroundColors, Color.black);
    }
}
