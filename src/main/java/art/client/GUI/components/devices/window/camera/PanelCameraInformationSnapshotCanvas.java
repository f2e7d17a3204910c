/*
 * Shows a camera snapshot scaled to fill the panel, draws the snapshot's OSD pictures and texts
 * over it, and lets the user pick and drag those overlays. The mouse listeners only record the
 * pointer position, the pressed state and a notify flag, then request a repaint. The real
 * hit-testing runs inside paint through paintOSD, which rebuilds selected, rollover and their
 * rectangles on every pass. Drags move the selected overlay by the pointer delta divided by the sx
 * and sy scale from the last paint, so overlay positions stay in image coordinates. After a paint
 * that follows a press, release or drag, the owning PanelCameraInformationSnapshot is told the
 * current selection, and a Delete button is added to or removed from the root window's menu.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.cctv.camera.information.CameraInformationOSD;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDPicture;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDText;
import art.library.model.devices.cctv.camera.information.CameraInformationSnapshot;
import art.library.utils.ArticGraphics;
import art.library.utils.resources.Resources;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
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
import java.text.SimpleDateFormat;

import javax.swing.SwingUtilities;

public class PanelCameraInformationSnapshotCanvas extends FlatPanel {

    /**
     * Snapshot whose OSD lists are drawn and edited; its width and height also size the blank
     * image when no picture is supplied.
     */
    private CameraInformationSnapshot cameraInformationSnapshot = null;
    private PanelCameraInformationSnapshot panelInformationSnapshot = null;
    private BufferedImage image = null;
    /**
     * The OSD picture or text last pressed on; it is set only by paintOSD and compared by
     * reference.
     */
    private Object selected = null;
    private Object rollover = null;
    /**
     * Bounds in image coordinates, as returned by the draw helpers, used to outline the selected
     * and hovered overlays.
     */
    private Rectangle2D rectangleSelected = null;
    private Rectangle2D rectangleRollover = null;
    /**
     * Panel-to-image scale, recomputed on every paint; for example a 800-pixel-wide panel showing
     * a 1600-pixel image gives sx 0.5, so dividing panel coordinates by sx gives image
     * coordinates.
     */
    private double sx = 1.0;
    private double sy = 1.0;
    private boolean mousePressed = false;
    /**
     * Set by press, release and drag, then cleared by paintOSD after it passes the selection to
     * the parent, so the parent is told once per such event.
     */
    private boolean notify = false;
    /**
     * Last pointer position in panel pixels, not image pixels.
     */
    private double mousex = 0.0;
    private double mousey = 0.0;
    private FlatButton buttonRemove = null;
    private boolean editing = false;

    public PanelCameraInformationSnapshotCanvas(CameraInformationSnapshot cameraInformationSnapshot, PanelCameraInformationSnapshot panelInformationSnapshot) {
        this.cameraInformationSnapshot = cameraInformationSnapshot;
        this.panelInformationSnapshot = panelInformationSnapshot;
        initialise();
        // With a null argument this builds a black image of the snapshot's size when both
        // dimensions are positive, so paint has an image to scale against.
        setImage(null);
    }

    /**
     * A repaint re-reads the clock in paintOSD, so date-pattern texts show the current time.
     */
    public void timer() {
        repaint();
    }

    /**
     * Clearing the selection also removes the Delete button from the window menu on the next
     * paint.
     */
    public void edit(boolean value) {
        selected = null;
        rollover = null;
        this.editing = value;
    }

    public void reload(CameraInformationSnapshot cameraInformationSnapshot) {
        // The check compares references, so passing the same object only repaints; an image that
        // already exists is kept at its old size, and a null snapshot or zero size throws here and
        // is ignored.
        if (this.cameraInformationSnapshot != cameraInformationSnapshot) {
            try {
                if (image == null) {
                    image = new BufferedImage(cameraInformationSnapshot.width, cameraInformationSnapshot.height, BufferedImage.TYPE_INT_RGB);
                }
            } catch (Exception e) {
            }
            this.cameraInformationSnapshot = cameraInformationSnapshot;
        }
        repaint();
    }

    public void setImage(BufferedImage snapshot) {
        if (snapshot == null && this.cameraInformationSnapshot != null && this.cameraInformationSnapshot.width > 0 && this.cameraInformationSnapshot.height > 0) {
            image = new BufferedImage(this.cameraInformationSnapshot.width, this.cameraInformationSnapshot.height, BufferedImage.TYPE_INT_RGB);
        } else {
            // A null snapshot with no usable dimensions leaves image null; paint then throws after
            // clearing the background, so the panel shows only black.
            image = snapshot;
        }
        this.reload(this.cameraInformationSnapshot);
    }

    private void initialise() {
        buttonRemove = new FlatButton(Shared.getMessage("&Delete"));
        buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        // Width comes from the label text; the zero height is left to the menu layout.
        buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
        buttonRemove.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The selection may be a picture or a text, so removal is tried on both lists,
                // each in its own try so a failure on one still runs the other.
                try {
                    cameraInformationSnapshot.OSD.lText.remove(selected);
                } catch (Exception e) {
                }
                try {
                    cameraInformationSnapshot.OSD.lPicture.remove(selected);
                } catch (Exception e) {
                }
                selected = null;
                repaint();
            }
        });
        // None of these handlers hit-tests; they store the pointer and let the next paint decide
        // what is under it.
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                if (!editing) {
                    setCursor(null);
                    repaint();
                } else {
                    mousex = e.getX();
                    mousey = e.getY();
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
                    repaint();
                }
            }

            @Override
            public void mouseEntered(MouseEvent e) {
                if (!editing) {
                    setCursor(null);
                    repaint();
                } else {
                    mousex = e.getX();
                    mousey = e.getY();
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    repaint();
                }
            }

            @Override
            public void mouseExited(MouseEvent e) {
                if (!editing) {
                    setCursor(null);
                    repaint();
                } else {
                    mousex = e.getX();
                    mousey = e.getY();
                    repaint();
                }
            }

            @Override
            public void mousePressed(MouseEvent e) {
                // The press is recorded even when not editing, so the next paint still rebuilds
                // the selection under the pointer.
                mousePressed = true;
                mousex = e.getX();
                mousey = e.getY();
                setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
                notify = true;
                repaint();
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // After release, paintOSD keeps the current selection and only tracks the hover.
                mousePressed = false;
                mousex = e.getX();
                mousey = e.getY();
                setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                notify = true;
                repaint();
            }
        });
        this.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                if (!editing) {
                    setCursor(null);
                    repaint();
                } else {
                    // Pointer delta since the last event, in panel pixels; dividing by the scale
                    // turns it into image units, so with sx 0.5 a 10-pixel drag moves the overlay
                    // 20 image pixels.
                    double tx = e.getX() - mousex;
                    double ty = e.getY() - mousey;
                    mousex = e.getX();
                    mousey = e.getY();
                    moveSelected(tx / sx, ty / sy);
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.move"));
                    notify = true;
                    repaint();
                }
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                if (!editing) {
                    setCursor(null);
                    repaint();
                } else {
                    mousex = e.getX();
                    mousey = e.getY();
                    setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                    repaint();
                }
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
            g2.setBackground(Color.black);
            g2.clearRect(0, 0, this.getWidth(), this.getHeight());
            // Each axis is scaled on its own, so the image fills the whole panel and its aspect
            // ratio is not kept.
            sx = (double) this.getWidth() / image.getWidth();
            sy = (double) this.getHeight() / image.getHeight();
            g2.scale(sx, sy);
            g2.drawImage(image, 0, 0, null);
            // The graphics are already scaled, so the pointer is converted to image coordinates
            // before it is hit-tested against overlay bounds.
            paintOSD(g2, this.cameraInformationSnapshot.OSD, new Point2D.Double(mousex / sx, mousey / sy));
            if (selected != null) {
                g2.setColor(Color.red);
                // A 25% translucent red fill, then an opaque outline on top.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
                g2.fill(rectangleSelected);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
                // Dividing by the larger scale keeps the outline roughly 3 panel pixels thick
                // whatever the zoom.
                g2.setStroke(new BasicStroke(3f / (float) Math.max(sx, sy)));
                g2.draw(rectangleSelected);
            }
            if (rollover != null) {
                g2.setColor(Color.red);
                g2.setStroke(new BasicStroke(3f / (float) Math.max(sx, sy)));
                g2.draw(rectangleRollover);
            }
        } catch (Exception e) {
        }
    }

    private void paintOSD(Graphics2D g2, CameraInformationOSD OSD, Point2D point) {
        // While the button is held, the selection is dropped and rebuilt from whatever lies under
        // the pointer; pressing on empty space therefore leaves nothing selected.
        if (mousePressed) {
            rectangleSelected = null;
            selected = null;
        }
        rectangleRollover = null;
        rollover = null;
        long timestamp = System.currentTimeMillis();
        // Pictures are drawn before texts, and each later hit overwrites an earlier one, so the
        // overlay drawn last wins where they overlap.
        for (CameraInformationOSDPicture osdpicture : OSD.lPicture) {
            // Opacity is a percentage, so 50 becomes an alpha of 0.5.
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, osdpicture.opacity / 100f));
            Rectangle2D bounds = ArticGraphics.drawImage(g2, osdpicture.fileName, osdpicture.x, osdpicture.y, ArticGraphics.getAlingment(osdpicture.horizontalAlingment), ArticGraphics.getAlingment(osdpicture.verticalAlingment));
            if (bounds.contains(point)) {
                if (mousePressed) {
                    rectangleSelected = bounds;
                    selected = osdpicture;
                }
                if (!mousePressed) {
                    rectangleRollover = bounds;
                    rollover = osdpicture;
                }
                if (osdpicture == rollover) {
                    rectangleRollover = bounds;
                    rollover = osdpicture;
                }
            } else {
                // An overlay that is selected but not under the pointer still gets its rectangle
                // refreshed, so the outline follows it after a drag.
                if (selected == osdpicture) {
                    rectangleSelected = bounds;
                }
            }
        }
        // Restores full opacity so the last picture's alpha does not carry over to the texts.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        for (CameraInformationOSDText osdtext : OSD.lText) {
            String text = "";
            // Each quote-separated token is tried as a date pattern; tokens that fail are kept as literal text
            try {
                // A token of just P is skipped; after each token that formats as a date, the whole
                // accumulated text is trimmed, the word Date is stripped and one space is padded
                // on each side, so a lone pattern such as HH:mm renders as " 14:05 ".
                String[] tokens = osdtext.text.split("'");
                for (String token : tokens) {
                    if (token.equalsIgnoreCase("P")) {
                    } else {
                        try {
                            SimpleDateFormat formato1 = new SimpleDateFormat(token);
                            text = text + formato1.format(timestamp);
                            text = " " + text.replace("Date", "").trim() + " ";
                        } catch (Exception e) {
                            text = text + token;
                        }
                    }
                }
            } catch (Exception e) {
            }
            g2.setFont(new Font(osdtext.fontName, osdtext.fontStyle, osdtext.fontSize));
            try {
                g2.setColor(ArticGraphics.getRGBA(osdtext.background, 16));
                // Coordinates past the image edge are pulled back to the edge, and the stored
                // model values are changed; negative values are left as they are.
                osdtext.x = (osdtext.x > image.getWidth()) ? image.getWidth() : osdtext.x;
                osdtext.y = (osdtext.y > image.getHeight()) ? image.getHeight() : osdtext.y;
                // This draws the background box in the colour set above and returns its bounds for
                // hit-testing; the text itself is drawn over it in the next block.
                Rectangle2D bounds = ArticGraphics.drawStringRectangle(g2, text, osdtext.x, osdtext.y, image.getWidth(), image.getHeight(), ArticGraphics.getAlingment(osdtext.horizontalAlingment), ArticGraphics.getAlingment(osdtext.verticalAlingment));
                if (bounds.contains(point)) {
                    if (mousePressed) {
                        rectangleSelected = bounds;
                        selected = osdtext;
                    }
                    if (!mousePressed) {
                        rectangleRollover = bounds;
                        rollover = osdtext;
                    }
                } else {
                    // Same refresh of the selected rectangle as for pictures, so a dragged text
                    // keeps its outline.
                    if (selected == osdtext) {
                        rectangleSelected = bounds;
                    }
                }
            } catch (Exception e) {
            }
            try {
                g2.setColor(ArticGraphics.getRGBA(osdtext.foreground, 16));
                ArticGraphics.drawString(g2, text, osdtext.x, osdtext.y, image.getWidth(), image.getHeight(), ArticGraphics.getAlingment(osdtext.horizontalAlingment), ArticGraphics.getAlingment(osdtext.verticalAlingment));
            } catch (Exception e) {
            }
        }
        // Once every picture and text is tested, the Delete button is added while something is
        // selected and removed otherwise.
        if (selected != null) {
            // The root is null while the panel is not yet in a window, and then the menu is left
            // untouched.
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (window != null) {
                window.addButtonMenu(new FlatButton[]{buttonRemove});
            }
        } else {
            FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
            if (window != null) {
                window.removeComponentMenu(new Component[]{buttonRemove});
            }
        }
        // The parent gets the selection only after the whole OSD has been hit-tested, so it sees
        // the final pick for this paint.
        if (notify) {
            panelInformationSnapshot.selection(selected);
            notify = false;
        }
    }

    /**
     * tx and ty are already in image units; the selected overlay's coordinates are changed in
     * place, and selections of any other type are ignored.
     */
    private void moveSelected(double tx, double ty) {
        try {
            if (selected != null) {
                if (selected instanceof CameraInformationOSDPicture) {
                    CameraInformationOSDPicture picture = (CameraInformationOSDPicture) selected;
                    picture.x = picture.x + tx;
                    picture.y = picture.y + ty;
                } else if (selected instanceof CameraInformationOSDText) {
                    CameraInformationOSDText text = (CameraInformationOSDText) selected;
                    text.x = text.x + tx;
                    text.y = text.y + ty;
                }
            }
        } catch (Exception e) {
        }
    }
}
