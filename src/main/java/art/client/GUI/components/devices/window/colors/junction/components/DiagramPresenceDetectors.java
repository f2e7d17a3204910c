/*
 * Shows live presence-detector states as a row of coloured cells inside a FlatTableInput. Above it
 * is a header row numbered 1 to 21. reload rebuilds the table around the given controller. The
 * mask cell reads the controller's realtime presence list and status on every paint, so a repaint
 * reflects the current values without a reload. Both rows divide their width into equal slots, and
 * the header always has exactly 21.
 */
package art.client.GUI.components.devices.window.colors.junction.components;

import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.realtime.M_ControllerRealtimePresenceDetector;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;

public class DiagramPresenceDetectors extends FlatPanel {

    private M_Controller m_controller = null;
    private boolean editable = false;
    private FlatTableInput table = null;
    /**
     * Set from the table's background look in reload. The header fills with it, and the mask draws
     * its dividers in a darker shade of it.
     */
    private Color color = null;

    public DiagramPresenceDetectors(M_Controller m_controller) {
        reload(m_controller);
    }

    public void reload(M_Controller m_controller) {
        this.m_controller = m_controller;
        removeAll();
        FlatPanel panel = new FlatPanel();
        table = new FlatTableInput(0);
        color = table.getLook().colorBackground;
        table.addComponent(Shared.getMessage(""), new DiagramHeader());
        table.addComponent(Shared.getMessage(""), new DiagramMask());
        // The editable flag is copied into the table only here, so a later call to editable()
        // reaches the table only at the next reload. The mask frame, however, reads the flag on
        // every paint.
        table.setEditable(editable);
        panel.setLayout(new BorderLayout());
        panel.add(table.getScrollPane(), BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
        revalidate();
        repaint();
    }

    public void editable(boolean editable) {
        this.editable = editable;
    }

    private class DiagramMask extends FlatButton {

        private int currentCell = -1;

        public DiagramMask() {

        }

        @Override
        public void paint(Graphics g) {
            try {
                Graphics2D g2 = (Graphics2D) g;
                int w = getWidth();
                int h = getHeight();
                g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
                g2.clearRect(0, 0, w, h);
                // At least 21 slots keep cells aligned with the 21-column header. With more
                // detectors the slots narrow and no longer match the header numbers.
                int totalDetectors = Math.max(21, m_controller.getDeviceRealtime().lpresence.size());
                double dx = w / (double) totalDetectors;
                for (int i = 0; i < m_controller.getDeviceRealtime().lpresence.size(); i++) {
                    g2.setColor(getLook().colorBackgroundRollover);
                    M_ControllerRealtimePresenceDetector presenceDetector = m_controller.getDeviceRealtime().lpresence.get(i);
                    // Green means the controller status is 1 and presence is 1. The content
                    // background means status 1 and presence 0. Any other status or presence value
                    // paints magenta.
                    if (m_controller.getStatus() == 1 && presenceDetector.presence == 1) {
                        g2.setColor(Color.green);
                    } else if (m_controller.getStatus() == 1 && presenceDetector.presence == 0) {
                        g2.setColor(FlatGUI.lookDesign.getColor("window.color.background.content"));
                    } else {
                        g2.setColor(Color.magenta);
                    }
                    g2.fill(new Rectangle2D.Double(i * dx, 0, dx, h));
                }
                // Dividers are drawn for every slot, including empty ones beyond the detector
                // count, so the 21-slot grid stays visible.
                g2.setColor(color.darker());
                for (int i = 1; i < totalDetectors; i++) {
                    g2.draw(new Line2D.Double(i * dx, 0, i * dx, h));
                }
                if (editable) {
                    g2.setStroke(new BasicStroke(1));
                    g2.setColor(Color.black);
                    g2.draw(new Rectangle2D.Double(currentCell * dx, 0, dx - 1, h - 1));
                }
            } catch (Exception e) {
            }
        }

    }

    private class DiagramHeader extends FlatButton {

        @Override
        public void paint(Graphics g) {
            try {
                Graphics2D g2 = (Graphics2D) g;
                int w = getWidth();
                int h = getHeight();
                g2.setBackground(color);
                g2.clearRect(0, 0, w, h);
                Font font = new FlatButton().getLook().font;
                g2.setColor(new FlatButton().getLook().colorForeground);
                // The header always splits into 21 columns, whatever the detector count.
                double dx = w / 21.0;
                for (int i = 0; i < 21; i++) {
                    drawCenteredString(g2, "" + (i + 1), new Rectangle2D.Double(dx * i, 0, dx, h), font);
                }
            } catch (Exception e) {
            }
        }

    }

    private void drawCenteredString(Graphics2D g2, String text, Rectangle2D rect, Font font) {
        FontMetrics metrics = g2.getFontMetrics(font);
        double x = rect.getX() + (rect.getWidth() - metrics.stringWidth(text)) / 2;
        // The same centring as in DiagramPhases: x centres the text width, and y places the
        // baseline so the text's full height is centred in rect.
        double y = rect.getY() + (rect.getHeight() - metrics.getHeight()) / 2 + metrics.getAscent();
        g2.setFont(font);
        g2.drawString(text, (float) x, (float) y);
    }

}
