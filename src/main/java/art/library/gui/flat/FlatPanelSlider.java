package art.library.gui.flat;

import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Timer;

/**
 * Pages side by side, one shown at a time. goToComponent shows a page at once (instant slide) or
 * slides to it, through the pages between unless one-jump slide is on.
 */
public class FlatPanelSlider extends FlatPanel {

    /** Page widths moved per step of a slide at speed 1. */
    private static final double STEP = 0.05;

    private final List<Component> pages = new ArrayList<Component>();
    /**
     * -1 until the first page is added, then the index of the page shown or slid to.
     */
    private int current = -1;
    /** Position of the view, in page widths from the first page. */
    private double position = 0;
    private boolean instantSlide = true;
    private boolean oneJumpSlide = false;
    private int speedMultiplier = 1;
    /**
     * A step every 15 ms: at speed 1 one page width takes 20 steps, about 300 ms.
     */
    private final Timer timer = new Timer(15, e -> step());

    public FlatPanelSlider() {
        super();
        // No layout manager: doLayout places every page from position.
        setLayout(null);
    }

    public void addComponent(Component component) {
        pages.add(component);
        add(component);
        if (current < 0) {
            current = 0;
        }
        revalidate();
        repaint();
    }

    public void addComponents(Component[] components) {
        for (Component component : components) {
            addComponent(component);
        }
    }

    /** The page shown (or being slid to); null without pages. */
    public Component getCurrentComponent() {
        return current < 0 ? null : pages.get(current);
    }

    /** Shows a page added before; other components are ignored. */
    public void goToComponent(Component component) {
        int index = pages.indexOf(component);
        if (index < 0) {
            return;
        }
        current = index;
        if (instantSlide) {
            // Stops a slide under way, so it cannot move the view off the page just shown.
            timer.stop();
            position = index;
            doLayout();
            repaint();
        } else {
            // Example: at position 0 going to page 3, the view jumps to 2 and slides from 2 to 3.
            if (oneJumpSlide && Math.abs(position - index) > 1) {
                // Start next to the page, so only the neighbour slides out.
                position = index + Math.signum(position - index);
            }
            timer.start();
        }
    }

    public void enableInstantSlide(boolean instant) {
        instantSlide = instant;
    }

    public void enableOneJumSlide(boolean oneJump) {
        oneJumpSlide = oneJump;
    }

    /** Slide speed, 1 the slowest. */
    public void setSpeedMultiplier(int multiplier) {
        speedMultiplier = Math.max(1, multiplier);
    }

    /**
     * This slider has no slide buttons of its own (pages change through goToComponent), so there
     * is nothing to show or hide.
     */
    public void setSlideButtonVisible(boolean visible) {
    }

    private void step() {
        double step = STEP * speedMultiplier;
        // Within one step of the page it snaps there and stops, so it never overshoots; speed 3
        // moves 0.15 page per step.
        if (Math.abs(current - position) <= step) {
            position = current;
            timer.stop();
        } else {
            position += Math.signum(current - position) * step;
        }
        doLayout();
        repaint();
    }

    @Override
    public void doLayout() {
        int width = getWidth();
        int height = getHeight();
        for (int i = 0; i < pages.size(); i++) {
            // Page i sits (i - position) widths to the right: at position 1.5, page 2 starts half
            // a width in.
            pages.get(i).setBounds((int) Math.round((i - position) * width), 0, width, height);
        }
    }

    @Override
    public Dimension getPreferredSize() {
        if (isPreferredSizeSet()) {
            return super.getPreferredSize();
        }
        // The largest width and height among the pages; 0 by 0 without pages.
        Dimension size = new Dimension(0, 0);
        for (Component page : pages) {
            Dimension preferred = page.getPreferredSize();
            size.width = Math.max(size.width, preferred.width);
            size.height = Math.max(size.height, preferred.height);
        }
        return size;
    }
}
