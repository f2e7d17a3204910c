package art.client;

import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.GUI.components.window.ArticWindow;
import art.client.configuration.Configuration;
import art.client.configuration.ConfigurationServer;
import art.client.models.Model;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.FlatTree;
import art.library.model.devices.Device;
import art.stubs.StandInData;
import art.stubs.StandInServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Starts, once per test run, the stand-in servers on free ports and the client as Start does
 * (shipped configuration, model, a controller per server), without the login window.
 */
final class StandInFixture {

    private static StandInServer standIn;

    /** The stand-in's state, to check what the client's requests changed there. */
    static StandInData data;

    private StandInFixture() {
    }

    static synchronized void start() throws Exception {
        if (standIn != null) return;
        Configuration configuration = Start.readConfiguration();
        for (ConfigurationServer server : configuration.lserver) server.port = 0;
        data = StandInServer.readData(StandInServer.DATA);
        standIn = StandInServer.start(configuration, data);
        Shared.configuration = configuration;
        Shared.model = new Model();
        for (ConfigurationServer server : configuration.lserver) {
            Shared.model.lcontroller.add(Start.createController(server));
        }
    }

    /** The stand-in's own device of that identifier (null if none), to check what the client's requests changed there. */
    static Device standIn(String identifier) {
        synchronized (data) {
            return data.devices.stream().filter(d -> d.getIdentifier().equals(identifier)).findFirst().orElse(null);
        }
    }

    /** Waits up to 15 seconds for the condition (the controllers poll every few seconds). */
    static boolean await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            if (condition.getAsBoolean()) return true;
            Thread.sleep(100);
        }
        return condition.getAsBoolean();
    }

    /** The components of that type inside the container, at any depth. */
    static <T> List<T> find(Container container, Class<T> type) {
        List<T> result = new ArrayList<>();
        for (Component component : container.getComponents()) {
            if (type.isInstance(component)) result.add(type.cast(component));
            if (component instanceof Container) result.addAll(find((Container) component, type));
        }
        return result;
    }

    /** Selects the tab of that title (a message key) in each tabbed pane of the window. */
    static void select(Window window, String title) {
        for (JTabbedPane tabs : find(window, JTabbedPane.class)) {
            for (int i = 0; i < tabs.getTabCount(); i++) {
                if (tabs.getTitleAt(i).equals(Shared.getMessage(title))) tabs.setSelectedIndex(i);
            }
        }
    }

    /** The window's first button of that type and text (mnemonic marks left out). */
    static <T extends AbstractButton> T button(Window window, Class<T> type, String text) {
        return find(window, type).stream().filter(b -> b.getText() != null && b.getText().replace("&", "").equals(text)).findFirst().get();
    }

    /** The one command carried out that the Results tab of the device window lists, once it shows. */
    static DeviceActionBean commandResult(Window window) throws InterruptedException {
        FlatTableVerticalFilter results = find(find(window, PanelDeviceCommandsResult.class).get(0), FlatTableVerticalFilter.class).get(0);
        assertTrue(await(() -> results.tableData.getData().length == 1));
        return (DeviceActionBean) results.tableData.getData()[0];
    }

    /** The dialog shown other than the one given (null: any), once it shows */
    static FlatDialog shownDialog(FlatDialog other) throws InterruptedException {
        FlatDialog[] dialog = new FlatDialog[1];
        assertTrue(await(() -> {
            for (Window shown : Window.getWindows()) {
                if (shown instanceof FlatDialog && shown != other && shown.isShowing()) dialog[0] = (FlatDialog) shown;
            }
            return dialog[0] != null;
        }));
        return dialog[0];
    }

    /** Waits for the file chooser a button opened to show, and chooses the file in it. */
    static void chooseFile(Path file) throws Exception {
        JFileChooser[] chooser = new JFileChooser[1];
        if (!await(() -> {
            for (Window dialog : Window.getWindows()) {
                if (dialog.isShowing() && !find(dialog, JFileChooser.class).isEmpty()) chooser[0] = find(dialog, JFileChooser.class).get(0);
            }
            return chooser[0] != null;
        })) throw new AssertionError("No file chooser shown");
        SwingUtilities.invokeAndWait(() -> {
            chooser[0].setSelectedFile(file.toFile());
            chooser[0].approveSelection();
        });
    }

    /**
     * Shows the panel of the tree in a window, selects the tree's first folder, opens its popup as a
     * right click does and clicks each item; the items that threw, with what they threw.
     */
    static List<String> failingFolderItems(JComponent panel, FlatTree tree) {
        List<String> failed = new ArrayList<>();
        ArticWindow window = new ArticWindow();
        window.setContent(panel);
        window.setSize(600, 600);
        window.setVisible(true);
        DefaultMutableTreeNode folder = (DefaultMutableTreeNode) ((DefaultMutableTreeNode) tree.getModel().getRoot()).getChildAt(0);
        tree.setSelectionPath(new TreePath(folder.getPath()));
        MouseEvent click = new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0, 5, 5, 1, true, MouseEvent.BUTTON3);
        for (FlatTreeListener listener : tree.getListeners()) listener.popup(List.of(folder.getUserObject()), tree, click);
        for (Component item : tree.getPopupLeaf().getComponents()) {
            try {
                if (item instanceof JMenuItem) ((JMenuItem) item).doClick();
            } catch (RuntimeException e) {
                failed.add(((JMenuItem) item).getText() + ": " + e);
            }
        }
        tree.getPopupLeaf().setVisible(false);
        window.dispose();
        return failed;
    }

    /**
     * With the family's first symbol translated, builds the information panel (on the event
     * thread), checks that its Symbol row lists the translation and chooses it; returns the
     * symbol's name, which the panel should have written into its information.
     */
    static String symbolChosenInTranslatedList(String deviceClassName, Supplier<Container> panel) throws Exception {
        String symbol = Shared.model.modelDevices.getSymbolsNames(deviceClassName).get(0);
        Map<String, String> messages = Shared.configuration.lmessage.get(Shared.configuration.general.language).messages;
        messages.put(symbol, "Translated " + symbol);
        try {
            SwingUtilities.invokeAndWait(() -> {
                JComboBox<?> symbols = (JComboBox<?>) find(panel.get(), FlatTableInput.class).get(0).getComponentValue(Shared.getMessage("Symbol"));
                assertEquals("Translated " + symbol, symbols.getItemAt(0));
                symbols.setSelectedIndex(0);
            });
        } finally {
            messages.remove(symbol);
        }
        return symbol;
    }
}
