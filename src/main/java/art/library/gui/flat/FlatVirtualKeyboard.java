package art.library.gui.flat;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingConstants;

/**
 * On-screen keyboard: pressing and releasing a key with the mouse sends KEY_PRESSED and
 * KEY_RELEASED events with the key's code to the key listener. The layout is QWERTY; for Spain
 * ("ES") it has the Ñ key.
 */
public class FlatVirtualKeyboard extends FlatPanel {

    private KeyListener keyListener = null;

    public FlatVirtualKeyboard(String country) {
        super();
        setLayout(new GridBagLayout());
        setPanelMargins(new Insets(4, 4, 4, 4));
        // A null or other country gives the plain layout with ';', because the literal is the
        // receiver of equalsIgnoreCase.
        boolean spanish = "ES".equalsIgnoreCase(country);
        // Each key is {label, key code, width}. The width is a GridBag weight within its own row
        // only, so the rows need not add up to the same total (this one is 14.5, the next 14).
        row(0, new Object[][] { { "Esc", KeyEvent.VK_ESCAPE, 1.5 }, { "1", KeyEvent.VK_1, 1.0 }, { "2", KeyEvent.VK_2, 1.0 },
                { "3", KeyEvent.VK_3, 1.0 }, { "4", KeyEvent.VK_4, 1.0 }, { "5", KeyEvent.VK_5, 1.0 }, { "6", KeyEvent.VK_6, 1.0 },
                { "7", KeyEvent.VK_7, 1.0 }, { "8", KeyEvent.VK_8, 1.0 }, { "9", KeyEvent.VK_9, 1.0 }, { "0", KeyEvent.VK_0, 1.0 },
                { "-", KeyEvent.VK_MINUS, 1.0 }, { "\u2190", KeyEvent.VK_BACK_SPACE, 2.0 } });
        row(1, new Object[][] { { "Tab", KeyEvent.VK_TAB, 2.0 }, { "Q", KeyEvent.VK_Q, 1.0 }, { "W", KeyEvent.VK_W, 1.0 },
                { "E", KeyEvent.VK_E, 1.0 }, { "R", KeyEvent.VK_R, 1.0 }, { "T", KeyEvent.VK_T, 1.0 }, { "Y", KeyEvent.VK_Y, 1.0 },
                { "U", KeyEvent.VK_U, 1.0 }, { "I", KeyEvent.VK_I, 1.0 }, { "O", KeyEvent.VK_O, 1.0 }, { "P", KeyEvent.VK_P, 1.0 },
                { "Del", KeyEvent.VK_DELETE, 2.0 } });
        row(2, new Object[][] { { "Caps", KeyEvent.VK_CAPS_LOCK, 2.0 }, { "A", KeyEvent.VK_A, 1.0 }, { "S", KeyEvent.VK_S, 1.0 },
                { "D", KeyEvent.VK_D, 1.0 }, { "F", KeyEvent.VK_F, 1.0 }, { "G", KeyEvent.VK_G, 1.0 }, { "H", KeyEvent.VK_H, 1.0 },
                { "J", KeyEvent.VK_J, 1.0 }, { "K", KeyEvent.VK_K, 1.0 }, { "L", KeyEvent.VK_L, 1.0 },
                spanish ? new Object[] { "\u00d1", KeyEvent.getExtendedKeyCodeForChar('\u00f1'), 1.0 }
                        : new Object[] { ";", KeyEvent.VK_SEMICOLON, 1.0 },
                { "Enter", KeyEvent.VK_ENTER, 2.0 } });
        row(3, new Object[][] { { "Shift", KeyEvent.VK_SHIFT, 2.5 }, { "Z", KeyEvent.VK_Z, 1.0 }, { "X", KeyEvent.VK_X, 1.0 },
                { "C", KeyEvent.VK_C, 1.0 }, { "V", KeyEvent.VK_V, 1.0 }, { "B", KeyEvent.VK_B, 1.0 }, { "N", KeyEvent.VK_N, 1.0 },
                { "M", KeyEvent.VK_M, 1.0 }, { ",", KeyEvent.VK_COMMA, 1.0 }, { ".", KeyEvent.VK_PERIOD, 1.0 },
                { "\u2191", KeyEvent.VK_UP, 1.0 }, { "Shift", KeyEvent.VK_SHIFT, 1.5 } });
        row(4, new Object[][] { { "Ctrl", KeyEvent.VK_CONTROL, 1.5 }, { "Alt", KeyEvent.VK_ALT, 1.5 }, { "", KeyEvent.VK_SPACE, 7.0 },
                { "\u2190", KeyEvent.VK_LEFT, 1.0 }, { "\u2193", KeyEvent.VK_DOWN, 1.0 }, { "\u2192", KeyEvent.VK_RIGHT, 1.0 },
                { "Ctrl", KeyEvent.VK_CONTROL, 1.5 } });
    }

    /** Listener of the key events. */
    public void setKeyListener(KeyListener listener) {
        keyListener = listener;
    }

    /** One row of keys: label, key code and width (in key widths) each. */
    private void row(int y, Object[][] keys) {
        FlatPanel row = new FlatPanel();
        row.getLook().opaque = false;
        row.setLayout(new GridBagLayout());
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.fill = GridBagConstraints.BOTH;
        constraints.weighty = 1;
        constraints.insets = new Insets(1, 1, 1, 1);
        for (Object[] key : keys) {
            // Entries must hold a String, an Integer and a Double. A width written as an int
            // literal such as 2 is boxed to Integer and makes this cast throw ClassCastException.
            constraints.weightx = (Double) key[2];
            row.add(key((String) key[0], (Integer) key[1]), constraints);
        }
        GridBagConstraints rowConstraints = new GridBagConstraints();
        // Each row is its own panel so that keys of different widths do not have to line up in
        // shared columns across rows.
        rowConstraints.gridy = y;
        rowConstraints.fill = GridBagConstraints.BOTH;
        rowConstraints.weightx = 1;
        rowConstraints.weighty = 1;
        add(row, rowConstraints);
    }

    private FlatButton key(String label, final int code) {
        final FlatButton button = new FlatButton(label);
        button.getLook().horizontalAlignment = SwingConstants.CENTER;
        button.getLook().border = true;
        button.getLook().margin = new Insets(0, 0, 0, 0);
        // Clicking a key leaves the keyboard focus where it was.
        button.setFocusable(false);
        button.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // AWT delivers the release to the component that got the press, even when the
                // mouse is released outside it, so each press is followed by a release with the
                // same code.
                send(button, KeyEvent.KEY_PRESSED, code);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                send(button, KeyEvent.KEY_RELEASED, code);
            }
        });
        return button;
    }

    private void send(FlatButton source, int id, int code) {
        // Without a listener, clicks are dropped.
        if (keyListener == null) {
            return;
        }
        // The event has no modifiers and no character. Shift, Ctrl, Alt and Caps only send their
        // own codes and never change later events, so the listener has to track them.
        KeyEvent event = new KeyEvent(source, id, System.currentTimeMillis(), 0, code, KeyEvent.CHAR_UNDEFINED);
        if (id == KeyEvent.KEY_PRESSED) {
            keyListener.keyPressed(event);
        } else {
            keyListener.keyReleased(event);
        }
    }
}
