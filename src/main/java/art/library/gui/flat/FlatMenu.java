package art.library.gui.flat;

import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

/**
 * Flat sub-menu; '&' in its text marks the mnemonic.
 */
public class FlatMenu extends JMenu {

    /** Look of a menu: its margin and the gap between its icon and text. */
    public static class Look {
        public Insets margin = new Insets(2, 6, 2, 6);
        public int iconTextGap = 4;
    }

    private final Look look = new Look();

    public FlatMenu() {
        super();
    }

    public Look getLook() {
        return look;
    }

    @Override
    public Insets getMargin() {
        // The look is set after JMenu's constructor, which already asks for the margin.
        return look == null ? super.getMargin() : look.margin;
    }

    @Override
    public int getIconTextGap() {
        // Same as getMargin: look is still null during JMenu's constructor.
        return look == null ? super.getIconTextGap() : look.iconTextGap;
    }

    /** Shows the image at url; null (an icon that is not shipped) shows no icon. */
    public void setIcon(URL url) {
        setIcon(url == null ? null : new ImageIcon(url));
    }

    @Override
    public void setText(String text) {
        // The text is shown without the '&' mark. The mnemonic is taken from the text as given.
        super.setText(Mnemonics.strip(text));
        Mnemonics.apply(this, text);
    }
}
