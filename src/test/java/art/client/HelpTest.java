package art.client;

import art.client.GUI.components.window.help.WindowHelp;
import art.client.models.ModelSession;

import java.awt.Component;
import java.awt.Container;
import java.io.IOException;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;
import javafx.scene.web.WebView;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

/**
 * The help window loads the help source of the shipped configuration.
 */
class HelpTest {

    @BeforeAll
    static void start() throws Exception {
        StandInFixture.start();
        ModelSession.login("operator", "operator");
    }

    @Test
    void helpWindowLoadsTheConfiguredDocument() throws Exception {
        // assumeTrue skips the test instead of failing it when GTK 3 is missing.
        assumeTrue(gtk3(), "JavaFX needs GTK 3 (libgtk-3-0)");
        WindowHelp[] window = new WindowHelp[1];
        SwingUtilities.invokeAndWait(() -> window[0] = new WindowHelp());
        JFXPanel panel = find(window[0]);
        // The web view is made and loads its page on the JavaFX thread
        assertTrue(StandInFixture.await(() -> "art.client help".equals(title(panel))));
        assertTrue(location(panel).endsWith("data/art.client/help/index.html"));
        SwingUtilities.invokeAndWait(() -> window[0].dispose());
    }

    /** Without GTK 3 JavaFX cannot start, and the help panel would wait for it forever */
    private static boolean gtk3() {
        try {
            // ldconfig -p lists the cached shared libraries.
            Process process = new ProcessBuilder("ldconfig", "-p").start();
            return new String(process.getInputStream().readAllBytes()).contains("libgtk-3.so.0");
        } catch (IOException ex) {
            // If ldconfig cannot be run, the test is skipped.
            return false;
        }
    }

    private static String title(JFXPanel panel) {
        // The scene is null until the web view is made, which gives null and keeps await polling.
        // The root is taken to be the WebView.
        return onFx(() -> panel.getScene() == null ? null : ((WebView) panel.getScene().getRoot()).getEngine().getTitle());
    }

    private static String location(JFXPanel panel) {
        return onFx(() -> ((WebView) panel.getScene().getRoot()).getEngine().getLocation());
    }

    private static String onFx(java.util.function.Supplier<String> supplier) {
        CompletableFuture<String> result = new CompletableFuture<>();
        // JavaFX objects are read on the JavaFX thread.
        Platform.runLater(() -> result.complete(supplier.get()));
        try {
            // The wait is bounded at 5 seconds.
            return result.get(5, TimeUnit.SECONDS);
        } catch (Exception ex) {
            // A timeout or failure returns null, which await treats as not yet.
            return null;
        }
    }

    /**
     * The search is depth first and returns the first JFXPanel, or null.
     */
    private static JFXPanel find(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JFXPanel) return (JFXPanel) component;
            if (component instanceof Container) {
                JFXPanel panel = find((Container) component);
                if (panel != null) return panel;
            }
        }
        return null;
    }
}
