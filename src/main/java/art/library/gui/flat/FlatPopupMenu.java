package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JPopupMenu;

/**
 * Flat pop-up menu, or pop-up holding any component. Its line border and margin come from its look
 * when it paints.
 */
public class FlatPopupMenu extends JPopupMenu {

    /** Look of a pop-up. */
    public static class Look {
        /** One-pixel line around the pop-up. */
        public boolean border = true;
        /** Space between the line and the content. */
        public Insets margin = new Insets(0, 0, 0, 0);
    }

    /**
     * Null while JPopupMenu's constructor runs, which is why getInsets falls back to the
     * superclass.
     */
    private Look look = new Look();

    public FlatPopupMenu() {
        super();
    }

    public Look getLook() {
        return look;
    }

    @Override
    public Insets getInsets() {
        if (look == null) {
            return super.getInsets();
        }
        // The line counts in the insets so content never covers it: margin 8 with the line gives 9
        // on each side.
        int line = look.border ? 1 : 0;
        return new Insets(look.margin.top + line, look.margin.left + line, look.margin.bottom + line,
                look.margin.right + line);
    }

    @Override
    public Insets getInsets(Insets insets) {
        // The argument is not filled; a new Insets comes back each time.
        return getInsets();
    }

    @Override
    protected void paintBorder(Graphics g) {
        if (look.border) {
            g.setColor(FlatGUI.lookDesign.getColor("panel.color.border"));
            // drawRect covers width + 1 pixels, hence the - 1.
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }
}
