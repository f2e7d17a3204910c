/*
 * Edits the model's vertical and horizontal pixel pitch, its leadingv and leadingh integers, in a
 * popup holding a two-row numeric table. The constructor taking a model fills both rows from the
 * model, binds each row to a handler and shows the popup at x, y relative to the given component.
 * Each handler writes its parsed row back into the model.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.views.PanelBoardModel;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatTableInput;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

public class PopupLeading
        extends FlatPopupMenu {

    /**
     * Model read when the table is built and written by the handlers; it must be set before
     * initComponents runs, because that method reads leadingv and leadingh.
     */
    private PanelBoardModel modelo;

    private FlatButton button1 = null;

    private FlatTableInput table1 = null;

    public PopupLeading() {
        initComponents();
        setOpaque(true);
    }

    public PopupLeading(PanelBoardModel modelo, Component raiz, int x, int y) {
        this.modelo = modelo;
        initComponents();
        super.show(raiz, x, y);
    }

    private void initComponents() {
        FlatPanel panel1 = new FlatPanel();
        table1 = new FlatTableInput(175);
        table1.addNumericTextField(Shared.getMessage("Vertical pixel pitch"), 0.0, 0.0, 28);
        table1.addNumericTextField(Shared.getMessage("Horizontal pixel pitch"), 0.0, 0.0, 28);
        table1.setValue(Shared.getMessage("Vertical pixel pitch"), "" + modelo.leadingv);
        table1.setValue(Shared.getMessage("Horizontal pixel pitch"), "" + modelo.leadingh);
        table1.setEditable(Shared.getMessage("Vertical pixel pitch"), true);
        table1.setEditable(Shared.getMessage("Horizontal pixel pitch"), true);
        // The strings vertical and horizontal name the private handlers below, so renaming a
        // handler means changing the string as well.
        table1.setField(Shared.getMessage("Vertical pixel pitch"), this, "vertical");
        table1.setField(Shared.getMessage("Horizontal pixel pitch"), this, "horizontal");
        table1.revalidate();

        panel1.setLayout(new BorderLayout());
        panel1.add(table1.getScrollPane(), BorderLayout.CENTER);
        panel1.setPreferredSize(new Dimension(280, table1.getDimensionHeight()));

        setLayout(new BorderLayout());
        add(panel1, BorderLayout.CENTER);
    }

    private void vertical(Object value) {
        try {
            // The value is read back from the table rather than taken from the argument; text that
            // is not an integer, such as 2.5, throws and is swallowed, so the model keeps its
            // previous pitch.
            modelo.leadingv = Integer.parseInt((String) table1.getValue(Shared.getMessage("Vertical pixel pitch")));
        } catch (Exception e) {
        }
    }

    private void horizontal(Object value) {
        try {
            modelo.leadingh = Integer.parseInt((String) table1.getValue(Shared.getMessage("Horizontal pixel pitch")));
        } catch (Exception e) {
        }
    }
}
