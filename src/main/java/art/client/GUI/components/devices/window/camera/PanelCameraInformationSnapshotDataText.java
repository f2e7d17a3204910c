/*
 * Edits one text overlay through a form of message, font, position, colour swatch and alignment
 * rows, which reload fills from a CameraInformationOSDText. Clicking a colour swatch opens a
 * picker in a popup; each colour chosen is written as a hex string into the overlay object and
 * reload runs again, so the swatch, the table and the object are refreshed together. Rows are
 * looked up by their label text, so initialise and reload must use identical labels.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.models.Shared;
import art.library.gui.flat.FlatCanvas;
import art.library.gui.flat.FlatColorPicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDText;
import art.library.utils.ArticGraphics;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PanelCameraInformationSnapshotDataText extends FlatPanel {
    private CameraInformationOSDText cameraInformationOSDText = null;
    private FlatTableInput table = null;
    private FlatCanvas canvasForeground = null;
    private FlatCanvas canvasBackground = null;

    public PanelCameraInformationSnapshotDataText(CameraInformationOSDText cameraInformationOSDText) {
        this.cameraInformationOSDText = cameraInformationOSDText;
        initialise();
    }

    public void edit(boolean value) {
        table.setEditable(value);
    }

    /**
     * The whole refresh sits in one try, so an exception at any step leaves the later rows and
     * swatches unchanged and is swallowed; the same applies when a colour picker calls back into
     * this method.
     */
    public void reload(CameraInformationOSDText cameraInformationOSDText) {
        try {
            this.cameraInformationOSDText = cameraInformationOSDText;
            table.setValue(Shared.getMessage("Message"), cameraInformationOSDText.text);
            table.setValue(Shared.getMessage("Font name"), cameraInformationOSDText.fontName);
            table.setValue(Shared.getMessage("Font size"), cameraInformationOSDText.fontSize);
            table.setValue(Shared.getMessage("Font style"), cameraInformationOSDText.fontStyle);

            table.setValue("Position x", (int) cameraInformationOSDText.x);
            table.setValue("Position y", (int) cameraInformationOSDText.y);
            table.setValue(Shared.getMessage("Horizontal alingment"), cameraInformationOSDText.horizontalAlingment);
            table.setValue(Shared.getMessage("Vertical alingment"), cameraInformationOSDText.verticalAlingment);

            // The swatch colours come from the foreground and background strings through
            // ArticGraphics.getRGBA, with 16 passed alongside, so the swatches follow whatever was
            // last written to those fields.
            canvasForeground.setBackground(ArticGraphics.getRGBA(cameraInformationOSDText.foreground, 16));
            canvasBackground.setBackground(ArticGraphics.getRGBA(cameraInformationOSDText.background, 16));

            table.setField(Shared.getMessage("Message"), cameraInformationOSDText, "text");
            table.setField(Shared.getMessage("Font name"), cameraInformationOSDText, "fontName");
            table.setField(Shared.getMessage("Font size"), cameraInformationOSDText, "fontSize");
            // Font style is tied with setFieldIndex, unlike every other row here, which uses
            // setField.
            table.setFieldIndex(Shared.getMessage("Font style"), cameraInformationOSDText, "fontStyle");

            table.setField("Position x", cameraInformationOSDText, "x");
            table.setField("Position y", cameraInformationOSDText, "y");
            table.setField(Shared.getMessage("Horizontal alingment"), cameraInformationOSDText, "horizontalAlingment");
            table.setField(Shared.getMessage("Vertical alingment"), cameraInformationOSDText, "verticalAlingment");
        } catch (Exception e) {}
        repaint();
    }

    private void initialise() {
        canvasForeground = new FlatCanvas();
        canvasForeground.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FlatCanvas canvas = (FlatCanvas) e.getSource();

                FlatColorPicker colorPicker = new FlatColorPicker(true, true);
                // The listener reads cameraInformationOSDText from the panel's field when a colour
                // arrives, so after a reload with another object the colour goes into that newer
                // object.
                colorPicker.addColorListener(colorModel -> {
                    canvas.setBackground(colorModel.getColor());
                    // Masking with 0xFFFFFF drops the alpha byte from getRGB, so %06X gives six
                    // hex digits, and the alpha is then appended as two more: opaque red
                    // (255,0,0,255) has getRGB 0xFFFF0000, which masks to 0xFF0000, so the string
                    // is #FF0000 followed by FF, that is #FF0000FF.
                    cameraInformationOSDText.foreground = String.format("#%06X", (0xFFFFFF & colorModel.getColor().getRGB()))
                        + String.format("%02X", colorModel.getColor().getAlpha());
                    // reload sets every row and both swatches again from the object, so the swatch
                    // set just above is rewritten from the new string.
                    reload(cameraInformationOSDText);
                });
                colorPicker.setColor(canvas.getBackground());

                FlatPopupMenu popupColor = new FlatPopupMenu();
                popupColor.setPreferredSize(new Dimension(564, 248));
                popupColor.add(colorPicker);
                // The popup's preferred width is 564, so an x of the canvas width minus 564 lines
                // its right edge up with the swatch's right edge, and a y equal to the canvas
                // height opens it just under the swatch.
                popupColor.show(canvas, canvas.getWidth() - 564, canvas.getHeight());
            }
        });

        canvasBackground = new FlatCanvas();
        // Works like the foreground handler, but writes the background field.
        canvasBackground.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                FlatCanvas canvas = (FlatCanvas) e.getSource();

                FlatColorPicker colorPicker = new FlatColorPicker(true, true);
                colorPicker.addColorListener(colorModel -> {
                    canvas.setBackground(colorModel.getColor());
                    cameraInformationOSDText.background = String.format("#%06X", (0xFFFFFF & colorModel.getColor().getRGB()))
                        + String.format("%02X", colorModel.getColor().getAlpha());
                    reload(cameraInformationOSDText);
                });
                colorPicker.setColor(canvas.getBackground());

                FlatPopupMenu popupColor = new FlatPopupMenu();
                popupColor.setPreferredSize(new Dimension(564, 248));
                popupColor.add(colorPicker);
                popupColor.show(canvas, canvas.getWidth() - 564, canvas.getHeight());
            }
        });

        FlatPanel panel = new FlatPanel();

        table = new FlatTableInput(175);

        // These four entries are in the same order as java.awt.Font's PLAIN, BOLD, ITALIC and
        // BOLD|ITALIC values 0 to 3.
        String fontTypes[] = {
            Shared.getMessage("Font plain"),
            Shared.getMessage("Font bold"),
            Shared.getMessage("Font italic"),
            Shared.getMessage("Font bold italic")
        };

        String horizontalAlingment[] = {
            Shared.getMessage("LEFT"),
            Shared.getMessage("CENTER"),
            Shared.getMessage("RIGHT")
        };

        String verticalAlingment[] = {
            Shared.getMessage("TOP"),
            Shared.getMessage("CENTER"),
            Shared.getMessage("BOTTOM")
        };

        table.addTitle(Shared.getMessage("Text"), 22);
        table.addTextField(Shared.getMessage("Message"), 22);
        // The font names are the family names installed on the machine running the client, so the
        // list can differ between machines.
        table.addComboBox(Shared.getMessage("Font name"),
            GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames(), 22);
        table.addNumericTextField(Shared.getMessage("Font size"), 1, 128, 22);
        table.addComboBox(Shared.getMessage("Font style"), fontTypes, 22);
        // Position x and y use raw labels rather than Shared.getMessage, and reload looks them up
        // by those same raw strings.
        table.addNumericTextField("Position x", 0, 3840, 22);
        table.addNumericTextField("Position y", 0, 2196, 22);
        table.addComponent(Shared.getMessage("Foreground"), canvasForeground, 22);
        table.addComponent(Shared.getMessage("Background"), canvasBackground, 22);
        table.addComboBox(Shared.getMessage("Horizontal alingment"), horizontalAlingment, 22);
        table.addComboBox(Shared.getMessage("Vertical alingment"), verticalAlingment, 22);

        table.revalidate();
        table.repaint();

        // The preferred height is the table's reported height plus one, taken after every row has
        // been added; the 0 width leaves the width to the BorderLayout, whose CENTER area
        // stretches to the space available.
        panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() +1));
        panel.setLayout(new BorderLayout());
        panel.add(table.getScrollPane(), BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }
}
