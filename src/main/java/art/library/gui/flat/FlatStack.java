package art.library.gui.flat;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * A stack of header buttons, each opening its own panel below it (one at a time). A separator is a
 * header without a panel: selecting it closes the panels.
 */
public class FlatStack extends FlatPanel {

    /** Height of a header button. */
    private static final int HEADER = 28;

    private final List<FlatButton> buttons = new ArrayList<FlatButton>();
    private final List<Component> panels = new ArrayList<Component>();
    private int selectedIndex = 0;

    public FlatStack() {
        super();
        setLayout(new GridBagLayout());
    }

    /** Adds a header that opens the given panel. */
    public void addButton(FlatButton button, Component panel) {
        add(button, panel);
    }

    /** Adds a header without a panel. */
    public void addSeparator(FlatButton button) {
        add(button, null);
    }

    private void add(FlatButton button, Component panel) {
        // Fixed index for the listener: each header selects its own slot.
        final int index = buttons.size();
        buttons.add(button);
        panels.add(panel);
        button.addActionListener(e -> setSelectedIndex(index));
        rebuild();
    }

    /** Opens the panel of the header at index (none for a separator). */
    public void setSelectedIndex(int index) {
        selectedIndex = index;
        rebuild();
    }

    /** Headers top to bottom, the open panel filling the space under its header. */
    private void rebuild() {
        // Rebuilt from the lists on each change, so the children always follow list order.
        removeAll();
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.weightx = 1;
        constraints.fill = GridBagConstraints.BOTH;
        boolean open = false;
        for (int i = 0; i < buttons.size(); i++) {
            // Headers on even grid rows, the open panel on the odd row under its header.
            constraints.gridy = 2 * i;
            constraints.weighty = 0;
            // Pads a shorter button up to 28 pixels; a taller one keeps its height.
            constraints.ipady = Math.max(0, HEADER - buttons.get(i).getPreferredSize().height);
            add(buttons.get(i), constraints);
            constraints.ipady = 0;
            // A separator (null panel) or an index without a header opens nothing.
            if (i == selectedIndex && panels.get(i) != null) {
                constraints.gridy = 2 * i + 1;
                // The open panel takes all the spare height, pushing the later headers to the
                // bottom.
                constraints.weighty = 1;
                add(panels.get(i), constraints);
                open = true;
            }
        }
        if (!open) {
            // Nothing open: an empty filler keeps the headers at the top.
            constraints.gridy = 2 * buttons.size();
            constraints.weighty = 1;
            FlatPanel filler = new FlatPanel();
            filler.getLook().opaque = false;
            add(filler, constraints);
        }
        revalidate();
        repaint();
    }
}
