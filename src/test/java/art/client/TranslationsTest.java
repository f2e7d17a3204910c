package art.client;

import art.client.GUI.components.window.configuration.WindowTranslations;
import art.client.models.ModelSession;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;

import java.awt.Container;
import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;

import static art.client.StandInFixture.find;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Against the stand-in transactions server: a message added and translated in the
 * translations manager is stored by the server and, with Spanish chosen, Shared.getMessage
 * gives its translation.
 */
class TranslationsTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        // The window's grants() reads this operator session.
        ModelSession.login("operator", "operator");
    }

    @Test
    @Timeout(60)
    void addedTranslationIsUsedByGetMessage() throws Exception {
        WindowTranslations[] window = new WindowTranslations[1];
        SwingUtilities.invokeAndWait(() -> {
            window[0] = new WindowTranslations();
            // The "Messages" tab the session allows, which loads the messages of the server
            window[0].grants();
            window[0].setSize(1000, 700);
            window[0].setVisible(true);
            // Edit mode is entered before New is clicked.
            button(window[0], "Edit").doClick();
        });
        // Queued rather than waited on: the click opens the dialog, and this thread then polls for
        // it. A modal dialog would keep invokeAndWait from returning.
        SwingUtilities.invokeLater(() -> button(window[0], "New").doClick());
        assertTrue(StandInFixture.await(() -> dialog() != null));
        SwingUtilities.invokeAndWait(() -> {
            FlatDialog dialog = dialog();
            find(dialog, FlatTextField.class).get(0).setText("Tunnel closed");
            button(dialog, "Accept").doClick();
        });
        SwingUtilities.invokeAndWait(() -> {
            ((FlatTextField) table(window[0], "es_ES").getComponentValue("es_ES")).setText("Túnel cerrado");
            button(window[0], "Save").doClick();
        });

        assertEquals("Túnel cerrado", StandInFixture.data.configurationLanguage.messages.get("es_ES").messages.get("Tunnel closed"));
        // The language and the window are restored even on failure, so later tests see English
        // messages.
        try {
            // In en_GB the key comes back as the message itself.
            assertEquals("Tunnel closed", Shared.getMessage("Tunnel closed"));
            Shared.configuration.setLanguage("es_ES");
            assertEquals("Túnel cerrado", Shared.getMessage("Tunnel closed"));
        } finally {
            Shared.configuration.setLanguage("en_GB");
            SwingUtilities.invokeAndWait(window[0]::dispose);
        }
    }

    /** The message dialog showing, or null */
    private static FlatDialog dialog() {
        for (Window window : Window.getWindows()) {
            // The first showing FlatDialog is taken, whatever dialog it is.
            if (window instanceof FlatDialog && window.isShowing()) return (FlatDialog) window;
        }
        return null;
    }

    /** The input table with a row of that name */
    private static FlatTableInput table(Container container, String row) {
        for (FlatTableInput table : find(container, FlatTableInput.class)) {
            if (table.getComponentValue(row) != null) return table;
        }
        throw new IllegalStateException("No table with " + row);
    }

    private static AbstractButton button(Container container, String text) {
        for (AbstractButton button : find(container, AbstractButton.class)) {
            // Exact, untranslated text. This does not drop '&' marks as StandInFixture.button
            // does.
            if (text.equals(button.getText())) return button;
        }
        throw new IllegalStateException("No button " + text);
    }
}
