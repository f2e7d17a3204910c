/*
 * Edits a symmetric conflict matrix between the traffic groups of a controller configuration.
 * Numbered column and row headers frame an N×N grid that can be clicked or dragged.
 * setConfiguration rebuilds three child components, and all of them read the shared configuration
 * field each time they paint. The grid paints a red cell wherever a group lists another group's
 * number in its incompatibility list. When editing is on, mouse presses and drags toggle that pair
 * in both groups' lists through reverseIncompatibility.
 */
package art.client.GUI.components.devices.window.colors.junction.components;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_TrafficGroup;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

public class DiagramConflicts extends FlatPanel {

	private boolean editable = false;
	private M_ControllerConfiguration m_configuration = null;
	private FlatTableInput table = null;
	/**
	 * Background used by both header strips, taken from the look of a fresh FlatPanel.
	 */
	private Color color = new FlatPanel().getLook().background;

	public DiagramConflicts(M_ControllerConfiguration m_configuration) {
		setConfiguration(m_configuration);
	}

	/**
	 * Replaces every child component, so it can be called again to show another configuration. The
	 * 22-pixel header row and the 48-pixel header column must match the offsets that the painting
	 * code subtracts.
	 */
	public void setConfiguration(M_ControllerConfiguration m_configuration) {
		this.m_configuration = m_configuration;
		this.removeAll();
		this.setLayout(new BorderLayout());
		this.add(new DiagramColumns(), BorderLayout.NORTH);
		this.add(new DiagramRows(), BorderLayout.WEST);
		this.add(new Diagram(), BorderLayout.CENTER);
		this.revalidate();
		this.repaint();
	}

	/**
	 * Only stores the flag and does not repaint. Mouse handlers and the next paint read it, so the
	 * hover outline appears after the next repaint.
	 */
	public void editable(boolean editable) {
		this.editable = editable;
	}

	private class DiagramColumns extends FlatButton {

		private DiagramColumns() {
			setPreferredSize(new Dimension(0, 22));
		}

		public void paint(Graphics g) {
			try {
				Graphics2D g2 = (Graphics2D) g;
				int w, h, i;
				double dx;
				w = getWidth();
				h = getHeight();
				g2.setBackground(color);
				g2.clearRect(0, 0, w, h);
				Font font = new FlatButton().getLook().font;
				g2.setColor(new FlatButton().getLook().colorForeground);
				// The strip spans the full width, including the 48-pixel area above the row
				// header, so cells start at x=48. Capping each cell at 64 pixels keeps the columns
				// aligned with the grid, which also caps its cells at 64.
				dx = (w - 48) / (double) m_configuration.ltrafficGroup.size();
				dx = Math.min(64, dx);
				for (i = 0; i < m_configuration.ltrafficGroup.size(); i++) {
					drawCenteredString(g2, "" + m_configuration.ltrafficGroup.get(i).number, new Rectangle2D.Double(48 + dx * i, 0, dx, h), font);
				}
				g2.setColor(new FlatButton().getLook().colorBackground.darker());
				// The <= bound draws N+1 lines, so the last column is closed on its right side.
				for (i = 0; i <= m_configuration.ltrafficGroup.size(); i++) {
					g2.draw(new Line2D.Double(48 + dx * i, 0, 48 + dx * i, h));
				}
			}
			catch (Exception e) {
			}
		}

	}

	private class DiagramRows extends FlatButton {

		private DiagramRows() {
			setPreferredSize(new Dimension(48, 0));
		}

