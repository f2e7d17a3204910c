package art.library.gui.flat;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenuItem;

/**
 * Flat menu item; '&' in its text marks the mnemonic.
 */
public class FlatMenuItem extends JMenuItem {

    public FlatMenuItem() {
        super();
    }

    public FlatMenuItem(String text) {
        super(text);
    }

    /** Shows the image at url; null (an icon that is not shipped) shows no icon. */
    public void setIcon(URL url) {
        setIcon(url == null ? null : new ImageIcon(url));
    }

    @Override
    public void setText(String text) {
        // Shown without '&', with the mnemonic taken from the text as given. JMenuItem's text
        // constructor also passes through here.
        super.setText(Mnemonics.strip(text));
        Mnemonics.apply(this, text);
    }
}
