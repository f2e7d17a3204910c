/*
 * Shows one raster image in a canvas that scales it to fill the panel's center, with a toolbar
 * above it and a second card that can replace the canvas with an error icon and message. The image
 * lives in the inner canvas. Each time the image, the aspect-ratio toggle or the Default Location
 * button changes the view, reload recomputes the inherited scale and translation from the panel
 * and image sizes, and paint applies them. Save writes the current image as PNG through a file
 * chooser and an overwrite check. Save all is handed to the registered listener.
 */
package art.client.GUI.components.pictures;

import art.client.GUI.components.pictures.svg.PanelScaleVectorGraphics;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatToolBar;
import art.library.gui.flat.FlatWindow;
import art.library.utils.common.FileUtils;
import art.library.utils.common.ImageUtils;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.filechooser.FileSystemView;

public class PanelPicture extends FlatPanel {
    private DateTimeFormatter formatterYYYYMMddHHmm = DateTimeFormatter.ofPattern("yyyy_MM_dd_HH_mm");

    /**
     * Read by the canvas on every reload; the aspect-ratio toggle overwrites it with its own
     * selected state.
     */
    public boolean maintainAspectRatio = true;
    private boolean toolbarVisible = true;
    private boolean saveButtonVisible = true;
    private boolean saveButtonAllVisible = false;

    private FlatPanel north = new FlatPanel();
    private LienzoImagen imageCanvas;
    public String defaultImageExtension = "png";
    public String defaultImageName = ""; // If this variables is empty, when we try to save this, it will suggest a name like yyyy-MM-dd HH.mm.ss

    private FlatToggleButton buttonAspectRatio = null;
    private FlatButton buttonRestore = null;
    private FlatButton buttonSave = null;
    private FlatButton buttonSaveAll = null;

    private PanelPictureListener panelPictureListener;

    private boolean lockNavigation = false;
    private FlatPanel exceptionPanel;
    private FlatPanel cardPanel;
    private FlatLabel errorMessage;

    public PanelPicture() {
        initialise();
    }

    /**
     * setImage must follow initialise, because it writes into the canvas that initialise creates.
     */
    public PanelPicture(BufferedImage image) {
        initialise();
        setImage(image);
    }


    /**
     * A null or empty array, or bytes that fail to decode, leave the canvas empty instead of
     * throwing.
     */
    public PanelPicture(byte[] overviewImage) {
        initialise();
        setImage(overviewImage);
    }

    /**
     * The canvas card is added first, so CardLayout shows it until showExceptionPanel switches
     * cards. The error card starts from an exception with no message, so its label reads the
     * translated "Unknown Error". Any failure here is only printed, which leaves the buttons null,
     * and the save-button setters then throw.
     */
    private void initialise() {
        try {
            imageCanvas = new LienzoImagen();
            // Besides returning the panel, this call assigns the exceptionPanel and errorMessage
            // fields, and setErrorMessage depends on that.
            exceptionPanel = getExceptionPanel(new Exception());
            cardPanel = new FlatPanel();
            cardPanel.setLayout(new CardLayout());
            cardPanel.add(imageCanvas, "CANVAS");
            cardPanel.add(exceptionPanel, "EXCEPTION");
            north.setRaisedBorder(0, 0, 1, 0);
            setLayout(new BorderLayout());
            add(north, BorderLayout.NORTH);
            add(cardPanel, BorderLayout.CENTER);
            initialiseNorth();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message is translated into the label first, then the error card is shown. The zero
     * preferred size keeps the card panel from asking the layout for space.
     */
    public void showExceptionPanel(Exception exception) {
        setErrorMessage(exception.getMessage());
        CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
        cardLayout.show(cardPanel, "EXCEPTION");
        cardPanel.setPreferredSize(new Dimension(0, 0));
        cardPanel.revalidate();
        cardPanel.repaint();
    }

    /**
     * Decoding happens before the switch back to the canvas card, so a bad array shows an empty
     * canvas rather than the error card.
     */
    public void showImagePanel(byte[] data) {
        setImage(data);
        CardLayout cardLayout = (CardLayout) cardPanel.getLayout();
        cardLayout.show(cardPanel, "CANVAS");

        cardPanel.revalidate();
        cardPanel.repaint();
    }

    public boolean isToolbarVisible() {
        return toolbarVisible;
    }

    public void setToolbarVisible(boolean toolbarVisible) {
        this.toolbarVisible = toolbarVisible;
        // Hiding the north panel takes the whole toolbar out of the layout.
        north.setVisible(toolbarVisible);
    }

    public boolean isSaveButtonVisible() {
        return saveButtonVisible;
    }


    public void setSaveButtonVisible(boolean saveButtonVisible) {
        this.saveButtonVisible = saveButtonVisible;
        // Only works after initialiseNorth has created the button.
        buttonSave.setVisible(saveButtonVisible);
    }

    public boolean isSaveButtonAllVisible() {
        return saveButtonAllVisible;
    }

    public void setSaveButtonAllVisible(boolean saveButtonAllVisible) {
        this.saveButtonAllVisible = saveButtonAllVisible;
        buttonSaveAll.setVisible(saveButtonAllVisible);
    }


    private void initialiseNorth() {
        FlatToolBar toolbar = new FlatToolBar();
        north.setLayout(new BorderLayout());
        north.add(toolbar, BorderLayout.CENTER);

        buttonAspectRatio = new FlatToggleButton(Shared.getMessage("&Maintain aspect ratio"));
        buttonAspectRatio.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/numbered7.png"));
        buttonAspectRatio.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The view is refitted at once, so the new mode applies without a resize.
                maintainAspectRatio = buttonAspectRatio.isSelected();
                imageCanvas.reload();
            }
        });
        // Matches the toggle's look to the field's initial true.
        buttonAspectRatio.setSelected(true);

