package art.library.gui;

import art.library.gui.configuration.ConfigurationGUI;
import art.library.gui.configuration.LookDesign;
import art.library.utils.resources.Resources;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.ColorUIResource;
import javax.swing.plaf.FontUIResource;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Entry point of the flat Swing toolkit: the look in use, the language, and helpers for icons and
 * text placement.
 */
public class FlatGUI {

    /** Colours, fonts and cursors of every flat component. */
    public static LookDesign lookDesign = new LookDesign();

    /** Language and translation hook. */
    public static ConfigurationGUI configuration = new ConfigurationGUI();

    /** Size of the blank image that stands for an icon that is not shipped. */
    private static final int BLANK_SIZE = 16;

    /**
     * Sets the cross-platform look and feel and fills the Swing defaults from the flat look, so
     * plain Swing pieces (option panes, tooltips, scroll bars) match the flat components.
     */
    public static void initialise() {
        // A failed switch is ignored; the defaults below are still written to whichever look is in
        // use.
        try {
            UIManager.setLookAndFeel(new MetalLookAndFeel());
        } catch (Exception e) {
        }
        // The values are copied from lookDesign once, so later changes to lookDesign do not reach
        // these defaults.
        ColorUIResource background = new ColorUIResource(lookDesign.getColor("panel.color.background"));
        ColorUIResource foreground = new ColorUIResource(lookDesign.getColor("label.color.foreground"));
        FontUIResource font = new FontUIResource(lookDesign.getFont("label.font"));
        String[] components = { "Panel", "OptionPane", "Label", "Button", "ToggleButton", "CheckBox",
                "RadioButton", "TabbedPane", "SplitPane", "ScrollPane", "Viewport", "ToolBar", "Slider",
                "Spinner", "ProgressBar", "MenuItem", "Menu", "PopupMenu", "CheckBoxMenuItem",
                "RadioButtonMenuItem", "ComboBox", "List", "Table", "TableHeader", "Tree", "TextField",
                "TextArea", "FormattedTextField", "ToolTip" };
        for (String component : components) {
            // Keys take the form "<Component>.<property>", e.g. "Label.font".
            UIManager.put(component + ".font", font);
            UIManager.put(component + ".foreground", foreground);
            // Text fields, lists, tables and trees keep their own background. TableHeader still
            // gets the panel one, because only the exact name "Table" is excluded.
            if (!component.startsWith("Text") && !component.equals("FormattedTextField") && !component.equals("List")
                    && !component.equals("Table") && !component.equals("Tree")) {
                UIManager.put(component + ".background", background);
            }
        }
        // The selected tab and the tab content share the window's content colour, so they read as
        // one surface.
        UIManager.put("TabbedPane.selected", new ColorUIResource(lookDesign.getColor("window.color.background.content")));
        UIManager.put("TabbedPane.contentAreaColor", new ColorUIResource(lookDesign.getColor("window.color.background.content")));
        UIManager.put("Button.select", new ColorUIResource(lookDesign.getColor("button.color.selected.background")));
        UIManager.put("ToggleButton.select", new ColorUIResource(lookDesign.getColor("button.color.selected.background")));
        ColorUIResource selection = new ColorUIResource(lookDesign.getColor("textfield.color.selected.background"));
        ColorUIResource selectionForeground = new ColorUIResource(lookDesign.getColor("textfield.color.selected.foreground"));
        // Editable and list-like components share one selection colour pair.
        for (String component : new String[] { "TextField", "TextArea", "FormattedTextField", "List", "Table", "Tree",
                "ComboBox", "MenuItem", "Menu", "CheckBoxMenuItem", "RadioButtonMenuItem" }) {
            UIManager.put(component + ".selectionBackground", selection);
            UIManager.put(component + ".selectionForeground", selectionForeground);
        }
    }

    /** Sets the language of the toolkit's texts. */
    public static void seLanguage(String language) {
        configuration.language = language;
    }

