package art.client.GUI.components.window.gismanager.configurationLayers;

import art.library.model.transactions.gis.GeoLine;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;

/**
 * Preview icons of the configuration layers: how the lines of a layer look at one zoom.
 */
public class ConfigurationLayerUtils {

    /**
     * Side of the square preview in pixels. The diagonal from (10,26) to (26,10) leaves 10 pixels
     * at the left and bottom and 6 at the right and top for the width of the stroke.
     */
    private static final int SIZE = 32;

    /**
     * Draws the lines, in list order, as one diagonal on a transparent 32x32 image: each with its
     * colour, opacity, width, cap and join, so a wider border line given first stays visible
     * around the fill line drawn over it. An empty list gives a blank image. The name (layer and
     * zoom, e.g. "Primary12") identifies the preview; it does not change the drawing.
     */
    public static BufferedImage savePreviewBufferedImage(String name, List<GeoLine> lLines) {
        BufferedImage image = new BufferedImage(SIZE, SIZE, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2d = image.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        for (GeoLine geoLine : lLines) {
            // Clamped to 0..1 because AlphaComposite.getInstance throws IllegalArgumentException
            // outside that range; for example, 1.4 draws as 1 and -0.2 as 0.
            float opacity = (float) Math.max(0d, Math.min(1d, geoLine.getOpacity()));
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
            g2d.setColor(geoLine.getColorLine());
            g2d.setStroke(new BasicStroke((float) geoLine.getWidth(), geoLine.getLineCap(), geoLine.getLineJoin()));
            g2d.drawLine(10, 26, 26, 10);
        }
        // Frees the graphics context; the image keeps what was drawn.
        g2d.dispose();
        return image;
    }
}
