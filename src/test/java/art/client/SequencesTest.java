package art.client;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.cctv.sequences.PanelSequences;
import art.client.controllers.ControllerTransactions;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;

import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A sequence made in the sequences manager is saved in the user's configuration on the
 * stand-in transactions server and listed again; Save with nothing changed sends nothing.
 */
class SequencesTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    @Timeout(60)
    void newSequenceIsSavedInUserConfigurationAndListedAgain() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("CAM-001") != null));

        ArticWindow[] window = new ArticWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = newSequence();
            FlatTableInput input = find(window[0], FlatTableInput.class).get(0);
            ((JTextComponent) input.getComponentValue(Shared.getMessage("Name"))).setText("Tunnel north");
            table(window[0], Camera.class).setSelectedRow(0);
            click(window[0], "&Add source");
        });
        // Saving reloads the users and drops the user shown; the copy it holds is the saved one,
        // so it asks nothing (any question is closed: not saved again)
        runClosingDialogs(() -> click(window[0], "&Save"));

        User stored = StandInFixture.data.getUser("operator");
        List<CameraInformationSequence> lsequence = stored.getDeviceConfiguration().video.lcameraSequence;
        assertEquals(1, lsequence.size());
        assertEquals("Tunnel north", lsequence.get(0).name);
        assertEquals("CAM-001", lsequence.get(0).lcamera.get(0).source);
        // The test expects 10 seconds as the length of a source added this way.
        assertEquals(10, lsequence.get(0).lcamera.get(0).seconds);

        // Taken to show that the second Save sends nothing.
        long timestamp = stored.getLastTimestampUpdate();
        List<String> listed = new ArrayList<>();
        runClosingDialogs(() -> {
            // Choosing the user again reads it back from the server
            table(window[0], UserIdentification.class).setSelectedRow(0);
            for (Object row : table(window[0], CameraInformationSequence.class).getData()) {
                listed.add(((CameraInformationSequence) row).name);
            }
            click(window[0], "&Save");
        });
        assertEquals(List.of("Tunnel north"), listed);
        // An unchanged update timestamp means no write reached the server.
        assertEquals(timestamp, StandInFixture.data.getUser("operator").getLastTimestampUpdate());
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    @Test
    @Timeout(60)
    void saveOfferedAfterTheUserIsDroppedKeepsTheStoredSequences() throws Exception {
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("CAM-001") != null));
        ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
        // A copy taken before the test and restored in the finally block, so the user is left as
        // it was.
        User before = (User) Serialization.clone(StandInFixture.data.getUser("operator"));

        ArticWindow[] window = new ArticWindow[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = newSequence();
            table(window[0], Camera.class).setSelectedRow(0);
            click(window[0], "&Add source");
        });
        // Saving reloads the users and drops the user shown
        runClosingDialogs(() -> click(window[0], "&Save"));
        // The count after the first save, which the later Save must not change.
        int saved = StandInFixture.data.getUser("operator").getDeviceConfiguration().video.lcameraSequence.size();
        try {
            // Choosing a source rebuilds the menu; a Save there must not write over the user
            runClosingDialogs(() -> {
                FlatTable sources = table(window[0], Camera.class);
                // Clearing first makes selecting row 0 a change even if it was already selected,
                // so the menu is rebuilt.
                sources.table.clearSelection();
                sources.setSelectedRow(0);
                // Strips the first &, the mnemonic marker, to match the shown text.
                String text = Shared.getMessage("&Save").replaceFirst("&", "");
                for (AbstractButton button : find(window[0], AbstractButton.class)) {
                    // Clicks every matching button, not only the first.
                    if (text.equals(button.getText())) button.doClick();
                }
            });
            List<CameraInformationSequence> lsequence = StandInFixture.data.getUser("operator").getDeviceConfiguration().video.lcameraSequence;
            // A null list counts as no sequences.
            assertEquals(saved, lsequence == null ? 0 : lsequence.size());
        } finally {
            controller.addUsers(new User[]{before});
            SwingUtilities.invokeAndWait(() -> window[0].dispose());
        }
    }

    /** Runs on the event thread, closing (answer: none) the questions it asks */
    /** The content of SequencesWindow in edit mode, with a new sequence of the first user shown */
    private static ArticWindow newSequence() {
        // Builds Swing components, so it is called on the event thread.
        ArticWindow window = new ArticWindow();
        window.setContent(new PanelSequences());
        find(window, PanelSequences.class).get(0).edit(true);
        table(window, UserIdentification.class).setSelectedRow(0);
        click(window, "&New Sequence");
        return window;
    }

    private static void runClosingDialogs(Runnable runnable) throws Exception {
        // An array, so the lambda can set the flag the test thread polls.
        boolean[] done = new boolean[1];
        // Uses invokeLater so the modal questions the runnable opens don't block the test thread.
        SwingUtilities.invokeLater(() -> {
            runnable.run();
            done[0] = true;
        });
        assertTrue(StandInFixture.await(() -> {
            for (Window dialog : Window.getWindows()) {
                // Each poll disposes every showing dialog without answering it, until the runnable
                // has returned.
                if (dialog instanceof FlatDialog && dialog.isShowing()) SwingUtilities.invokeLater(dialog::dispose);
            }
            return done[0];
        }));
    }

    /** The table whose rows are of this type */
    private static FlatTable table(Container container, Class<?> rowType) {
        for (FlatTable table : find(container, FlatTable.class)) {
            Object[] data = table.getData();
            // Only the first row is checked, so an empty table never matches.
            if (data.length > 0 && rowType.isInstance(data[0])) return table;
        }
        throw new AssertionError("no table of " + rowType.getSimpleName());
    }

    private static void click(Container container, String message) {
        // Strips the first &, the mnemonic marker, from the message.
        String text = Shared.getMessage(message).replaceFirst("&", "");
        for (AbstractButton button : find(container, AbstractButton.class)) {
            if (text.equals(button.getText())) {
                // Only the first matching button is clicked.
                button.doClick();
                return;
            }
        }
        throw new AssertionError("no button " + text);
    }
}
