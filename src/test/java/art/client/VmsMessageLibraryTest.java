package art.client;

import art.client.GUI.components.window.vms.VmsLibrary;
import art.client.GUI.components.window.vms.messagelibrary.WindowVmsMessageLibrary;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * A message saved from the message library window is stored on the stand-in transactions
 * server and listed again; deleted, it is gone.
 */
class VmsMessageLibraryTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    void savedMessageIsListedAgainThenDeleted() throws Exception {
        // The window is built only once the client's model has VMS-001.
        assertTrue(StandInFixture.await(() -> Shared.model.modelDevices.getDevice("VMS-001") != null));

        WindowVmsMessageLibrary[] window = new WindowVmsMessageLibrary[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowVmsMessageLibrary();
            // The folder of the list side (the one with the type) and the name on the editor
            for (FlatTableInput table : find(window[0], FlatTableInput.class)) {
                // The two forms are told apart by their fields: Type marks the list side, Blink
                // the editor.
                if (table.getComponentValue(Shared.getMessage("Type")) != null) {
                    table.setValue(Shared.getMessage("Type"), "96x32");
                    table.setValue(Shared.getMessage("Folder"), "Tests");
                }
                if (table.getComponentValue(Shared.getMessage("Blink")) != null) table.setValue(Shared.getMessage("Name"), "Lane closed");
            }
            for (AbstractButton button : find(window[0], AbstractButton.class)) {
                // Found by component name, not text, so the language does not matter.
                if ("buttonSave".equals(button.getName())) button.doClick();
            }
        });

        // The last stored message of that name is kept.
        VmsGeneralCommandsMessage stored = null;
        for (VmsGeneralCommandsMessage message : StandInFixture.data.vmsMessages) {
            if ("Lane closed".equals(message.name)) stored = message;
        }
        assertTrue(stored != null);
        assertEquals("Tests", stored.folder);
        assertEquals("96x32", stored.type);
        // The document width follows the chosen "96x32" type.
        assertEquals(96, stored.document.width);
        assertTrue(names(window[0]).contains("Lane closed"));

        // Deleted through VmsLibrary, not the window, so reload() must list the messages again
        // before the check.
        VmsLibrary.deleteMessage(stored);
        SwingUtilities.invokeAndWait(() -> window[0].reload());
        assertTrue(!names(window[0]).contains("Lane closed"));
        assertTrue(StandInFixture.data.vmsMessages.stream().noneMatch(m -> "Lane closed".equals(m.name)));
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    /** Names of the messages the window lists */
    private static List<String> names(WindowVmsMessageLibrary window) {
        List<String> names = new ArrayList<>();
        for (FlatTable table : find(window, FlatTable.class)) {
            // Each FlatTable's rows are cast to messages, so a table of any other rows would
            // throw.
            for (Object row : table.getData()) names.add(((VmsGeneralCommandsMessage) row).name);
        }
        return names;
    }
}
