/*
 * Hosts a `PanelUsers` in a window with Reload and Edit controls in both the menu and the button
 * menu. The Edit check item and the Edit toggle button copy each other's state and both forward to
 * `PanelUsers.edit`. `grants` removes the window when the session lacks the General feature.
 * Otherwise it turns edit mode off and shows the Edit controls only with the Modify permission.
 */
package art.client.GUI.components.window.users;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WindowUser extends ArticWindow {

    private FlatPanel panel = null;
    private FlatMenuItem menuReload = null;
    private FlatButton buttonReload = null;
    private FlatToggleButton buttonEdit = null;
    private FlatMenuItemCheck menuEdit = null;
    private PanelUsers panelUsers = null;

    public WindowUser() {
        // The locale goes to the superclass before any menus or buttons are built.
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/users33.png"));
        setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/users33.png"));
        setTitle(Shared.getMessage("Users Management"));
        // `menuBar` and `menuButtons` create `menuEdit` and `buttonEdit`, which `grants` and the
        // listeners use. `content` creates `panelUsers`, which `reload`, `grants` and `edit`
        // depend on.
        menuBar();
        menuButtons();
        content();
    }

    @Override
    public void reload() {
        panelUsers.reload();
    }

    @Override
    public void grants() {
        if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.UserWindow")) {
            // Without the General permission, the window is removed and none of the edit reset
            // below runs.
            GuiManager.removeWindowFromPermissions(this);
        } else {
            // Edit mode is forced off on each permission check, and both Edit controls are
            // unselected so they agree with the panel.
            panelUsers.deselection();
            menuEdit.setSelected(false);
            buttonEdit.setSelected(false);
            panelUsers.edit(false);
            // The Edit controls are added or removed on each call depending on the Modify
            // permission.
            if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.UserWindow", "Modify")) {
                menu.add(menuEdit);
                addButtonMenu(new FlatToggleButton[]{buttonEdit});
            } else {
                menu.remove(menuEdit);
                removeComponentMenu(new Component[]{buttonEdit});
            }
            super.grants();
        }
    }

    @Override
    public void timer() {
        super.timer();
    }

    @Override
    public void edit(boolean value) {
        panelUsers.edit(value);
    }

    @Override
    public void help() {
    }

    private void menuBar() {
        menuReload = new FlatMenuItem();
        // Clicking this item reloads the groups table, the same as the Reload button.
        menuReload.setText(Shared.getMessage("&Electroencefalografista"));
        menuReload.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        menuEdit = new FlatMenuItemCheck();
        menuEdit.setText(Shared.getMessage("&Edit"));
        menuEdit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The toggle button is synced to the check item first, so both controls show the
                // same state before edit mode changes.
                buttonEdit.setSelected(menuEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });

        menu.add(menuReload);
        menu.add(menuEdit);
        menu.addSeparator();
    }

    private void menuButtons() {
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent evt) {
                // The menu item takes the button's state, and `edit` then reads it back from the
                // menu, so both controls agree.
                menuEdit.setSelected(buttonEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });

        addButtonMenu(new FlatButton[]{buttonReload});
        addButtonMenu(new FlatToggleButton[]{buttonEdit});
        addButtonSeparator();
    }

    private void content() {
        panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        // The panel is built with this window, so the panel's Save and Delete buttons are added to
        // this window's button menu.
        panelUsers = new PanelUsers(this);
        panel.add(panelUsers, BorderLayout.CENTER);
        setContent(panelUsers);
    }
}
