/*
 * Checks that the device commands menu built by the client's commands model reaches the fixture's
 * device and, after polling, the client's copy of it. The fixture is started and the operator
 * logged in once for the class, and both tests read devices from Shared.model. A test builds an
 * ArticWindow and a fresh popup on the Swing event thread, finds a submenu item by its texts and
 * clicks it. It then waits until the fixture's status and the polled status agree. The Close path
 * also needs answerYes to run while the question is showing.
 */
package art.client;

import art.client.GUI.components.PanelTreeDevices;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierStatus;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The commands menu of a device (right click in the trees): built from the shipped
 * data/art.client/commands file of its commands class, an item sends its command to the device's
 * server; one with a confirmation message asks first.
 */
class DeviceCommandsMenuTest {

    /**
     * Runs once for the class and logs in only after the fixture has started; both tests use the
     * session this leaves in Shared.model.
     */
    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    @Timeout(60)
    void barrierOpensFromMenuAndClosesAfterConfirmation() throws Exception {
        // Devices arrive asynchronously, so await keeps polling until BAR-001 is loaded; a false
        // result fails the test.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("BAR-001") != null));
        Barrier barrier = (Barrier) Shared.model.modelDevices.getDevice("BAR-001");
        // The fixture's own status object, read directly, so the server-side change is seen apart
        // from the client's poll.
        BarrierStatus stored = (BarrierStatus) StandInFixture.standIn("BAR-001").status;

        // A one-element array lets the lambda run on the event thread hand the window back.
        ArticWindow[] window = new ArticWindow[1];
        SwingUtilities.invokeAndWait(() -> window[0] = new ArticWindow());
        // Open has no confirmation: sent at once
        SwingUtilities.invokeAndWait(() -> item(menu(barrier, window[0]), "Position", "Open").doClick());
        // The first wait is on the fixture's record, the second on the client's copy, which only
        // changes once it has polled.
        assertTrue(StandInFixture.await(() -> stored.position == 1));
        assertTrue(StandInFixture.await(() -> barrier.getDeviceStatus().position == 1));

        // Close asks first; sent once answered Yes
        SwingUtilities.invokeLater(() -> item(menu(barrier, window[0]), "Position", "Close").doClick());
        // answerYes returns false until the dialog is up, so await retries it until then.
        assertTrue(StandInFixture.await(() -> answerYes("Close the barrier?")));
        assertTrue(StandInFixture.await(() -> stored.position == 2 && barrier.getDeviceStatus().position == 2));
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    /**
     * The tree is loaded with every client device; failingFolderItems returns the folder menu
     * items that fail, and comparing with an empty list prints their names when any do.
     */
    @Test
    void deviceTreeFolderMenuItemsRun() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("BAR-001") != null));
        List<String> failed = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            PanelTreeDevices tree = new PanelTreeDevices(Shared.getMessage("Devices"));
            tree.reload(new ArrayList<>(Shared.model.modelDevices.getDevices().values()));
            failed.addAll(StandInFixture.failingFolderItems(tree, tree.treeFilter.tree));
        });
        assertEquals(List.of(), failed);
    }

    /** The menu the device trees add for the device: the program's own ModelCommands */
    private static FlatPopupMenu menu(Barrier barrier, ArticWindow window) {
        // A new popup per call, so each click starts from a menu built for that barrier alone.
        FlatPopupMenu popup = new FlatPopupMenu();
        Shared.model.modelCommands.addDropdownCommands(popup, new ArrayList<>(List.of(barrier)), window);
        return popup;
    }

    /**
     * Searches one level deep: the first top-level JMenu whose text is button, then its first
     * JMenuItem whose text is value. A missing command throws AssertionError naming both texts.
     */
    private static JMenuItem item(FlatPopupMenu popup, String button, String value) {
        for (Component component : popup.getComponents()) {
            if (component instanceof JMenu && button.equals(((JMenu) component).getText())) {
                for (Component child : ((JMenu) component).getMenuComponents()) {
                    if (child instanceof JMenuItem && value.equals(((JMenuItem) child).getText())) return (JMenuItem) child;
                }
            }
        }
        throw new AssertionError("no command " + button + " / " + value);
    }

    /** Presses Yes (the first button) on the question showing the message, once it is up */
    private static boolean answerYes(String message) {
        // Checks every open window for a showing FlatDialog that holds the exact message. The
        // click is queued on the event thread and true returned at once; no match returns false so
        // the caller can wait.
        for (Window dialog : Window.getWindows()) {
            if (dialog instanceof FlatDialog && dialog.isShowing()
                    && find((Container) dialog, JTextComponent.class).stream().anyMatch(text -> text.getText().equals(message))) {
                FlatButton yes = find((Container) dialog, FlatButton.class).get(0);
                SwingUtilities.invokeLater(yes::doClick);
                return true;
            }
        }
        return false;
    }
}
