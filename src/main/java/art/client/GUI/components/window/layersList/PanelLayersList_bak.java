/*
 * A Swing panel that shows the layer list from PanelTablaLayersList and lets the user reorder and
 * save it. The up and down buttons swap the selected item with its neighbour in listModel. Save
 * copies the model's order into records and persists it with
 * LayersController.saveUserLayersConfiguration, and Cancel reloads the table panel. Only the table
 * is added to this panel's own layout; the four buttons reach the window menu through selection(),
 * and only after edit(true).
 */
package art.client.GUI.components.window.layersList;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.gismanager.externalLayers.PanelExternalLayers;
import art.client.GUI.listener.FilterListener;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.table.FlatTableListener;
import art.library.osm.Layer;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

public class PanelLayersList_bak extends ArticPanel {

    /**
     * Gates both whether the list accepts input and whether selection() puts the buttons in the
     * window menu.
     */
    private boolean editable = false;
    private FlatPanel panelDown = new FlatPanel();
    private FlatPanel panelEste = new FlatPanel();
    private FlatPanel splitHori = new FlatPanel();
    /**
     * These labels are also the action commands, and the listeners compare getActionCommand
     * against them, so tooltip text and command must come from the same constant.
     */
    private static final String upString = Shared.getMessage("Move up");
    private static final String downString = Shared.getMessage("Move down");
    private FlatButton upButton;
    private FlatButton downButton;
    private static final String saveString = Shared.getMessage("Save");
    private static final String cancelString = Shared.getMessage("Cancel");
    private FlatButton saveButton;
    private FlatButton cancelButton;

    private PanelTablaLayersList panelTablaLayersList = null;

    /**
     * The table panel must exist before initialise, which places it in splitHori.
     */
    public PanelLayersList_bak(ArticWindow window) {
        super(window);
        panelTablaLayersList = new PanelTablaLayersList(window);
        initialise();
    }

    private void initialise() {
        // Creación del panel Central

        splitHori.setLayout(new BorderLayout());
        splitHori.add(panelTablaLayersList, BorderLayout.CENTER);
        // Creación del panel Este
        // Añadir panel Accept
        FlatPanel panelAccept = new FlatPanel();
        panelAccept.setLayout(new BorderLayout());

        panelAccept.setRaisedBorder(0, 0, 0, 1);
        // This GridLayout replaces the BorderLayout set just above; its single cell holds the save
        // button.
        panelAccept.setLayout(new GridLayout(1, 1));
        panelAccept.setPreferredSize(new Dimension(36, 36));

        // Botón de subir
        FlatPanel panelUpButton = new FlatPanel();
        panelUpButton.setLayout(new BorderLayout());

        panelUpButton.setRaisedBorder(0, 0, 1, 0);

        upButton = new FlatButton();
        upButton.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/009-drop-up-arrow.png"));
        upButton.setToolTipText(upString);
        upButton.setActionCommand(upString);
        // Each button gets its own listener instance; the listeners hold no state and dispatch on
        // the action command.
        upButton.addActionListener(new UpDownListener());
        upButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        upButton.revalidate();

        // Botón de bajar
        downButton = new FlatButton();
        downButton.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/007-arrow-point-to-down.png"));
        downButton.setToolTipText(downString);
        downButton.setActionCommand(downString);
        downButton.addActionListener(new UpDownListener());
        downButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        downButton.revalidate();

        // Botón de guardar
        saveButton = new FlatButton();
        saveButton.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        saveButton.setToolTipText(saveString);
        saveButton.setActionCommand(saveString);
        saveButton.addActionListener(new SaveOrCancelListener());
        saveButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        saveButton.revalidate();

        // Botón de cancel
        cancelButton = new FlatButton();
        cancelButton.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        cancelButton.setToolTipText(cancelString);
        cancelButton.setActionCommand(cancelString);
        cancelButton.addActionListener(new SaveOrCancelListener());
        cancelButton.getLook().horizontalAlignment = SwingConstants.CENTER;
        cancelButton.revalidate();

        // Añadiendo botón save
        panelAccept.add(saveButton);

        // Configuración del panel Este
        panelEste.setLayout(new GridLayout(2, 1));
        panelEste.setPreferredSize(new Dimension(36, 36));
        panelEste.revalidate();

        // Añadiendo los botones protagonistas 
        panelDown.setLayout(new GridLayout(1, 2));
        panelDown.setPreferredSize(new Dimension(36, 36));
        panelDown.add(panelAccept);
        panelDown.add(cancelButton);
        panelDown.revalidate();

        // Configurando el panel de la tabla
        panelTablaLayersList.setPreferredSize(new Dimension(0, 0));
        // Creación del Raised Border
        panelTablaLayersList.setRaisedBorder(0, 0, 2, 0);

        // editable is still false here, so the table starts disabled until edit(true).
        panelTablaLayersList.setEnabled(editable);
        setLayout(new BorderLayout());
        add(splitHori, BorderLayout.CENTER);

    }

