/*
 * Offers three arrow styles as a popup of toggle buttons stacked in one column, and turns a pick
 * into both a drawing operation on the board's model and the icon of the toolbar button that
 * opened the popup. The constructor builds the buttons and then shows the popup at x, y relative
 * to that button. Every toggle routes its click through one handler, which closes the popup when
 * done.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.board.popups;

import art.client.GUI.components.devices.window.vms.general.actions.messages.board.views.PanelBoard;
import art.client.GUI.components.devices.window.vms.general.actions.messages.board.views.PanelBoardModel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPopupMenu;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JToggleButton;

public class PopupArrow
        extends FlatPopupMenu {

    /**
     * Board whose model receives the chosen arrow operation through its modelo field.
     */
    private PanelBoard paneBoard;

    /**
     * Groups the three toggles so that selecting one deselects the others.
     */
    private ButtonGroup grupo = new ButtonGroup();

    private FlatToggleButton toggleButtonArrow1;

    private FlatToggleButton toggleButtonArrow2;

    private FlatToggleButton toggleButtonArrow3;

    /**
     * Button the popup is anchored to; its icon is replaced with the chosen arrow's icon so it
     * shows the current style.
     */
    private FlatToggleButton button;

    public PopupArrow(PanelBoard panelBoard, FlatToggleButton button, int x, int y) {
        paneBoard = panelBoard;
        this.button = button;
        // Components are added before show so the popup is sized from its content when it appears.
        initComponents();
        super.show(button, x, y);
    }

    private void initComponents() {
        setOpaque(true);

        toggleButtonArrow1 = new FlatToggleButton();
        // The button name is the translated text of the key, and myActionPerformed compares
        // names against the same translated text.
        toggleButtonArrow1.setName(Shared.getMessage("TYPE1"));
        toggleButtonArrow1.setPreferredSize(new Dimension(96, 32));
        toggleButtonArrow1.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrow-up.png"));
        toggleButtonArrow1.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                myActionPerformed(evt);
            }
        });
        toggleButtonArrow1.getLook().horizontalAlignment = JToggleButton.CENTER;
        toggleButtonArrow1.revalidate();

        toggleButtonArrow2 = new FlatToggleButton();
        toggleButtonArrow2.setName(Shared.getMessage("TYPE2"));
        toggleButtonArrow2.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrow-up-2.png"));
        toggleButtonArrow2.setPreferredSize(new Dimension(96, 32));
        toggleButtonArrow2.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                myActionPerformed(evt);
            }
        });
        toggleButtonArrow2.getLook().horizontalAlignment = JToggleButton.CENTER;
        toggleButtonArrow2.revalidate();

        toggleButtonArrow3 = new FlatToggleButton();
        toggleButtonArrow3.setName(Shared.getMessage("TYPE3"));
        toggleButtonArrow3.setPreferredSize(new Dimension(96, 32));
        toggleButtonArrow3.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrow-line.png"));
        toggleButtonArrow3.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                myActionPerformed(evt);
            }
        });
        toggleButtonArrow3.getLook().horizontalAlignment = JToggleButton.CENTER;
        toggleButtonArrow3.revalidate();

        // Each toggle must be both in the group and added to the container; the add order sets the
        // row order, top to bottom, in the 3-by-1 grid.
        grupo.add(toggleButtonArrow1);
        grupo.add(toggleButtonArrow2);
        grupo.add(toggleButtonArrow3);

        setLayout(new GridLayout(3, 1));
        add(toggleButtonArrow1);
        add(toggleButtonArrow2);
        add(toggleButtonArrow3);
    }

    private void myActionPerformed(ActionEvent evt) {
        FlatToggleButton toggleButton = (FlatToggleButton) evt.getSource();
        // The source is matched by name, so the icon path and operation in each branch must agree
        // with the ones set for the same key in initComponents; a name that matches none of the
        // keys changes nothing but still closes the popup.
        if (toggleButton.getName().equals(Shared.getMessage("TYPE1"))) {
            button.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrow-up.png"));
            paneBoard.modelo.setOperacion(PanelBoardModel.OPERACION_PINCEL_ARROW1);
        } else if (toggleButton.getName().equals(Shared.getMessage("TYPE2"))) {
            button.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrow-up-2.png"));
            paneBoard.modelo.setOperacion(PanelBoardModel.OPERACION_PINCEL_ARROW2);
        } else if (toggleButton.getName().equals(Shared.getMessage("TYPE3"))) {
            button.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrow-line.png"));
            paneBoard.modelo.setOperacion(PanelBoardModel.OPERACION_PINCEL_ARROW3);
        }
        // Revalidate and repaint make the new icon show at once on the toolbar button.
        button.revalidate();
        button.repaint();

        // Hiding after every click means one popup serves a single choice.
        setVisible(false);
    }
}
