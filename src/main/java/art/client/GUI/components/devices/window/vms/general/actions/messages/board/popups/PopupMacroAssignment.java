/*
 * Lets the user attach one of the editor board's macros to the current screen, or detach it, from
 * a popup of buttons in one column. The first button is a dash meaning none, followed by one
 * button per macro, labelled and named with its identifier. A click looks the name up again in the
 * board's macro list and passes the match to asignarMacro, or null when nothing matches, before
 * hiding the popup.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.PanelVmsEditorBoard;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPopupMenu;
import art.library.model.transactions.vms.macro.VmsMacro;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JButton;

public class PopupMacroAssignment
        extends FlatPopupMenu {

    private PanelVmsEditorBoard panelVmsEditorBoard;

    public PopupMacroAssignment(PanelVmsEditorBoard panelVmsEditorBoard, Component source, int x, int y) {
        this.panelVmsEditorBoard = panelVmsEditorBoard;
        initComponents();
        super.show(source, x, y);
    }

    private void initComponents() {
        setOpaque(true);

        // Row count for the grid; it stays 0 if reading the macro list throws, which leaves a
        // single row for the dash button.
        int numeroMacros = 0;
        FlatButton flatButton = new FlatButton();
        flatButton.setText("-");
        flatButton.setName("-");
        flatButton.setPreferredSize(new Dimension(96, 32));
        flatButton.getLook().horizontalAlignment = JButton.CENTER;
        flatButton.getLook().horizontalTextPosition = JButton.CENTER;
        flatButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                myActionPerformed(evt);
            }
        });
        flatButton.revalidate();
        add(flatButton);

        try {
            List<VmsMacro> listMacros = panelVmsEditorBoard.getMacroList();
            for (VmsMacro macro : listMacros) {
                FlatButton flatButton1 = new FlatButton();
                flatButton1.setText(macro.identifier);
                flatButton1.setName(macro.identifier);
                flatButton1.setPreferredSize(new Dimension(96, 32));
                flatButton1.getLook().horizontalAlignment = JButton.CENTER;
                flatButton1.getLook().horizontalTextPosition = JButton.CENTER;
                flatButton1.addActionListener(new ActionListener() {
                    public void actionPerformed(ActionEvent evt) {
                        myActionPerformed(evt);
                    }
                });
                flatButton1.revalidate();
                add(flatButton1);
            }
            numeroMacros = listMacros.size();
        } catch (Exception e) {
        }
        // The layout is set after the buttons are added; rows are the macros plus one, e.g. 3
        // macros give a 4-by-1 grid with the dash on top.
        setLayout(new GridLayout(numeroMacros + 1, 1));
    }

    private void myActionPerformed(ActionEvent evt) {

        FlatButton flatButton = (FlatButton) evt.getSource();
        // The list is fetched again at click time, and identifiers are compared ignoring case; the
        // first match wins and returns early.
        List<VmsMacro> listMacros = panelVmsEditorBoard.getMacroList();
        for (VmsMacro macro : listMacros) {
            if (macro.identifier.equalsIgnoreCase(flatButton.getName())) {
                panelVmsEditorBoard.asignarMacro(macro);
                // Oculto el menu
                setVisible(false);
                return;
            }
        }
        // Si aqui llegamos es que no hemos encontrado la macro. Es una seleccion de 'ninguna'
        // Luego debemos borrar la macro de esta pantalla
        panelVmsEditorBoard.asignarMacro(null);
        // Oculto el menu
        setVisible(false);
    }
}