		public void paint(Graphics g) {
			try {
				Graphics2D g2 = (Graphics2D) g;
				int w, h, i;
				double dy;
				w = getWidth();
				h = getHeight();
				g2.setBackground(color);
				g2.clearRect(0, 0, w, h);
				Font font = new FlatButton().getLook().font;
				g2.setColor(new FlatButton().getLook().colorForeground);
				// Uses the strip's own height, which BorderLayout makes equal to the grid's
				// height, so rows line up with the grid.
				dy = h / (double) m_configuration.ltrafficGroup.size();
				dy = Math.min(64, dy);
				for (i = 0; i < m_configuration.ltrafficGroup.size(); i++) {
					drawCenteredString(g2, "" + m_configuration.ltrafficGroup.get(i).number, new Rectangle2D.Double(0, dy * i, w, dy), font);
				}
				g2.setColor(new FlatButton().getLook().colorBackground.darker());
				for (i = 0; i <= m_configuration.ltrafficGroup.size(); i++) {
					g2.draw(new Line2D.Double(0, dy * i, w, dy * i));
				}
			}
			catch (Exception e) {
			}
		}

	}

	private class Diagram extends FlatButton {

		/**
		 * Hovered cell as 1-based column and row, or -1 when the pointer is outside. Paint
		 * subtracts 1, so -1 draws the outline off-screen at -2 cell widths.
		 */
		private int currenti = -1;
		private int currentj = -1;

		public Diagram() {
			addMouseListener(new MouseAdapter() {

				public void mousePressed(MouseEvent evt) {
					if (editable) {
						selection(evt.getX(), evt.getY(), false);
					}
				}

				public void mouseExited(MouseEvent evt) {
					currenti = -1;
					currentj = -1;
					repaint();
				}

			});
			addMouseMotionListener(new MouseAdapter() {

				public void mouseDragged(MouseEvent evt) {
					if (editable) {
						selection(evt.getX(), evt.getY(), true);
					}
				}

				public void mouseMoved(MouseEvent evt) {
					movement(evt.getX(), evt.getY());
				}

			});
		}

		public void paint(Graphics g) {
			try {
				Graphics2D g2 = (Graphics2D) g;
				int w, h;
				int i, j;
				double dx, dy;
				M_TrafficGroup group;
				w = getWidth();
				h = getHeight();
				g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
				// With an empty list the division gives Infinity, Math.min turns it into 64, and
				// the loops below draw nothing.
				dx = w / (double) m_configuration.ltrafficGroup.size();
				dy = h / (double) m_configuration.ltrafficGroup.size();
				dx = Math.min(64, dx);
				dy = Math.min(64, dy);
				g2.clearRect(0, 0, (int) (dx * m_configuration.ltrafficGroup.size()), (int) (dy * m_configuration.ltrafficGroup.size()));
				g2.setColor(new FlatButton().getLook().colorBackground);
				// Fills the diagonal, which marks each group against itself and can never be
				// toggled.
				for (i = 0; i < m_configuration.ltrafficGroup.size(); i++) {
					g2.fill(new Rectangle2D.Double(dx * i, dy * i, dx, dy));
				}
				g2.setColor(Color.red);
				Iterator<M_TrafficGroup> iteratorGroup = m_configuration.ltrafficGroup.iterator();
				while (iteratorGroup.hasNext()) {
					group = iteratorGroup.next();
					Iterator<Integer> iteratorIncompatibility = group.lincompatibility.iterator();
					while (iteratorIncompatibility.hasNext()) {
						// Placement uses the group number, not the list position, so group n sits
						// in column n-1 and each of its incompatible group numbers sits in row
						// number-1.
						i = group.number - 1;
						j = iteratorIncompatibility.next().intValue() - 1;
						g2.fill(new Rectangle2D.Double(dx * i, dy * j, dx, dy));
					}
				}
				g2.setColor(new FlatButton().getLook().colorBackground.darker());
				for (i = 0; i <= m_configuration.ltrafficGroup.size(); i++) {
					g2.draw(new Line2D.Double(dx * i, 0, dx * i, dy * m_configuration.ltrafficGroup.size()));
					g2.draw(new Line2D.Double(0, dy * i, dx * m_configuration.ltrafficGroup.size(), dy * i));
				}
				g2.setStroke(new BasicStroke(1));
				if (editable) {
					g2.setColor(Color.black);
					g2.draw(new Rectangle2D.Double(dx * (currenti - 1), dy * (currentj - 1), dx, dy));
				}
				g2.setColor(new FlatButton().getLook().colorBackground.darker());
				g2.draw(new Rectangle2D.Double(0, 0, dx * m_configuration.ltrafficGroup.size(), dy * m_configuration.ltrafficGroup.size()));
			}
			catch (Exception e) {
			}
		}

