package art.library.gui.flat.filechooser;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;

/**
 * Accessory of a file chooser showing a preview of the image file selected, scaled to fit.
 */
public class FilePreviewer extends JComponent {

    private Image image;

    public FilePreviewer(JFileChooser chooser) {
        setPreferredSize(new Dimension(200, 200));
        chooser.addPropertyChangeListener(JFileChooser.SELECTED_FILE_CHANGED_PROPERTY, e -> {
            File file = (File) e.getNewValue();
            // A cleared selection or a folder shows nothing.
            image = file == null || file.isDirectory() ? null : new ImageIcon(file.getPath()).getImage();
            repaint();
        });
    }

    @Override
    protected void paintComponent(Graphics g) {
        // An image not loaded or not readable reports a width of -1.
        if (image == null || image.getWidth(null) <= 0) {
            return;
        }
        int width = image.getWidth(null);
        int height = image.getHeight(null);
        // Never above 1, so small images are not enlarged, with a 5-pixel margin on each side. For
        // example, a 400x200 image in a 200x200 component gets min(190/400, 190/200) = 0.475 and
        // is drawn 190x95 at (5, 52).
        double scale = Math.min(1.0, Math.min((getWidth() - 10) / (double) width, (getHeight() - 10) / (double) height));
        int w = (int) (width * scale);
        int h = (int) (height * scale);
        g.drawImage(image, (getWidth() - w) / 2, (getHeight() - h) / 2, w, h, null);
    }
}
