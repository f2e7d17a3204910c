package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

/**
 * Short notice shown at the bottom of a window: type 0 information, 1 warning, 2 error, each in its
 * colour. A temporary notice goes away after a few seconds; any notice goes away when clicked,
 * and a new one from the same toast replaces it.
 */
public class FlatToast {

    /** How long a temporary notice stays, in milliseconds. */
    private static final int DURATION = 4000;

    private JWindow window = null;
    private Timer timer = null;

    public FlatToast() {
    }

    /** A temporary notice from a new toast. */
    public static void showToast(Window owner, String message, byte type) {
        new FlatToast().show(owner, message, type);
    }

    public static void showToast(Window owner, String message, byte type, boolean temporary) {
        new FlatToast().show(owner, message, type, temporary);
    }

    /** A temporary notice. */
    public void show(Window owner, String message, byte type) {
        show(owner, message, type, true);
    }

    public void show(Window owner, String message, byte type, boolean temporary) {
        // A toast shows one notice at a time, so the previous window and its timer are closed
        // first.
        hide();
        Color color;
        // Any type other than 1 or 2 is shown as information.
        if (type == 2) {
            color = FlatGUI.lookDesign.getColor("toast.color.error");
        } else if (type == 1) {
            color = FlatGUI.lookDesign.getColor("toast.color.warning");
        } else {
            color = FlatGUI.lookDesign.getColor("toast.color.information");
        }
        FlatTextArea area = new FlatTextArea();
        area.setText(message);
        area.setEditable(false);
        area.setFocusable(false);
        area.setBackground(color);
        area.setForeground(Color.white);
        area.setBorder(new EmptyBorder(10, 14, 10, 14));
        // The width of 360 is set before pack(), so the area is measured at that width;
        // Short.MAX_VALUE leaves the height open.
        area.setSize(new Dimension(360, Short.MAX_VALUE));

        final JWindow toast = new JWindow(owner);
        toast.getContentPane().setLayout(new BorderLayout());
        toast.getContentPane().add(area, BorderLayout.CENTER);
        toast.pack();
        // The notice is placed on the owner's bounds. If there is no owner, or it is not showing,
        // the screen of the toast is used.
        Rectangle bounds = owner != null && owner.isShowing() ? owner.getBounds()
                : toast.getGraphicsConfiguration().getBounds();
        // Centred, 48 pixels above the bottom edge. For example, an owner at x 100 that is 800
        // wide and a toast 360 wide give x = 100 + 220 = 320.
        toast.setLocation(bounds.x + (bounds.width - toast.getWidth()) / 2,
                bounds.y + bounds.height - toast.getHeight() - 48);
        area.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A click closes the notice at once, whether it is temporary or not.
                hide();
            }
        });
        // Kept so that the timer, a click or the next notice can dispose of it.
        window = toast;
        toast.setVisible(true);
        if (temporary) {
            // Fires once. hide() stops it if the notice is closed or replaced sooner.
            timer = new Timer(DURATION, e -> hide());
            timer.setRepeats(false);
            timer.start();
        }
    }

    /**
     * Does nothing when no notice is shown.
     */
    private void hide() {
        if (timer != null) {
            timer.stop();
            timer = null;
        }
        if (window != null) {
            window.dispose();
            window = null;
        }
    }
}
