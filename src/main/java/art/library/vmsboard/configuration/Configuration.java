package art.library.vmsboard.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * The sign fonts: the editor lists them before the system fonts, and a text written with one of
 * them keeps the font's own size and style.
 */
public class Configuration {

    public List<String> fonts = new ArrayList<>();

    public boolean existsFont(String name) {
        // List.contains uses equals, so the name must match exactly, case included.
        return fonts.contains(name);
    }

    public List<String> getFonts() {
        return fonts;
    }
}
