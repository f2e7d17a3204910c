/*
 * Shows a one-column popup of ten toggle buttons for line thicknesses 1 to 10 and writes the
 * chosen value into the shared board model. The constructor builds the buttons before showing the
 * popup, and the button equal to the model's current thickness starts selected. Clicking a button
 * sets the model's thickness from that button's name and hides the popup.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.views.PanelBoardModel;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.SwingConstants;

public class PopupThickness extends FlatPopupMenu {

    private ButtonGroup group = new ButtonGroup();
    private FlatToggleButton buttons[];
    private PanelBoardModel model = null;

    /** Creates the thickness popup and shows it at the given position */
    public PopupThickness(PanelBoardModel model, Component c, int x, int y) {
        // The model must be stored before initComponents runs, because building the buttons reads
        // model.thickness to preselect one.
        this.model = model;
        initComponents();
        super.show(c, x, y);
    }

    private void initComponents() {
        setOpaque(true);
        buttons = new FlatToggleButton[10];
        setLayout(new GridLayout(buttons.length, 1));

        for (int i = 0; i < buttons.length; i++) {
            buttons[i] = new FlatToggleButton();
            buttons[i].setText("" + (i + 1));
            // The name carries the same number as the label, and the click handler parses it back
            // into the thickness.
            buttons[i].setName("" + (i + 1));
            buttons[i].setIcon(Resources.getResourceURL("data/art.client/icons/others/thickness-" + (i + 1) + ".png"));
            buttons[i].addActionListener(new ActionListener() {

                public void actionPerformed(ActionEvent evt) {
                    FlatToggleButton toggleButton = (FlatToggleButton) evt.getSource();
                    // Button "3" sets thickness to 3.0; the value comes from the clicked button's
                    // name, not from the loop index.
                    model.thickness = Float.parseFloat(toggleButton.getName());
                    setVisible(false);
                }
            });
            buttons[i].setPreferredSize(new Dimension(128, 28));
            buttons[i].getLook().horizontalTextPosition = SwingConstants.RIGHT;
            buttons[i].getLook().horizontalAlignment = SwingConstants.LEFT;
            buttons[i].revalidate();
            // The group keeps at most one thickness button selected at a time.
            group.add(buttons[i]);
            add(buttons[i]);

            // Only a whole thickness from 1 to 10 matches a button; any other value leaves all ten
            // unselected.
            if (model.thickness == i + 1) {
                buttons[i].setSelected(true);
            }
        }

    }
}
