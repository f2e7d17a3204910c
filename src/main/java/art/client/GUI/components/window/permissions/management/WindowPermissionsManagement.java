package art.client.GUI.components.window.permissions.management;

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
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * This is the main window for permissions management.
 * It contains the panel PanelPermissionsManagement and forwards reload, grants, timer, edit and help to it;
 * all the gui part is in the panel.
 */
public class WindowPermissionsManagement extends ArticWindow {

    /**
     * This is the main panel that contains all the graphical parts of the permissions management
     */
    private PanelPermissionsManagement panelGrantsManagement;

    /**
     * Wrapper panel holding the permissions panel.
     */
    private FlatPanel panel;

    /**
     * This is the menuitem that reloads the window
     */
    private FlatMenuItem menuReload;

    /**
     * This is the button that reloads the window
     */
    private FlatButton buttonReload;

    /**
     * This is the button that toggles the edition mode
     */
    private FlatToggleButton buttonEdit;

    /**
     * This is the menuitem that toggles the edition mode
     */
    private FlatMenuItemCheck menuEdit;

    /**
     * Constructor of the class, it set up the elements of the window, insert the main panel and create the menu and
     * toolbar
     */
    public WindowPermissionsManagement() {
        // All fields start as null, and each forwarding method checks for null, so an override
        // called from the superclass constructor cannot fail.
        super(Shared.configuration.getLocale());
        this.panelGrantsManagement = null;
        this.panel = null;
        this.menuReload = null;
        this.buttonReload = null;
        this.buttonEdit = null;
        this.menuEdit = null;

        this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/padlock23.png"));
        this.setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/padlock23.png"));
        this.setTitle(Shared.getMessage("Permissions manager"));

        // The menu and toolbar are built before the content, and the panel is reloaded only after
        // content has created it.
        this.menuBar();
        this.menuButtons();
        this.content();
        this.reload();
    }

    /**
     * Reloads the data of the permissions panel
     */
    @Override
    public void reload() {
        // Does nothing until content has created the panel.
        if (this.panelGrantsManagement != null) {
            this.panelGrantsManagement.reload();
        }
    }

    /**
     * Checks grants of this window and call function to check grants of the panel.
     * The grants are used to know if the user can view or edit any part of the window
     */
    @Override
    public void grants() {
        try {
            // Without the General feature for this window, the window is removed and the panel
            // grants are not checked; any exception is only logged.
            if (!Shared.model.currentSession.getPermissionFeature("General", "art.client.GUI.PermissionsManagementWindow")) {
                GuiManager.removeWindowFromPermissions(this);
            } else {
                super.grants();
                if (this.panelGrantsManagement != null) {
                    this.panelGrantsManagement.grants();
                }
            }
        } catch (Exception ex) {
            Logger.getLogger(WindowPermissionsManagement.class.getName()).log(Level.INFO, "", ex);
        }
    }

    /**
     * Runs the window timer and forwards it to the panel
     */
    @Override
    public void timer() {
        super.timer();
        if (this.panelGrantsManagement != null) {
            this.panelGrantsManagement.timer();
        }
    }

    /**
     * Forwards the edition mode to the panel
     */
    @Override
    public void edit(boolean e) {
        if (this.panelGrantsManagement != null) {
            this.panelGrantsManagement.edit(e);
        }
    }

    /**
     * Help is passed to the panel and does nothing before the panel exists.
     */
    @Override
    public void help() {
        if (this.panelGrantsManagement != null) {
            this.panelGrantsManagement.help();
        }
    }

    /**
     * Create the menu and all the items in for the menu
     */
    private void menuBar() {
        this.menuReload = new FlatMenuItem();
        this.menuReload.setText(Shared.getMessage("&Reload"));
        this.menuReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        this.menuEdit = new FlatMenuItemCheck();
        this.menuEdit.setText(Shared.getMessage("&Edit"));
        this.menuEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // The check menu item and the toggle button are kept in the same state, so both
                // show the same edit mode whichever one is used.
                buttonEdit.setSelected(menuEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });

        this.menu.add(this.menuReload);
        this.menu.add(this.menuEdit);
        this.menu.addSeparator();
    }

    /**
     * Create the toolbar of the window and all the buttons in it.
     */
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
                // The button state is first copied to the menu, so reading menuEdit here gives the
                // same value as the button.
                menuEdit.setSelected(buttonEdit.isSelected());
                edit(menuEdit.isSelected());
            }
        });

        this.addButtonMenu(new FlatButton[]{this.buttonReload});
        this.addButtonMenu(new FlatToggleButton[]{this.buttonEdit});
        this.addButtonSeparator();
    }

    /**
     * Instance the PanelPermissionsManagement and set it as the content of the window
     */
    private void content() {
        this.panel = new FlatPanel();
        this.panel.setLayout(new BorderLayout());

        this.panelGrantsManagement = new PanelPermissionsManagement(this);
        this.panel.add(this.panelGrantsManagement, BorderLayout.CENTER);
        // The window content is set to the permissions panel itself, so the wrapper panel built
        // just above is not what gets displayed.
        this.setContent(this.panelGrantsManagement);
    }
}
