package art.library.tutor.gui.components;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GraphicsConfiguration;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;

/**
 * A panel shown like a popup: an undecorated window under a component (above it when there is
 * no room below) that closes when it loses the focus or on hidePopup.
 */
abstract class PanePicker extends JDialog {

    private static final int HEIGHT = 360;

    PanePicker() {
        super();
        setUndecorated(true);
        getRootPane().setBorder(BorderFactory.createLineBorder(Color.gray));
        getContentPane().setLayout(new BorderLayout());
        // Clicking anywhere outside deactivates the dialog, so it closes the way a popup does.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowDeactivated(WindowEvent e) {
                hidePopup();
            }
        });
    }

    /** Shows the picker under the component, width pixels wide. */
    public void showPopup(Component component, int width) {
        Point point = component.getLocationOnScreen();
        int y = point.y + component.getHeight();
        GraphicsConfiguration configuration = component.getGraphicsConfiguration();
        // Without a graphics configuration the picker always opens below the component.
        if (configuration != null) {
            Rectangle screen = configuration.getBounds();
            // Example: screen 0 to 1080, component bottom at 900: 900 + 360 > 1080, so the picker
            // moves above, clamped to the screen top.
            if (y + HEIGHT > screen.y + screen.height) {
                y = Math.max(screen.y, point.y - HEIGHT);
            }
        }
        setBounds(point.x, y, width, HEIGHT);
        setVisible(true);
    }

    public void hidePopup() {
        setVisible(false);
        // After dispose the dialog can still be shown again by the next showPopup.
        dispose();
    }
}
