package art.library.gui.flat;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;

import org.junit.jupiter.api.Test;

/**
 * Panels add their buttons and separators to the window's tool bar on selection and take only the
 * buttons out again: the separators they leave behind must not pile up.
 */
public class FlatToolBarTest {

    @Test
    public void separatorsLeftByRemovedButtonsGo() {
        FlatToolBar bar = new FlatToolBar();
        FlatButton reload = new FlatButton("&Reload");
        FlatButton save = new FlatButton("Save");
        FlatToggleButton link = new FlatToggleButton("Link");

        bar.addButtonMenu(reload);
        bar.addButtonSeparator();
        // a second line separator right after one is not added
        bar.addButtonSeparator();
        bar.addButtonMenu(save);
        bar.addTransparentSeparator(4);
        bar.addButtonMenu(link);
        assertEquals(5, bar.getComponentCount());

        // the gap left at the end goes with the button
        bar.removeComponents(link);
        assertEquals(3, bar.getComponentCount());
        assertEquals(save, bar.getComponent(2));

        // selecting the panel again and again does not add separators
        for (int i = 0; i < 3; i++) {
            bar.addButtonSeparator();
            bar.addButtonMenu(link);
            bar.removeComponents(link);
        }
        assertArrayEquals(new Component[] { reload, bar.getComponent(1), save }, bar.getComponents());

        bar.removeComponents(save);
        assertArrayEquals(new Component[] { reload }, bar.getComponents());
    }

    @Test
    public void runOfSeparatorsKeepsTheLine() {
        FlatToolBar bar = new FlatToolBar();
        FlatButton first = new FlatButton("First");
        FlatButton middle = new FlatButton("Middle");
        FlatButton last = new FlatButton("Last");
        bar.addButtonMenu(first);
        bar.addTransparentSeparator(4);
        bar.addButtonMenu(middle);
        bar.addButtonSeparator();
        bar.addButtonMenu(last);

        bar.removeComponents(middle);
        assertEquals(3, bar.getComponentCount());
        assertTrue(((FlatToolBar.Separator) bar.getComponent(1)).line);
    }

    @Test
    public void mnemonicMarkIsNotShown() {
        FlatButton button = new FlatButton("&Reload");
        assertEquals("Reload", button.getText());
        assertEquals('R', button.getMnemonic());
    }
}
