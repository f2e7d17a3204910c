/*
 * Draws a fixed sample pattern once for each GeoLine style in lLines and can write a 32x32 PNG
 * icon that uses the same styles. The styles are drawn in list order, so later ones paint over
 * earlier ones. Colour, stroke width, cap and join all come from each GeoLine. The on-screen
 * drawing only happens after setDrawable(true).
 */
package art.client.GUI.components.window.gismanager.configurationLayers;

import art.library.gui.flat.FlatPanel;
import art.library.osm.configurationLayers.GeoLine;
import art.library.utils.resources.Resources;

import java.awt.BasicStroke;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class PanelConfigurationLayerPreview extends FlatPanel {

    /**
     * Starts false, so paint draws only the plain panel until a caller enables it.
     */
    private boolean drawable = false;
    private boolean hasPreviewImage = false;
    private List<GeoLine> lLines = new ArrayList<>();

    public PanelConfigurationLayerPreview() {
        super();
        this.setSize(600, 70);
    }

    @Override
    public void paint(Graphics g) {
        // super.paint runs first so the sample strokes are drawn over the panel's own content.
        super.paint(g);
        if (drawable) {
            customPaintComponent(g, lLines);
        }
    }

    public void customPaintComponent(Graphics g, List<GeoLine> lLines) {
        for (int i = 0; i < lLines.size(); i++) {
            // Each style gets a fresh copy of the context, so its hints and stroke do not carry
            // over to the caller's Graphics. The copy is disposed at the end of each pass.
            Graphics2D g2d = (Graphics2D) g.create();
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
            g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
           
            GeoLine geoLine = lLines.get(i);
            g2d.setColor(geoLine.getColorLine());
            // intValue truncates the width, so 2.7 becomes a 2-pixel stroke.
            BasicStroke bs1 = new BasicStroke(Double.valueOf(geoLine.getWidth()).intValue(), geoLine.getLineCap(), geoLine.getLineJoin());
            g2d.setStroke(bs1);
            
            
            // Only b and d start at 50. a and c are set below, and drawLine arguments are
            // evaluated left to right.
            int a, b = 50;
            int c, d = 50;
            int v1 = 30, w1 = 130;
            int v2 = 70, w2 = 100;
            int v3 = 110, w3 = 150;
            int k = 100;
            a = -10;
            c = 20;
            // Sample pattern: zigzag lines, triangles and ovals
            for (int j = 0; j < 4; j++) {
                g2d.drawLine(a += 30, b, c += 20, d -= 30);
                g2d.drawLine(a += 20, b -= 30, c += 30, d);
                g2d.drawLine(a += 30, b, c += 20, d += 30);
                g2d.drawLine(a += 20, b += 30, c += 30, d);
                // Triangle with corners (30,130), (70,100) and (110,150), moved 100 pixels right
                // on each pass.
                g2d.drawLine(v1 + (j * k), w1, v2 + (j * k), w2);
                g2d.drawLine(v2 + (j * k), w2, v3 + (j * k), w3);
                g2d.drawLine(v1 + (j * k), w1, v3 + (j * k), w3);
                // The oval's left edge is at j*100+20, so the four ovals start at x 20, 120, 220
                // and 320.
                g2d.drawOval(j * k + 40 - 20, 190, 70, 50);
            }
            g2d.dispose();
        }
    }
    
    /**
     * Every style draws the same diagonal from (10,26) up to (26,10) on one shared image, so the
     * last style ends up on top. An empty list writes a fully transparent image, because a new
     * ARGB image starts with every pixel transparent.
     */
    public void savePreviewImage(String imgName, List<GeoLine> lLines) {
        int imageWidth = 32;
        int imageHeight = 32;
        try {
            BufferedImage bufferedImage = new BufferedImage(imageWidth, imageHeight, BufferedImage.TYPE_INT_ARGB);
            for (int i = 0; i < lLines.size(); i++) {
                // A new Graphics2D is created and disposed for each style, while the image
                // underneath keeps all earlier strokes.
                Graphics2D g2d = bufferedImage.createGraphics();
                g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
                g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);
                
                GeoLine geoLine = lLines.get(i);
                g2d.setColor(geoLine.getColorLine());
                BasicStroke bs1 = new BasicStroke(Double.valueOf(geoLine.getWidth()).intValue(), geoLine.getLineCap(), geoLine.getLineJoin());
                g2d.setStroke(bs1);
                
                int a, b = 26;
                int c, d = 10;

                a = 10;
                c = 26;
                
                g2d.drawLine(a, b, c, d);
                g2d.dispose();
            }

            // imgName is used as given to build the file name under the menuPreviewLayers icons
            // folder.
            File file = Resources.getResourceFile("data/art.client/icons/menuPreviewLayers/"+imgName+".png");
            ImageIO.write(bufferedImage, "png", file);
            hasPreviewImage = false;
        } catch (IOException ex) {
            Logger.getLogger(PanelConfigurationLayerPreview.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public boolean isDrawable() {
        return drawable;
    }

    public void setDrawable(boolean drawable) {
        this.drawable = drawable;
    }

    public List<GeoLine> getlLines() {
        return lLines;
    }

    /**
     * Only stores the reference. The panel shows the new styles the next time it is painted.
     */
    public void setlLines(List<GeoLine> lLines) {
        this.lLines = lLines;
    }

    public boolean isHasPreviewImage() {
        return hasPreviewImage;
    }

    public void setHasPreviewImage(boolean hasPreviewImage) {
        this.hasPreviewImage = hasPreviewImage;
    }
    

}
