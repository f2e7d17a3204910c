/*
 * Draws the phases of a plan as a row of boxes and its links as arrows between them, and lets the
 * user select links, and create or delete them with the mouse. reload rebuilds one graphic object
 * per phase and then one per link from the plan. paint runs over those objects twice, first to
 * compute their rectangles and bounds and then to draw them scaled down and centred. The mouse
 * handlers map screen points back through the stored r, tx and ty and set pressed and dragged
 * flags on each object. On release those flags decide which link is added to or removed from
 * plan.lLink, and the listener is told what is selected.
 */
package art.client.GUI.components.devices.window.colors.junction.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

import javax.swing.SwingUtilities;

public class DiagramPlan_zoom extends FlatPanel {

    private M_ControllerConfiguration m_controller = null;
    private M_SubcontrollerConfiguration m_subcontroller = null;
    private ALUVISA_Plan plan = null;
    private boolean editable = false;
    private FlatPopupMenu popupMenu = null;
    private DiagramPlanListener listener = null;
    /**
     * When true, phase boxes show only their header and the timing rows are skipped.
     */
    private boolean isStructure = false;

    /**
     * Scale factor worked out by the latest paint, never above 1; the mouse handlers divide screen
     * points by it.
     */
    private double r = 1;
    /**
     * Translation in diagram units applied after scaling in paint; a screen point maps back as
     * screen / r - tx.
     */
    private double tx = 0, ty = 0;
    /**
     * Phases are stored first and connectors after them, which connector lookup, painting order
     * and corregirAltura all depend on.
     */
    private ArrayList<ObjetoGrafico> objetosGraficos = new ArrayList<ObjetoGrafico>();

    // zoom
    private double scale = 1.0;
    private double translatex = 0, translatey = 0;
    /**
     * Diagram-space point of the last press, kept after release; the drag preview is drawn only
     * while mouseDragged is also set.
     */
    private Point2D mousePressed = null;
    private Point2D mouseDragged = null;
    /**
     * Set by ObjetoGrafico.mousePressed to the last object hit, cleared on each press and reload.
     */
    private ObjetoGrafico objetoGraficoSeleccionado = null;

    /**
     * reload runs before a listener can be set, so this first rebuild notifies nobody; plan must
     * already hold lPhase and lLink, since reload reads both.
     */
    public DiagramPlan_zoom(M_ControllerConfiguration m_controller, M_SubcontrollerConfiguration subcontroller, ALUVISA_Plan plan, boolean isStructure) {
        this.m_controller = m_controller;
        this.m_subcontroller = subcontroller;
        this.plan = plan;
        this.isStructure = isStructure;
        reload();
        initialise();
    }

    /**
     * Gates only dragging and the right-click menu; clicking still selects objects and notifies
     * the listener when this is false.
     */
    public void editable(boolean value) {
        editable = value;
    }

    /**
     * The listener is called on every mouse press, on each release that follows a drag, and on
     * every reload.
     */
    public void setDiagramPlanListener(DiagramPlanListener listener) {
        this.listener = listener;
    }