    @Override
    public void reload() {
        panelTablaLayersList.reload();
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    /**
     * Clearing the selection on every toggle keeps a previously selected row from being moved
     * after the mode changes.
     */
    @Override
    public void edit(boolean value) {
        editable = value;
        panelTablaLayersList.list.setEnabled(editable);
        panelTablaLayersList.list.clearSelection();
    }

    @Override
    public void selection() {
        seleccion(upButton, downButton, saveButton, cancelButton);
    }

    @Override
    public void deselection() {
        deseleccion(upButton, downButton, saveButton, cancelButton);
    }

    // Añade los botones al menú de la ventana si el panel es editable
    public void seleccion(FlatButton... buttons) {
        // Exceptions from the window are swallowed, and nothing is added while the panel is not
        // editable.
        try {
            if (editable) {
                window.addButtonMenu(buttons);
            }
        } catch (Exception e) {
        }
    }

    // Quita los botones del menú de la ventana
    public void deseleccion(FlatButton... buttons) {
        // Removal does not check editable, so buttons added earlier are taken off even after
        // edit(false).
        if (buttons != null && buttons.length > 0) {
            try {
                window.removeComponentMenu(buttons);
            } catch (Exception e) {
                Logger.getLogger(PanelExternalLayers.class.getName()).log(Level.INFO, "", e);
            }
        }
    }

    /*
	 * FILTROS
     */
    private class MyFilterListener extends FilterListener {

        /**
         * Reloads the table's data and then revalidates and repaints it so the new rows are shown.
         */
        @Override
        public void filter(Object object) {
            panelTablaLayersList.reload();
            panelTablaLayersList.table.revalidate();
            panelTablaLayersList.table.repaint();
        }
    }

    private class MyFlatTableListener extends FlatTableListener {

        public void selection(Object[] objects) {

            // Exceptions are swallowed. toMoveIndexes is appended to here and never cleared.
            try {
                // Define the indexes of the selected devices

                panelTablaLayersList.selectedRecords.clear();
                for (int i = 0; i < objects.length; i++) {
                    panelTablaLayersList.toMoveIndexes.add(panelTablaLayersList.selectedRecords.indexOf((Layer) objects[i]));
                }

                for (Integer integer : panelTablaLayersList.toMoveIndexes) {
                    int select = (int) integer;
                }
            } catch (Exception e) {
            }
        }

        public void button(Object object, Object[] esObjects) {
        }

        public void add(int n) {
        }

        public void doubleClick(Object[] esObjects) {
        }

        public void modified(Object object) {
        }

        /**
         * Delete is not handled by this listener and throws UnsupportedOperationException.
         */
        public void delete(Object[] objects, KeyEvent evt) {
            throw new UnsupportedOperationException("Not supported yet.");
        }

    }

    protected ImageIcon createImageIcon(String imageName) {

        // Resolves a classpath icon; for example, "disk3" becomes resources/icons/24x24/disk3.png.
        String imgLocation = "resources/icons/24x24/"
                + imageName
                + ".png";

        ImageIcon imageURL = new ImageIcon(getClass().getClassLoader().getResource(imgLocation));

        if (imageURL == null) {
            System.err.println("Resource not found: "
                    + imgLocation);
            return null;
        } else {
            return imageURL;
        }
    }

    class UpDownListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {

            // Moves the selected row one step and keeps it selected and scrolled into view.
            // Example: with 5 rows and row 2 selected, Up swaps rows 2 and 1 and selects 1. Down
            // on row 4 does nothing because 4 equals size minus 1.
            int moveMe = 0;
            try {
                // getSelectedIndex gives -1 when nothing is selected; nothing is moved in that
                // case.
                moveMe = panelTablaLayersList.list.getSelectedIndex();
            } catch (Exception e1) {
            }
            if (moveMe < 0) {
                return;
            }

            // Any command other than upString is treated as Down.
            if (e.getActionCommand().equals(upString)) {
                if (moveMe != 0) { // If it's the top element
                    // don't even bother.
                    swap(moveMe, moveMe - 1);
                    panelTablaLayersList.list.setSelectedIndex(moveMe - 1); // Keep the selection.
                    panelTablaLayersList.list.ensureIndexIsVisible(moveMe - 1);
                }
            } else {
                if (moveMe != (panelTablaLayersList.listModel.getSize() - 1)) { // If it's the last element
                    // don't even bother.
                    swap(moveMe, moveMe + 1);
                    panelTablaLayersList.list.setSelectedIndex(moveMe + 1); // Keep the selection.
                    panelTablaLayersList.list.ensureIndexIsVisible(moveMe + 1);
                }
            }
        }
    }

    // Swap two elements in the list.
    private void swap(int a, int b) {
        // Both elements are read before either set; otherwise the first set would overwrite a
        // before it was copied.
        Object aObject = panelTablaLayersList.listModel.getElementAt(a);
        Object bObject = panelTablaLayersList.listModel.getElementAt(b);
        panelTablaLayersList.listModel.set(a, (Layer) bObject);
        panelTablaLayersList.listModel.set(b, (Layer) aObject);
    }

    class SaveOrCancelListener implements ActionListener {

        @Override
        public void actionPerformed(ActionEvent e) {
            // Save copies the rows in their current model order, and that order becomes the saved
            // layer order. Cancel only reloads the table panel and persists nothing.
            if (e.getActionCommand().equals(saveString)) {
                List<art.library.osm.Layer> lLayers = new ArrayList<>();
                for (int i = 0; i < panelTablaLayersList.listModel.getSize(); i++) {
                    lLayers.add(panelTablaLayersList.listModel.get(i));
                }
                // Cargamos las coberturas con el orden que hemos establecido
                panelTablaLayersList.records = lLayers;
                // Writes against LayersController.userId, so loadUserDefinitiveLayers must have
                // set it to target the intended user. When no user is found, the order goes to
                // mLayers and OSM instead.
                LayersController.saveUserLayersConfiguration(panelTablaLayersList.records);
            } else {
                // reload data
                panelTablaLayersList.reload();
            }

        }

    }

}
