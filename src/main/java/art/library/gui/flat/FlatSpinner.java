package art.library.gui.flat;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Busy indicator: an arc that turns while something loads, until dispose().
 */
public class FlatSpinner extends FlatPanel {

    private Color color = Color.gray;
    private int angle = 0;
    /**
     * 12 degrees every 40 ms: one turn in 30 ticks, 1.2 s.
     */
    private final Timer timer = new Timer(40, new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            angle = (angle + 12) % 360;
            repaint();
        }
    });

    public FlatSpinner() {
        super();
        getLook().opaque = false;
    }

    public void setColor(Color color) {
        this.color = color;
        repaint();
    }

    public void startSpinning() {
        timer.start();
    }

    /** Stops the spinner for good. */
    public void dispose() {
        timer.stop();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        // A copy, so the hint and stroke set here do not stay on the caller's Graphics.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        // 4 pixels clear on each side; nothing is drawn when the smaller side is under 9 pixels.
        int size = Math.min(getWidth(), getHeight()) - 8;
        if (size > 0) {
            g2.setColor(color);
            // A tenth of the diameter, at least 2 pixels.
            g2.setStroke(new BasicStroke(Math.max(2, size / 10f), BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
            // -angle turns the arc clockwise; 270 degrees leaves a quarter open.
            g2.drawArc((getWidth() - size) / 2, (getHeight() - size) / 2, size, size, -angle, 270);
        }
        g2.dispose();
    }
}
