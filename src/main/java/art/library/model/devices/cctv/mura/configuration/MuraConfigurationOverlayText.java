package art.library.model.devices.cctv.mura.configuration;

/**
 * A text the videowall draws over a source.
 */
public class MuraConfigurationOverlayText {

    /**
     * Every value is kept as text; nothing here parses or checks it.
     */
    public String text;
    public String faceName;
    public String fontSize;
    public String textColor;
    public String backgroundColor;
    public String backgroundMode;
    public String dstColorKey;
    public String blendingType;
    public String alignment;
    public String proportionalMode;
    public String scrollSpeed;
    public String blinkingDurationOn;
    public String blinkingDurationOff;
    public String alpha;

    public MuraConfigurationOverlayText() {
    }
}
