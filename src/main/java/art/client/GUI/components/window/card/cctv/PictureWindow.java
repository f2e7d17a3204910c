package art.client.GUI.components.window.card.cctv;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

/**
 * Window showing a picture (a snapshot of a video) scaled to the window, keeping its proportions.
 */
public class PictureWindow extends FlatWindow {

    public PictureWindow(BufferedImage image, String title) {
        super(title);
        setContent(new FlatPanel() {
            @Override
            public void paint(Graphics g) {
                super.paint(g);
                // With a zero-sized panel the scale below would be 0, so nothing is drawn.
                if (image == null || getWidth() == 0 || getHeight() == 0) {
                    return;
                }
                // The smaller ratio fits the whole image. For example, a 1600x900 image in an
                // 800x600 panel gives min(0.5, 0.667) = 0.5, drawn at 800x450 at (0, 75).
                double scale = Math.min((double) getWidth() / image.getWidth(), (double) getHeight() / image.getHeight());
                int w = (int) (image.getWidth() * scale);
                int h = (int) (image.getHeight() * scale);
                Graphics2D g2 = (Graphics2D) g;
                // Bilinear interpolation smooths the image when it is scaled.
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
            }
        });
    }
}
