/*
 * Wraps one PanelWorkSpace in an ArticWindow, adds a Reload menu button, and passes the window's
 * reload, timer, edit, help and selection calls on to that panel. The constructor runs
 * menuButtons, content, events and then selection, and selection has to come after content because
 * content is where the panel is created. If the panel's constructor throws, the field stays null,
 * so each method that hands a call to the panel checks for null first.
 */
package art.client.GUI.components.window.windowScenariosManager;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WindowsWorkSpace extends ArticWindow {

    private FlatPanel panel;

    private FlatButton buttonReload = null;
    private PanelWorkSpace panelManagerConfiguration;

    public WindowsWorkSpace() {

        this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/window30.png"));
        this.setTitle(Shared.getMessage("Workspace Manager"));

        menuButtons();
        content();
        events();
        // Runs last so that the panel built in content already exists when its selection is
        // called.
        selection();
    }

    @Override
    public void reload() {
        if (this.panelManagerConfiguration != null) {
            this.panelManagerConfiguration.reload();
        }
    }

    @Override
    public void grants() {
        super.grants();
    }

    @Override
    public void timer() {
        // The parent's timer runs first, and the panel's timer runs after it.
        super.timer();

        if (this.panelManagerConfiguration != null) {
            this.panelManagerConfiguration.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        if (this.panelManagerConfiguration != null) {
            this.panelManagerConfiguration.edit(value);
        }
    }

    @Override
    public void help() {
        if (this.panelManagerConfiguration != null) {
            this.panelManagerConfiguration.help();
        }
    }

    private void menuButtons() {

        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                // Calls this window's reload, which in turn reloads the panel when the panel
                // exists.
                reload();
            }
        });

        this.addButtonMenu(new FlatButton[]{buttonReload});
        this.addButtonSeparator();
    }

    private void content() {

        panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        try {
            // On failure the stack trace is printed and panelManagerConfiguration stays null
            // instead of the window failing to build.
            this.panelManagerConfiguration = new PanelWorkSpace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        panel.add(this.panelManagerConfiguration, BorderLayout.CENTER);

        this.setContent(panel);
    }

    private void events() {

    }

    private void selection() {
        if (this.panelManagerConfiguration != null) {
            this.panelManagerConfiguration.selection();

        }
    }
}
