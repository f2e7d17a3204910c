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

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

/**
 * Graph of an ALUVISA plan or structure: its phases in a row, in plan order, and its links as
 * arrows (to the next phase above the row centre, back to the previous one below it, longer ones
 * arched over or under the row), each labelled with its position in the plan and its
 * intergreens. A click selects a phase or a link and tells the listener. While editable, dragging
 * from one phase to another adds the link between them, or removes it when it exists, and a right
 * click offers to delete a link; the plans built on an edited structure take its links again. The
 * diagram of a path can be given the phases diagram of the path, where the selection is framed.
 */
public class DiagramPlan extends FlatPanel {

    private static final double BOX = 120;
    private static final double GAP = 90;
    private static final double LEVEL = 28;

    private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
    private ALUVISA_Plan plan = null;
    private DiagramALUVISAPhases diagramPhases = null;
    private boolean isStructure = false;
    private boolean editable = false;
    private DiagramPlanListener listener = null;
    private FlatPopupMenu popupMenu = null;

    /** Shape of each phase and link as last painted, in diagram units. */
    private Map<Object, Shape> mshape = new LinkedHashMap<>();
    private AffineTransform transform = new AffineTransform();
    private Object selected = null;
    private ALUVISA_Phase dragSource = null;
    private Point2D dragPoint = null;

    public DiagramPlan(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration, ALUVISA_Plan plan, boolean isStructure) {
        this(m_controllerConfiguration, m_subcontrollerConfiguration, plan, null, isStructure);
    }

    public DiagramPlan(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration, ALUVISA_Plan plan, DiagramALUVISAPhases diagramPhases, boolean isStructure) {
        this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
        this.plan = plan;
        this.diagramPhases = diagramPhases;
        this.isStructure = isStructure;
        initialise();
    }

    public void editable(boolean value) {
        editable = value;
    }

    public void setDiagramPlanListener(DiagramPlanListener listener) {
        this.listener = listener;
    }

    /**
     * Draws the plan again; a selection that is no longer part of it is dropped.
     */
    public void reload() {
        if (selected != null && !plan.lPhase.contains(selected) && !plan.lLink.contains(selected)) {
            select(null);
        }
        repaint();
    }

    public void reload(ALUVISA_Plan plan) {
        this.plan = plan;
        reload();
    }

    // Geometry ----------------------------------------------------------------------------------

    private int getOrder(int number) {
        for (int i = 0; i < plan.lPhase.size(); i++) {
            if (plan.lPhase.get(i).number == number) return i;
        }
        return -1;
    }

    private double getBoxHeight() {
        return isStructure ? 60 : BOX;
    }

    private Rectangle2D getBox(int order) {
        return new Rectangle2D.Double(order * (BOX + GAP), 0, BOX, getBoxHeight());
    }

    /**
     * The path of a link: straight between neighbours, otherwise arched over the row (forward) or
     * under it (backward) at the given level.
     */
    private GeneralPath getLinkPath(int source, int destination, int level) {
        Rectangle2D from = getBox(source);
        Rectangle2D to = getBox(destination);
        GeneralPath path = new GeneralPath();
        double h = getBoxHeight();
        if (destination == source + 1) {
            path.moveTo(from.getMaxX(), h / 2 - 12);
            path.lineTo(to.getMinX(), h / 2 - 12);
        } else if (destination == source - 1) {
            path.moveTo(from.getMinX(), h / 2 + 12);
            path.lineTo(to.getMaxX(), h / 2 + 12);
        } else if (destination > source) {
            double y = -LEVEL * (level + 1);
            path.moveTo(from.getCenterX() + 10, 0);
            path.lineTo(from.getCenterX() + 10, y);
            path.lineTo(to.getCenterX() - 10, y);
            path.lineTo(to.getCenterX() - 10, 0);
        } else {
            double y = h + LEVEL * (level + 1);
            path.moveTo(from.getCenterX() - 10, h);
            path.lineTo(from.getCenterX() - 10, y);
            path.lineTo(to.getCenterX() + 10, y);
            path.lineTo(to.getCenterX() + 10, h);
        }
        return path;
    }

    /**
     * Phase and link shapes in diagram units, links arched on stacked levels.
     */
    private Map<Object, Shape> getShapes() {
        Map<Object, Shape> result = new LinkedHashMap<>();
        for (int i = 0; i < plan.lPhase.size(); i++) {
            result.put(plan.lPhase.get(i), getBox(i));
        }
        int levelOver = 0;
        int levelUnder = 0;
        for (ALUVISA_Link link : plan.lLink) {
            int source = getOrder(link.source);
            int destination = getOrder(link.destination);
            if (source < 0 || destination < 0 || source == destination) continue;
            int level = 0;
            if (destination > source + 1) level = levelOver++;
            if (destination < source - 1) level = levelUnder++;
            result.put(link, getLinkPath(source, destination, level));
        }
        return result;
    }

