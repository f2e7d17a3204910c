package art.library.gui.flat;

import java.awt.event.MouseEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JCheckBoxMenuItem;

/**
 * Flat check menu item carrying an object of the caller. With stay-open set, clicking it toggles
 * it without closing the menu, so several items can be ticked in a row.
 */
public class FlatMenuItemCheck extends JCheckBoxMenuItem {

    private Object object = null;
    private boolean stayOpen = false;

    public FlatMenuItemCheck() {
        super();
    }

    public FlatMenuItemCheck(String text) {
        super(text);
    }

    /** Shows the image at url; null (an icon that is not shipped) shows no icon. */
    public void setIcon(URL url) {
        setIcon(url == null ? null : new ImageIcon(url));
    }

    @Override
    public void setText(String text) {
        // The label shows the text without its mnemonic marker; Mnemonics.apply gets the text as
        // given, so the marker is still there for it.
        super.setText(Mnemonics.strip(text));
        Mnemonics.apply(this, text);
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public void setStayOpen(boolean stayOpen) {
        this.stayOpen = stayOpen;
    }

    @Override
    protected void processMouseEvent(MouseEvent event) {
        // Only a release inside the item is taken over: doClick(0) toggles it and fires its
        // actions, and skipping super keeps the menu open. setArmed keeps it highlighted.
        if (stayOpen && event.getID() == MouseEvent.MOUSE_RELEASED && contains(event.getPoint())) {
            doClick(0);
            setArmed(true);
            return;
        }
        super.processMouseEvent(event);
    }
}
