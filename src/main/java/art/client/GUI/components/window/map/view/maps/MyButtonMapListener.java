package art.client.GUI.components.window.map.view.maps;

import art.library.gui.FlatGUI;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Cursor feedback of the buttons drawn over a map: the hand over a button, the closed hand while
 * it is pressed, and the default cursor again when the mouse leaves it.
 */
public class MyButtonMapListener extends MouseAdapter {

    @Override
    public void mouseEntered(MouseEvent e) {
        // The same key is used again on release, so the hand shown on entry and after a press is
        // always the same cursor.
        e.getComponent().setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
    }

    @Override
    public void mousePressed(MouseEvent e) {
        e.getComponent().setCursor(FlatGUI.lookDesign.getCursor("cursor.pressed"));
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        // Releasing returns to the hand, not the default cursor; only mouseExited restores the
        // default.
        e.getComponent().setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        e.getComponent().setCursor(Cursor.getDefaultCursor());
    }
}
