/*
 * Builds the editor for a video transcoder's on-screen display. It is a horizontal split with a
 * canvas preview on the left and a details panel on the right, and both work on the one
 * VideoTranscoderInformation passed in. Buttons placed in the enclosing FlatWindow's menu write a
 * marquee or a logo straight into that shared model and then repaint the canvas. The edit flag is
 * pushed down to the canvas and to whichever details panel exists, and it also decides which menu
 * buttons are offered. selection(Object) swaps the right-hand panel according to the type of the
 * chosen object, and timer() forwards periodic ticks to the canvas.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatFileChooser;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.filechooser.FilePreviewer;
import art.library.gui.flat.filechooser.FlatFileFilter;
import art.library.gui.flat.filechooser.FlatFileView;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDPicture;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDText;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationLogo;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationMarquee;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.time.Instant;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

public class PanelTranscoderInformationOSD extends FlatPanel {

    /**
     * The model is edited in place. The canvas holds the same reference, so a marquee or logo
     * added by the buttons here shows on the canvas after its repaint.
     */
    private VideoTranscoderInformation videoTranscoderInformation = null;
    private PanelTranscoderInformationOSDCanvas panelTranscoderInformationOSDCanvas = null;
    /**
     * At most one of the three details panels is non-null at a time, because selection(Object)
     * sets all three to null before it builds the one that matches the new selection.
     */
    private PanelTranscoderInformationOSDDataGeneral panelTranscoderInformationOSDDataGeneral = null;
    private PanelTranscoderInformationOSDDataPicture panelTranscoderInformationOSDDataPicture = null;
    private PanelTranscoderInformationOSDDataText panelTranscoderInformationOSDDataText = null;

