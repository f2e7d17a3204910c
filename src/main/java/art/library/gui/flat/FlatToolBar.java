package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JToolBar;

/**
 * Flat tool bar: buttons side by side at their preferred widths and at the full height of the
 * bar, with line separators and transparent gaps between groups.
 */
public class FlatToolBar extends JToolBar {

    /** A gap between buttons, with a vertical line in its middle unless transparent. */
    static class Separator extends JComponent {
        final boolean line;

        Separator(int width, boolean line) {
            this.line = line;
            // Height 0, since RowLayout stretches every child to the height of the bar anyway.
            setPreferredSize(new Dimension(width, 0));
        }

        @Override
        protected void paintComponent(Graphics g) {
            if (line) {
                g.setColor(FlatGUI.lookDesign.getColor("panel.color.border"));
                int x = getWidth() / 2;
                // The line runs from 4 pixels below the top to 5 above the bottom, at the middle
                // of the gap. For the 9 pixel separator, x is 4.
                g.drawLine(x, 4, x, getHeight() - 5);
            }
        }
    }

    public FlatToolBar() {
        super();
        setFloatable(false);
        setBorder(null);
        setOpaque(false);
        // Replaces the JToolBar layout, so buttons take the full height of the bar.
        setLayout(new RowLayout());
    }

    /** Adds buttons at the end of the bar. */
    public void addButtonMenu(AbstractButton... buttons) {
        for (AbstractButton button : buttons) {
            add(button);
        }
        revalidate();
        repaint();
    }

    /** Adds a line separator, unless the bar is empty or already ends in one. */
    public void addButtonSeparator() {
        int count = getComponentCount();
        // A transparent gap at the end does not block a line separator; only a line separator at
        // the end does.
        if (count == 0 || getComponent(count - 1) instanceof Separator && ((Separator) getComponent(count - 1)).line) {
            return;
        }
        add(new Separator(9, true));
        revalidate();
        repaint();
    }

    /** Adds an empty gap of the given width. */
    public void addTransparentSeparator(int width) {
        add(new Separator(width, false));
        revalidate();
        repaint();
    }

    /**
     * Removes components from the bar, then tidies the separators they leave: separators at either
     * end go, and a run of separators becomes one (a line one if the run has one).
     */
    void removeComponents(Component... components) {
        for (Component component : components) {
            // null components and components of another container are skipped.
            if (component != null && component.getParent() == this) {
                remove(component);
            }
        }
        List<Component> run = new ArrayList<Component>();
        boolean first = true;
        for (Component component : getComponents()) {
            if (component instanceof Separator) {
                run.add(component);
            } else {
                // Separators before the first component are at the start of the bar, so first
                // drops them all.
                collapse(run, first);
                run.clear();
                first = false;
            }
        }
        // Trailing separators are at the end and always go; a bar with only separators ends up
        // empty.
        collapse(run, true);
        revalidate();
        repaint();
    }

    /** Keeps one separator of a run, none when the run is at an end of the bar. */
    private void collapse(List<Component> run, boolean end) {
        Component kept = null;
        if (!end) {
            for (Component component : run) {
                // Keeps the first separator of the run, unless a line separator follows it; the
                // first line separator wins. For example, gap, line, gap keeps the line.
                if (kept == null || ((Separator) component).line && !((Separator) kept).line) {
                    kept = component;
                }
            }
        }
        for (Component component : run) {
            if (component != kept) {
                remove(component);
            }
        }
    }

    /** Children left to right at preferred width and full inner height. */
    private static class RowLayout implements LayoutManager {

        @Override
        public void addLayoutComponent(String name, Component component) {
        }

        @Override
        public void removeLayoutComponent(Component component) {
        }

        @Override
        public Dimension preferredLayoutSize(Container parent) {
            Insets insets = parent.getInsets();
            int width = 0;
            int height = 0;
            for (Component component : parent.getComponents()) {
                if (component.isVisible()) {
                    Dimension size = component.getPreferredSize();
                    width += size.width;
                    height = Math.max(height, size.height);
                }
            }
            // Width is the sum of the visible children, height the tallest of them, plus the
            // insets.
            return new Dimension(width + insets.left + insets.right, height + insets.top + insets.bottom);
        }

        @Override
        public Dimension minimumLayoutSize(Container parent) {
            // A minimum of 0 lets the bar shrink below its content; buttons past its width are
            // then cut off.
            return new Dimension(0, 0);
        }

        @Override
        public void layoutContainer(Container parent) {
            Insets insets = parent.getInsets();
            int x = insets.left;
            // Every child gets the full inner height, whatever its preferred height.
            int height = parent.getHeight() - insets.top - insets.bottom;
            for (Component component : parent.getComponents()) {
                if (component.isVisible()) {
                    int width = component.getPreferredSize().width;
                    component.setBounds(x, insets.top, width, height);
                    x += width;
                }
            }
        }
    }
}
