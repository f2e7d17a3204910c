package art.library.vmsboard;

import art.library.interop.serialization.Serialization;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.transactions.vms.macro.VmsMacro;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The face of a sign as the message editor composes it: width by height board pixels (one pixel
 * per dot of the sign), the objects painted in list order, the macros their texts show, and the
 * rendering hints (the labels the editor offers) used to paint them.
 */
public class BoardDocument {

    public int width = 0;
    public int height = 0;
    public List<BoardObject> lobject = new ArrayList<>();
    public List<VmsMacro> macros = new ArrayList<>();
    /**
     * These labels are matched as exact text by getRenderingHints; any other text, or null, gives
     * the default hint value.
     */
    public String generalAntiliasing = "Antialias OFF";
    public String textAntiliasing = "Antialias OFF";
    public String fractionaMetrics = "Fractional OFF";
    public String imageInterpolation = "Interpolation NEAREST";

    public BoardDocument() {
    }

    public BoardDocument(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** A document from its serialized bytes (the JSON text of Serialization, UTF-8). */
    public static BoardDocument load(byte[] data) throws Exception {
        return (BoardDocument) Serialization.deserialize(BoardDocument.class, new String(data, StandardCharsets.UTF_8));
    }

    //#region OBJECTS

    public static BoardText createText(int x, int y, Color color, Font font, boolean horizontal, int leadingh, int leadingv, int alignment) {
        return new BoardText(x, y, color, font, horizontal, leadingh, leadingv, alignment);
    }

    public static BoardStaticText createStaticText(int x, int y, int w, int h, int length, Color foreground, Color background, String font, int alignment) {
        return new BoardStaticText(x, y, w, h, length, foreground, background, font, alignment);
    }

    public static BoardStaticPictogram createStaticPictogram(int x, int y, int w, int h) {
        return new BoardStaticPictogram(x, y, w, h);
    }

    public static BoardImage createImage(int x, int y, BufferedImage image) {
        return new BoardImage(x, y, image);
    }

    public static BoardArrow createArrow(byte type, int x, int y, Color color, float thickness) {
        return new BoardArrow(type, x, y, color, thickness);
    }

    public static BoardShape createLine(int x, int y, Color color, float thickness) {
        return new BoardShape(BoardShape.LINE, x, y, color, thickness);
    }

    public static BoardShape createRectangle(int x, int y, Color color, float thickness) {
        return new BoardShape(BoardShape.RECTANGLE, x, y, color, thickness);
    }

    public static BoardShape createCircle(int x, int y, Color color, float thickness) {
        return new BoardShape(BoardShape.CIRCLE, x, y, color, thickness);
    }

    /** The objects of a class (and its subclasses), in list order. */
    @SuppressWarnings("unchecked")
    public <T extends BoardObject> List<T> getObjects(Class<? extends T> type) {
        List<T> result = new ArrayList<>();
        for (BoardObject object : lobject) {
            // isInstance accepts the class or a subclass, so the unchecked cast below never fails.
            if (type.isInstance(object)) {
                result.add((T) object);
            }
        }
        return result;
    }

    //#endregion

    //#region IMAGES

    public RenderingHints getRenderingHints() {
        // Rendering quality is always requested; the four labels only set the other keys.
        RenderingHints hints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        // String.valueOf turns a null field into "null", which matches no case, instead of
        // throwing in the switch.
        switch (String.valueOf(generalAntiliasing)) {
            case "Antialias ON":
                hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                break;
            case "Antialias OFF":
                hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                break;
            default:
                hints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_DEFAULT);
                break;
        }
        switch (String.valueOf(textAntiliasing)) {
            case "Antialias ON":
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                break;
            case "Antialias OFF":
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
                break;
            case "Antialias GASP":
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP);
                break;
            case "Antialias LCD HBGR":
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HBGR);
                break;
            case "Antialias LCD HRGB":
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                break;
            case "Antialias LCD VBGR":
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR);
                break;
            case "Antialias LCD VRGB":
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB);
                break;
            default:
                hints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
                break;
        }
        switch (String.valueOf(fractionaMetrics)) {
            case "Fractional ON":
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                break;
            case "Fractional OFF":
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
                break;
            default:
                hints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT);
                break;
        }
        switch (String.valueOf(imageInterpolation)) {
            // The label is spelled BILINIAR; a stored "Interpolation BILINEAR" would fall to
            // nearest neighbour.
            case "Interpolation BILINIAR":
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                break;
            case "Interpolation BICUBIC":
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                break;
            default:
                hints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                break;
        }
        return hints;
    }

    /** The face as the sign shows it: one image pixel per dot, unlit dots black. */
    public BufferedImage getBufferedImage() {
        // BufferedImage rejects a zero size, so a document without a size gives one black pixel.
        BufferedImage image = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHints(getRenderingHints());
        // Black is the unlit dot: the realistic views treat pure black as off.
        g.setColor(Color.black);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        // List order is paint order: later objects cover earlier ones.
        for (BoardObject object : lobject) {
            object.paint(g);
        }
        g.dispose();
        return image;
    }

    /**
     * The face drawn as dots of pixelsize screen pixels, pixelseparation apart (round dots from 3
     * pixels up); with offLeds the unlit dots show dark grey.
     */
    public BufferedImage getRealisticImageSize(int pixelsize, int pixelseparation, boolean offLeds) {
        return getRealisticImage(getBufferedImage(), pixelsize, pixelseparation, offLeds);
    }

    /** The realistic face in width by height pixels, at the biggest dot that fits, centred. */
    public BufferedImage getRealisticImage(int width, int height, boolean offLeds) {
        return fit(getBufferedImage(), width, height, offLeds);
    }

    /**
     * The realistic face as the given sign shows it: the document is centred on a face of the
     * sign's size (a message made for another size is cropped or padded), then fitted in width by
     * height pixels.
     */
    public BufferedImage getRealisticImage(VmsGeneralInformation information, int width, int height, boolean offLeds) {
        BufferedImage face = getBufferedImage();
        // Without a known sign size, or when the sizes already agree, the face is used as it is.
        if (information != null && information.width > 0 && information.height > 0
                && (information.width != face.getWidth() || information.height != face.getHeight())) {
            BufferedImage sign = new BufferedImage(information.width, information.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = sign.createGraphics();
            // Offsets go negative when the document is bigger, cropping both sides: 100 wide on a
            // 96 wide sign starts at -2.
            g.drawImage(face, (information.width - face.getWidth()) / 2, (information.height - face.getHeight()) / 2, null);
            g.dispose();
            face = sign;
        }
        return fit(face, width, height, offLeds);
    }

    private static BufferedImage fit(BufferedImage face, int width, int height, boolean offLeds) {
        // Screen pixels per dot: 800 by 200 for a 96 by 24 face gives min(8, 8) = 8.
        int step = Math.min(width / face.getWidth(), height / face.getHeight());
        BufferedImage dots;
        if (step >= 1) {
            // From step 3 up, a quarter of the step (at least 1) is gap: step 8 gives 6-pixel dots
            // 2 apart. Steps 1 and 2 have no gap.
            int pixelsize = (step >= 3 ? step - Math.max(1, step / 4) : step);
            dots = getRealisticImage(face, pixelsize, step - pixelsize, offLeds);
        } else {
            dots = face;
        }
        // Never above 1, so the dot image is only ever shrunk; leftover space stays black around
        // it.
        double scale = Math.min(1.0, Math.min((double) width / dots.getWidth(), (double) height / dots.getHeight()));
        int w = (int) (dots.getWidth() * scale);
        int h = (int) (dots.getHeight() * scale);
        BufferedImage result = new BufferedImage(Math.max(1, width), Math.max(1, height), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(dots, (width - w) / 2, (height - h) / 2, w, h, null);
        g.dispose();
        return result;
    }

    private static BufferedImage getRealisticImage(BufferedImage face, int pixelsize, int pixelseparation, boolean offLeds) {
        // A size below 1 becomes 1 and a negative separation 0, so every dot covers at least one
        // pixel.
        int size = Math.max(1, pixelsize);
        int step = size + Math.max(0, pixelseparation);
        // Each dot owns a step-wide cell with the gap after it included: 96 dots at step 8 give
        // 768 pixels.
        BufferedImage result = new BufferedImage(face.getWidth() * step, face.getHeight() * step, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = result.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        Color off = new Color(40, 40, 40);
        for (int j = 0; j < face.getHeight(); j++) {
            for (int i = 0; i < face.getWidth(); i++) {
                // Alpha is dropped; only exact 0x000000 is unlit, so 0x010101 still draws as a lit
                // dot.
                int rgb = face.getRGB(i, j) & 0xFFFFFF;
                // Skipped dots keep the new image's black.
                if (rgb == 0 && !offLeds) {
                    continue;
                }
                g.setColor(rgb == 0 ? off : new Color(rgb));
                // Dots of 3 pixels and up are round; smaller ones are filled squares of the full
                // size.
                if (size >= 3) {
                    g.fillOval(i * step, j * step, size, size);
                } else {
                    g.fillRect(i * step, j * step, size, size);
                }
            }
        }
        g.dispose();
        return result;
    }

    //#endregion
}
