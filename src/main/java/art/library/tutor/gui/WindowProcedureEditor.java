package art.library.tutor.gui;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatToggleButton;
import art.library.model.transactions.tutor.Procedure;
import art.library.utils.resources.Resources;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

/**
 * Window of the procedure editor: the procedures tree and one tab per open procedure, with reload
 * and edit buttons. Opened from the main menu, or with the procedures a manual schedule asks the
 * operator to run.
 */
public class WindowProcedureEditor extends ArticWindow {

    private FlatButton buttonReload = null;
    private FlatToggleButton buttonEdit = null;
    private PanelProcedureEditor panelProcedureEditor = null;

    public WindowProcedureEditor() {
        this(null);
    }

    /**
     * @param lProcedures procedures opened at once in their own tabs, or null for none
     */
    public WindowProcedureEditor(ArrayList<Procedure> lProcedures) {
        super();
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/tutor-edit.png"));
        setTitle(Shared.getMessage("Procedure editor"));
        menuButtons();
        // A null list gives an empty editor. Otherwise the panel is built with the procedures and
        // loads them before it is placed in the window.
        if (lProcedures == null) {
            panelProcedureEditor = new PanelProcedureEditor();
        } else {
            panelProcedureEditor = new PanelProcedureEditor(lProcedures);
            panelProcedureEditor.loadProcedures();
        }
        setContent(panelProcedureEditor);
        // The panels' buttons go into this window's menu bar only now that they are inside it.
        panelProcedureEditor.selection();
        ArrayList<PanelProcedureEditorProcedure> lPanels = panelProcedureEditor.getlPanelsProcedureEditorProcedure();
        // No tab is selected when the panel opened no procedure tabs, as with a null list.
        if (lPanels != null && !lPanels.isEmpty()) {
            // The last tab opened is the one selected, so its buttons are the ones shown in the
            // menu bar.
            lPanels.get(lPanels.size() - 1).selection();
        }
    }

    /**
     * Opens the procedures (as kept by the server, found by folder and name) in new tabs and
     * brings the window to the front.
     */
    public void addTab(ArrayList<Procedure> lProcedures) {
        // Each procedure is looked up again by folder and name, so the tab shows the server's copy
        // rather than the object passed in.
        for (Procedure procedure : lProcedures) {
            panelProcedureEditor.loadProcedure(procedure.folder, procedure.name);
        }
        toFront();
    }

    @Override
    public void reload() {
        panelProcedureEditor.reload();
    }

    @Override
    public void edit(boolean value) {
        panelProcedureEditor.edit(value);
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
                // The toggle's state after the click is the new mode: selected turns editing on,
                // cleared turns it off.
                edit(buttonEdit.isSelected());
            }
        });

        addButtonMenu(buttonReload);
        addButtonMenu(buttonEdit);
    }
}
