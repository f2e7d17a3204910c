package art.client.GUI.components.window.card.cctv;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JButton;

/**
 * Button of the video overlay: its image, half transparent, and opaque while selected. Subclasses
 * add the mouse handling that acts on the video panel.
 */
public class OverlayButton extends JButton {

    protected PanelCameraVideoRender panelCameraVideoRender;
    private final BufferedImage image;
    private boolean selected = false;

    public OverlayButton(BufferedImage image, PanelCameraVideoRender panelCameraVideoRender) {
        this.image = image;
        this.panelCameraVideoRender = panelCameraVideoRender;
        this.setOpaque(true);
    }

    @Override
    public void setSelected(boolean selected) {
        // Repaints at once, because the opacity drawn in paint() depends on this flag.
        this.selected = selected;
        this.repaint();
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    /**
     * Overrides paint() rather than paintComponent() and never calls super, so no border, text or
     * look-and-feel background is drawn, only the image.
     */
    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setBackground(new Color(255, 255, 255, 0));
        // Clears the whole button to fully transparent first, so each repaint starts from an empty
        // area rather than a previous frame.
        g2.clearRect(0, 0, getWidth(), getHeight());
        if (image != null) {
            // Selected draws the image at full opacity, otherwise at half. With no image only the
            // cleared area shows.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, selected ? 1.00f : 0.50f));
            g2.drawImage(image, 0, 0, getWidth(), getHeight(), null);
        }
    }
}
