package art.library.gui.flat;

import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * A swatch of its background colour (transparency included) that reports clicks as actions.
 */
public class FlatCanvas extends FlatPanel {

    private final List<ActionListener> listeners = new ArrayList<ActionListener>();

    public FlatCanvas() {
        super();
        // Not opaque, so Swing paints what lies underneath first and a translucent background
        // shows through.
        getLook().opaque = false;
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A disabled canvas still gets clicks but fires no action.
                if (isEnabled()) {
                    ActionEvent event = new ActionEvent(FlatCanvas.this, ActionEvent.ACTION_PERFORMED, "click");
                    // A copy, so a listener may add another during the click without
                    // ConcurrentModificationException.
                    for (ActionListener listener : new ArrayList<ActionListener>(listeners)) {
                        listener.actionPerformed(event);
                    }
                }
            }
        });
    }

    public void addActionListener(ActionListener listener) {
        listeners.add(listener);
    }

    @Override
    protected void paintComponent(Graphics g) {
        g.setColor(getBackground());
        g.fillRect(0, 0, getWidth(), getHeight());
    }
}