    /**
     * Value of the attribute "name" of an object: its field of that name (public or not, declared
     * in its class or a superclass), else its getter get<Name>().
     *
     * @throws Exception when the object has neither
     */
    public static Object getValue(Object object, String name) throws Exception {
        // The nearest class wins: a field in a subclass hides a field of the same name in its
        // superclass.
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(object);
            } catch (NoSuchFieldException e) {
            }
        }
        // Reached only when no class declares the field. Only public getters are found, e.g.
        // "zoom" looks up getZoom(). An empty name throws StringIndexOutOfBoundsException at
        // charAt(0).
        Method getter = object.getClass().getMethod("get" + Character.toUpperCase(name.charAt(0)) + name.substring(1));
        return getter.invoke(object);
    }

    /**
     * Y offset of the baseline that centres a line of text vertically in a box of the given height
     * (with height 0, the text is centred on the y it is drawn at).
     */
    public static float getBaselineText(FontMetrics metrics, int height) {
        // Example: height 20, ascent 12, descent 4 gives (20 + 12 - 4) / 2 = 14, so the glyphs
        // span 2 to 18. With height 0 the result is 4, and the text spans -8 to 8.
        return (height + metrics.getAscent() - metrics.getDescent()) / 2f;
    }

    /** Empty margins around a component. */
    public static void setPanelMargins(JComponent component, Insets insets) {
        component.setBorder(new EmptyBorder(insets));
    }

    /** Icon of a resource path, or null when the file is not shipped. */
    public static ImageIcon getResourceIcon(String path) {
        URL url = Resources.getResourceURL(path);
        // A missing resource gives null rather than an empty icon, so callers must check the
        // result.
        return url == null ? null : new ImageIcon(url);
    }

    /** getImage22url of a resource path. */
    public static BufferedImage getImage22(Color from, Color to, int tolerance, String path) {
        return getImage22url(from, to, tolerance, Resources.getResourceURL(path));
    }

    /**
     * The image at url with every pixel whose colour is within tolerance of "from" (on each of red,
     * green and blue) painted in "to", keeping its transparency. A missing or unreadable image
     * gives a blank transparent one, so the result can always be wrapped in an ImageIcon.
     */
    public static BufferedImage getImage22url(Color from, Color to, int tolerance, URL url) {
        BufferedImage source = null;
        try {
            if (url != null) {
                source = ImageIO.read(url);
            }
        } catch (Exception e) {
        }
        // A blank 16 x 16 transparent image stands in for a missing or unreadable file.
        if (source == null) {
            return new BufferedImage(BLANK_SIZE, BLANK_SIZE, BufferedImage.TYPE_INT_ARGB);
        }
        // ARGB is used whatever the source type, so the alpha read from each pixel can be written
        // back.
        BufferedImage result = new BufferedImage(source.getWidth(), source.getHeight(), BufferedImage.TYPE_INT_ARGB);
        // The alpha of "to" is dropped, so every replaced pixel keeps its own transparency.
        int rgbTo = to.getRGB() & 0xFFFFFF;
        for (int y = 0; y < source.getHeight(); y++) {
            for (int x = 0; x < source.getWidth(); x++) {
                int argb = source.getRGB(x, y);
                // Example: 0x80FF2010 gives red 255, green 32 and blue 16.
                int red = (argb >> 16) & 0xFF;
                int green = (argb >> 8) & 0xFF;
                int blue = argb & 0xFF;
                // Tolerance 0 needs an exact match, and a negative tolerance matches nothing. For
                // example, with "from" at red 200 and tolerance 10, any red from 190 to 210
                // matches.
                if (Math.abs(red - from.getRed()) <= tolerance && Math.abs(green - from.getGreen()) <= tolerance
                        && Math.abs(blue - from.getBlue()) <= tolerance) {
                    // Example: 0x80FF2010 painted with blue 0x0000FF becomes 0x800000FF.
                    argb = (argb & 0xFF000000) | rgbTo;
                }
                result.setRGB(x, y, argb);
            }
        }
        return result;
    }
}
