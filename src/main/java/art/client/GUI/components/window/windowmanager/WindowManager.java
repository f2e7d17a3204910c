/*
 * Builds a 1024 by 768 window that holds only an empty panel, and the constructor shows it at
 * once. Clicking close does nothing. Any exception from initialise is logged at SEVERE and does
 * not reach the caller. grants removes the window when the session lacks the matching feature
 * permission.
 */
package art.client.GUI.components.window.windowmanager;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;

import java.awt.BorderLayout;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.WindowConstants;

public class WindowManager extends ArticWindow {

    public WindowManager() {

        try {
            this.initialise();
        } catch (Exception ex) {
            Logger.getLogger(WindowManager.class.getName()).log(Level.SEVERE, null, ex);
        }

    }

    public void initialise() throws Exception {

        this.setTitle("WindowsManagerWindow");

        // With DO_NOTHING_ON_CLOSE, the title-bar close button neither hides nor disposes of the
        // window.
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);

        //panel
        FlatPanel panelContent = new FlatPanel();
        panelContent.setLayout(new BorderLayout());
        panelContent.add(new FlatPanel(), BorderLayout.CENTER);

        this.setContent(panelContent);

        this.setSize(1024, 768);

        this.setVisible(true);
    }

    public void grants() {

        // Without the permission, GuiManager removes the window and the parent's grants never
        // runs; the parent's grants runs only when the permission is present.
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.SettingsWindow", "art.client.GUI.WindowsManagerWindow")) {

            GuiManager.removeWindowFromPermissions(this);
        } else {
            super.grants();
        }
    }

    public void help() {

    }

    public void edit(boolean value) {
    }

}
