package art.library.gui.flat;

import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JMenu;

/**
 * Flat sub-menu; '&' in its text marks the mnemonic.
 */
public class FlatMenu extends JMenu {

    public FlatMenu() {
        super();
    }

    /** Shows the image at url; null (an icon that is not shipped) shows no icon. */
    public void setIcon(URL url) {
        setIcon(url == null ? null : new ImageIcon(url));
    }

    @Override
    public void setText(String text) {
        super.setText(Mnemonics.strip(text));
        Mnemonics.apply(this, text);
    }
}
