package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * A round pad with a knob dragged from its centre. Each movement reports the knob's offset, in
 * pixels, towards each direction (up, down, left, right); with continuous movement calls the
 * report repeats while the knob is held off the centre. Released, the knob goes back to the centre.
 */
public class FlatJoystick extends FlatPanel {

    /** Offset of the knob towards each direction, in pixels (0 for the opposite ones). */
    public static class JoystickAction {
        private final double dx;
        private final double dy;

        JoystickAction(double dx, double dy) {
            this.dx = dx;
            this.dy = dy;
        }

        /**
         * Screen y grows downwards, so a negative dy is up. At most one force of each pair is
         * non-zero.
         */
        public double getUpForce() {
            return Math.max(0, -dy);
        }

        public double getDownForce() {
            return Math.max(0, dy);
        }

        public double getLeftForce() {
            return Math.max(0, -dx);
        }

        public double getRightForce() {
            return Math.max(0, dx);
        }
    }

    /** Told of each movement of the knob. */
    public interface JoystickListener {
        void Movement(JoystickAction action);
    }

    /** Period of the repeated reports, in milliseconds. */
    private static final int PERIOD = 100;
    private static final int KNOB = 24;

    private final List<JoystickListener> listeners = new ArrayList<JoystickListener>();
    private boolean disabled = false;
    private boolean continuous = false;
    private double dx = 0;
    private double dy = 0;
    /**
     * Swing timer, so fire() runs on the event thread. It reports the current offset even when the
     * knob has not moved.
     */
    private final Timer timer = new Timer(PERIOD, e -> fire());

    public FlatJoystick() {
        super();
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                move(e);
                if (!disabled && continuous) {
                    timer.start();
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                move(e);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                // The knob returns to the centre without a report to the listeners.
                timer.stop();
                dx = 0;
                dy = 0;
                repaint();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    public void addJoystickListener(JoystickListener listener) {
        listeners.add(listener);
    }

    /** Repeat the report while the knob is held, not only when it moves. */
    public void setContinousMovementCall(boolean continuous) {
        this.continuous = continuous;
    }

    /** A disabled joystick is greyed and ignores the mouse. */
    public void setJoystickDisabled(boolean disabled) {
        this.disabled = disabled;
        if (disabled) {
            timer.stop();
            dx = 0;
            dy = 0;
        }
        repaint();
    }

    private int radius() {
        // Half the shorter side, less half the knob and a 2-pixel edge, never below 1. A 100 × 80
        // pad gives 40 - 12 - 2 = 26.
        return Math.max(1, Math.min(getWidth(), getHeight()) / 2 - KNOB / 2 - 2);
    }

    /** Puts the knob under the mouse, kept inside the pad, and reports it. */
    private void move(MouseEvent e) {
        if (disabled) {
            return;
        }
        dx = e.getX() - getWidth() / 2.0;
        dy = e.getY() - getHeight() / 2.0;
        double distance = Math.hypot(dx, dy);
        int radius = radius();
        // Scales the offset back onto the circle, keeping its direction. With radius 26, an offset
        // of (60, 0) becomes (26, 0).
        if (distance > radius) {
            dx = dx * radius / distance;
            dy = dy * radius / distance;
        }
        repaint();
        fire();
    }

    private void fire() {
        JoystickAction action = new JoystickAction(dx, dy);
        // The loop runs over a copy, so a listener may add listeners while being told.
        for (JoystickListener listener : new ArrayList<JoystickListener>(listeners)) {
            listener.Movement(action);
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The pad is drawn half a knob wider than the knob's travel, so the knob never crosses its
        // edge.
        int radius = radius() + KNOB / 2;
        g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.background"));
        g2.fillOval(cx - radius, cy - radius, 2 * radius, 2 * radius);
        g2.setColor(FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground"));
        g2.drawOval(cx - radius, cy - radius, 2 * radius, 2 * radius);
        g2.setColor(disabled ? Color.lightGray : FlatGUI.lookDesign.getColor("map.pan.cirle.color.foreground.selected"));
        g2.fillOval((int) (cx + dx) - KNOB / 2, (int) (cy + dy) - KNOB / 2, KNOB, KNOB);
        g2.dispose();
    }
}
