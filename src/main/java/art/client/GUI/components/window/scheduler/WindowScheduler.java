/*
 * A schedule editor window that wraps a PanelScheduler and forwards the window's reload, timer,
 * edit and help calls to it. The constructor sets the icon and title and builds the Reload and
 * Edit menu buttons. It then creates the panel and places it in a BorderLayout content panel. The
 * Edit toggle asks for confirmation before leaving edit mode while the panel has unsaved changes.
 */
package art.client.GUI.components.window.scheduler;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WindowScheduler extends ArticWindow {

    private FlatPanel panel;

    private FlatButton buttonReload;
    private FlatToggleButton buttonEdit;
    private PanelScheduler panelScheduler;

    @SuppressWarnings("unused")
    private long timestamp;

    /**
     * Constructor of the schedule editor window
     */
    public WindowScheduler() {
        super();
        
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/schedule.png"));
        setTitle(Shared.getMessage("Schedule editor"));

        // Set the content of the window
        menuButtons();
        // Created after the menu buttons, whose listeners read this field only when clicked, and
        // before content(), which puts the panel into the window.
        panelScheduler = new PanelScheduler(this);
        content();
    }

    @Override
    public void reload() {
        // Skips the call while panelScheduler is still null, as it is until the constructor has
        // created it.
        if (panelScheduler != null) {
            panelScheduler.reload();
        }
    }

    @Override
    public void grants() {
        super.grants();
    }

    @Override
    public void timer() {
        // Runs the window's own timer work first, then the panel's.
        super.timer();

        if (panelScheduler != null) {
            panelScheduler.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        if (panelScheduler != null) {
            panelScheduler.edit(value);
        }
    }

    @Override
    public void help() {
        if (panelScheduler != null) {
            panelScheduler.help();
        }
    }

    private void menuButtons() {

        // Create buttons and add them to the menu
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(@SuppressWarnings("unused") ActionEvent evt) {
                // Goes through this window's reload, which forwards to the panel.
                reload();
            }
        });

        buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
        buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
        buttonEdit.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(@SuppressWarnings("unused") ActionEvent evt) {
                // Only turning editing off while the panel has changes asks for confirmation.
                // isSelected() false here means the toggle is being switched off.
                if (panelScheduler.hasChanges() && !buttonEdit.isSelected()) {
                    int answer = FlatDialog.showDialog(WindowScheduler.this, Shared.getMessage("Confirm"), Shared.getMessage("Do you want to discard the current changes?"), true, (byte) 1);
                    // Any answer other than 0 puts the toggle back on and keeps the changes.
                    // Answer 0 discards them with clearChanges before editing is switched off
                    // below.
                    if (answer != 0) {
                        buttonEdit.setSelected(true);
                        return;
                    }
                    else {
                        panelScheduler.clearChanges();
                    }
                }
                // The panel's edit mode always follows the toggle's final state.
                panelScheduler.edit(buttonEdit.isSelected());
            }
        });

        // The separator sits between the Reload and Edit buttons in the menu.
        addButtonMenu(buttonReload);
        addButtonSeparator();
        addButtonMenu(buttonEdit);
    }

    private void content() {
        // Create the panel
        panel = new FlatPanel();
        // BorderLayout lets the scheduler panel, added at CENTER, fill the whole content area.
        panel.setLayout(new BorderLayout());

        // Add components to the panel
        panel.add(panelScheduler, BorderLayout.CENTER);

        // Set the content of the window
        setContent(panel);
    }

    /**
     * Definition of window events
     */
    private void events() {

    }

    /**
     * Definition of selection events
     */
    private void selection() {

    }
}
