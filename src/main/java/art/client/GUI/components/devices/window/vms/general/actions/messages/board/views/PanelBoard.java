/*
 * Displays an editable board document scaled to fill the panel and passes mouse and key input to a
 * PanelBoardModel that holds the document, selection, current operation and pointer position.
 * Painting first renders the document objects into an offscreen image at document resolution. It
 * then scales that image up by per-axis factors dx and dy, which it stores back in the model, and
 * draws overlays on top: a pixel grid, red bounds and handles, a pointer mark, a rubber-band
 * rectangle, object edges, a blinking text caret and optional guides. A Swing timer flips the
 * caret flag every 300 ms and repaints; it stops when the panel leaves its hierarchy and restarts
 * when it returns.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.views;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.PanelVmsEditorBoard;
import art.library.gui.FlatGUI;
import art.library.model.devices.vms.general.VmsGeneralInformation;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.information.VmsGeneralInformationDGTMATColorArea;
import art.library.vmsboard.BoardImage;
import art.library.vmsboard.BoardObject;
import art.library.vmsboard.BoardStaticText;
import art.library.vmsboard.BoardText;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;
import javax.swing.Timer;

import org.jdesktop.layout.GroupLayout;

public class PanelBoard extends JPanel {

    /**
     * Shared with the model itself, which receives this panel in its constructor, so both sides
     * can reach each other.
     */
    public PanelBoardModel modelo = null;
    private VmsGeneralInformation vmsGeneralInformation = null;
    private VmsGeneralCommandsMessage vmsGeneralCommandsMessage = null;
    private Timer timer = null;
    /**
     * Created on the first paint at the document's width and height and reused on every later
     * paint.
     */
    private BufferedImage image = null;
    /**
     * Flipped by the timer, so the text caret is drawn on every other tick and appears to blink.
     */
    private boolean showTextCursor = false;
    /**
     * Only read in this class, in paint, to decide whether to draw the round pointer mark.
     */
    public boolean showSquareCursor = false;

    public PanelBoard(VmsGeneralInformation vmsGeneralInformation, VmsGeneralCommandsMessage vmsGeneralCommandsMessage, PanelVmsEditorBoard panelVmsEditorBoard) {
        this.vmsGeneralInformation = vmsGeneralInformation;
        this.vmsGeneralCommandsMessage = vmsGeneralCommandsMessage;

        modelo = new PanelBoardModel(vmsGeneralInformation, vmsGeneralCommandsMessage, panelVmsEditorBoard, this);

        initComponents();
        // Focus is needed for the key listener to receive events; entering the panel with the
        // mouse also requests it.
        setFocusable(true);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        // The timer is already started in initComponents, so it is restarted here only after
        // removeNotify has stopped it.
        if (timer != null && !timer.isRunning()) {
            timer.start();
        }
    }

    @Override
    public void removeNotify() {
        if (timer != null) {
            timer.stop();
        }
        super.removeNotify();
    }

    private void initComponents() {
        // A 300 ms period gives the caret 300 ms visible and 300 ms hidden.
        timer = new Timer(300, new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                showTextCursor = !showTextCursor;
                repaint();
            }
        });
        timer.start();

        setBackground(new Color(0, 0, 0));
        addMouseMotionListener(new MouseMotionAdapter() {

            public void mouseDragged(MouseEvent evt) {
                formMouseDragged(evt);
            }

            public void mouseMoved(MouseEvent evt) {
                formMouseMoved(evt);
            }
        });
        addMouseListener(new MouseAdapter() {

            public void mouseEntered(MouseEvent evt) {
                setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                // Taking focus on entry lets typing reach the model without a click first.
                requestFocus();
                formMouseEntered(evt);
            }

            public void mousePressed(MouseEvent evt) {
                setCursor(FlatGUI.lookDesign.getCursor("cursor.action"));
                formMousePressed(evt);
            }

            public void mouseReleased(MouseEvent evt) {
                setCursor(FlatGUI.lookDesign.getCursor("cursor.scope"));
                formMouseReleased(evt);
            }

            public void mouseClicked(MouseEvent evt) {
                formMouseClicked(evt);
            }
        });
        addKeyListener(new KeyListener() {

            public void keyTyped(KeyEvent e) {
                modelo.keyTyped(e);
            }

            public void keyPressed(KeyEvent e) {
                modelo.keyPressed(e);
            }

            public void keyReleased(KeyEvent e) {
                modelo.keyReleased(e);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);

        // Preferred size is 400 by 300, with no upper limit, so the board stretches with its
        // container.
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 400, Short.MAX_VALUE));

        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING)
                .add(0, 300, Short.MAX_VALUE));
    }

    private void formMouseMoved(MouseEvent evt) {
        // Moves update the pointer position and repaint so the pointer mark follows the mouse;
        // press, release and click below are only forwarded to the model.
        modelo.setPosicionMouse(evt);
        repaint();
    }

    private void formMouseEntered(MouseEvent evt) {
        modelo.setPosicionMouse(evt);
        repaint();
    }

    private void formMouseDragged(MouseEvent evt) {
        modelo.setPosicionMouse(evt);
        modelo.mouseDragged(evt);
        repaint();
    }

    private void formMousePressed(MouseEvent evt) {
        modelo.mousePressed(evt);
    }

    private void formMouseReleased(MouseEvent evt) {
        modelo.mouseReleased(evt);
    }

    private void formMouseClicked(MouseEvent evt) {
        modelo.mouseClicked(evt);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        RenderingHints renderingHints = new RenderingHints(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        renderingHints.put(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
        renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        renderingHints.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);

        try {
            if (image == null) {
                image = new BufferedImage(modelo.document.width, modelo.document.height, BufferedImage.TYPE_INT_RGB);
            }

            Graphics2D g2b = (Graphics2D) image.getGraphics();

            g2b.setBackground(Color.black);
            g2b.setRenderingHints(modelo.document.getRenderingHints());
            // The offscreen image is cleared to black every frame before the objects are drawn
            // again.
            g2b.clearRect(0, 0, image.getWidth(), image.getHeight());

            // Example: a panel 400 wide over a document 100 wide gives dx = 4.0, so each document
            // pixel covers a 4 by 4 screen block.
            modelo.dx = (double) getWidth() / (double) modelo.document.width;
            modelo.dy = (double) getHeight() / (double) modelo.document.height;

            // The caret target is the current object if it is a BoardText or BoardStaticText; with
            // no current object, it is the one selected object, and only if that object is a
            // BoardText.
            BoardObject textoSeleccionado = null;
            g2b.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            for (int i = 0; i < modelo.document.lobject.size(); i++) {
                BoardObject objeto = modelo.document.lobject.get(i);
                objeto.paint(g2b);

                if (modelo.currentObject != null) {
                    if (objeto instanceof BoardText && modelo.currentObject == objeto) {
                        textoSeleccionado = objeto;
                    } else if (objeto instanceof BoardStaticText && modelo.currentObject == objeto) {
                        textoSeleccionado = objeto;
                    }
                } else {
                    if (modelo.getSeleccionados().size() == 1 && objeto instanceof BoardText
                            && modelo.getSeleccionados().get(0) == objeto) {
                        textoSeleccionado = (BoardText) objeto;
                    }
                }
            }

            // Scaling draws the image in document coordinates, and the reciprocal scale returns to
            // screen coordinates for the overlays that follow.
            g2.scale(modelo.dx, modelo.dy);
            g2.drawImage(image, 0, 0, null);
            g2.scale(1.0 / modelo.dx, 1.0 / modelo.dy);

            g2.setStroke(new BasicStroke(1));
            if (vmsGeneralInformation.isStatic()) {
                g2.setColor(Color.black);
            } else {
                g2.setColor(Color.darkGray);
            }

            // One grid line per document column and row, at multiples of dx and dy; with dx = 4
            // the vertical lines fall at x = 0, 4, 8 and so on.
            for (int i = 0; i < modelo.document.width; i++) {
                g2.draw(new Line2D.Double(i * modelo.dx, 0, i * modelo.dx, getHeight()));
            }
            for (int j = 0; j < modelo.document.height; j++) {
                g2.draw(new Line2D.Double(0, j * modelo.dy, getWidth(), j * modelo.dy));
            }

            for (int i = 0; i < modelo.document.lobject.size(); i++) {
                BoardObject objeto = modelo.document.lobject.get(i);
                // Bounds and point handles are drawn for selected objects and also for every
                // BoardText and BoardImage, selected or not.
                if (objeto.isSelected() || objeto instanceof BoardText || (Object) objeto instanceof BoardImage) {
                    Point2D[] puntos = objeto.getPoints();
                    Rectangle2D bounds = objeto.getBounds();
                    Rectangle2D bounds2 = new Rectangle2D.Double(
                            bounds.getMinX() * modelo.dx,
                            bounds.getMinY() * modelo.dy,
                            bounds.getWidth() * modelo.dx,
                            bounds.getHeight() * modelo.dy);

                    g2.setColor(Color.red);
                    g2.setStroke(new BasicStroke(1));
                    g2.draw(bounds2);

                    g2.setStroke(new BasicStroke(2));
                    // Each point becomes a square one document pixel in size, scaled to screen
                    // units.
                    for (int j = 0; j < puntos.length; j++) {
                        g2.draw(new Rectangle2D.Double(
                                puntos[j].getX() * modelo.dx,
                                puntos[j].getY() * modelo.dy,
                                modelo.dx,
                                modelo.dy));
                    }
                }
            }


            // Static boards get neither the text caret nor the round pointer mark.
            if(!vmsGeneralInformation.isStatic()){
            g2.setColor(Color.red);
            g2.setStroke(new BasicStroke(3));
            // these operations draw a caret at the mouse position instead of the square cursor
            if (modelo.operacion == PanelBoardModel.OPERACION_PINCEL_TEXTO_HORIZONTAL_IZQUIERDA
                    || modelo.operacion == PanelBoardModel.OPERACION_PINCEL_TEXTO_HORIZONTAL_CENTRO
                    || modelo.operacion == PanelBoardModel.OPERACION_PINCEL_TEXTO_HORIZONTAL_DERECHA
                    || modelo.operacion == PanelBoardModel.OPERACION_PINCEL_TEXTO_VERTICAL) {
                // The caret line is drawn first, so an exception from the bounds lookup that
                // follows leaves the caret already on screen and is ignored.
                try {
                    g2.draw(new Rectangle2D.Double(modelo.posx * modelo.dx, modelo.posy * modelo.dy, 0, modelo.dy * g2.getFontMetrics().getHeight()));
                    Rectangle2D bounds = modelo.currentObject.getBounds();
                    bounds.setFrame(bounds.getMinX() * modelo.dx, bounds.getMinY() * modelo.dy, bounds.getWidth() * modelo.dx, bounds.getHeight() * modelo.dy);
                } catch (Exception e) {
                }
            } else {
                if (showSquareCursor) {
                    // A filled circle one document pixel across, placed at the pointer's document
                    // position.
                    g2.fill(new Ellipse2D.Double(modelo.posx * modelo.dx, modelo.posy * modelo.dy, modelo.dx, modelo.dy));
                }
            }

            }
            // The rubber band is shown only in selection mode while nothing is selected; min and
            // max order the corners, so a drag from x = 10 back to x = 4 fills from 4 with width
            // 6.
            if (modelo.operacion == PanelBoardModel.OPERACION_SELECCION && modelo.getSeleccionados().size() == 0) {
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.5f));
                try {
                    double x0 = Math.min(modelo.x0, modelo.x1);
                    double y0 = Math.min(modelo.y0, modelo.y1);
                    double x1 = Math.max(modelo.x0, modelo.x1);
                    double y1 = Math.max(modelo.y0, modelo.y1);
                    g2.setColor(Color.red);
                    g2.fill(new Rectangle2D.Double(x0 * modelo.dx, y0 * modelo.dy, (x1 - x0) * modelo.dx, (y1 - y0) * modelo.dy));
                } catch (Exception e) {
                }
                // Alpha is restored so the drawing that follows is opaque again.
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            }

            // Edges and the caret are drawn in document coordinates, so the scale is applied
            // again, and the reciprocal scale after them undoes it.
            g2.scale(modelo.dx, modelo.dy);
            for (int i = 0; i < modelo.document.lobject.size(); i++) {
                BoardObject objeto = modelo.document.lobject.get(i);
                objeto.paintEdge(g2, modelo.dx);
            }


            if (textoSeleccionado != null && showTextCursor) {
                if (textoSeleccionado instanceof BoardText) {
                    ((BoardText) textoSeleccionado).dibujarCursor(g2, modelo.dx);
                } else if (textoSeleccionado instanceof BoardStaticText) {
                    ((BoardStaticText) textoSeleccionado).dibujarCursor(g2, modelo.dx);
                }
            }
            g2.scale(1.0 / modelo.dx, 1.0 / modelo.dy);

            // The centre line and colour areas are drawn at 75% opacity, and only when guides are
            // turned on for a board that is not static.
            if (modelo.verGuias&&!vmsGeneralInformation.isStatic()) {
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.75f));
                paintCenterLine(g2);
                paintColorAreas(g2);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));


            }

            g2b.dispose();
        } catch (Exception e) {
            // Any exception during painting leaves the whole panel cleared to black.
            g2.setBackground(Color.black);
            g2.clearRect(0, 0, getWidth(), getHeight());
        }

    }

    private void paintCenterLine(Graphics2D g2) {
        g2.setColor(PanelBoardModel.mainColorGuides);
        g2.setStroke(new BasicStroke(1));
        // The three lines make a centre mark three pixels wide; a width of 400 puts them at x =
        // 199, 200 and 201.
        g2.drawLine(getWidth() / 2, 0, getWidth() / 2, getHeight());
        g2.drawLine(getWidth() / 2 - 1, 0, getWidth() / 2 - 1, getHeight());
        g2.drawLine(getWidth() / 2 + 1, 0, getWidth() / 2 + 1, getHeight());
    }

    private void paintColorAreas(Graphics2D g2) {
        // Without dgtmat information no colour areas are drawn.
        if(vmsGeneralInformation.dgtmat!=null){
            for (VmsGeneralInformationDGTMATColorArea colorArea : vmsGeneralInformation.dgtmat.lcolorArea) {
                // Area corners are in document pixels; with x1 = 0, x2 = 10 and dx = 4 the area
                // spans screen x 0 to 40.
                double x = colorArea.x1 * modelo.dx;
                double y = colorArea.y1 * modelo.dy;
                
                double w=(colorArea.x2-colorArea.x1)*modelo.dx;
                double h=(colorArea.y2-colorArea.y1)*modelo.dy;
                
                g2.setStroke(new BasicStroke(1));
                g2.setColor(Color.gray);
                // Two nested outlines, the second inset by one pixel, make a border two pixels
                // thick inside the area.
                g2.draw(new Rectangle2D.Double(x, y, w-1, h-1));
                g2.draw(new Rectangle2D.Double(x+1, y+1, w-2, h-2));
            }
        }
    }
}
