package art.library.model.devices.vms.general;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.vms.general.information.VmsGeneralInformationConnectionEru;
import art.library.model.devices.vms.general.information.VmsGeneralInformationConnectionTcp;
import art.library.model.devices.vms.general.information.VmsGeneralInformationDGT;
import art.library.model.devices.vms.general.information.VmsGeneralInformationDGTMAT;
import art.library.model.devices.vms.general.information.VmsGeneralInformationDianming;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * Static data of a sign: its size in dots (width by height), its limits, the colours it can show,
 * how its server reaches it, and, for signs with a fixed layout (dgt), its text lines and
 * pictogram slots.
 */
public class VmsGeneralInformation extends DeviceInformation {

    public String manufacturer;
    public String model;
    public String firmwareVersion;
    public String serialNumber;
    public String hardwareId;
    public int maximumMessages = 1;
    public int maximumBrightnessLevel = 100;
    public int maximumTimeout = 255;
    public float maximumBlinkOn = 100;
    public float maximumBlinkOff = 100;
    /** Seconds between two readings of the sign by its server. */
    public int polling;
    public int width;
    public int height;
    /** Colours (RGB) the sign can light, and the background colours of its text. */
    public List<Integer> foregroundColors = new ArrayList<>();
    public List<Integer> backgroundColors = new ArrayList<>();
    public VmsGeneralInformationConnectionTcp connectionTcp;
    public VmsGeneralInformationConnectionEru connectionEru;
    public VmsGeneralInformationDianming dianming;
    /** Fixed layout of text lines and pictograms; null for a full matrix sign. */
    public VmsGeneralInformationDGT dgt;
    /** Colour areas of a full matrix sign; null when it has none. */
    public VmsGeneralInformationDGTMAT dgtmat;

    public VmsGeneralInformation() {
    }

    /** True for a sign with a fixed layout of text lines and pictograms. */
    public boolean isStatic() {
        // Decided by dgt alone; dgtmat plays no part here.
        return dgt != null;
    }

    public int getResolutionWidth() {
        return width;
    }

    public int getResolutionHeight() {
        return height;
    }

    /** Key of the signs that can show the same messages, e.g. "96x32" or "DGT 160x48". */
    public String getResolutionType() {
        // A 96 by 32 matrix gives "96x32", while the same size with dgt set gives "DGT 96x32", so
        // the two keys differ.
        return (isStatic() ? "DGT " : "") + width + "x" + height;
    }

    /** Size of the sign's pictograms: its first pictogram slot, or a square as high as the sign. */
    public Dimension getPictogramDimension() {
        // Later slots are ignored even if they differ in size, and a null insets throws
        // NullPointerException.
        if (dgt != null && dgt.lpictogram != null && !dgt.lpictogram.isEmpty()) {
            return new Dimension(dgt.lpictogram.get(0).insets.w, dgt.lpictogram.get(0).insets.h);
        }
        // A sign 32 dots high gives a 32 by 32 pictogram; height 0 gives 0 by 0.
        return new Dimension(height, height);
    }

    /** The sign's text colours; amber when none is configured. */
    public List<Color> getForegroundColors() {
        return toColors(foregroundColors, Color.yellow);
    }

    /** The sign's background colours; black when none is configured. */
    public List<Color> getBackgroundColors() {
        return toColors(backgroundColors, Color.black);
    }

    /** The colours of a list of RGB values, or the default colour alone when the list is empty. */
    public static List<Color> toColors(List<Integer> rgbs, Color defaultColor) {
        List<Color> result = new ArrayList<>();
        if (rgbs != null) {
            for (Integer rgb : rgbs) {
                // Each int is read as 0xRRGGBB and the top byte is dropped, so the colour is
                // opaque; a null element throws NullPointerException on unboxing.
                result.add(new Color(rgb));
            }
        }
        // Never returns an empty list, so callers may take element 0.
        if (result.isEmpty()) {
            result.add(defaultColor);
        }
        return result;
    }
}
