package art.library.model.devices.cctv.mura.configuration;

/**
 * A rectangle in videowall pixels, kept as the texts of its four edges as the videowall gives them.
 */
public class MuraConfigurationRectangle {

    public String left;
    public String top;
    public String right;
    public String bottom;

    public MuraConfigurationRectangle() {
    }

    public MuraConfigurationRectangle(int x, int y, int width, int height) {
        // e.g. (100, 50, 640, 360) stores "100", "50", "740", "410", and getWidth gives 640 back.
        left = "" + x;
        top = "" + y;
        right = "" + (x + width);
        bottom = "" + (y + height);
    }

    public int getX() {
        return parse(left);
    }

    public int getY() {
        return parse(top);
    }

    public int getWidth() {
        return parse(right) - parse(left);
    }

    public int getHeight() {
        return parse(bottom) - parse(top);
    }

    private static int parse(String value) {
        try {
            // Null or unreadable edges count as 0, so with left "100" and no right the width is
            // -100.
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }
}
