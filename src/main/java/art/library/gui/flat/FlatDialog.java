package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

/**
 * Message dialog of the flat look. The type picks the mark and the buttons: 0 information (OK),
 * 1 question (Yes = 0, No = 1), 2 warning (OK), 3 error (OK), 4 input (a text line, Accept /
 * Cancel). A modal dialog blocks the caller until it is closed, as JOptionPane does.
 */
public class FlatDialog extends JDialog {

    /**
     * Information (0) has no constant and falls to the defaults: OK button, "i" mark.
     */
    private static final byte QUESTION = 1;
    private static final byte WARNING = 2;
    private static final byte ERROR = 3;
    private static final byte INPUT = 4;

    /** Index of the button pressed; -1 while none (closed, or not modal). */
    private int answer = -1;
    private FlatTextField inputField = null;

    private FlatDialog(Window owner, String title, Object message, boolean modal, byte type) {
        // A modal dialog's setVisible(true) returns only once it is disposed, which lets
        // showDialog read answer after it.
        super(owner, title, modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        // An exception shows as its message text rather than String.valueOf's class-and-message
        // form.
        String text = message instanceof Throwable ? text((Throwable) message) : String.valueOf(message);
        FlatTextArea area = new FlatTextArea();
        area.setText(text);
        area.setEditable(false);
        area.setFocusable(false);
        area.setOpaque(false);
        area.setBorder(new EmptyBorder(0, 0, 0, 0));
        // Sized before packing so the wrapped text gets its height at this width.
        area.setSize(new Dimension(360, Short.MAX_VALUE));

        FlatPanel panelMessage = new FlatPanel();
        panelMessage.setLayout(new BorderLayout(12, 8));
        panelMessage.setPanelMargins(new java.awt.Insets(16, 16, 16, 16));
        panelMessage.add(new Mark(type), BorderLayout.WEST);
        panelMessage.add(area, BorderLayout.CENTER);
        if (type == INPUT) {
            inputField = new FlatTextField();
            inputField.setPreferredSize(new Dimension(0, 26));
            panelMessage.add(inputField, BorderLayout.SOUTH);
        }

        String[] buttons;
        if (type == QUESTION) {
            buttons = new String[] { "Yes", "No" };
        } else if (type == INPUT) {
            buttons = new String[] { "Accept", "Cancel" };
        } else {
            buttons = new String[] { "OK" };
        }
        FlatPanel panelButtons = new FlatPanel();
        // One row, so the buttons share the width equally.
        panelButtons.setLayout(new GridLayout(1, buttons.length));
        panelButtons.setRaisedBorder(1, 0, 0, 0);
        panelButtons.setPreferredSize(new Dimension(0, 36));
        for (int i = 0; i < buttons.length; i++) {
            final int index = i;
            FlatButton button = new FlatButton(FlatGUI.configuration.getMessage(buttons[i]));
            button.getLook().horizontalAlignment = SwingConstants.CENTER;
            button.addActionListener(e -> close(index));
            panelButtons.add(button);
            // The first button (OK, Yes or Accept) is the default: Enter presses it.
            if (i == 0) {
                getRootPane().setDefaultButton(button);
            }
        }

        // Escape disposes without setting answer, so the caller gets -1, as when the window is
        // closed.
        getRootPane().getInputMap(JComponent.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "close");
        getRootPane().getActionMap().put("close", new AbstractAction() {
            public void actionPerformed(ActionEvent e) {
                dispose();
            }
        });

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(panelMessage, BorderLayout.CENTER);
        getContentPane().add(panelButtons, BorderLayout.SOUTH);
        pack();
        // At least 320 pixels wide, keeping the packed height.
        setMinimumSize(new Dimension(320, getHeight()));
        setLocationRelativeTo(owner);
    }

    private void close(int index) {
        answer = index;
        dispose();
    }

    /** Text of an exception: its message, or its name when it has none. */
    private static String text(Throwable exception) {
        // Throwable.toString gives the class name when the message is null.
        return exception.getMessage() != null ? exception.getMessage() : exception.toString();
    }

    private static Window window(Component owner) {
        // A null owner passes through as a null window. The cast of null cannot fail.
        if (owner == null || owner instanceof Window) {
            return (Window) owner;
        }
        return SwingUtilities.getWindowAncestor(owner);
    }

    /**
     * Shows a message; returns the index of the button pressed (0 = OK / Yes, 1 = No) or -1 when
     * the dialog is closed otherwise or is not modal.
     */
    public static int showDialog(Component owner, String title, Object message, boolean modal, byte type) {
        FlatDialog dialog = new FlatDialog(window(owner), title, message, modal, type);
        dialog.setVisible(true);
        // A modeless dialog returns before any button is pressed, so its answer would always be
        // -1.
        return modal ? dialog.answer : -1;
    }

    /** Asks for a line of text; returns it when accepted, null otherwise (or when not modal). */
    public static String showDialogInput(Component owner, String title, Object message, boolean modal, byte type) {
        // Always built as the input type, so inputField exists when answer is 0.
        FlatDialog dialog = new FlatDialog(window(owner), title, message, modal, INPUT);
        dialog.setVisible(true);
        return modal && dialog.answer == 0 ? dialog.inputField.getText() : null;
    }

    /** Round mark of the dialog type: "i", "?", "!" or "x" in white on the type's colour. */
    private static class Mark extends JComponent {
        private final byte type;

        Mark(byte type) {
            this.type = type;
            setPreferredSize(new Dimension(36, 36));
        }

        @Override
        protected void paintComponent(Graphics g) {
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            Color color;
            String symbol;
            switch (type) {
            case QUESTION:
            case INPUT:
                color = FlatGUI.lookDesign.getColor("dialog.question.icon.color");
                symbol = "?";
                break;
            case WARNING:
                color = FlatGUI.lookDesign.getColor("toast.color.warning");
                symbol = "!";
                break;
            case FlatDialog.ERROR: // unqualified, ERROR would be the ImageObserver constant a component inherits
                color = FlatGUI.lookDesign.getColor("toast.color.error");
                symbol = "x";
                break;
            default:
                color = FlatGUI.lookDesign.getColor("toast.color.information");
                symbol = "i";
            }
            g2.setColor(color);
            g2.fillOval(0, 0, 32, 32);
            g2.setColor(Color.white);
            g2.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 20));
            // Centres the symbol across the 32-pixel circle.
            int x = (32 - g2.getFontMetrics().stringWidth(symbol)) / 2;
            g2.drawString(symbol, x, FlatGUI.getBaselineText(g2.getFontMetrics(), 32));
            g2.dispose();
        }
    }
}
