/*
 * Shows the detector masks of a demand as rows of 21 toggle cells, one cell per bit, in a labelled
 * input table under a numbered header row. setDemand builds one row for each mask, with a
 * Complement and a Treatment row for each index of C. In editable mode, clicking or dragging a
 * cell flips its bit. Every flip then calls accept, which reads all rows back by their localized
 * labels and writes them into the shared demand object at once.
 */
package art.client.GUI.components.devices.window.colors.junction.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.configuration.M_Demand;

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

public class DiagramDemand extends FlatPanel {

	private boolean editable = false;
	private M_Demand m_demand = null;
	private FlatTableInput table = null;
	/**
	 * Table background, shared by the header fill and the mask grid lines, so it is set before any
	 * mask paints.
	 */
	private Color color = null;

	public DiagramDemand(M_Demand m_demand) {
		setDemand(m_demand);
	}

	/**
	 * Rebuilds the table from scratch. C and M are read by the same index, so M needs at least as
	 * many entries as C.
	 */
	public void setDemand(M_Demand m_demand) {
		this.m_demand = m_demand;
		this.removeAll();
		table = new FlatTableInput(250);
		color = table.getLook().colorBackground;
		table.addComponent(Shared.getMessage(""), new DiagramHeader());
		table.addComponent(Shared.getMessage("Memorised detectors"), new DiagramMask(m_demand.memoryActionMask), 22);
		table.addComponent(Shared.getMessage("Memorised detectors by level"), new DiagramMask(m_demand.memoryTypeMask), 22);
		table.addComponent(Shared.getMessage("Masks"), new FlatPanel(), 22);
		FlatLabel label = (FlatLabel) table.getComponentName(Shared.getMessage("Masks"));
		label.getLook().font = label.getLook().font.deriveFont(Font.BOLD, label.getLook().font.getSize() - 1);
		for (int i = 0; i < m_demand.C.size(); i++) {
			table.addComponent((i + 1) + ". " + Shared.getMessage("Complement"), new DiagramMask(m_demand.C.get(i).intValue()), 22);
			table.addComponent((i + 1) + ". " + Shared.getMessage("Treatment"), new DiagramMask(m_demand.M.get(i).intValue()), 22);
		}
		// Reads the flag at build time, so a later call to editable changes only what the masks
		// read, not the table's setting.
		table.setEditable(editable);
		FlatPanel panel = new FlatPanel();
		panel.setPreferredSize(new Dimension(250, 250));
		panel.setLayout(new BorderLayout());
		panel.add(table.getScrollPane(), BorderLayout.CENTER);
		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
		this.revalidate();
		this.repaint();
	}

	public void editable(boolean editable) {
		this.editable = editable;
	}

	/**
	 * Looks rows up by the same labels built in setDemand, so the labels must match exactly. Any
	 * failure in the lookup or the cast is swallowed, and the demand keeps whatever was already
	 * written.
	 */
	private void accept() {
		try {
			m_demand.memoryActionMask = ((DiagramMask) table.getComponentValue(Shared.getMessage("Memorised detectors"))).getValue();
			m_demand.memoryTypeMask = ((DiagramMask) table.getComponentValue(Shared.getMessage("Memorised detectors by level"))).getValue();
			for (int i = 0; i < m_demand.C.size(); i++) {
				m_demand.C.set(i, ((DiagramMask) table.getComponentValue(((i + 1) + ". " + Shared.getMessage("Complement")))).getValue());
				m_demand.M.set(i, ((DiagramMask) table.getComponentValue(((i + 1) + ". " + Shared.getMessage("Treatment")))).getValue());
			}
		}
		catch (Exception e) {
		}
	}

	/**
	 * One int shown as bits 0 to 20, left to right. Higher bits are kept in the value but never
	 * drawn or changed.
	 */
	private class DiagramMask extends FlatButton {

		private int value;
		private int currentCell = -1;

		public DiagramMask(int value) {
			this.value = value;
			addMouseListener(new MouseAdapter() {

				public void mousePressed(MouseEvent evt) {
					if (editable) {
						selection(evt.getX(), false);
					}
				}

				public void mouseExited(MouseEvent evt) {
					currentCell = -1;
					repaint();
				}

			});
			addMouseMotionListener(new MouseAdapter() {

				public void mouseDragged(MouseEvent evt) {
					if (editable) {
						selection(evt.getX(), true);
					}
				}

				public void mouseMoved(MouseEvent evt) {
					movement(evt.getX(), evt.getY());
				}

			});
		}

		public int getValue() {
			return value;
		}

		public void paint(Graphics g) {
			try {
				Graphics2D g2 = (Graphics2D) g;
				int i, w, h;
				double dx;
				w = getWidth();
				h = getHeight();
				g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
				g2.clearRect(0, 0, w, h);
				// Cells are a fixed 1/21 of the width, matching the 21 columns of the header row.
				dx = w / 21.0;
				for (i = 0; i < 21; i++) {
					g2.setColor(getLook().colorBackgroundRollover);
					if ((value & (1 << i)) > 0) {
						g2.fill(new Rectangle2D.Double(i * dx, 0, dx, h));
					}
				}
				g2.setColor(color.darker());
				for (i = 1; i < 21; i++) {
					g2.draw(new Line2D.Double(i * dx, 0, i * dx, h));
				}
				if (editable) {
					g2.setStroke(new BasicStroke(1));
					g2.setColor(Color.black);
					// currentCell -1, set on exit, puts the outline one cell to the left, outside
					// the component.
					g2.draw(new Rectangle2D.Double(currentCell * dx, 0, dx - 1, h - 1));
				}
			}
			catch (Exception e) {
			}
		}

		/**
		 * Last cell visited during a press or drag, updated even when it falls outside the 21
		 * cells.
		 */
		private int lastCell = 0;

		private void selection(int x, boolean dragging) {
			double dx = getWidth() / 21.0;
			// Casting truncates toward zero, so a drag slightly left of the component still maps
			// to cell 0.
			currentCell = (int) (x / dx);
			// Only the 21 visible cells can be toggled
			if (currentCell >= 0 && currentCell < 21 && (currentCell != lastCell || !dragging)) {
				// Both branches flip the bit. For example, value 5 (bits 0 and 2) clicked at cell
				// 2 becomes 1, and clicked at cell 1 becomes 7.
				if ((value & (1 << currentCell)) == 0) {
					value |= 1 << currentCell;
				}
				else {
					value ^= 1 << currentCell;
				}
			}
			lastCell = currentCell;
			// Writes back after every selection call, even one that toggled nothing, so the demand
			// always matches what is on screen.
			accept();
			repaint();
		}

		private void movement(int x, int y) {
			try {
				double dx = getWidth() / 21.0;
				currentCell = (int) (x / dx);
				repaint();
			}
			catch (Exception e) {
			}
		}

	}

	/**
	 * Labels the 21 columns 1 to 21, one above each mask bit.
	 */
	private class DiagramHeader extends FlatButton {

		public void paint(Graphics g) {
			try {
				Graphics2D g2 = (Graphics2D) g;
				int i, w, h;
				w = getWidth();
				h = getHeight();
				g2.setBackground(color);
				g2.clearRect(0, 0, w, h);
				Font font = new FlatButton().getLook().font;
				g2.setColor(new FlatButton().getLook().colorForeground);
				double dx = w / 21.0;
				for (i = 0; i < 21; i++) {
					drawCenteredString(g2, "" + (i + 1), new Rectangle2D.Double(dx * i, 0, dx, h), font);
				}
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
		y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
		g2.setFont(font);
		g2.drawString(text, (float) x, (float) y);
	}

}
