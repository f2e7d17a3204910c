package art.client.GUI.components.devices.window.colors.area.status.band;

import art.library.gui.FlatGUI;
import art.library.model.devices.colors.area.status.AreaStatusBandRecord;
import art.library.model.devices.colors.area.status.AreaStatusRoute;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.List;

/**
 * Time-space diagram of a route over two cycles: time runs to the right, distance along the route
 * upwards. Each junction is a line at its distance, green while it gives green to the direction
 * (direct just above the line, reverse just below) and red otherwise. The direct band climbs from
 * the start of the green of the first junction, the reverse band comes down from the start of the
 * green of the last one, both at their speed and as wide as their bandwidth. A click on a crossing
 * of a band edge with a junction shows its times.
 */
class PanelAreaStatusRouteBandsChart extends PanelAreaStatusRouteBandsNavigation {

    private static final Color GREEN = new Color(0, 170, 0);
    private static final Color RED = new Color(210, 0, 0);
    private static final Color DIRECT = new Color(0, 90, 200);
    private static final Color REVERSE = new Color(230, 130, 0);
    /**
     * The margins are in pixels and leave room for the axis labels on the left and bottom.
     */
    private static final int LEFT = 70, RIGHT = 20, TOP = 44, BOTTOM = 28;

    private AreaStatusRoute route = null;

    public PanelAreaStatusRouteBandsChart(AreaStatusRoute route) {
        this.route = route;
    }

    public void reload(AreaStatusRoute route) {
        this.route = route;
        repaint();
    }

    // Geometry ----------------------------------------------------------------------------------

    private double x(double time) {
        return translatex + time * scalex;
    }

    private double y(double distance) {
        return translatey - distance * scaley;
    }

    /**
     * The second of a junction's own cycle (counted from its offset) at which the band crosses
     * it, given the absolute second.
     */
    static int getRelativeTime(double time, AreaStatusBandRecord record, double cycle) {
        // floorMod keeps the result in 0 to cycle-1 even before the offset. For example, time 10,
        // offset 30 and cycle 90 give floorMod(-20, 90) = 70. A cycle under 0.5 s rounds to 0 and
        // throws.
        return (int) Math.floorMod(Math.round(time) - record.offset, Math.round(cycle));
    }

