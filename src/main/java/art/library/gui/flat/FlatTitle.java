package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BorderLayout;
import java.awt.Dimension;

/**
 * Title bar of a section: its text in the title font on the title background, at a fixed height.
 */
public class FlatTitle extends FlatPanel {

    private final FlatLabel label = new FlatLabel();

    public FlatTitle(String text, int height) {
        super();
        label.setText(text);
        label.getLook().font = FlatGUI.lookDesign.getFont("title.font");
        label.getLook().colorForeground = FlatGUI.lookDesign.getColor("title.color.foreground");
        // The left margin keeps the text 8 pixels in from the edge of the bar.
        label.getLook().margin.left = 8;
        getLook().background = FlatGUI.lookDesign.getColor("title.color.background");
        setLayout(new BorderLayout());
        add(label, BorderLayout.CENTER);
        // Width 0 lets the parent's layout choose the width; only the height is fixed.
        setPreferredSize(new Dimension(0, height));
        setRaisedBorder(0, 0, 1, 0);
    }

    public void setText(String text) {
        label.setText(text);
    }
}
