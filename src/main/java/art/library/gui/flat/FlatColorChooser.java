package art.library.gui.flat;

import art.library.gui.FlatGUI;
import art.library.gui.flat.listeners.FlatColorChooserListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.JColorChooser;

/**
 * Colour chooser with Accept and Cancel buttons: Accept passes the colour chosen to the listener,
 * Cancel tells it the choice was dropped.
 */
public class FlatColorChooser extends FlatPanel {

    private final JColorChooser chooser = new JColorChooser();
    private FlatColorChooserListener listener;

    public FlatColorChooser() {
        // getMessage returns its key, so the buttons read "Accept" and "Cancel".
        FlatButton accept = new FlatButton(FlatGUI.configuration.getMessage("Accept"));
        FlatButton cancel = new FlatButton(FlatGUI.configuration.getMessage("Cancel"));
        // Without a listener both buttons do nothing; the chooser keeps its colour either way.
        accept.addActionListener(e -> {
            if (listener != null) {
                listener.accept(chooser.getColor());
            }
        });
        cancel.addActionListener(e -> {
            if (listener != null) {
                listener.cancel();
            }
        });
        FlatPanel buttons = new FlatPanel();
        buttons.setLayout(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(accept);
        buttons.add(cancel);
        setLayout(new BorderLayout());
        add(chooser, BorderLayout.CENTER);
        add(buttons, BorderLayout.SOUTH);
    }

    public void setSelectedColor(Color color) {
        // null shows white.
        chooser.setColor(color == null ? Color.white : color);
    }

    public void setListener(FlatColorChooserListener listener) {
        this.listener = listener;
    }
}
