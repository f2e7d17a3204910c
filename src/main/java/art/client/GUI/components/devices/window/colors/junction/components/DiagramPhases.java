/*
 * Draws and edits a grid of stable phases (columns, from lphaseStable) against traffic groups
 * (rows, from ltrafficGroup), where each cell shows the colour code that the phase's lcolor list
 * holds for that row. setConfiguration rebuilds three child panels on the shared configuration: a
 * phase header on top, a 48-pixel row-label strip on the left, and the cell grid in the centre.
 * When editable is on, pressing or dragging on the grid writes selectedColor into the clicked cell
 * and asks the subcontroller configuration to update that phase. Hovering only moves a highlight
 * frame. Each paint and mouse handler stops silently at its first exception.
 */
package art.client.GUI.components.devices.window.colors.junction.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_Phase;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class DiagramPhases extends FlatPanel {

    private boolean editable = false;
    private M_ControllerConfiguration m_controllerConfiguration = null;
    private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
    /**
     * Background taken from a fresh FlatPanel's look, shared by the header and row-label strips so
     * that both match the default panel colour.
     */
    private Color color = new FlatPanel().getLook().background;
    /**
     * Colour code written into a cell on click or drag. It takes effect on the next edit, with no
     * repaint.
     */
    private int selectedColor = 0;

    public DiagramPhases(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration) {
        setConfiguration(m_controllerConfiguration, m_subcontrollerConfiguration);
    }

    public void setConfiguration(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration) {
        this.m_controllerConfiguration = m_controllerConfiguration;
        this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
        // The old children are removed first so that repeated calls do not stack extra header,
        // label and grid panels.
        removeAll();
        setLayout(new BorderLayout());
        add(new DiagramColumns(), BorderLayout.NORTH);
        // This strip is 48 pixels wide, so the centre grid is 48 pixels narrower than the header,
        // and the header skips its first 48 pixels to keep columns aligned.
        add(new DiagramRows(), BorderLayout.WEST);
        add(new Diagram(), BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    public void setSelectedColor(int color) {
        selectedColor = color;
    }

    public void editable(boolean editable) {
        this.editable = editable;
    }

    private class DiagramColumns extends FlatPanel {

        private DiagramColumns() {
            setPreferredSize(new Dimension(0, 22));
        }

        @Override
        public void paint(Graphics g) {
            try {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
                int w = getWidth();
                int h = getHeight();
                g2.setBackground(color);
                g2.clearRect(0, 0, w, h);
                Font font = new FlatButton().getLook().font;
                g2.setColor(new FlatButton().getLook().colorForeground);
                // Column width here leaves out the 48-pixel corner above the row labels. For
                // example, w=448 with 4 phases gives dx=100, and column 2 spans x 248 to 348,
                // matching x 200 to 300 in the grid.
                double dx = (double) (w - 48) / m_subcontrollerConfiguration.lphaseStable.size();
                for (int i = 0; i < m_subcontrollerConfiguration.lphaseStable.size(); i++) {
                    // Each label is the localised fixed-phase mnemonic followed by the phase
                    // number, centred in its column.
                    drawCenteredString(g2, Shared.getMessage("mnemonic-Fixed") + m_subcontrollerConfiguration.lphaseStable.get(i).number, new Rectangle2D.Double(dx * i + 48, 0, dx, h), font);
                }
                g2.setColor(new FlatButton().getLook().colorBackground.darker());
                for (int i = 0; i < m_subcontrollerConfiguration.lphaseStable.size(); i++) {
                    g2.draw(new Line2D.Double(dx * i + 48, 0, dx * i + 48, h));
                }
            } catch (Exception e) {
            }
        }

    }

    private class DiagramRows extends FlatPanel {

        private DiagramRows() {
            setPreferredSize(new Dimension(48, 0));
        }

        @Override
        public void paint(Graphics g) {
            try {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
                int w = getWidth();
                int h = getHeight();
                g2.setBackground(color);
                g2.clearRect(0, 0, w, h);
                Font font = new FlatButton().getLook().font;
                g2.setColor(new FlatButton().getLook().colorForeground);
                // Rows share the full height equally, the same split the grid uses, so each label
                // sits beside its row of cells.
                double dy = h / (double) m_subcontrollerConfiguration.ltrafficGroup.size();
                for (int i = 0; i < m_subcontrollerConfiguration.ltrafficGroup.size(); i++) {
                    drawCenteredString(g2, Shared.getMessage("mnemonic-Group") + m_subcontrollerConfiguration.ltrafficGroup.get(i), new Rectangle2D.Double(0, dy * i, w, dy), font);
                }
                g2.setColor(new FlatButton().getLook().colorBackground.darker());
                for (int i = 0; i < m_subcontrollerConfiguration.ltrafficGroup.size(); i++) {
                    g2.draw(new Line2D.Double(0, dy * i, w, dy * i));
                }
            } catch (Exception e) {
            }
        }

    }

    private class Diagram extends FlatPanel {

        /**
         * The hovered cell, as 1-based column and row. Both are -1 when the pointer has left the
         * panel.
         */
        private int currenti = -1;
        private int currentj = -1;

        public Diagram() {
            addMouseListener(new MouseAdapter() {
                @Override
                public void mousePressed(MouseEvent evt) {
                    if (editable) {
                        selection(evt.getX(), evt.getY(), false);
                    }
                }

                @Override
                public void mouseExited(MouseEvent evt) {
                    // With both at -1, the edit frame is drawn at x = -2*dx, entirely left of the
                    // panel, so no frame shows.
                    currenti = -1;
                    currentj = -1;
                    repaint();
                }
            });
            addMouseMotionListener(new MouseAdapter() {
                @Override
                public void mouseDragged(MouseEvent evt) {
                    if (editable) {
                        selection(evt.getX(), evt.getY(), true);
                    }
                }

                @Override
                public void mouseMoved(MouseEvent evt) {
                    movement(evt.getX(), evt.getY());
                }
            });
        }

        @Override
        public void paint(Graphics g) {
            try {
                Graphics2D g2 = (Graphics2D) g;
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB);
                g2.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
                g2.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DEFAULT);
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                g2.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
                g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_NORMALIZE);
                int w = getWidth();
                int h = getHeight();
                g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
                g2.clearRect(0, 0, w, h);
                // Cells fill the whole grid. With an empty list the double division gives infinity
                // rather than throwing, and the loops simply draw nothing.
                double dx = w / (double) m_subcontrollerConfiguration.lphaseStable.size();
                double dy = h / (double) m_subcontrollerConfiguration.ltrafficGroup.size();
                for (int i = 0; i < m_subcontrollerConfiguration.lphaseStable.size(); i++) {
                    M_Phase m_phase = m_subcontrollerConfiguration.lphaseStable.get(i);
                    for (int j = 0; j < m_phase.lcolor.size(); j++) {
                        int color = m_phase.lcolor.get(j);
                        double x = dx * i;
                        double y = dy * j;
                        // Cell colour bands are at most 36 pixels tall. In a taller row the band
                        // is centred, so dy=60 gives an offset of (60-36)/2=12 and a 36-pixel
                        // band.
                        if (dy > 36) {
                            y += (dy - 36) / 2;
                        }
                        DiagramColors.paint(g2, x, y, dx, Math.min(36, dy), color);
                    }
                }
                // Separators are drawn in the background colour over the cells, so they show as
                // gaps: 2 pixels between rows and 5 between columns.
                g2.setColor(FlatGUI.lookDesign.getColor("window.color.background.content"));
                g2.setStroke(new BasicStroke(2f));
                for (int i = 0; i < m_subcontrollerConfiguration.ltrafficGroup.size(); i++) {
                    g2.draw(new Line2D.Double(0, dy * i, w, dy * i));
                }
                g2.setStroke(new BasicStroke(5f));
                for (int i = 0; i < m_subcontrollerConfiguration.lphaseStable.size(); i++) {
                    g2.draw(new Line2D.Double(dx * i, 0, dx * i, h));
                }
                g2.setStroke(new BasicStroke(1));
                if (editable) {
                    g2.setColor(Color.black);
                    // currenti and currentj are 1-based, hence the -1 to return to pixel
                    // positions.
                    g2.draw(new Rectangle2D.Double(dx * (currenti - 1), dy * (currentj - 1), dx, dy));
                }
                g2.setColor(new FlatButton().getLook().colorBackground.darker());
                g2.draw(new Rectangle2D.Double(0, 0, w, h));
            } catch (Exception e) {
            }
        }

        /**
         * The last cell written during a drag. It lets a drag write each cell once instead of on
         * every motion event.
         */
        private int lasti = -1;
        private int lastj = -1;

        private void selection(int x, int y, boolean dragging) {
            try {
                double dx = getWidth() / (double) m_subcontrollerConfiguration.lphaseStable.size();
                double dy = getHeight() / (double) m_subcontrollerConfiguration.ltrafficGroup.size();
                // The pixel is mapped to a 1-based cell. For example, a width of 400 with 4 phases
                // gives dx=100, so x=250 gives i=3, the third column.
                int i = (int) (x / dx) + 1;
                int j = (int) (y / dy) + 1;
                currenti = i;
                currentj = j;
                // A press always writes. A drag writes only when the pointer has entered a
                // different cell from the last one written.
                if (lasti != i || lastj != j || !dragging) {
                    // Column i-1 picks the phase and row j-1 its colour entry. A click beyond the
                    // end of lcolor throws IndexOutOfBounds, which the catch swallows, leaving the
                    // cell unchanged.
                    m_subcontrollerConfiguration.lphaseStable.get(i - 1).lcolor.set(j - 1, new Integer(selectedColor));
                    // updatePhase receives the phase number, not its list index.
                    m_subcontrollerConfiguration.updatePhase(m_subcontrollerConfiguration.lphaseStable.get(i - 1).number);
                    lasti = i;
                    lastj = j;
                }
                repaint();
            } catch (Exception e) {
            }
        }

        private void movement(int x, int y) {
            try {
                double dx = getWidth() / (double) m_subcontrollerConfiguration.lphaseStable.size();
                double dy = getHeight() / (double) m_subcontrollerConfiguration.ltrafficGroup.size();
                currenti = (int) (x / dx) + 1;
                currentj = (int) (y / dy) + 1;
                repaint();
            } catch (Exception e) {
            }
        }

    }

    private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect, Font font) {
        FontMetrics metrics = g2.getFontMetrics(font);
        double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
        // y is the baseline: the text box is centred, then the ascent is added. For example, rect
        // height 22, font height 16 and ascent 12 give a baseline 3+12=15 below the top.
        double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
        g2.setFont(font);
        g2.drawString(text, (float) x, (float) y);
    }

}
