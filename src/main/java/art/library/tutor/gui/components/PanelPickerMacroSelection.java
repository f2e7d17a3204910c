package art.library.tutor.gui.components;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.PanelTreeFolderObjects.MyTreePathObject;
import art.client.invokes.InvokesTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.model.devices.DeviceMacro;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * The macros of the server by folder; a double-click on a macro tells the action listener, with
 * the whole macro as the event source.
 */
public class PanelPickerMacroSelection extends FlatPanel {

    private PanelTreeFolderObjects treeMacros = null;
    private ActionListener actionListener = null;

    public PanelPickerMacroSelection() {
        treeMacros = new PanelTreeFolderObjects(Shared.getMessage("Macros"));
        treeMacros.enableEditOptions(false);
        treeMacros.addListener(new MyFlatTreeListener());
        setLayout(new BorderLayout());
        add(treeMacros, BorderLayout.CENTER);
        try {
            List<MyTreePathObject> lPathObjects = new ArrayList<MyTreePathObject>();
            // The tree is filled only here, so macros added later appear only in a new panel. On
            // any failure the tree stays empty.
            for (DeviceMacro macro : InvokesTransactions.getMacrosSummary("")) {
                lPathObjects.add(new MyTreePathObject(macro, macro.folder, macro.name));
            }
            treeMacros.reload(lPathObjects.toArray(new MyTreePathObject[0]));
        } catch (Exception e) {
        }
    }

    /**
     * Only one listener is held: a new one replaces the last. With none set, double-clicks do
     * nothing.
     */
    public void setActionListener(ActionListener actionListener) {
        this.actionListener = actionListener;
    }

    private class MyFlatTreeListener extends FlatTreeListener {

        /**
         * Only a double-click acts; the other tree events are ignored.
         */
        public void selected(List<Object> lobjects) {
        }

        /**
         * The tree holds macro summaries, so the whole macro is asked for before it is handed on.
         */
        public void doubleClick(Object object) {
            try {
                // Folders and anything else that is not a macro are ignored. The check also skips
                // the server call when no listener is set.
                if (((MyTreePathObject) object).getObject() instanceof DeviceMacro && actionListener != null) {
                    DeviceMacro summary = (DeviceMacro) ((MyTreePathObject) object).getObject();
                    // The arguments are name first, then folder.
                    DeviceMacro macro = InvokesTransactions.getMacro(summary.name, summary.folder);
                    actionListener.actionPerformed(new ActionEvent(macro, ActionEvent.ACTION_PERFORMED, "macro"));
                }
            } catch (Exception e) {
            }
        }

        public void tooltip(Object object, Component component, MouseEvent event) {
        }

        public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
        }

        public void dragDrop(Object object) {
        }

        public void dragging(Object object) {
        }

        public void keyPressed(KeyEvent event) {
        }

        public void checked() {
        }
    }
}