    // Painting ----------------------------------------------------------------------------------

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setBackground(FlatGUI.lookDesign.getColor("window.color.background.content"));
        g2.clearRect(0, 0, getWidth(), getHeight());
        // The clickable crossings are rebuilt on every paint, so they always match what is drawn.
        lintersection.clear();
        try {
            // If the chart fails, the background and the buttons are still painted.
            paintChart(g2);
        } catch (Exception e) {
        }
        // The composite is made opaque here in case paintChart stopped while it was still
        // translucent.
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
        paintButtons(g2);
    }

    private void paintChart(Graphics2D g2) {
        double cycle = route.getCycleTime();
        // Without a cycle, neither the time scale nor the bands can be drawn.
        if (cycle <= 0) {
            return;
        }
        double minimum = Double.MAX_VALUE;
        // -MAX_VALUE is used, not MIN_VALUE, which is positive.
        double maximum = -Double.MAX_VALUE;
        for (List<AreaStatusBandRecord> lrecord : List.of(route.ldirectRecord, route.lreverseRecord)) {
            for (AreaStatusBandRecord record : lrecord) {
                minimum = Math.min(minimum, record.distance);
                maximum = Math.max(maximum, record.distance);
            }
        }
        // The span is at least 1 m, so junctions all at one distance do not give a zero divisor.
        double length = Math.max(maximum - minimum, 1);
        double duration = 2 * cycle;
        // For example, a width of 890 px and a cycle of 90 s give 800 px / 180 s, about 4.44 px
        // per second.
        scalex = (getWidth() - LEFT - RIGHT) / duration;
        scaley = (getHeight() - TOP - BOTTOM) / length;
        translatex = LEFT;
        // This places the minimum distance exactly on the bottom margin: y(minimum) = height -
        // BOTTOM.
        translatey = getHeight() - BOTTOM + minimum * scaley;

        // time axis, every 10 seconds
        g2.setFont(new Font("Arial", Font.PLAIN, 10));
        for (int t = 0; t <= duration; t += 10) {
            g2.setColor(Color.lightGray);
            g2.draw(new Line2D.Double(x(t), TOP, x(t), getHeight() - BOTTOM));
            g2.setColor(Color.darkGray);
            g2.drawString("" + t, (float) x(t) - 6, getHeight() - BOTTOM + 14);
        }

        // nothing is drawn out of the two cycles
        Shape clip = g2.getClip();
        // The clip extends 5 px to the sides and 10 px above and below, so edge markers and
        // strokes are not cut.
        g2.clip(new Rectangle2D.Double(x(0) - 5, TOP - 10, x(duration) - x(0) + 10, getHeight() - BOTTOM - TOP + 20));
        // Screen y grows downwards, so -3 puts the direct direction just above the line and +3
        // puts the reverse just below.
        paintJunctions(g2, route.ldirectRecord, -3, cycle, duration);
        paintJunctions(g2, route.lreverseRecord, 3, cycle, duration);
        if (showDirectBand) {
            paintBand(g2, route.ldirectRecord, route.directDirectionSpeed, route.directBandWidth, true, cycle, duration, minimum, maximum);
        }
        if (showReverseBand) {
            paintBand(g2, route.lreverseRecord, route.reverseDirectionSpeed, route.reverseBandWidth, false, cycle, duration, minimum, maximum);
        }
        g2.setColor(Color.black);
        for (MyIntersection intersection : lintersection) {
            g2.fill(intersection.shape);
        }
        // The clip is restored before the labels are drawn, because they lie in the left margin.
        // The labels come from the direct records only.
        g2.setClip(clip);
        g2.setColor(Color.darkGray);
        g2.setFont(new Font("Arial", Font.BOLD, 11));
        for (AreaStatusBandRecord record : route.ldirectRecord) {
            g2.drawString(record.junction, 4, (float) y(record.distance) + 4);
        }
    }

    /**
     * The green and red of each junction for one direction, shifted dy pixels off its line.
     */
    private void paintJunctions(Graphics2D g2, List<AreaStatusBandRecord> lrecord, double dy, double cycle, double duration) {
        g2.setStroke(new BasicStroke(4f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER));
        for (AreaStatusBandRecord record : lrecord) {
            double yj = y(record.distance) + dy;
            g2.setColor(RED);
            // The whole span is red first, and the greens are drawn over it.
            g2.draw(new Line2D.Double(x(0), yj, x(duration), yj));
            g2.setColor(GREEN);
            // Cycles -1 to 2 cover a green that starts before time 0 and runs into the window, as
            // well as both cycles shown.
            for (int k = -1; k <= 2; k++) {
                double start = record.offset + record.secondsStartGreen + k * cycle;
                double end = start + record.secondsGreenDuration;
                // Only greens that overlap 0 to duration are drawn, and they are cut to that
                // range.
                if (end > 0 && start < duration) {
                    g2.draw(new Line2D.Double(x(Math.max(start, 0)), yj, x(Math.min(end, duration)), yj));
                }
            }
        }
    }

    /**
     * A band of each cycle: its two edges at the speed (m/s) from the start of the green of the
     * first junction it meets, and the crossings of its front edge with the junctions.
     */
    private void paintBand(Graphics2D g2, List<AreaStatusBandRecord> lrecord, double speed, int bandwidth, boolean direct, double cycle, double duration, double minimum, double maximum) {
        // A zero or negative speed would give an infinite or backward travel time.
        if (speed <= 0 || lrecord.isEmpty()) {
            return;
        }
        AreaStatusBandRecord first = lrecord.get(0);
        for (AreaStatusBandRecord record : lrecord) {
            // The band starts at the lowest junction for the direct direction and at the highest
            // for the reverse.
            if (direct ? record.distance < first.distance : record.distance > first.distance) first = record;
        }
        // This is the time to cross the whole route; for example, 600 m at 12 m/s gives 50 s.
        double travel = (maximum - minimum) / speed;
        double from = direct ? minimum : maximum;
        double to = direct ? maximum : minimum;
        Color color = direct ? DIRECT : REVERSE;
        // Bands that start up to two cycles early can still cross the window.
        for (int k = -2; k <= 2; k++) {
            double start = first.offset + first.secondsStartGreen + k * cycle;
            Path2D band = new Path2D.Double();
            band.moveTo(x(start), y(from));
            band.lineTo(x(start + travel), y(to));
            // The bandwidth is in seconds, so it widens the band along the time axis.
            band.lineTo(x(start + travel + bandwidth), y(to));
            band.lineTo(x(start + bandwidth), y(from));
            band.closePath();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.25f));
            g2.setColor(color);
            g2.fill(band);
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1f));
            g2.setStroke(new BasicStroke(1.5f));
            Line2D edge = new Line2D.Double(x(start), y(from), x(start + travel), y(to));
            g2.draw(edge);
            g2.draw(new Line2D.Double(x(start + bandwidth), y(from), x(start + travel + bandwidth), y(to)));

            MyBand myBand = new MyBand(edge, new Line2D.Double(x(start + bandwidth), y(from), x(start + travel + bandwidth), y(to)));
            for (AreaStatusBandRecord record : lrecord) {
                // This is the time at which the front edge reaches the junction; for example, 300
                // m from the start at 12 m/s is start + 25 s.
                double time = start + Math.abs(record.distance - from) / speed;
                // Crossings outside the window are neither drawn nor clickable.
                if (time < 0 || time > duration) continue;
                MyJunction junction = new MyJunction(record, new Line2D.Double(x(0), y(record.distance), x(duration), y(record.distance)));
                MyIntersection intersection = new MyIntersection(junction, myBand);
                intersection.point = new Point2D.Double(x(time), y(record.distance));
                intersection.shape = new Ellipse2D.Double(x(time) - 4, y(record.distance) - 4, 8, 8);
                intersection.time = getRelativeTime(time, record, cycle);
                intersection.distance = (int) Math.round(record.distance);
                lintersection.add(intersection);
            }
        }
    }
}
