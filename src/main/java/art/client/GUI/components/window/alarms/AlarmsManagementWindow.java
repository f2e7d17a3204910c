package art.client.GUI.components.window.alarms;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

/**
 * Alarms manager: how each user wants the alarms shown (colours, popup, sound and their delays,
 * nulled). All of it is in PanelAlarmsManagement; the window adds reload and edit.
 */
public class AlarmsManagementWindow extends ArticWindow {

    private PanelAlarmsManagement panelAlarmsManagement = null;
    private FlatToggleButton buttonEdit = null;
    private FlatMenuItemCheck menuEdit = null;

    public AlarmsManagementWindow() {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/ring6.png"));
        setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/ring6.png"));
        setTitle(Shared.getMessage("Alarms manager"));
        // The menu is built before the buttons, so buttonEdit is still null while the menu is
        // made. Its listener only runs on a click, after both exist.
        menuBar();
        menuButtons();
        panelAlarmsManagement = new PanelAlarmsManagement(this);
        setContent(panelAlarmsManagement);
        reload();
    }

    @Override
    public void reload() {
        // Null until the constructor creates the panel; reload and edit do nothing before that.
        if (panelAlarmsManagement != null) {
            panelAlarmsManagement.reload();
        }
    }

    /**
     * Without the General permission of the window it is taken out.
     */
    @Override
    public void grants() {
        // The feature key is a fixed string, not taken from the class, so moving or renaming the
        // class keeps the same permission.
        if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.AlarmsManagementWindow")) {
            GuiManager.removeWindowFromPermissions(this);
        } else {
            // Only a permitted window gets the base class's grants.
            super.grants();
        }
    }

    @Override
    public void edit(boolean value) {
        if (panelAlarmsManagement != null) {
            panelAlarmsManagement.edit(value);
        }
    }

    private void menuBar() {
        FlatMenuItem menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(evt -> reload());

        menuEdit = new FlatMenuItemCheck();
        menuEdit.setText(Shared.getMessage("&Edit"));
        menuEdit.addActionListener(evt -> {
            // The menu item and the toggle button show the same edit state.
            buttonEdit.setSelected(menuEdit.isSelected());
            edit(menuEdit.isSelected());
        });

        menu.add(menuReload);
        menu.add(menuEdit);
        menu.addSeparator();
    }

    private void menuButtons() {
        FlatButton buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(evt -> reload());

        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(evt -> {
            // Keeps the menu check in step with the button.
            menuEdit.setSelected(buttonEdit.isSelected());
            edit(buttonEdit.isSelected());
        });

        addButtonMenu(buttonReload);
        addButtonMenu(buttonEdit);
        addButtonSeparator();
    }
}
