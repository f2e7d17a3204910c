package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Insets;

/**
 * Pop-up showing one component (a form, a picker) with a margin around it.
 */
public class FlatPopupMessage extends FlatPopupMenu {

    public FlatPopupMessage(Component content) {
        super();
        // Insets become 9 on each side: this margin of 8 plus the one-pixel line.
        getLook().margin = new Insets(8, 8, 8, 8);
        setLayout(new BorderLayout());
        add(content, BorderLayout.CENTER);
    }
}
