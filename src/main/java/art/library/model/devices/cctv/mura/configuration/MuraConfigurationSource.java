package art.library.model.devices.cctv.mura.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A source a videowall can show in its windows. Each kind of source is a subclass.
 */
public class MuraConfigurationSource {

    public int number;
    /** Unique name of the source; cameras use their identifier. */
    public String name;
    public String group;
    public String description;
    public String width;
    public String height;
    public String rotation;
    public String prescaleWidth;
    public String prescaleHeight;
    public MuraConfigurationRectangle croppingRectangle;
    public String brightness;
    public String contrast;
    public String hue;
    public String saturation;
    public List<MuraConfigurationOverlayText> loverlayText = new ArrayList<>();

    /**
     * The name is null until set, so toString also returns null until then.
     */
    public MuraConfigurationSource() {
    }

    /** The name, as the source trees show it. */
    @Override
    public String toString() {
        return name;
    }

    /**
     * Kind of source, as the sources window names it.
     */
    public String getSourceType() {
        // The base class returns an empty kind. Each subclass overrides this with its own label.
        return "";
    }
}
