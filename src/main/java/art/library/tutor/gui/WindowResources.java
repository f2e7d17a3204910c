package art.library.tutor.gui;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatToggleButton;
import art.library.tutor.gui.components.PanelProcedureResources;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Window of the resources (people, companies to call) of the procedures, opened from the
 * procedure editor: the resources list and editor, with reload and edit buttons.
 */
public class WindowResources extends ArticWindow {

    private FlatButton buttonReload = null;
    private FlatToggleButton buttonEdit = null;
    private PanelProcedureResources panelProcedureResources = null;

    public WindowResources() {
        super();
        setIcon(Resources.getResourceURL("data/art.libraries.procedures/icons/24x24/teamwork.png"));
        setTitle(Shared.getMessage("Resources"));
        menuButtons();
        panelProcedureResources = new PanelProcedureResources();
        setContent(panelProcedureResources);
    }

    /**
     * Shows the window over its parent: at x, y (screen) with the given size, or centred on the
     * parent when centred is true; maximised fills the screen.
     */
    public void startGUI(Component parent, int x, int y, int width, int height, boolean centred, boolean maximised) {
        // The size is set first because setLocationRelativeTo centres the window using its current
        // size.
        setBounds(x, y, width, height);
        if (centred) {
            // When centred, the x and y given are overridden and only width and height are kept.
            setLocationRelativeTo(parent);
        }
        if (maximised) {
            // The bounds set above stay as the normal bounds the window returns to when it is
            // restored from maximised.
            setExtendedState(MAXIMIZED_BOTH);
        }
        setVisible(true);
    }

    @Override
    public void reload() {
        panelProcedureResources.reload();
    }

    @Override
    public void edit(boolean value) {
        panelProcedureResources.edit(value);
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
                // The toggle's state after the click is the new mode: selected turns editing on.
                edit(buttonEdit.isSelected());
            }
        });

        addButtonMenu(buttonReload);
        addButtonMenu(buttonEdit);
    }
}