		/**
		 * Last cell toggled, so a drag that stays inside one cell toggles it only once.
		 */
		private int lasti = -1;
		private int lastj = -1;

		/**
		 * Maps a pointer position to a 1-based cell and toggles that pair of groups. A press
		 * always toggles. A drag toggles only on entering a cell other than the last one toggled.
		 */
		private void selection(int x, int y, boolean dragging) {
			try {
				double dx, dy;
				dx = getWidth() / (double) m_configuration.ltrafficGroup.size();
				dy = getHeight() / (double) m_configuration.ltrafficGroup.size();
				dx = Math.min(64, dx);
				dy = Math.min(64, dy);
				// For example, a width of 300 with 5 groups gives dx=min(64,60)=60, so x=130
				// becomes column 130/60=2, plus 1, which is 3.
				int i = (int) (x / dx) + 1;
				int j = (int) (y / dy) + 1;
				// Diagonal cells are ignored so a group is never made incompatible with itself.
				// The outline and the last cell are also left unchanged.
				if (i == j) {
					return;
				}
				currenti = i;
				currentj = j;
				// While dragging, toggle only when entering a new cell
				if ((i != j && (lasti != i || lastj != j)) || !dragging) {
					reverseIncompatibility(m_configuration.getTrafficGroup(i), m_configuration.getTrafficGroup(j));
					lasti = i;
					lastj = j;
				}
				repaint();
			}
			catch (Exception e) {
			}
		}

		private void movement(int x, int y) {
			try {
				double dx, dy;
				dx = getWidth() / (double) m_configuration.ltrafficGroup.size();
				dy = getHeight() / (double) m_configuration.ltrafficGroup.size();
				dx = Math.min(64, dx);
				dy = Math.min(64, dy);
				// Unlike selection, this clears coordinates beyond the last group, so the grid
				// area past the 64-pixel cap shows no outline.
				currenti = (int) (x / dx) + 1;
				currentj = (int) (y / dy) + 1;
				if (currenti > m_configuration.ltrafficGroup.size()) {
					currenti = -1;
				}
				if (currentj > m_configuration.ltrafficGroup.size()) {
					currentj = -1;
				}
				repaint();
			}
			catch (Exception e) {
			}
		}

	}

	private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect, Font font) {
		FontMetrics metrics;
		double x, y;
		metrics = g2.getFontMetrics(font);
		// Center text horizontally and vertically
		x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
		// The baseline is the top plus half the spare height plus the ascent. For example, a rect
		// at y=0 with height 22 and a font of height 16 and ascent 12 gives 3+12=15.
		y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
		g2.setFont(font);
		g2.drawString(text, (float) x, (float) y);
	}

	/**
	 * Toggles the pair in both lists, keeping the matrix symmetric. If G1 already names G2, both
	 * entries are removed; otherwise both are added.
	 */
	private void reverseIncompatibility(M_TrafficGroup G1, M_TrafficGroup G2) {
		Integer group;
		Iterator<Integer> iteratorIncompatibility = G1.lincompatibility.iterator();
		while (iteratorIncompatibility.hasNext()) {
			group = iteratorIncompatibility.next();
			if (group.intValue() == G2.number) {
				// Removing an Integer object selects List.remove(Object), which removes by value
				// rather than by index. Returning at once stops the iteration right after the list
				// has been changed.
				G1.lincompatibility.remove(group);
				G2.lincompatibility.remove(new Integer(G1.number));
				return;
			}
		}
		// This is reached only if no entry of G1 equals G2's number, so the pair is added in both
		// directions.
		G1.lincompatibility.add(new Integer(G2.number));
		G2.lincompatibility.add(new Integer(G1.number));
	}

}