    // Painting ----------------------------------------------------------------------------------

    @Override
    public void paint(Graphics g) {
        try {
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
            g2.clearRect(0, 0, getWidth(), getHeight());
            mshape = getShapes();
            if (mshape.isEmpty()) {
                return;
            }

            // fit the diagram in the panel (shrinking only) and centre it
            Rectangle2D bounds = null;
            for (Shape shape : mshape.values()) {
                Rectangle2D box = shape.getBounds2D();
                bounds = (bounds == null) ? box : bounds.createUnion(box);
            }
            bounds = new Rectangle2D.Double(bounds.getX() - 30, bounds.getY() - 30, bounds.getWidth() + 60, bounds.getHeight() + 60);
            double r = Math.min(1.0, Math.min(getWidth() / bounds.getWidth(), getHeight() / bounds.getHeight()));
            transform = new AffineTransform();
            transform.translate((getWidth() - bounds.getWidth() * r) / 2, (getHeight() - bounds.getHeight() * r) / 2);
            transform.scale(r, r);
            transform.translate(-bounds.getX(), -bounds.getY());
            g2.transform(transform);

            for (Map.Entry<Object, Shape> entry : mshape.entrySet()) {
                if (entry.getKey() instanceof ALUVISA_Phase) {
                    paintPhase(g2, (ALUVISA_Phase) entry.getKey(), (Rectangle2D) entry.getValue());
                } else {
                    paintLink(g2, (ALUVISA_Link) entry.getKey(), (GeneralPath) entry.getValue());
                }
            }

            // link being drawn
            if (dragSource != null && dragPoint != null) {
                Rectangle2D box = (Rectangle2D) mshape.get(dragSource);
                g2.setColor(Color.blue);
                g2.setStroke(new BasicStroke(2.5f));
                g2.draw(new Line2D.Double(box.getCenterX(), box.getCenterY(), dragPoint.getX(), dragPoint.getY()));
            }
        } catch (Exception e) {
        }
    }

    private void paintPhase(Graphics2D g2, ALUVISA_Phase phase, Rectangle2D box) {
        g2.setColor(Color.lightGray);
        g2.fill(box);
        g2.setColor(phase == selected || phase == dragSource ? Color.blue : Color.black);
        g2.setStroke(new BasicStroke(phase == selected ? 3f : 1.5f));
        g2.draw(box);
        g2.setColor(Color.black);
        g2.setFont(new Font("Arial", Font.BOLD, 16));
        String text = Shared.getMessage(phase.type == 1 ? "mnemonic-Actuated" : "mnemonic-Fixed") + phase.number;
        g2.drawString(text, (float) (box.getCenterX() - g2.getFontMetrics().stringWidth(text) / 2.0), (float) box.getY() + 26);
        if (!isStructure) {
            g2.draw(new Line2D.Double(box.getX(), box.getY() + 34, box.getMaxX(), box.getY() + 34));
            g2.setFont(new Font("Arial", Font.PLAIN, 12));
            String[] names = {"Phase time", "Minimum", "Extension"};
            int[] values = {phase.maximumTime, phase.minimumTime, phase.extensionTime};
            for (int i = 0; i < names.length; i++) {
                float y = (float) box.getY() + 54 + i * 20;
                g2.drawString(Shared.getMessage(names[i]), (float) box.getX() + 8, y);
                g2.drawString("" + values[i], (float) box.getX() + 90, y);
            }
        }
    }

    private void paintLink(Graphics2D g2, ALUVISA_Link link, GeneralPath path) {
        g2.setColor(link == selected ? Color.blue : Color.black);
        g2.setStroke(new BasicStroke(link == selected ? 3f : 1.5f));
        g2.draw(path);

        // arrow head at the end of the path, along its last segment
        double[] points = getEnds(path);
        double angle = Math.atan2(points[3] - points[1], points[2] - points[0]);
        GeneralPath arrow = new GeneralPath();
        arrow.moveTo(points[2], points[3]);
        arrow.lineTo(points[2] - 10 * Math.cos(angle - 0.4), points[3] - 10 * Math.sin(angle - 0.4));
        arrow.lineTo(points[2] - 10 * Math.cos(angle + 0.4), points[3] - 10 * Math.sin(angle + 0.4));
        arrow.closePath();
        g2.fill(arrow);

        // position in the plan and intergreens, over the longest (horizontal) segment
        StringBuilder text = new StringBuilder();
        text.append(plan.getLinkPosition(link)).append(":");
        for (int i = 0; i < link.lTransition.size(); i++) {
            text.append(i == 0 ? " " : ", ").append(Shared.getMessage("mnemonic-Intergreen")).append(link.lTransition.get(i).number);
        }
        Rectangle2D bounds = path.getBounds2D();
        double y;
        if (bounds.getHeight() < 1) {
            y = (bounds.getY() < getBoxHeight() / 2) ? bounds.getY() - 4 : bounds.getY() + 14;
        } else {
            y = (bounds.getY() < 0) ? bounds.getY() - 4 : bounds.getMaxY() + 14;
        }
        g2.setFont(new Font("Arial", Font.BOLD, 12));
        g2.drawString(text.toString(), (float) (bounds.getCenterX() - g2.getFontMetrics().stringWidth(text.toString()) / 2.0), (float) y);
    }