//ff* create components
    private FlatSplitPane flatSplitPane1 = null;
    private FlatButton buttonDownload = null;
    private FlatButton buttonText = null;
    private FlatButton buttonPicture = null;
    private FlatPanel panel1 = null;
    private FlatPanel panel2 = null;
    /**
     * Controls whether the add-text and add-picture buttons are put in the window menu, and is
     * handed to every details panel that selection(Object) builds.
     */
    private boolean editing = false;

    /**
     * Components are built during construction, and initialise() ends with selection(null), so the
     * general details panel is showing once the constructor returns.
     */
    public PanelTranscoderInformationOSD(VideoTranscoderInformation videoTranscoderInformation) {
        super();
        this.videoTranscoderInformation = videoTranscoderInformation;
        initialise();
    }

    /**
     * Each tick only causes the canvas to repaint. The canvas is created in initialise(), so it
     * exists once construction has finished.
     */
    public void timer() {
        if (this.panelTranscoderInformationOSDCanvas != null) {
            this.panelTranscoderInformationOSDCanvas.timer();
        }
    }

    /**
     * The flag is stored first so that selection() below reads the new value when it chooses which
     * buttons to add. The canvas also clears its selected and rollover items when the mode
     * changes.
     */
    public void edit(boolean value) {
        this.editing = value;
        if (this.panelTranscoderInformationOSDCanvas != null) {
            this.panelTranscoderInformationOSDCanvas.edit(value);
        }
        if (this.panelTranscoderInformationOSDDataGeneral != null) {
            panelTranscoderInformationOSDDataGeneral.edit(value);
        }
        if (this.panelTranscoderInformationOSDDataPicture != null) {
            panelTranscoderInformationOSDDataPicture.edit(value);
        }
        if (this.panelTranscoderInformationOSDDataText != null) {
            panelTranscoderInformationOSDDataText.edit(value);
        }
        this.selection();
    }

    /**
     * Rebuilds this panel's buttons in the window menu. deselection() runs first and removes
     * earlier copies, so repeated calls do not stack duplicates. A separator-framed download
     * button is then added, and the two add buttons follow only while editing. Any exception, such
     * as the root not being a FlatWindow, is swallowed and the method adds nothing.
     */
    @Override
    public void selection() {
        this.deselection();
        try {
            // getRoot returns the top-level ancestor. If that ancestor is not a FlatWindow the
            // cast throws and the empty catch skips the menu update.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.addButtonSeparator();
            window.addButtonMenu(new FlatButton[]{buttonDownload});
            window.addButtonSeparator();
            if (this.editing) {
                window.addButtonMenu(new FlatButton[]{buttonText});
                window.addButtonMenu(new FlatButton[]{buttonPicture});
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Removes all three buttons whatever the editing mode, so switching from editing to viewing
     * also drops the add buttons.
     */
    @Override
    public void deselection() {
        try {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonDownload});
            window.removeComponentMenu(new Component[]{buttonText});
            window.removeComponentMenu(new Component[]{buttonPicture});
        } catch (Exception exception) {
        }
    }

    /**
     * Returns the details side to the general panel. If nothing is selected, selection(null)
     * reloads the existing general panel; otherwise it builds a new one.
     */
    public void reload(VideoTranscoderInformation videoTranscoderInformation) {
        if (this.panelTranscoderInformationOSDCanvas != null) {
        }
        this.selection(null);
        this.repaint();
    }

    private void initialise() {

//ff* initialise components
        buttonText = new FlatButton(Shared.getMessage("Add &text"));
        buttonText.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit-line.png"));
        // The preferred width follows the label's text width.
        buttonText.setPreferredSize(new Dimension(buttonText.getStringWidth(), 0));

        buttonText.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                try {

                    // A marquee is created only when none exists, so repeated clicks never replace
                    // a marquee that has already been placed or edited.
                    if (PanelTranscoderInformationOSD.this.videoTranscoderInformation.marquee == null) {
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.marquee = new VideoTranscoderInformationMarquee();
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.marquee.enabled = true;
                        // The start point is the canvas centre. getWidth() / 2 is integer
                        // division, so a canvas 641 pixels wide gives x = 320.
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.marquee.x = PanelTranscoderInformationOSD.this.panelTranscoderInformationOSDCanvas.getWidth() / 2;
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.marquee.y = PanelTranscoderInformationOSD.this.panelTranscoderInformationOSDCanvas.getHeight() / 2;
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.marquee.position = "top_left";
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.marquee.size = 14;
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.marquee.foregroundOpacity = 1;
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.marquee.foregroundColor = "#FFFFFF00";
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.marquee.timeout = 0;

                        PanelTranscoderInformationOSD.this.panelTranscoderInformationOSDCanvas.repaint();
                    }

                } catch (Exception exception) {
                }
                // Runs even when a marquee already existed or the block above threw.
                PanelTranscoderInformationOSD.this.repaint();
            }
        });

        buttonPicture = new FlatButton(Shared.getMessage("Add &picture"));
        buttonPicture.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/photo.png"));
        buttonPicture.setPreferredSize(new Dimension(buttonPicture.getStringWidth(), 0));

        buttonPicture.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The dialog opens in the user's home directory, allows only a single file and
                // shows a preview accessory.
                FlatFileChooser chooser = new FlatFileChooser(System.getProperty("user.home"));
                chooser.setDialogTitle("Open image");
                chooser.setMultiSelectionEnabled(false);
                FlatFileFilter fileFilter = new FlatFileFilter(new String[]{"png", "bmp", "jpg", "gif"}, "Images");
                chooser.addChoosableFileFilter(fileFilter);
                FlatFileView fileView = new FlatFileView();
                FilePreviewer previewer = new FilePreviewer(chooser);
                chooser.setAccessory(previewer);
                // Failures while loading the per-extension icons are ignored, and the dialog is
                // still shown.
                try {
                    fileView.putIcon("png", FlatGUI.getResourceIcon("data/icons/24x24/png4.png"));
                    fileView.putIcon("bmp", FlatGUI.getResourceIcon("data/icons/24x24/bmp1.png"));
                    fileView.putIcon("jpg", FlatGUI.getResourceIcon("data/icons/24x24/jpg2.png"));
                    fileView.putIcon("gif", FlatGUI.getResourceIcon("data/icons/24x24/gif5.png"));
                } catch (Exception e) {
                }
                chooser.setAccessory(previewer);
                chooser.setFileView(fileView);
                chooser.setMultiSelectionEnabled(false);
                // The dialog is modal and blocks until the user approves or cancels. Only approval
                // goes on to load the file.
                int result = chooser.showOpenDialog(PanelTranscoderInformationOSD.this);
                if (result == JFileChooser.APPROVE_OPTION) {
                    try {
                        File file = new File(chooser.getSelectedFile().getPath());

                        Instant start = Instant.now();

                        // The pixel buffer is cast to DataBufferByte, so an image whose raster
                        // uses another buffer type throws ClassCastException, which is logged
                        // like an IOException.
                        BufferedImage bufferedImage = ImageIO.read(file);
                        // ImageIO.read returns null when no installed reader accepts the file.
                        // That case is turned into an IOException so it is logged by the catch
                        // below.
                        if (bufferedImage == null) {
                            throw new IOException("Unsupported image format: " + file.getPath());
                        }
                        WritableRaster raster = bufferedImage.getRaster();
                        DataBufferByte dataBuffer = (DataBufferByte) raster.getDataBuffer();
                        byte[] data = dataBuffer.getData();

                        start = Instant.now();
                        byte[] fileBytes = new byte[(int) file.length()];
                        // try-with-resources closes the stream even when read throws.
                        try (FileInputStream fis = new FileInputStream(file)) {
                            fis.read(data);
                        }

                        // Unlike the text button, this always replaces any existing logo. The new
                        // logo keeps the absolute path of the chosen file and starts at the canvas
                        // centre, anchored top_right at half opacity.
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.logo = new VideoTranscoderInformationLogo();
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.logo.file = file.getAbsolutePath();
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.logo.x = PanelTranscoderInformationOSD.this.panelTranscoderInformationOSDCanvas.getWidth() / 2;
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.logo.y = PanelTranscoderInformationOSD.this.panelTranscoderInformationOSDCanvas.getHeight() / 2;
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.logo.position = "top_right";
                        PanelTranscoderInformationOSD.this.videoTranscoderInformation.logo.opacity = 0.5f;

                        PanelTranscoderInformationOSD.this.panelTranscoderInformationOSDCanvas.repaint();

                    } catch (IOException | ClassCastException ex) {
                        // Logged at SEVERE with no message. Both caught exception types can only
                        // arise before the logo is assigned, so in those cases the model is left
                        // unchanged.
                        Logger.getLogger(PanelTranscoderInformationOSD.class.getName()).log(Level.SEVERE, null, ex);
                    }

                }
            }
        });

        //panel
        flatSplitPane1 = new FlatSplitPane();
        // A horizontal split puts the canvas on the left and the details on the right. The divider
        // is 16 pixels wide and can be collapsed with one touch.
        flatSplitPane1.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setPreferredSize(new Dimension(0, 0));

        FlatPanel panel1 = new FlatPanel();
        // The canvas receives the same model reference and this panel as its owner.
        panelTranscoderInformationOSDCanvas = new PanelTranscoderInformationOSDCanvas(videoTranscoderInformation, this);
        panel1.setPreferredSize(new Dimension(0, 0));
        panel1.setMinimumSize(new Dimension(0, 0));
        panel1.setLayout(new BorderLayout());
        panel1.add(panelTranscoderInformationOSDCanvas, BorderLayout.CENTER);

        panel2 = new FlatPanel();
        // The details side prefers 400 pixels. Zero minimum sizes on both sides let the divider
        // collapse either side completely.
        panel2.setPreferredSize(new Dimension(400, 0));
        panel2.setMinimumSize(new Dimension(0, 0));
        panel2.setLayout(new BorderLayout());

        flatSplitPane1.setLeftComponent(panel1);
        flatSplitPane1.setRightComponent(panel2);

        // On every resize the divider is moved so that 400 pixels remain for the details side. For
        // example, a panel 1200 pixels wide puts the divider at 800.
        this.addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                ((FlatPanel) e.getComponent()).setPreferredSize(new Dimension(400, 0));
                flatSplitPane1.setDividerLocation(PanelTranscoderInformationOSD.this.getWidth() - 400);
            }
        });

        this.setLayout(new BorderLayout());
        this.add(flatSplitPane1, BorderLayout.CENTER);

        // selected starts as an Integer, which is never identical to null, so this first call
        // takes the rebuild branch and installs the general panel.
        selection(null);
    }

    /**
     * A sentinel compared by reference. Because it differs from every real selection, the first
     * selection(null) call builds a panel instead of reloading one.
     */
    private Object selected = new Integer(0);

    /**
     * Compares by reference. Passing the current selection again only reloads the existing panel
     * from its data. A different object discards every details panel and builds the one for its
     * type: null gives the general panel, and the two OSD item types get their own editors. An
     * object of any other type is still recorded as selected, but panel2 keeps its previous
     * contents.
     */
    protected void selection(Object object) {
        if (object == selected) {
            if (this.panelTranscoderInformationOSDDataGeneral != null) {
                this.panelTranscoderInformationOSDDataGeneral.reload(this.videoTranscoderInformation);
            }
            if (this.panelTranscoderInformationOSDDataText != null) {
                // Only the panel matching the selected type is non-null here, so each cast is
                // reached only for an object of the matching type.
                this.panelTranscoderInformationOSDDataText.reload((CameraInformationOSDText) object);
            }
            if (this.panelTranscoderInformationOSDDataPicture != null) {
                this.panelTranscoderInformationOSDDataPicture.reload((CameraInformationOSDPicture) object);
            }
        } else {
            this.panelTranscoderInformationOSDDataGeneral = null;
            this.panelTranscoderInformationOSDDataText = null;
            this.panelTranscoderInformationOSDDataPicture = null;
            try {
                // Recorded before any panel is built, so if construction throws, the object still
                // counts as selected and a repeat call takes the reload branch.
                this.selected = object;
                if (object == null) {
                    panelTranscoderInformationOSDDataGeneral = new PanelTranscoderInformationOSDDataGeneral(this.videoTranscoderInformation);
                    this.panel2.removeAll();
                    this.panel2.add(this.panelTranscoderInformationOSDDataGeneral, BorderLayout.CENTER);
                    // The new panel takes on the current editing mode before it is filled from the
                    // model.
                    this.panelTranscoderInformationOSDDataGeneral.edit(this.editing);
                    this.panelTranscoderInformationOSDDataGeneral.reload(this.videoTranscoderInformation);
                } else if (object instanceof CameraInformationOSDText) {
                    this.panelTranscoderInformationOSDDataText = new PanelTranscoderInformationOSDDataText((CameraInformationOSDText) object);
                    this.panel2.removeAll();
                    this.panel2.add(this.panelTranscoderInformationOSDDataText, BorderLayout.CENTER);
                    this.panelTranscoderInformationOSDDataText.edit(this.editing);
                } else if (object instanceof CameraInformationOSDPicture) {
                    this.panelTranscoderInformationOSDDataPicture = new PanelTranscoderInformationOSDDataPicture((CameraInformationOSDPicture) object);
                    this.panel2.removeAll();
                    this.panel2.add(this.panelTranscoderInformationOSDDataPicture, BorderLayout.CENTER);
                    this.panelTranscoderInformationOSDDataPicture.edit(this.editing);
                }
            } catch (Exception exception) {
            }
            // Needed after the children are swapped, so the layout is recomputed and the new panel
            // is actually drawn.
            this.panel2.revalidate();
            this.panel2.repaint();
        }
    }

}
