package art.client;

import art.client.GUI.components.debugger.WindowDebugger;
import art.client.GUI.components.window.GuiManager;
import art.client.models.ModelSession;
import art.library.gui.flat.FlatDialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Exiting the application asks first; answering No leaves the client running (Yes ends the
 * process, which a test cannot check from inside it).
 */
class ExitTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    void exitAsksAndNoKeepsTheClient() throws Exception {
        // This is a one-element array so the event-thread lambda can hand back the window.
        WindowDebugger[] window = new WindowDebugger[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowDebugger();
            window[0].setSize(400, 300);
            window[0].setVisible(true);
        });
        // As the menu item does, on the event thread: the modal question blocks it until answered
        SwingUtilities.invokeLater(() -> GuiManager.closeApplication(window[0]));
        // The test polls until the question is showing.
        assertTrue(StandInFixture.await(() -> question() != null));
        SwingUtilities.invokeAndWait(() -> click(question(), "No"));
        // It waits for the dialog to close before checking the window.
        assertTrue(StandInFixture.await(() -> question() == null));
        // The window still showing means the client kept running.
        assertTrue(window[0].isShowing());
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    /** The question shown, while it is */
    private static FlatDialog question() {
        // This returns the first showing FlatDialog, so only one question is expected at a time.
        for (Window window : Window.getWindows()) {
            if (window instanceof FlatDialog && window.isShowing()) return (FlatDialog) window;
        }
        return null;
    }

    private static void click(Container container, String text) {
        // The search goes depth first through nested containers. The return ends only the search
        // of the current level.
        for (Component component : container.getComponents()) {
            if (component instanceof AbstractButton && text.equals(((AbstractButton) component).getText())) {
                ((AbstractButton) component).doClick();
                return;
            }
            if (component instanceof Container) click((Container) component, text);
        }
    }
}
