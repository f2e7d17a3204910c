/*
 * Draws the OSD preview and tracks the mouse over it. paint() clears to black, scales the graphics
 * by panel size over image size, draws the image and then highlights the selected and hovered
 * items. The mouse handlers record the last pointer position in panel pixels and set the cursor. A
 * drag turns the pixel delta into image units and moves the selected picture or text item. The
 * delete button clears the logo and marquee from the model shared with
 * PanelTranscoderInformationOSD.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDPicture;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDText;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformation;
import art.library.utils.resources.Resources;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public class PanelTranscoderInformationOSDCanvas extends FlatPanel {

    private VideoTranscoderInformation videoTranscoderInformation = null;
    private PanelTranscoderInformationOSD panelTranscoderInformationOSD = null;
    /**
     * Background frame. Its pixel size defines the image coordinate space that sx and sy map onto
     * the panel.
     */
    private BufferedImage image = null;
    /**
     * The item that drags move, either a CameraInformationOSDPicture or a
     * CameraInformationOSDText. rectangleSelected is its highlight, in image units.
     */
    private Object selected = null;
    private Object rollover = null;
    private Rectangle2D rectangleSelected = null;
    private Rectangle2D rectangleRollover = null;
    /**
     * Panel pixels per image pixel, recomputed on every paint and used to turn mouse deltas back
     * into image units. For example, a panel 1280 wide over a 640-wide image gives sx = 2.
     */
    private double sx = 1;
    private double sy = 1;
    private boolean mousePressed = false;
    private boolean notify = false;
    /**
     * Last pointer position in panel pixels. Each drag measures its delta from here and then
     * overwrites it.
     */
    private double mousex = 0;
    private double mousey = 0;

    private FlatButton buttonRemove = null;
    private boolean editing = false;

    public PanelTranscoderInformationOSDCanvas(VideoTranscoderInformation videoTranscoderInformation, PanelTranscoderInformationOSD panelTranscoderInformationOSD) {
        super();
        this.videoTranscoderInformation = videoTranscoderInformation;
        this.panelTranscoderInformationOSD = panelTranscoderInformationOSD;

        initialise();
    }

    public void timer() {
        repaint();
    }

    /**
     * Changing mode drops the selection and rollover, so no highlight from the earlier mode is
     * drawn.
     */
    public void edit(boolean value) {
        this.selected = null;
        this.rollover = null;
        this.editing = value;
    }

    /**
     * Later deletes and paints act on the new model object.
     */
    public void reload(VideoTranscoderInformation videoTranscoderInformation) {
        this.videoTranscoderInformation = videoTranscoderInformation;
        this.repaint();
    }

    private void initialise() {

//ff* initialise components
        buttonRemove = new FlatButton(Shared.getMessage("&Delete"));
        buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));

        buttonRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Clears both the logo and the marquee together, whichever one was selected.
                PanelTranscoderInformationOSDCanvas.this.videoTranscoderInformation.logo = null;
                PanelTranscoderInformationOSDCanvas.this.videoTranscoderInformation.marquee = null;
                PanelTranscoderInformationOSDCanvas.this.selected = null;
                PanelTranscoderInformationOSDCanvas.this.repaint();
            }
        });

        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Outside editing, this handler and the others that check editing reset the cursor
                // and return without recording the position.
                if (!PanelTranscoderInformationOSDCanvas.this.editing) {
                    PanelTranscoderInformationOSDCanvas.this.setCursor(null);
                    PanelTranscoderInformationOSDCanvas.this.repaint();
                    return;
                }
                PanelTranscoderInformationOSDCanvas.this.mousex = e.getX();
                PanelTranscoderInformationOSDCanvas.this.mousey = e.getY();
                PanelTranscoderInformationOSDCanvas.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
                PanelTranscoderInformationOSDCanvas.this.repaint();
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if (!PanelTranscoderInformationOSDCanvas.this.editing) {
                    PanelTranscoderInformationOSDCanvas.this.setCursor(null);
                    PanelTranscoderInformationOSDCanvas.this.repaint();
                    return;
                }
                PanelTranscoderInformationOSDCanvas.this.mousex = e.getX();
                PanelTranscoderInformationOSDCanvas.this.mousey = e.getY();
                PanelTranscoderInformationOSDCanvas.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                PanelTranscoderInformationOSDCanvas.this.repaint();
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (!PanelTranscoderInformationOSDCanvas.this.editing) {
                    PanelTranscoderInformationOSDCanvas.this.setCursor(null);
                    PanelTranscoderInformationOSDCanvas.this.repaint();
                    return;
                }
                PanelTranscoderInformationOSDCanvas.this.mousex = e.getX();
                PanelTranscoderInformationOSDCanvas.this.mousey = e.getY();
                PanelTranscoderInformationOSDCanvas.this.repaint();
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // Press and release do not check editing, so they update the position and cursor
                // in either mode.
                PanelTranscoderInformationOSDCanvas.this.mousePressed = true;
                PanelTranscoderInformationOSDCanvas.this.mousex = e.getX();
                PanelTranscoderInformationOSDCanvas.this.mousey = e.getY();
                PanelTranscoderInformationOSDCanvas.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
                PanelTranscoderInformationOSDCanvas.this.notify = true;
                PanelTranscoderInformationOSDCanvas.this.repaint();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                PanelTranscoderInformationOSDCanvas.this.mousePressed = false;
                PanelTranscoderInformationOSDCanvas.this.mousex = e.getX();
                PanelTranscoderInformationOSDCanvas.this.mousey = e.getY();
                PanelTranscoderInformationOSDCanvas.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                PanelTranscoderInformationOSDCanvas.this.notify = true;
                PanelTranscoderInformationOSDCanvas.this.repaint();
            }
        });

        addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                if (!PanelTranscoderInformationOSDCanvas.this.editing) {
                    PanelTranscoderInformationOSDCanvas.this.setCursor(null);
                    PanelTranscoderInformationOSDCanvas.this.repaint();
                    return;
                }
                // The delta since the previous drag event, in panel pixels, is measured before
                // mousex and mousey are overwritten.
                double tx = e.getX() - PanelTranscoderInformationOSDCanvas.this.mousex;
                double ty = e.getY() - PanelTranscoderInformationOSDCanvas.this.mousey;
                PanelTranscoderInformationOSDCanvas.this.mousex = e.getX();
                PanelTranscoderInformationOSDCanvas.this.mousey = e.getY();
                // The delta is divided by the scale from the last paint. For example, with sx = 2
                // a 10-pixel horizontal drag moves the item by 5.
                PanelTranscoderInformationOSDCanvas.this.moveSelected(tx / sx, ty / sy);
                PanelTranscoderInformationOSDCanvas.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.move"));
                PanelTranscoderInformationOSDCanvas.this.notify = true;
                PanelTranscoderInformationOSDCanvas.this.repaint();
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                if (!PanelTranscoderInformationOSDCanvas.this.editing) {
                    PanelTranscoderInformationOSDCanvas.this.setCursor(null);
                    PanelTranscoderInformationOSDCanvas.this.repaint();
                    return;
                }
                PanelTranscoderInformationOSDCanvas.this.mousex = e.getX();
                PanelTranscoderInformationOSDCanvas.this.mousey = e.getY();
                PanelTranscoderInformationOSDCanvas.this.setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                PanelTranscoderInformationOSDCanvas.this.repaint();
            }
        });
    }

    @Override
    public void paint(Graphics graphics) {
        try {
            Graphics2D g2 = (Graphics2D) graphics;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);

            // Cleared to black so each paint starts from a blank background.
            g2.setBackground(Color.black);
            g2.clearRect(0, 0, getWidth(), getHeight());

            // The image is stretched to fill the panel, and sx and sy may differ. For example, an
            // 800x600 panel over a 1600x900 image gives sx = 0.5 and sy ≈ 0.667.
            this.sx = (double) getWidth() / (double) image.getWidth();
            this.sy = (double) getHeight() / (double) image.getHeight();
            g2.scale(sx, sy);
            g2.drawImage(image, 0, 0, null);
            // The pointer is converted to image units to match the scaled graphics.
            this.paintOSD(g2, videoTranscoderInformation, new Point2D.Double(mousex / sx, mousey / sy));
            if (this.selected != null) {
                g2.setColor(Color.red);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
                g2.fill(rectangleSelected);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                // Dividing by the larger scale keeps the outline about 3 panel pixels wide on that
                // axis. For example, a scale of 2 gives a 1.5-unit stroke.
                g2.setStroke(new BasicStroke(3f / (float) Math.max(this.sx, this.sy)));
                g2.draw(rectangleSelected);
            }
            if (this.rollover != null) {
                g2.setColor(Color.red);
                g2.setStroke(new BasicStroke(3f / (float) Math.max(this.sx, this.sy)));
                g2.draw(rectangleRollover);
            }

        } catch (Exception exception) {
        }

    }

    private void paintOSD(Graphics2D g2, VideoTranscoderInformation videoTranscoderInformation, Point2D point) {
        // Nothing is drawn over the image yet
    }

    /**
     * Adds the delta in image units to the selected item's x and y. Nothing moves when the
     * selection is null or of another type.
     */
    private void moveSelected(double tx, double ty) {
        try {
            if (this.selected != null) {
                if (this.selected instanceof CameraInformationOSDPicture) {
                    CameraInformationOSDPicture picture = (CameraInformationOSDPicture) this.selected;
                    picture.x += tx;
                    picture.y += ty;
                } else if (this.selected instanceof CameraInformationOSDText) {
                    CameraInformationOSDText text = (CameraInformationOSDText) this.selected;
                    text.x += tx;
                    text.y += ty;
                }
            }
        } catch (Exception e) {
        }
    }

}
