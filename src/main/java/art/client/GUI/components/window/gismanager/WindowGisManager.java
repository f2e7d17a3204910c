/*
 * Window that hosts a single PanelGisManagement. Its menu items and toolbar buttons call reload,
 * edit, print and help, and each of these is passed to the panel. The constructor builds the menu,
 * then the buttons, then the content, and reloads last, once the panel exists. The Edit menu check
 * item and the Edit toggle button copy each other's state before edit runs, so both always show
 * the same mode. grants checks a session permission and either removes the window or passes grants
 * down to the panel.
 */
package art.client.GUI.components.window.gismanager;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WindowGisManager extends ArticWindow {

    private FlatMenuItem menuReload = null;
    private FlatMenuItemCheck menuEdit = null;
    private FlatMenuItem menuPrint = null;
    private FlatMenuItem menuHelp = null;
    private FlatButton buttonReload = null;
    private FlatToggleButton buttonEdit = null;
    private FlatButton buttonPrint = null;
    private FlatButton buttonHelp = null;
    /**
     * Stays null until content() assigns it, so each forwarding method checks it before use.
     */
    private PanelGisManagement panelGisManagement = null;

    public WindowGisManager() {
        super(Shared.configuration.getLocale());
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map30.png"));
        setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/map30.png"));
        setTitle(Shared.getMessage("Layers Manager"));
        // The Edit listeners created here and in menuButtons refer to each other's control. They
        // only run on a user action, after both controls exist.
        menuBar();
        menuButtons();
        content();
        // Runs after content(), so the reload reaches the panel that was just created.
        reload();
    }

    @Override
    public void reload() {
        if (panelGisManagement != null) {
            panelGisManagement.reload();
        }
    }

    @Override
    public void grants() {
        // Without the "General" feature for this window, the window is removed through GuiManager,
        // and neither super.grants nor the panel's grants runs.
        if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.GisManagerWindow")) {
            GuiManager.removeWindowFromPermissions(this);
        } else {
            super.grants();
            if (panelGisManagement != null) {
                panelGisManagement.grants();
            }
        }
    }

    @Override
    public void timer() {
        // A hidden window skips both its own timer work and the panel's.
        if (isShowing()) {
            super.timer();
            if (panelGisManagement != null) {
                panelGisManagement.timer();
            }
        }
    }

    @Override
    public void edit(boolean value) {
        if (panelGisManagement != null) {
            panelGisManagement.edit(value);
        }
    }

    @Override
    public void help() {
        if (panelGisManagement != null) {
            panelGisManagement.help();
        }
    }

    public void print() {
        if (panelGisManagement != null) {
            panelGisManagement.print();
        }
    }

    private void menuBar() {
        menuReload = new FlatMenuItem();
        menuReload.setText(Shared.getMessage("&Reload"));
        menuReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });
        menuEdit = new FlatMenuItemCheck();
        menuEdit.setText(Shared.getMessage("&Edit"));
        menuEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Copies the check state to the toggle button first, so both controls agree before
                // the panel switches mode.
                buttonEdit.setSelected(menuEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });
        menuHelp = new FlatMenuItem();
        menuHelp.setText(Shared.getMessage("&Help"));
        menuHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                help();
            }
        });
        menuPrint = new FlatMenuItem();
        menuPrint.setText(Shared.getMessage("&Print"));
        menuPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                print();
            }
        });
        // Adds Reload, then Edit, then a separator to the inherited menu.
        menu.add(menuReload);
        menu.add(menuEdit);
        menu.addSeparator();
    }

    private void menuButtons() {
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });
        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Copies the button state to the menu item, then reads the menu item, which now
                // holds the same value.
                menuEdit.setSelected(buttonEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });
        buttonPrint = new FlatButton(Shared.getMessage("&Print"));
        buttonPrint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/print49.png"));
        buttonPrint.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                print();
            }
        });
        buttonHelp = new FlatButton(Shared.getMessage("&Help"));
        buttonHelp.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/help19.png"));
        buttonHelp.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                help();
            }
        });
        addButtonMenu(
                new FlatButton[]{
                    buttonReload
                });
        addButtonMenu(
                new FlatToggleButton[]{
                    buttonEdit
                });
        addButtonSeparator();
    }

    private void content() {
        // The panel gets this window, which it passes on to each child panel it builds.
        panelGisManagement = new PanelGisManagement(this);
        setContent(panelGisManagement);
    }

}