    /**
     * The last segment of a path: x1, y1, x2, y2.
     */
    private static double[] getEnds(GeneralPath path) {
        double[] result = new double[4];
        double[] coords = new double[6];
        for (java.awt.geom.PathIterator iterator = path.getPathIterator(null); !iterator.isDone(); iterator.next()) {
            iterator.currentSegment(coords);
            result[0] = result[2];
            result[1] = result[3];
            result[2] = coords[0];
            result[3] = coords[1];
        }
        return result;
    }

    // Selection and edition ---------------------------------------------------------------------

    private void initialise() {
        popupMenu = new FlatPopupMenu();
        FlatMenuItem item = new FlatMenuItem();
        item.setText(Shared.getMessage("Delete"));
        item.addActionListener(e -> {
            if (selected instanceof ALUVISA_Link) {
                plan.lLink.remove(selected);
                changed();
            }
        });
        popupMenu.add(item);

        MouseAdapter mouseAdapter = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                Object object = getObject(e.getPoint());
                select(object);
                dragSource = (editable && object instanceof ALUVISA_Phase) ? (ALUVISA_Phase) object : null;
                if (editable && object instanceof ALUVISA_Link && SwingUtilities.isRightMouseButton(e)) {
                    popupMenu.show(DiagramPlan.this, e.getX(), e.getY());
                }
                repaint();
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                if (dragSource != null) {
                    dragPoint = toDiagram(e.getPoint());
                    repaint();
                }
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                Object object = getObject(e.getPoint());
                if (dragSource != null && dragPoint != null && object instanceof ALUVISA_Phase && object != dragSource) {
                    toggleLink(dragSource, (ALUVISA_Phase) object);
                }
                dragSource = null;
                dragPoint = null;
                repaint();
            }
        };
        addMouseListener(mouseAdapter);
        addMouseMotionListener(mouseAdapter);
    }

    private Point2D toDiagram(Point2D point) {
        try {
            return transform.inverseTransform(point, null);
        } catch (Exception e) {
            return point;
        }
    }

    /**
     * The phase or link under a point of the panel (a link within a few pixels of its line).
     */
    private Object getObject(Point2D point) {
        Point2D p = toDiagram(point);
        Object result = null;
        for (Map.Entry<Object, Shape> entry : mshape.entrySet()) {
            Shape shape = entry.getValue();
            if (entry.getKey() instanceof ALUVISA_Link) {
                shape = new BasicStroke(12f).createStrokedShape(shape);
            }
            if (shape.contains(p)) {
                result = entry.getKey();
            }
        }
        return result;
    }

    /**
     * Selects a phase, a link or nothing, tells the listener and frames it in the phases diagram.
     */
    private void select(Object object) {
        selected = object;
        if (diagramPhases != null) {
            if (object instanceof ALUVISA_Phase) {
                diagramPhases.setHighlight(Collections.singletonList((ALUVISA_Phase) object));
            } else if (object instanceof ALUVISA_Link) {
                diagramPhases.setHighlight(((ALUVISA_Link) object).lTransition);
            } else {
                diagramPhases.setHighlight(null);
            }
        }
        if (listener == null) {
            return;
        }
        if (object instanceof ALUVISA_Phase) {
            listener.selected((ALUVISA_Phase) object);
        } else if (object instanceof ALUVISA_Link) {
            listener.selected((ALUVISA_Link) object);
        } else {
            listener.selected();
        }
    }

    private void toggleLink(ALUVISA_Phase source, ALUVISA_Phase destination) {
        ALUVISA_Link link = plan.getLink(source, destination);
        if (link != null) {
            plan.lLink.remove(link);
        } else {
            plan.lLink.add(new ALUVISA_Link(source.number, destination.number));
        }
        changed();
    }

    /**
     * After an edit the plans built on a structure take its phases and links again.
     */
    private void changed() {
        if (isStructure) {
            List<ALUVISA_Plan> lplan = new ArrayList<>(m_subcontrollerConfiguration.listPlan);
            for (ALUVISA_Plan other : lplan) {
                if (other != plan && other.structure == plan.number) {
                    other.copyStructure(plan);
                }
            }
        }
        select(null);
        repaint();
        if (listener != null) {
            listener.plans();
        }
    }
}
