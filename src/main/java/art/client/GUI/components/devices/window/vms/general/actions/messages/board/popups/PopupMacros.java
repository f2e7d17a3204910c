/*
 * Shows one check box per macro of the editor board in a popup, letting the user switch each
 * macro's visibility on or off. Each box is labelled and named with its macro's identifier. A
 * click finds the macro by that name and passes the box's new selected state to setMacroVisible.
 * Unlike the other handlers in this package, this one does not hide the popup.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.PanelVmsEditorBoard;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.transactions.vms.macro.VmsMacro;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JCheckBox;

public class PopupMacros
        extends FlatPopupMenu {

    private PanelVmsEditorBoard panelEditorPizarra;

    public PopupMacros(PanelVmsEditorBoard panelEditorPizarra, Component source, int x, int y) {
        this.panelEditorPizarra = panelEditorPizarra;
        initComponents();
        super.show(source, x, y);
    }

    private void initComponents() {
        setOpaque(true);

        // One check box is added per macro of the board; with no macros the grid is
        // built with 0 rows, which GridLayout allows because it has 1 column.
        List<VmsMacro> listMacros = new ArrayList<>(panelEditorPizarra.getMacroList());
        for (VmsMacro macro : listMacros) {
            FlatCheckBox flatCheckBox = new FlatCheckBox();
            flatCheckBox.setText(macro.identifier);
            flatCheckBox.setName(macro.identifier);
            flatCheckBox.setPreferredSize(new Dimension(96, 32));
            flatCheckBox.getLook().horizontalAlignment = JCheckBox.LEFT;
            flatCheckBox.getLook().horizontalTextPosition = JCheckBox.TRAILING;
            flatCheckBox.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent evt) {
                    myActionPerformed(evt);
                }
            });
            flatCheckBox.revalidate();
            add(flatCheckBox);
        }
        setLayout(new GridLayout(listMacros.size(), 1));
    }

    private void myActionPerformed(ActionEvent evt) {

        // Every macro whose identifier equals the box name, ignoring case, is updated; there is no
        // early return, so macros with duplicate identifiers all take the same state.
        FlatCheckBox flatCheckBox = (FlatCheckBox) evt.getSource();
        List<VmsMacro> listMacros = panelEditorPizarra.getMacroList();
        for (VmsMacro macro : listMacros) {
            if (macro.identifier.equalsIgnoreCase(flatCheckBox.getName())) {
                panelEditorPizarra.setMacroVisible(macro, flatCheckBox.isSelected());
            }
        }
    }
}
