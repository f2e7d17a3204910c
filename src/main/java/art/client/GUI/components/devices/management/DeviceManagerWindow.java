package art.client.GUI.components.devices.management;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * The devices manager: the devices of every family in a tree, the data of the one selected and a
 * map to place it (PanelDeviceManagementMain). The menu buttons are the window's (reload, edit)
 * and those the panel adds as default; the others (added by the panels shown) are taken out
 * whenever the selection changes. Editing needs the "Modify" feature of the window.
 */
@SuppressWarnings("serial")
public class DeviceManagerWindow extends ArticWindow {

    /** Feature of the window, in the "General" group; its own group holds "Modify" and "Delete" */
    public static final String PERMISSION = "art.client.GUI.DeviceManagerWindow";

    /**
     * Menu buttons that stay when the selection changes.
     */
    private final List<Component> ldefaultComponent = new ArrayList<>();
    private final FlatToggleButton buttonEdit;
    private final PanelDeviceManagementMain panel;

    public DeviceManagerWindow() {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/device_management.png"));
        setTitle(Shared.getMessage("Devices manager"));

        FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(e -> reload());
        FlatMenuItem menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(e -> reload());
        menu.add(menuReload);

        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        // The toggle's new state is the edit mode asked for.
        buttonEdit.addActionListener(e -> edit(buttonEdit.isSelected()));

        addButtonMenu(buttonReload, buttonEdit);
        ldefaultComponent.add(buttonReload);
        ldefaultComponent.add(buttonEdit);

        panel = new PanelDeviceManagementMain(this);
        setContent(panel);
        // The devices are loaded before the changes monitor starts.
        panel.reload();
        panel.startDeviceChangesMonitor();

        // Detached, the panel ends its changes monitor.
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                panel.getParent().remove(panel);
            }
        });
    }

    /** The edit toggle of the window; selected while in edit mode */
    public FlatToggleButton getEditButton() {
        return buttonEdit;
    }

    /**
     * Adds a button at the end of the menu buttons; a default one stays when the selection
     * changes (see isDefaultComponent).
     */
    public void addButtonMenu(boolean isDefault, FlatButton button) {
        // The button is added in either case; isDefault only decides whether it stays when the
        // selection changes.
        addButtonMenu(button);
        if (isDefault) {
            ldefaultComponent.add(button);
        }
    }

    /** True for the menu buttons of the window and those added as default */
    public boolean isDefaultComponent(Component component) {
        return ldefaultComponent.contains(component);
    }

    @Override
    public void grants() {
        super.grants();
        // Without the window's feature the window is removed and nothing else is granted.
        if (!Shared.model.currentSession.getPermissionFeature("General", PERMISSION)) {
            GuiManager.removeWindowFromPermissions(this);
            return;
        }
        boolean modify = Shared.model.currentSession.getPermissionFeature(PERMISSION, "Modify");
        buttonEdit.setVisible(modify);
        // When "Modify" is taken away during editing, the toggle is cleared and edit(false) takes
        // the panel out of edit mode.
        if (!modify && buttonEdit.isSelected()) {
            buttonEdit.setSelected(false);
            edit(false);
        }
    }

    @Override
    public void reload() {
        panel.reload();
    }

    @Override
    public void edit(boolean value) {
        panel.edit(value);
    }
}
