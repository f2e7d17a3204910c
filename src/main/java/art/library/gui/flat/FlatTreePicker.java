package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Point;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

/**
 * A tree shown like a popup: an undecorated window holding the tree, placed under a component
 * (or at given screen bounds), that closes when it loses the focus or on hidePopup.
 */
public class FlatTreePicker extends JDialog {

    private static final int HEIGHT = 300;

    public FlatTreePicker(FlatTreeFilter tree) {
        super();
        setUndecorated(true);
        getRootPane().setBorder(BorderFactory.createLineBorder(java.awt.Color.gray));
        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tree, BorderLayout.CENTER);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowDeactivated(WindowEvent e) {
                // Losing activation, for example through a click outside the picker, closes it as
                // a popup would.
                hidePopup();
            }
        });
    }

    /** Shows the picker under the component, width pixels wide. */
    public void showPopup(Component component, int width) {
        Point point = component.getLocationOnScreen();
        // The picker's top edge sits on the component's bottom edge: a component at y 100 and 24
        // high gives a picker from y 124, 300 pixels high.
        showPopup(component, point.x, point.y + component.getHeight(), width, HEIGHT);
    }

    /** Shows the picker at these screen bounds. */
    public void showPopup(Component component, int x, int y, int width, int height) {
        setBounds(x, y, width, height);
        setVisible(true);
    }

    public void hidePopup() {
        setVisible(false);
        // A disposed window can be made visible again, so the same picker can be reopened with
        // showPopup.
        dispose();
    }
}