    private void initialise() {
        //***************************** Menu contextual
        popupMenu = new FlatPopupMenu();

        // delete
        FlatMenuItem item = new FlatMenuItem();
        item.setText(Shared.getMessage("Delete"));
        item.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                try {
                    // If the selection is not a connector, or there is none, the cast or field
                    // access throws and the catch below leaves the plan unchanged.
                    ObjectoGraficoConector selected = (ObjectoGraficoConector) objetoGraficoSeleccionado;
                    for (ALUVISA_Link link : plan.lLink) {
                        // Links are matched by identity, not by source and destination numbers.
                        if (link == selected.link) {
                            plan.lLink.remove(link);
                            reload();
                            // Returning straight after the removal keeps the for-each from
                            // stepping on over the list it just changed.
                            return;
                        }
                    }
                } catch (Exception ex) {
                }
            }
        });
        popupMenu.add(item);

        //*******************************************************
        this.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The selection is cleared first so that a click on empty space ends with none.
                objetoGraficoSeleccionado = null;
                for (ObjetoGrafico objetoGrafico : objetosGraficos) {
                    // Example: with r = 0.5 and tx = 25, a click at x = 100 maps to 100 / 0.5 - 25
                    // = 175 in diagram units.
                    double x = e.getPoint().getX() / r - tx;
                    double y = e.getPoint().getY() / r - ty;
                    mousePressed = new Point2D.Double(x, y);
                    // Each object tests the point in turn, and the last one hit becomes the
                    // selection, so a connector that overlaps a phase wins because connectors sit
                    // later in the list.
                    objetoGrafico.mousePressed(mousePressed);
                    repaint();
                }

                // The Delete menu opens only for a connector and only while editing is allowed.
                if (SwingUtilities.isRightMouseButton(e) && editable) {
                    if (objetoGraficoSeleccionado instanceof ObjectoGraficoConector) {
                        popupMenu.show(DiagramPlan_zoom.this, e.getX(), e.getY());
                    }
                }

                // The listener gets the phase, the link, or the no-argument call when nothing was
                // hit.
                if (listener != null) {
                    if (objetoGraficoSeleccionado != null) {
                        if (objetoGraficoSeleccionado instanceof ObjetoGraficoFase) {
                            listener.selected(((ObjetoGraficoFase) objetoGraficoSeleccionado).phase);
                        } else if (objetoGraficoSeleccionado instanceof ObjectoGraficoConector) {
                            listener.selected(((ObjectoGraficoConector) objetoGraficoSeleccionado).link);
                        }
                    } else {
                        listener.selected();
                    }
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // mouseDragged is set only by an editable drag, so a plain click skips link
                // editing here.
                if (mouseDragged != null) {
                    ALUVISA_Phase origen = null;
                    ALUVISA_Phase destino = null;
                    // The origin is the phase pressed on and the destination is the phase under
                    // the pointer at the last drag event; every flag is cleared on the way.
                    for (ObjetoGrafico objetoGrafico : objetosGraficos) {
                        if (objetoGrafico.mousePressed) {
                            if (objetoGrafico instanceof ObjetoGraficoFase) {
                                origen = ((ObjetoGraficoFase) objetoGrafico).phase;
                            }
                        }
                        if (objetoGrafico.mouseDragged) {
                            if (objetoGrafico instanceof ObjetoGraficoFase) {
                                destino = ((ObjetoGraficoFase) objetoGrafico).phase;
                            }
                        }
                        objetoGrafico.deseleccionar();
                    }

                    // Dragging between two phases toggles the link in that direction: an existing
                    // one is removed, a missing one is added, and dragging a phase onto itself
                    // does nothing.
                    if (origen != null && destino != null) {
                        ALUVISA_Link link = plan.getLink(origen, destino);
                        if (link == null) {
                            if (origen != destino) {
                                // añadir el link
                                link = new ALUVISA_Link();
                                // The new link stores the phase numbers, which connector
                                // construction later resolves back to phase graphics.
                                link.source = origen.number;
                                link.destination = destino.number;
                                plan.lLink.add(link);
                            }
                        } else {
                            plan.lLink.remove(link);
                        }
                    }

                    objetoGraficoSeleccionado = null;
                    if (listener != null) {
                        listener.selected();
                    }
                    // Rebuilding the connectors makes the added or removed link show, and reload
                    // calls listener.selected() once more.
                    reload();
                }
                // Clearing the drag point hides the preview line on the next paint.
                mouseDragged = null;
                repaint();
            }
        });
        this.addMouseMotionListener(new MouseMotionAdapter() {
            @Override
            public void mouseDragged(MouseEvent e) {
                // Ignored drags leave mouseDragged null, so the following release changes nothing.
                if (!editable) {
                    return;
                }

                double x = e.getPoint().getX() / r - tx;
                double y = e.getPoint().getY() / r - ty;
                mouseDragged = new Point2D.Double(x, y);
                // Each object's drag flag follows whether the pointer is inside it, so only the
                // phase under the pointer is highlighted as a target.
                for (ObjetoGrafico objetoGrafico : objetosGraficos) {
                    objetoGrafico.mouseDragged(mouseDragged);
                }
                repaint();
            }
        });
    }

    /**
     * Linear search that returns the first phase graphic with this number, or null when none
     * matches.
     */
    private ObjetoGraficoFase obtenerFaseGrafica(int number) {
        for (Object objeto : objetosGraficos) {
            if (objeto instanceof ObjetoGraficoFase) {
                ObjetoGraficoFase objetoGraficoFase = (ObjetoGraficoFase) objeto;
                if (objetoGraficoFase.phase.number == number) {
                    return objetoGraficoFase;
                }
            }
        }
        return null;
    }

    /**
     * Phases go in first so the connector constructors below can find them by number; index i
     * becomes each phase's order and so its horizontal slot. Rectangles stay empty until the next
     * paint computes them.
     */
    public void reload() {
        // crear los objetos graficos de las fases y de los links del plan
        objetosGraficos.clear();
        objetoGraficoSeleccionado = null;
        for (int i = 0; i < plan.lPhase.size(); i++) {
            ObjetoGraficoFase objetoGraficoFase = new ObjetoGraficoFase(plan.lPhase.get(i), i);
            objetosGraficos.add(objetoGraficoFase);
        }

        for (ALUVISA_Link link : plan.lLink) {
            ObjectoGraficoConector conectorGrafico = new ObjectoGraficoConector(link);
            objetosGraficos.add(conectorGrafico);
        }

        if (listener != null) {
            listener.selected();
        }
        repaint();
    }

    @Override
    public void paint(Graphics g) {
        try {
            Graphics2D g2 = (Graphics2D) g;
            int width = getWidth();
            int height = getHeight();

            // parametros de la calidad del pintado
            g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
            g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
            g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
            g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);

            // This first pass exists to set every object's rectangle, phases from createRectangle
            // and connectors from their routing; clearRect then wipes the drawing, and the bounds
            // loop below reads those rectangles.
            for (ObjetoGrafico objetoGrafico : objetosGraficos) {
                objetoGrafico.paint(g2);
            }
            g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
            g2.clearRect(0, 0, width, height);

            // calcular los maximos
            double x1 = 999999;
            double y1 = 999999;
            double x2 = -999999;
            double y2 = -999999;
            double w = 0;
            double h = 0;
            for (ObjetoGrafico objetoGrafico : objetosGraficos) {
                x1 = Math.min(x1, objetoGrafico.min().x - 25);
                y1 = Math.min(y1, objetoGrafico.min().y - 25);
                x2 = Math.max(x2, objetoGrafico.max().x + 25);
                y2 = Math.max(y2, objetoGrafico.max().y + 25);
                w = Math.max(w, x2 - x1);
                h = Math.max(h, y2 - y1);
            }
            // Example: content 500 wide and 200 high in a 400 by 300 panel gives rx = 0.8 and ry =
            // 1.5, so r = 0.8.
            double rx = width / w;
            double ry = height / h;
            r = Math.min(rx, ry);

            // Scaling is applied before translating, so tx and ty are in diagram units and the
            // centring margin is divided by r; in the example w becomes 400, the margin is 0 and
            // tx is just -x1.
            if (r < 1.0) {
                g2.scale(r, r);
                w = (x2 - x1) * r;
                h = (y2 - y1) * r;
                tx = -x1 + ((width - w) / 2.0 / r);
                ty = -y1 + ((height - h) / 2.0 / r);
                g2.translate(tx, ty);
            } else {
                r = 1.0;
                w = x2 - x1;
                h = y2 - y1;
                tx = -x1 + ((width - w) / 2.0);
                ty = -y1 + ((height - h) / 2.0);
                g2.translate(tx, ty);
            }
            // Phase outlines use this 2px stroke; connectors set their own strokes.
            g2.setStroke(new BasicStroke(2));

            // Second pass with the final transform; rectangles are recomputed the same way, so
            // hit-testing matches what is drawn.
            for (ObjetoGrafico objetoGrafico : objetosGraficos) {
                objetoGrafico.paint(g2);
            }

            //**********************************************
            if (mousePressed != null && mouseDragged != null) {
                ObjetoGrafico origen = null;
                ObjetoGrafico destino = null;
                for (ObjetoGrafico objetoGrafico : objetosGraficos) {
                    g2.setColor(Color.blue);

                    // The origin is the phase flagged as pressed and the destination the phase
                    // flagged as dragged over.
                    if (objetoGrafico.mousePressed) {
                        if (objetoGrafico instanceof ObjetoGraficoFase) {
                            origen = objetoGrafico;
                        }
                    }
                    if (objetoGrafico.mouseDragged) {
                        if (objetoGrafico instanceof ObjetoGraficoFase) {
                            destino = objetoGrafico;
                        }
                    }

                    if (origen != null) {
                        Point2D P1 = origen.centro();
                        // A filled dot of radius 5 marks each end of the drag at the phase centre.
                        g2.fill(new Ellipse2D.Double(P1.getX() - 5, P1.getY() - 5, 10, 10));
                    }

                    if (destino != null) {
                        Point2D P1 = destino.centro();
                        g2.fill(new Ellipse2D.Double(P1.getX() - 5, P1.getY() - 5, 10, 10));
                    }

                    // The preview line is drawn only once both ends are over phases, so a drag
                    // into empty space shows just the origin dot.
                    if (origen != null && destino != null) {
                        Point2D P1 = origen.centro();
                        Point2D P2 = destino.centro();
                        g2.setStroke(new BasicStroke(2.5f));
                        Line2D.Double linea = new Line2D.Double(P1.getX(), P1.getY(), P2.getX(), P2.getY());
                        g2.draw(linea);
                    }
                }
            }

        } catch (Exception ex) {
        }
    }
    /**
     * Thin 1px stroke shared by connectors, set as their base stroke and before filling
     * arrowheads.
     */
    private Stroke stroke1 = new BasicStroke(1f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);

    /**
     * Base for everything drawn: hit-testing, centre, bounds and size all derive from rectangle,
     * which subclasses replace during paint; before the first paint it is empty at the origin, so
     * nothing can be hit.
     */
    private class ObjetoGrafico {

        protected double tx = 0, ty = 0;
        /**
         * True when the last press landed inside this object; read on release and in the drag
         * preview.
         */
        protected boolean mousePressed = false;
        /**
         * True while the latest drag point lies inside this object.
         */
        protected boolean mouseDragged = false;
        protected Rectangle2D rectangle = new Rectangle2D.Double(0, 0, 0, 0);

        public void paint(Graphics2D g2) {
        }

        public void recalcular(double tx, double ty) {
            this.tx = tx;
            this.ty = ty;
        }

        //***************************************************************
        public boolean mousePressed(Point2D P) {
            // A miss leaves the shared selection alone, so the last hit among all objects is kept.
            mousePressed = selected(P);
            if (mousePressed) {
                objetoGraficoSeleccionado = this;
            }
            return mousePressed;
        }

        public boolean mouseDragged(Point2D P) {
            // Recomputed on every drag event, so the flag follows the pointer rather than
            // sticking.
            mouseDragged = selected(P);
            return mouseDragged;
        }

        /**
         * Called for every object on release so no flag carries over to the next gesture.
         */
        public void deseleccionar() {
            mousePressed = false;
            mouseDragged = false;
        }

        //***************************************************************
        public boolean selected(Point2D P) {
            // P must be in diagram units, as the handlers produce by dividing by r and subtracting
            // tx and ty.
            return getRectangle().contains(P);
        }

        public Point2D centro() {
            Rectangle2D rectangle = getRectangle();
            return new Point2D.Double(rectangle.getCenterX(), rectangle.getCenterY());
        }

        /**
         * Used by the bounds pass in paint and by connectors to find box tops.
         */
        public Point2D.Double min() {
            Rectangle2D rectangle = getRectangle();
            return new Point2D.Double(rectangle.getMinX(), rectangle.getMinY());
        }

        public Point2D.Double max() {
            Rectangle2D rectangle = getRectangle();
            return new Point2D.Double(rectangle.getMaxX(), rectangle.getMaxY());
        }

        /**
         * Width and height as x and y; connectors use half of each to reach box edges.
         */
        public Point2D.Double dimension() {
            Rectangle2D rectangle = getRectangle();
            return new Point2D.Double(rectangle.getWidth(), rectangle.getHeight());
        }

        protected Rectangle2D getRectangle() {
            return rectangle;
        }
    }

    //**************************************************************************
    //**************************************************************************
    private class ObjetoGraficoFase extends ObjetoGrafico {

        public ALUVISA_Phase phase = null;
        /**
         * Index in plan.lPhase; it fixes the horizontal slot and decides whether two phases count
         * as adjacent.
         */
        public int order = 0;

        public ObjetoGraficoFase(ALUVISA_Phase phase, int order) {
            this.phase = phase;
            this.order = order;
        }

        @Override
        public void paint(Graphics2D g2) {
            // Recomputed on each paint so the box follows changes in panel height.
            rectangle = createRectangle();
            double x1 = rectangle.getX();
            double y1 = rectangle.getY();
            double w = rectangle.getWidth();
            double h = rectangle.getHeight();
            double x2 = x1 + w;
            double y2 = x1 + h;
            g2.setColor(Color.lightGray);
            g2.fill(rectangle);
            if (mousePressed || mouseDragged) {
                g2.setColor(Color.blue);
            } else {
                g2.setColor(Color.black);
            }
            g2.draw(rectangle);

            // linea de separación
            Line2D.Double linea = new Line2D.Double(x1, y1 + 32, x2, y1 + 32);
            g2.draw(linea);

            // numero fase 
            g2.setFont(new Font("Arial", Font.BOLD, 16));
            FontMetrics metrics = g2.getFontMetrics();
            // Type 1 phases get the actuated mnemonic and all others the fixed one, followed by
            // the phase number.
            String texto = Shared.getMessage("mnemonic-Fixed") + phase.number;
            if (phase.type == 1) {
                texto = Shared.getMessage("mnemonic-Actuated") + phase.number;
            }
            int textWidth = metrics.stringWidth(texto);
            int textHeight = metrics.getHeight() - metrics.getDescent();
            // Centred across the 125 width; the baseline is (textHeight + 32) / 2 in integer
            // arithmetic, e.g. a text height of 15 puts it at y1 + 23 inside the header band.
            g2.drawString(texto, (float) (x1
                    + (w - textWidth) / 2), (float) (y1
                    + (textHeight + 32) / 2));
            
            // texto de las fases            
            textWidth = metrics.stringWidth(texto);
            // These metrics are still from the bold 16 font, so row spacing uses the header's text
            // height, not the 12-point row font.
            textHeight = metrics.getHeight() - metrics.getDescent();
            g2.setFont(new Font("Arial", Font.PLAIN, 12));

            if (!isStructure) {
                // Each row moves down by one text height plus 5px; labels start at x1 + 10 and
                // values at x1 + 75.
                g2.drawString(Shared.getMessage("Phase time"), (float) x1 + 10, (float) (y1 + 36 + textHeight));
                g2.drawString(Shared.getMessage("Minimum"), (float) x1 + 10, (float) (y1 + 41 + textHeight * 2));
                g2.drawString(Shared.getMessage("Extension"), (float) x1 + 10, (float) (y1 + 46 + textHeight * 3));
                g2.drawString(Shared.getMessage("Actions"), (float) x1 + 10, (float) (y1 + 51 + textHeight * 4));

                g2.drawString("" + phase.maximumTime, (float) x1 + 75, (float) (y1 + 36 + textHeight));
                g2.drawString("" + phase.minimumTime, (float) x1 + 75, (float) (y1 + 41 + textHeight * 2));
                g2.drawString("" + phase.extensionTime, (float) x1 + 75, (float) (y1 + 46 + textHeight * 3));
            }

            //***********************************************************
            if (mousePressed || mouseDragged) {
                g2.setColor(Color.blue);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
                g2.fill(rectangle);
                g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
            }
        }

        protected Rectangle2D createRectangle() {
            // The slot width grows with the phase count, e.g. three phases give 375 and x
            // positions 0, 500 and 1000 for 125 wide boxes; two phases give 0 and 312.5.
            double wmaximo = plan.lPhase.size() * 125;
            double hfase = 125;
            double wfase = 125;

            double x = order * wmaximo + (order * (wmaximo - wfase) / 2);
            // Boxes are centred on the panel's pixel height before any scaling, so all of them
            // share the same y.
            double y = (DiagramPlan_zoom.this.getHeight() - hfase) / 2d;
            return new Rectangle2D.Double(x, y, wfase, hfase);
        }
    }

    //**************************************************************************
    //**************************************************************************    
    private class ObjectoGraficoConector extends ObjetoGrafico {

        private ALUVISA_Link link;
        /**
         * Resolved once when the connector is built, so reload must run again if phases change.
         */
        private ObjetoGraficoFase faseGraficaOrigen;
        private ObjetoGraficoFase faseGraficaDestino;
        private int TX = 25;
        private Color color = Color.black;
        private float thickness = 1.5f;
        /**
         * Butt caps for straight and vertical legs, square caps for the horizontal span of long
         * links.
         */
        private Stroke stroke2 = new BasicStroke(thickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL);
        private Stroke stroke3 = new BasicStroke(thickness, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);

        /**
         * Gap used to offset and stack link lines; halved with integer division it gives 17.
         */
        int distanciaVerticalEntreLineas = 35;

        /**
         * Needs the phase graphics already in objetosGraficos, which reload ensures; an unknown
         * number leaves the field null.
         */
        public ObjectoGraficoConector(ALUVISA_Link link) {
            this.link = link;
            // se averigua los nodos finales y iniciales de esta grafica
            faseGraficaOrigen = obtenerFaseGrafica(link.source);
            faseGraficaDestino = obtenerFaseGrafica(link.destination);
        }

        @Override
        public void paint(Graphics2D g2) {
            // These phase rectangles were set earlier in the same paint pass, because phases are
            // painted first.
            Point2D centroSalida = faseGraficaOrigen.centro();
            Point2D centroLlegada = faseGraficaDestino.centro();
            Point2D dimensionSalida = faseGraficaOrigen.dimension();
            Point2D dimensionLlegada = faseGraficaDestino.dimension();

            g2.setColor(color);
            if (mousePressed) {
                g2.setColor(Color.BLUE);
            }

            g2.setStroke(stroke1);
            // Slots one apart get a direct horizontal arrow; any other distance is routed above or
            // below the boxes.
            int distanciaEntreFases = Math.abs(faseGraficaOrigen.order - faseGraficaDestino.order);

            //******************************************************************
            //******************************************************************
            if (distanciaEntreFases == 1) {
                if (centroLlegada.getX() > centroSalida.getX()) {
                    double x1 = centroSalida.getX() + dimensionSalida.getX() / 2;
                    double y1 = centroSalida.getY();
                    double x2 = centroLlegada.getX() - dimensionLlegada.getX() / 2;
                    double y2 = centroLlegada.getY();

                    // Forward links sit 17 above the box centres and backward links 17 below, so
                    // opposite links between the same pair stay 34 apart.
                    y1 = y1 - distanciaVerticalEntreLineas / 2;
                    y2 = y2 - distanciaVerticalEntreLineas / 2;

                    // Hit band 16px tall centred on the line; y1 equals y2 because all boxes share
                    // the same y.
                    rectangle = new Rectangle2D.Double(x1, y1 - 8, Math.abs(x2 - x1), y2 - y1 + 16);
                    // The line stops 2.5 short of the tip so its end does not poke through the
                    // arrowhead.
                    Line2D.Double linea = new Line2D.Double(x1, y1, x2 - 2.5, y2);

                    // flecha
                    GeneralPath triangulo = new GeneralPath();
                    // Arrowhead 10 long and 10 wide with its tip on the destination's left edge.
                    triangulo.moveTo(x2 - 10, y2 - 5);
                    triangulo.lineTo(x2, y2);
                    triangulo.lineTo(x2 - 10, y2 + 5);
                    triangulo.closePath();

                    g2.setStroke(stroke2);
                    g2.draw(linea);
                    g2.setStroke(stroke1);
                    g2.fill(triangulo);

                    // texto                               
                    g2.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
                    g2.setColor(Color.GRAY);
                    // The link position is drawn in grey at the left end and the transition list
                    // 25px further right, both above the line.
                    textoIzquierdaDerecha(g2, getLinkText1(), rectangle.getMinX(), rectangle.getCenterY());
                    g2.setFont(new Font("Arial", Font.BOLD, 12));
                    g2.setColor(color);
                    textoIzquierdaDerecha(g2, getLinkText2(), rectangle.getMinX() + 25, rectangle.getCenterY());

                } else {
                    // Backward links run from the source's left edge to the destination's right
                    // edge, and the hit band starts at x2.
                    double x1 = centroSalida.getX() - dimensionSalida.getX() / 2;
                    double y1 = centroSalida.getY();
                    double x2 = centroLlegada.getX() + dimensionLlegada.getX() / 2;
                    double y2 = centroLlegada.getY();

                    y1 = y1 + distanciaVerticalEntreLineas / 2;
                    y2 = y2 + distanciaVerticalEntreLineas / 2;

                    rectangle = new Rectangle2D.Double(x2, y1 - 8, Math.abs(x2 - x1), y2 - y1 + 16);
                    Line2D.Double linea = new Line2D.Double(x1, y1, x2 + 2.5, y2);

                    // flecha
                    GeneralPath triangulo = new GeneralPath();
                    // Mirrored arrowhead pointing left onto the destination's right edge.
                    triangulo.moveTo(x2 + 10, y2 + 5);
                    triangulo.lineTo(x2, y2);
                    triangulo.lineTo(x2 + 10, y2 - 5);
                    triangulo.closePath();

                    g2.setStroke(stroke2);
                    g2.draw(linea);
                    g2.setStroke(stroke1);
                    g2.fill(triangulo);

                    // texto                   
                    g2.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
                    g2.setColor(Color.GRAY);
                    // Texts are right-aligned from the band's right end, starting next to the
                    // source.
                    textoDerechaIzquierda(g2, getLinkText1(), rectangle.getMaxX(), rectangle.getCenterY());
                    g2.setFont(new Font("Arial", Font.BOLD, 12));
                    g2.setColor(color);
                    textoDerechaIzquierda(g2, getLinkText2(), rectangle.getMaxX() - 25, rectangle.getCenterY());
                }

                //******************************************************************
                //******************************************************************
            } else {
                // Forward links pass above the box tops and backward links below the bottoms, 35
                // beyond the box edge before stacking.
                double altura = distanciaVerticalEntreLineas;
                if (centroLlegada.getX() > centroSalida.getX()) {
                    double x1 = centroSalida.getX();
                    double y1 = centroSalida.getY() - dimensionSalida.getY() / 2 - altura;
                    double x2 = centroLlegada.getX();
                    double y2 = centroLlegada.getY() - dimensionLlegada.getY() / 2 - altura;
                    rectangle = new Rectangle2D.Double(x1, y1 - 8, Math.abs(x2 - x1), y2 - y1 + 16);

                    // Moves the band up 35 for each earlier connector it overlaps, so parallel
                    // long links stack instead of sharing one line.
                    corregirAltura(-distanciaVerticalEntreLineas);
                    // The horizontal span is drawn at the band's final centre, and the vertical
                    // legs reach from there to the boxes.
                    y1 = rectangle.getCenterY();
                    y2 = rectangle.getCenterY();
                    double minySalida = faseGraficaOrigen.min().getY();
                    double minyLlegada = faseGraficaDestino.min().getY();

                    //Linea recta                    
                    Line2D.Double linea1 = new Line2D.Double(x1, y1, x2, y2);
                    Line2D.Double linea2 = new Line2D.Double(x1, y1, x1, minySalida);
                    // The destination leg stops 2.5 above the arrow tip.
                    Line2D.Double linea3 = new Line2D.Double(x2, minyLlegada - 2.5, x2, y2);

                    // flecha                    
                    GeneralPath triangulo = new GeneralPath();
                    // Arrowhead points down with its tip on the destination's top edge.
                    triangulo.moveTo(x2, minyLlegada);
                    triangulo.lineTo(x2 + 5, minyLlegada - 10);
                    triangulo.lineTo(x2 - 5, minyLlegada - 10);
                    triangulo.closePath();

                    g2.setStroke(stroke3);
                    g2.draw(linea1);
                    g2.setStroke(stroke2);
                    g2.draw(linea2);
                    g2.draw(linea3);
                    g2.setStroke(stroke1);
                    g2.fill(triangulo);

                    // texto                    
                    g2.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
                    g2.setColor(Color.GRAY);
                    textoIzquierdaDerecha(g2, getLinkText1(), rectangle.getMinX(), rectangle.getCenterY());
                    g2.setFont(new Font("Arial", Font.BOLD, 12));
                    g2.setColor(color);
                    textoIzquierdaDerecha(g2, getLinkText2(), rectangle.getMinX() + 25, rectangle.getCenterY());

                } else {
                    double x1 = centroSalida.getX();
                    double y1 = centroSalida.getY() + dimensionSalida.getY() / 2 + altura;
                    double x2 = centroLlegada.getX();
                    double y2 = centroLlegada.getY() + dimensionLlegada.getY() / 2 + altura;
                    // x1 is right of x2 here, so x1 - x2 is the band's positive width.
                    rectangle = new Rectangle2D.Double(x2, y1 - 8, x1 - x2, y2 - y1 + 16);

                    // Backward long links stack downwards by 35 per overlap.
                    corregirAltura(distanciaVerticalEntreLineas);
                    y1 = rectangle.getCenterY();
                    y2 = rectangle.getCenterY();
                    double maxySalida = faseGraficaOrigen.max().getY();
                    double maxyLlegada = faseGraficaDestino.max().getY();

                    //Linea recta                    
                    Line2D.Double linea1 = new Line2D.Double(x1, y1, x2, y2);
                    Line2D.Double linea2 = new Line2D.Double(x1, y1, x1, maxySalida);
                    Line2D.Double linea3 = new Line2D.Double(x2, maxyLlegada + 2.5, x2, y2);

                    // flecha                    
                    GeneralPath triangulo = new GeneralPath();
                    // Arrowhead points up into the destination's bottom edge.
                    triangulo.moveTo(x2, maxyLlegada);
                    triangulo.lineTo(x2 + 5, maxyLlegada + 10);
                    triangulo.lineTo(x2 - 5, maxyLlegada + 10);
                    triangulo.closePath();

                    g2.setStroke(stroke3);
                    g2.draw(linea1);
                    g2.setStroke(stroke2);
                    g2.draw(linea2);
                    g2.draw(linea3);
                    g2.fill(triangulo);

                    // texto                                                                            
                    g2.setFont(new Font("Arial", Font.BOLD | Font.ITALIC, 12));
                    g2.setColor(Color.GRAY);
                    textoDerechaIzquierda(g2, getLinkText1(), rectangle.getMaxX(), rectangle.getCenterY());
                    g2.setFont(new Font("Arial", Font.BOLD, 12));
                    g2.setColor(color);
                    textoDerechaIzquierda(g2, getLinkText2(), rectangle.getMaxX() - 25, rectangle.getCenterY());
                }
            }
        }

        /**
         * Only connectors before this one in the list count, since the loop stops on reaching
         * itself, and their rectangles are already set in this pass. Each overlap shifts the band
         * by dy and later checks use the shifted band. Example: links 0→2 and 1→3 both start 35
         * above the tops; the second overlaps the first and moves to 70.
         */
        private void corregirAltura(double dy) {
            for (ObjetoGrafico objeto : objetosGraficos) {
                if (objeto instanceof ObjectoGraficoConector) {
                    ObjectoGraficoConector conector = (ObjectoGraficoConector) objeto;
                    if (conector == this) {
                        return;
                    }
                    Rectangle2D r2 = objeto.getRectangle();

                    if (rectangle.intersects(r2)) {
                        rectangle.setFrame(rectangle.getX(), rectangle.getY() + dy, rectangle.getWidth(), rectangle.getHeight());
                    }
                }
            }
        }

        /**
         * Right-aligned so the text ends 10px left of x, with the baseline one text height above y
         * so it sits above the line.
         */
        private void textoDerechaIzquierda(Graphics2D g2, String texto, double x, double y) {
            FontMetrics metrics = g2.getFontMetrics();
            int textWidth = metrics.stringWidth(texto);
            int textHeight = metrics.getHeight() - metrics.getDescent();
            g2.drawString(texto, (float) x - textWidth - 10, (float) y - textHeight);
        }

        /**
         * Starts 10px right of x, with the baseline one text height above y.
         */
        private void textoIzquierdaDerecha(Graphics2D g2, String texto, double x, double y) {
            FontMetrics metrics = g2.getFontMetrics();
            int textHeight = metrics.getHeight() - metrics.getDescent();
            g2.drawString(texto, (float) x + 10, (float) y - textHeight);
        }

        private String getLinkText1() {
            // Shows the link's position as reported by plan.getLinkPosition.
            return "" + plan.getLinkPosition(link);
        }

        private String getLinkText2() {
            String result = "";
            // Joins transition numbers with commas, e.g. transitions 3 and 5 give "3, 5"; an empty
            // list gives an empty label.
            for (int i = 0; i < link.lTransition.size(); i++) {
                if (i == 0) {
                    result += link.lTransition.get(i).number;
                } else {
                    result += ", " + link.lTransition.get(i).number;
                }
            }
            return result;
        }
    }

}
