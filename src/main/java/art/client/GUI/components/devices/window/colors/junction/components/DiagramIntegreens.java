/*
 * Draws a grid of intergreen colors for one subcontroller, with intergreen phases as columns and
 * traffic groups as rows, and lets the user paint cells when editing is on. setConfiguration
 * builds three child components: a 22 px column-header strip on top, a 48 px row-header strip on
 * the left and the grid in the center. All three read the shared m_subcontrollerConfiguration each
 * time they paint. When editable, pressing or dragging in the grid writes selectedColor into the
 * phase's lcolor list at the cell under the pointer, then calls updateIntergreen for that phase
 * number. Every paint and mouse handler swallows exceptions, so a failure leaves that area partly
 * drawn instead of propagating.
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

public class DiagramIntegreens extends FlatPanel {
   /**
    * Gates both mouse edits and the black hover outline; hover coordinates are still tracked while
    * this is false.
    */
   private boolean editable = false;
   private M_ControllerConfiguration m_controllerConfiguration = null;
   private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
   /**
    * Background taken from a fresh FlatPanel's look; both header strips clear to it, while the
    * grid uses the window content color instead.
    */
   private Color color = new FlatPanel().getLook().background;
   /**
    * Value stored into a cell on each edit; it is handed to DiagramColors.paint unchanged when the
    * grid is drawn.
    */
   private int selectedColor = 0;

   public DiagramIntegreens(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration) {
      setConfiguration(m_controllerConfiguration, m_subcontrollerConfiguration);
   }

   /**
    * removeAll keeps repeated calls from stacking extra children. The new children hold no data of
    * their own; they read the fields set here at paint time.
    */
   public void setConfiguration(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration) {
      this.m_controllerConfiguration = m_controllerConfiguration;
      this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
      removeAll();
      setLayout(new BorderLayout());
      add(new DiagramColumns(), BorderLayout.NORTH);
      add(new DiagramRows(), BorderLayout.WEST);
      add(new Diagram(), BorderLayout.CENTER);
      revalidate();
      repaint();
   }

   /**
    * Triggers no repaint; it only affects the next cell written.
    */
   public void setSelectedColor(int color) {
      selectedColor = color;
   }

   /**
    * Triggers no repaint, so the hover outline appears or disappears on the grid's next repaint.
    */
   public void editable(boolean editable) {
      this.editable = editable;
   }

   // Column headers: one per intergreen phase
   private class DiagramColumns extends FlatButton {
      private DiagramColumns() {
         // Zero preferred width lets BorderLayout stretch the strip across the panel; only the 22
         // px height matters.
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

            g2.setBackground(DiagramIntegreens.this.color);
            g2.clearRect(0, 0, w, h);

            Font font = new FlatButton().getLook().font;

            g2.setColor(new FlatButton().getLook().colorForeground);

            // The strip spans the full panel width but the grid starts after the 48 px row strip,
            // so the offset keeps headers aligned with grid columns. For a 448 px panel with 4
            // phases, dx = 100 and the first header covers 48 to 148.
            double dx = (double) (w - 48) / m_subcontrollerConfiguration.lintergreenPhase.size();
            for (int i = 0; i < m_subcontrollerConfiguration.lintergreenPhase.size(); i++) {
               // The label uses the phase's own number, not its list index.
               drawCenteredString(g2, Shared.getMessage("mnemonic-Intergreen") + m_subcontrollerConfiguration.lintergreenPhase.get(i).number, new Rectangle2D.Double(48 + dx * i, 0, dx, h), font);
            }

            g2.setColor(new FlatButton().getLook().colorBackground.darker());
            for (int i = 0; i < m_subcontrollerConfiguration.lintergreenPhase.size(); i++) {
               // Separators sit at each column's left edge, starting at x = 48 where the grid
               // begins.
               g2.draw(new Line2D.Double(48 + dx * i, 0, 48 + dx * i, h));
            }

         } catch (Exception ex) {
         }
      }
   }

   // Row headers: one per traffic group
   private class DiagramRows extends FlatButton {
      private DiagramRows() {
         // This 48 px width is the offset the column header strip subtracts.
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

            g2.setBackground(DiagramIntegreens.this.color);
            g2.clearRect(0, 0, w, h);

            Font font = new FlatButton().getLook().font;

            g2.setColor(new FlatButton().getLook().colorForeground);

            // The west strip has the same height as the grid, so this dy matches the grid's row
            // height; 300 px with 3 groups gives rows 100 px tall.
            double dy = (double) h / m_subcontrollerConfiguration.ltrafficGroup.size();
            for (int i = 0; i < m_subcontrollerConfiguration.ltrafficGroup.size(); i++) {
               // The group list element itself is appended to the message prefix through string
               // concatenation.
               drawCenteredString(g2, Shared.getMessage("mnemonic-Group") + m_subcontrollerConfiguration.ltrafficGroup.get(i), new Rectangle2D.Double(0, dy * i, w, dy), font);
            }

            g2.setColor(new FlatButton().getLook().colorBackground.darker());
            for (int i = 0; i < m_subcontrollerConfiguration.ltrafficGroup.size(); i++) {
               g2.draw(new Line2D.Double(0, dy * i, w, dy * i));
            }

         } catch (Exception ex) {
         }
      }
   }

   // Grid of intergreen colors: phases as columns, traffic groups as rows
   private class Diagram extends FlatButton {
      public Diagram() {
         addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent evt) {
               // A press writes the cell even when the pointer has not moved.
               if (editable)
                  selection(evt.getX(), evt.getY(), false);
            }

            @Override
            public void mouseExited(MouseEvent evt) {
               // Resetting to -1 draws the outline at dx * -2, outside the visible area, so
               // nothing shows after the pointer leaves.
               currenti = -1;
               currentj = -1;
               repaint();
            }
         });
         addMouseMotionListener(new MouseAdapter() {
            @Override
            public void mouseDragged(MouseEvent evt) {
               if (editable)
                  selection(evt.getX(), evt.getY(), true);
            }

            @Override
            public void mouseMoved(MouseEvent evt) {
               // Hover is tracked even when not editable; paint decides whether to show it.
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

            // Same division as selection and movement, so hit-testing maps to the cells drawn
            // here.
            double dx = (double) w / m_subcontrollerConfiguration.lintergreenPhase.size();
            double dy = (double) h / m_subcontrollerConfiguration.ltrafficGroup.size();

            for (int i = 0; i < m_subcontrollerConfiguration.lintergreenPhase.size(); i++) {
               M_Phase m_phase = m_subcontrollerConfiguration.lintergreenPhase.get(i);
               // The number of rows drawn for a phase comes from its lcolor size, not from the
               // traffic group count.
               for (int j = 0; j < m_phase.lcolor.size(); j++) {
                  int color = m_phase.lcolor.get(j).intValue();
                  double x = dx * i;
                  double y = dy * j;
                  // Cells are capped at 36 px tall and centered in their row: with dy = 50, y
                  // moves down 7 and the cell is 36 tall.
                  if (dy > 36) {
                     y += (dy - 36) / 2;
                  }
                  DiagramColors.paint(g2, x, y, dx, Math.min(36, dy), color);
               }
            }

            // Grid lines are drawn in the background color, so they act as gaps between colored
            // cells: 2 px between rows, 5 px between columns.
            g2.setColor(FlatGUI.lookDesign.getColor("window.color.background.content"));
            g2.setStroke(new BasicStroke(2));

            for (int i = 0; i < m_subcontrollerConfiguration.ltrafficGroup.size(); i++) {
               g2.draw(new Line2D.Double(0, dy * i, w, dy * i));
            }

            g2.setStroke(new BasicStroke(5));

            for (int i = 0; i < m_subcontrollerConfiguration.lintergreenPhase.size(); i++) {
               g2.draw(new Line2D.Double(dx * i, 0, dx * i, h));
            }

            g2.setStroke(new BasicStroke(1));

            if (editable) {
               g2.setColor(Color.black);
               // currenti and currentj are 1-based, hence the minus one to get the cell's top-left
               // corner.
               g2.draw(new Rectangle2D.Double(dx * (currenti - 1), dy * (currentj - 1), dx, dy));
            }

            g2.setColor(new FlatButton().getLook().colorBackground.darker());
            g2.draw(new Rectangle2D.Double(0, 0, w, h));
         } catch (Exception ex) {
         }
      }

      /**
       * 1-based cell under the pointer, or -1 when the pointer has left the grid.
       */
      private int currenti = -1;
      private int currentj = -1;
      /**
       * Last cell written, used so a drag does not rewrite the same cell on every motion event.
       */
      private int lasti = -1;
      private int lastj = -1;

      private void selection(int x, int y, boolean dragging) {
         try {
            double dx = (double) getWidth() / m_subcontrollerConfiguration.lintergreenPhase.size();
            double dy = (double) getHeight() / m_subcontrollerConfiguration.ltrafficGroup.size();

            // Indices are 1-based: x = 250 with dx = 100 gives i = 3, the third phase. A position
            // past the last column or row gives an index whose get throws, and the catch skips the
            // write.
            int i = (int) (x / dx) + 1;
            int j = (int) (y / dy) + 1;

            currenti = i;
            currentj = j;

            // A press always writes. A drag writes only when entering a new cell, so
            // updateIntergreen runs once per cell crossed rather than once per motion event.
            if (lasti != i || lastj != j || !dragging) {
               // The shared configuration is modified in place; no copy is made here.
               m_subcontrollerConfiguration.lintergreenPhase.get(i - 1).lcolor.set(j - 1, new Integer(selectedColor));
               m_subcontrollerConfiguration.updateIntergreen(m_subcontrollerConfiguration.lintergreenPhase.get(i - 1).number);

               // These values persist across presses, but since a press always writes, a stale
               // value only affects the first drag step.
               lasti = i;
               lastj = j;
            }

            repaint();
         } catch (Exception ex) {
         }
      }

      private void movement(int x, int y) {
         try {
            double dx = (double) getWidth() / m_subcontrollerConfiguration.lintergreenPhase.size();
            double dy = (double) getHeight() / m_subcontrollerConfiguration.ltrafficGroup.size();

            currenti = (int) (x / dx) + 1;
            currentj = (int) (y / dy) + 1;

            repaint();
         } catch (Exception ex) {
         }
      }
   }

   // Private method - Draw center string
   private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect, Font font) {
      FontMetrics metrics = g2.getFontMetrics(font);
      // Horizontal centering: a 100 px rect with 40 px text starts the text 30 px from the rect's
      // left.
      double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
      // drawString takes a baseline, so the ascent is added after centering the font's full height
      // within the rect.
      double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
      g2.setFont(font);
      g2.drawString(text, (float) x, (float) y);
   }
}
