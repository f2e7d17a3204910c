package art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.PanelVmsEditorBoard;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSColour;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.model.VMSResolution;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.views.PanelBoardModel;
import art.client.models.Shared;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.filechooser.FilePreviewer;
import art.library.gui.flat.filechooser.FlatFileFilter;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * Asks for an image file and hands it to the board model, which places it where the mouse goes
 * next. With fit, an image bigger than the board is scaled down to fit it, keeping its
 * proportions; when the resolution lists the colours of the sign, every pixel takes the nearest
 * of them, so the board shows only what the sign can light.
 */
public class PopupImage {

    private PanelBoardModel model = null;
    private VMSResolution resolution = null;
    private boolean fit = true;

    /** Opens the file chooser over the editor and loads the chosen image into the model */
    public PopupImage(PanelBoardModel model, VMSResolution resolution, PanelVmsEditorBoard editor, boolean fit) {
        this.model = model;
        this.resolution = resolution;
        this.fit = fit;

        FlatFileChooser chooser = new FlatFileChooser(System.getProperty("user.home"));
        chooser.setDialogTitle(Shared.getMessage("Import image"));
        chooser.setMultiSelectionEnabled(false);
        chooser.addChoosableFileFilter(new FlatFileFilter(new String[]{"png", "bmp", "jpg", "gif"}, "Images"));
        chooser.setAccessory(new FilePreviewer(chooser));
        if (chooser.showOpenDialog(editor) == FlatFileChooser.APPROVE_OPTION) {
            load(chooser.getSelectedFile());
        }
    }

    /** Reads the image, fits and recolours it, and gives it to the model; an unreadable file does nothing */
    private void load(File file) {
        try {
            // ImageIO.read returns null when it has no reader for the file. Every exception is
            // swallowed, so a failed load only leaves the model as it was.
            BufferedImage image = ImageIO.read(file);
            if (image != null) {
                model.loadPictogram(getBoardImage(image));
            }
        } catch (Exception e) {
        }
    }

    /** The image as the board takes it: fitted (when asked) and reduced to the sign's colours */
    private BufferedImage getBoardImage(BufferedImage image) {
        int width = image.getWidth();
        int height = image.getHeight();
        // A board with no size yet takes the image at full size.
        if (fit && model.document.width > 0 && model.document.height > 0) {
            // The scale is capped at 1, so images are only ever shrunk. For example, a 96 x 16
            // board and a 200 x 100 image give min(0.48, 0.16) = 0.16, which is 32 x 16.
            double scale = Math.min(1.0, Math.min((double) model.document.width / width, (double) model.document.height / height));
            // The size is kept at least 1, because BufferedImage rejects a width or height of 0.
            width = Math.max(1, (int) Math.round(width * scale));
            height = Math.max(1, (int) Math.round(height * scale));
        }
        // A new TYPE_INT_RGB image starts all black, so transparent parts of the source become
        // black (unlit) when drawn onto it.
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, width, height, null);
        g.dispose();

        List<VMSColour> colours = resolution != null ? resolution.getColours() : null;
        if (colours != null && !colours.isEmpty()) {
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    result.setRGB(x, y, getNearestColour(result.getRGB(x, y), colours));
                }
            }
        }
        return result;
    }

    /** The colour of the list nearest to rgb (squared distance); black stays black (an unlit dot) */
    private static int getNearestColour(int rgb, List<VMSColour> colours) {
        int r = (rgb >> 16) & 0xFF;
        int g = (rgb >> 8) & 0xFF;
        int b = rgb & 0xFF;
        int best = 0;
        // The search starts from black, so a colour is used only when strictly nearer than black.
        // For example, (100,0,0) against red alone: black is 10000, red is 24025, so the pixel
        // stays black.
        long bestDistance = (long) r * r + (long) g * g + (long) b * b;
        for (VMSColour colour : colours) {
            long dr = r - colour.red;
            long dg = g - colour.green;
            long db = b - colour.blue;
            long distance = dr * dr + dg * dg + db * db;
            if (distance < bestDistance) {
                bestDistance = distance;
                // The levels must be 0 to 255, or they spill into the neighbouring channel.
                best = (colour.red << 16) | (colour.green << 8) | colour.blue;
            }
        }
        return best;
    }
}