        buttonRestore = new FlatButton(Shared.getMessage("&Default Location"));
        buttonRestore.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/house170.png"));
        buttonRestore.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // reload overwrites whatever scale and translation the canvas held, which brings
                // back the centered fit.
                imageCanvas.reload();
            }
        });

        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        buttonSave.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                try {
                    JFileChooser jFileChooser = initialiseFileChooserSavePicture();
                    // Any exception in this handler, including a failed cast of the root window,
                    // is printed and the save is dropped.
                    FlatWindow window = (FlatWindow) SwingUtilities.getRoot(PanelPicture.this);
                    if (jFileChooser.showSaveDialog(window) == JFileChooser.APPROVE_OPTION) {
                        File destination = jFileChooser.getSelectedFile();
                        // check if any extension
                        destination = FileUtils.addExtensionIfNoAny(destination, "png");
                        // A null destination or one that fails the png check gets the same failure
                        // dialog as a failed write.
                        if (destination != null && FileUtils.isValidExtension(destination, "png")) {
                            if (destination.exists()) {
                                int answer = FlatDialog.showDialog(window, Shared.getMessage("Confirm save"), destination.getName() + " " + Shared.getMessage("already exists") + "\n" + Shared.getMessage("Do you want to replace it?"), true, (byte) 1);
                                // Only an answer of 0 goes on to write, because the && skips
                                // saveImage otherwise. Any other answer cancels without a message.
                                if (answer == 0 && !PanelPicture.this.saveImage(imageCanvas.imagen, destination)) {
                                    FlatDialog.showDialog(window, Shared.getMessage("Wrong destination"), Shared.getMessage("It has not been possible save the file"), true, (byte) 3);
                                }
                            } else if (!PanelPicture.this.saveImage(imageCanvas.imagen, destination)) {
                                FlatDialog.showDialog(window, Shared.getMessage("Wrong destination"), Shared.getMessage("It has not been possible save the file"), true, (byte) 3);
                            }
                        } else {
                            FlatDialog.showDialog(window, Shared.getMessage("Wrong destination"), Shared.getMessage("It has not been possible save the file"), true, (byte) 3);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            private JFileChooser initialiseFileChooserSavePicture() {
                String extension = "png";

                // The suggestion is the default name, a space, then a timestamp. With the empty
                // default name, the proposed file name starts with a space.
                String fileName = PanelPicture.this.defaultImageName + " " + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH.mm.ss")) + "." + extension;

                String extension2 = Shared.getMessage("PNG images");

                FileNameExtensionFilter fileNameExtensionFilter = new FileNameExtensionFilter(extension2, extension);

                JFileChooser jFileChooser = new JFileChooser();
                jFileChooser.setDialogTitle(Shared.getMessage("Save the file"));
                // The dialog opens in the platform home directory.
                jFileChooser.setCurrentDirectory(FileSystemView.getFileSystemView().getHomeDirectory());
                jFileChooser.setSelectedFile(new File(fileName));
                jFileChooser.addChoosableFileFilter(fileNameExtensionFilter);
                // Registering the filter does not select it, so this call also makes PNG the
                // active filter.
                jFileChooser.setFileFilter(fileNameExtensionFilter);
                jFileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
                return jFileChooser;
            }
        });

        buttonSaveAll = new FlatButton(Shared.getMessage("S&ave all"));
        buttonSaveAll.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/downloading.png"));
        buttonSaveAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // With no listener registered, the button does nothing.
                if (PanelPicture.this.panelPictureListener != null) {
                    PanelPicture.this.panelPictureListener.saveAllImages();
                }
            }
        });

        // This order sets the left-to-right order of the buttons, with separators grouping view
        // controls apart from the save actions.
        toolbar.addButtonMenu(buttonAspectRatio);
        toolbar.addButtonSeparator();
        toolbar.addButtonMenu(buttonRestore);
        toolbar.addButtonSeparator();
        toolbar.addButtonMenu(buttonSave);
        toolbar.addButtonMenu(buttonSaveAll);
        toolbar.addButtonSeparator();
    }

    public void setDefaultImageName(String defaultImageName) {
        this.defaultImageName = defaultImageName;
    }

    public void clearImage() {
        // With a null image, reload's size calculation throws and is swallowed. The scale stays at
        // 1.0 and paint only clears the panel to white.
        imageCanvas.setImagen(null);
    }

    public void setImage(byte[] data) {
        try {
            // A null array throws on length, and that lands in the catch below as well. So null,
            // empty and undecodable input all end with a cleared canvas.
            if (data.length > 0) {
                imageCanvas.setImagen(ImageUtils.toBufferedImage(data));
            } else {
                imageCanvas.setImagen(null);
            }
        } catch (Exception ex) {
            imageCanvas.setImagen(null);
        }
    }

    /**
     * Each call builds a new panel and reassigns exceptionPanel and errorMessage. After a later
     * call, setErrorMessage updates the new label, not the one already inside cardPanel.
     */
    public FlatPanel getExceptionPanel(Exception exception) {
        exceptionPanel = new FlatPanel();

        FlatLabel errorIcon = new FlatLabel();
        errorIcon.setIcon(Resources.getResourceURL("data/art.client/icons/128x128/picture.png"));
        GridBagConstraints constraintError = new GridBagConstraints();
        constraintError.gridx = 0;
        constraintError.gridy = 0;

        errorMessage = new FlatLabel();

        GridBagConstraints constraintMsj = new GridBagConstraints();
        constraintMsj.gridx = 0;
        constraintMsj.gridy = 1;
        // Leaves a 20-pixel gap between the icon and the message below it.
        constraintMsj.insets = new Insets(20, 0, 0, 0);
        errorMessage.getLook().horizontalAlignment = SwingConstants.CENTER;
        errorMessage.getLook().horizontalTextPosition = SwingConstants.CENTER;

        // Requires errorMessage to be assigned above, or setErrorMessage would hit a null label.
        setErrorMessage(exception.getMessage());

        errorMessage.getLook().font = new Font("Tahoma", Font.BOLD, 14);
        errorMessage.getLook().colorForeground = FlatGUI.lookDesign.getColor("textarea.color.foreground");

        errorMessage.revalidate();

        exceptionPanel.setLayout(new GridBagLayout());
        exceptionPanel.setPreferredSize(new Dimension(0, 0));
        exceptionPanel.add(errorMessage, constraintMsj);
        // The icon sits in row 0 above the message in row 1 whatever the add order, because gridy
        // decides placement.
        exceptionPanel.add(errorIcon, constraintError);

        exceptionPanel.getLook().background = FlatGUI.lookDesign.getColor("window.color.background.content");
        exceptionPanel.revalidate();
        exceptionPanel.repaint();
        return exceptionPanel;
    }

    /**
     * The exception text is used as a lookup key for Shared.getMessage. A null message falls back
     * to the "Unknown Error" key.
     */
    private void setErrorMessage(String exception) {
        if (exception != null) {
            errorMessage.setText(Shared.getMessage(exception));
        } else {
            errorMessage.setText(Shared.getMessage("Unknown Error"));
        }
        errorMessage.repaint();
    }

    public void setImage(BufferedImage image) {
        try {
            // A null image is accepted and simply clears the canvas.
            imageCanvas.setImagen(image);
        } catch (Exception ex) {
            imageCanvas.setImagen(null);
        }
    }

    public BufferedImage getImage()
    {
        return imageCanvas.getImage();
    }


    /**
     * The format comes from the text after the last dot, for example "a.png" gives "png". With no
     * dot, or a dot only at index 0 as in ".png", the previous defaultImageExtension is used. The
     * chosen extension is stored in the public field and persists into later saves. An IOException
     * is printed and reported as false.
     */
    private boolean saveImage(BufferedImage bufferedImage, File outputfile) {
        boolean isSaved = false;
        try {
            int i = outputfile.getName().lastIndexOf(".");
            if (i > 0) {
                defaultImageExtension = outputfile.getName().substring(i + 1);
            }
            // An unknown format name makes ImageIO write nothing and return false, which is
            // reported as a failure.
            isSaved = ImageIO.write(bufferedImage, defaultImageExtension, outputfile);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSaved;
    }

    public void setListener(PanelPictureListener panelPictureListener) {
        this.panelPictureListener = panelPictureListener;
    }

    /**
     * Keeps the shown image and fills the inherited scalex, scaley, translatex and translatey that
     * paint uses.
     */
    private class LienzoImagen extends PanelScaleVectorGraphics {
        private BufferedImage imagen = null;

        /**
         * The scale is reset to 1.0 before reload, so a null image, which makes reload throw
         * before assigning, still leaves a neutral scale.
         */
        public void setImagen(BufferedImage imagen) {
            this.imagen = imagen;
            scalex = 1.0;
            scaley = 1.0;
            reload();
        }

        public BufferedImage getImage() {
            return imagen;
        }

        @Override
        public void fit() {
            reload();
        }

        /**
         * Example: panel 400x300, image 800x400. Then scalex is 0.5 and scaley is 0.75. With
         * aspect ratio kept, both become 0.5, the drawn size is 400x200, and the offsets are 0 and
         * 50 pixels. Dividing by the scale gives 0 and 100 in image units. Without aspect ratio
         * the image stretches to 400x300 with zero offsets.
         */
        public void reload() {
            double w, h;
            try {
                scalex = (double) getWidth() / imagen.getWidth();
                scaley = (double) getHeight() / imagen.getHeight();
                if (maintainAspectRatio) {
                    double s = Math.min(scalex, scaley);
                    scalex = s;
                    scaley = s;
                }
                w = (double) imagen.getWidth() * scalex;
                h = (double) imagen.getHeight() * scaley;
                translatex = ((double) getWidth() - w) / 2.0;
                translatey = ((double) getHeight() - h) / 2.0;
                // paint scales before it translates, so the offset must be in image units. Without
                // this division the image would be pushed off-center by a factor of the scale.
                translatex = translatex / scalex;
                translatey = translatey / scaley;
            } catch (Exception e) {
            }
            // Repaints even when the calculation failed, for example with no image, so the cleared
            // canvas is still shown.
            this.repaint();
        }

        @Override
        public void paint(Graphics graphics) {
            try {
                Graphics2D g2 = (Graphics2D) graphics;

                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_DEFAULT);

                g2.setBackground(Color.white);

                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.clearRect(0, 0, getWidth(), getHeight());

                g2.scale(scalex, scaley);
                g2.translate(translatex, translatey);

                g2.drawImage(imagen, 0, 0, null);

                // Reverses translate first and scale second, the opposite of how they were
                // applied, so the graphics return to panel coordinates.
                g2.translate(-translatex, -translatey);
                g2.scale(1. / scalex, 1. / scaley);
                g2.scale(1.0, 1.0);
                g2.translate(0, 0);
                g2.setColor(Color.red);

                // The menu and pan-tilt-zoom overlays appear only while the canvas has keyboard
                // focus.
                if (isFocusOwner()) {
                    paintMenu(g2);
                    paintPanTiltZoom(g2);
                }

            } catch (Exception e) {
            }
        }

        @Override
        public void paintMenu(Graphics2D g2) {
            buttonMenu = null;
        }

        @Override
        protected void showMenu(int x, int y, boolean autopos) {
        }

    }
}
