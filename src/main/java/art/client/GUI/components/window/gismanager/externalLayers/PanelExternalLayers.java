/*
 * Shows the list of external layers and the edit form for one layer side by side in a split pane.
 * Selecting a row in the list loads that layer into the form. After the form saves or deletes,
 * MyFilterListener reloads the list from the server. edit switches between a view that shows only
 * the list and an editing view with the form beside it. Pressing delete in the list removes each
 * selected layer from the server and from every user's layers.
 */
package art.client.GUI.components.window.gismanager.externalLayers;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.layersList.LayersController;
import art.client.GUI.listener.FilterListener;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.UserIdentification;
import art.library.model.transactions.gis.ExternalLayer;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JSplitPane;

/**
 * Class PanelExternalLayers, used in order to show the external layers
 */
public class PanelExternalLayers extends ArticPanel {

    /** Defines if the user has permission to render this panel */
    public boolean hasUserPermission = false;

    private ExternalLayer currentExternalLayer = null;

    private FlatSplitPane split1 = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);

    private FlatPanel panelEste = new FlatPanel();

    private PanelExternalLayerEdit panelExternalLayerEdit = null;

    private PanelTablaExternalLayers panelTablaExternalLayers = null;

    static ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());

    private boolean editable = false;

    public PanelExternalLayers(ArticWindow window) {
        super(window);
        // Both child panels are created before initialise, which connects their listeners.
        panelExternalLayerEdit = new PanelExternalLayerEdit(window);
        panelTablaExternalLayers = new PanelTablaExternalLayers(window);
        initialise();
    }

    public PanelExternalLayers(ArticWindow window, ExternalLayer externalLayer) {
        super(window);
        currentExternalLayer = externalLayer;
        panelExternalLayerEdit = new PanelExternalLayerEdit(window, currentExternalLayer);
        panelTablaExternalLayers = new PanelTablaExternalLayers(window,currentExternalLayer);
        initialise();
    }

    private void initialise() {
        split1.setOneTouchExpandable();
        // A divider location of 1.0 gives all the width to the list, which hides the form until
        // edit(true).
        split1.setDividerLocation(1.0);
        split1.setLeftComponent(panelTablaExternalLayers);
        split1.setRightComponent(panelEste);
        // The preferred widths of 0 and 850 leave the split layout to the divider location.
        panelTablaExternalLayers.setPreferredSize(new Dimension(0, 0));
        panelEste.setPreferredSize(new Dimension(850, 0));
        panelEste.setLayout(new BorderLayout());
        panelEste.add(panelExternalLayerEdit, BorderLayout.CENTER);
        panelTablaExternalLayers.table.addFlatTableListener(new MyFlatTableListener());
        // This is the form's only listener, so each accept or delete on the form runs its server
        // call once.
        panelExternalLayerEdit.addListener(new MyFilterListener());
        setLayout(new BorderLayout());
        add(split1, BorderLayout.CENTER);
        split1.changeDividerSize(0);
    }

    /**
     * Sreload the records from the server
     */
    @Override
    public void reload() {
        panelTablaExternalLayers.reload();
    }

    /**
     * Grant access to this component
     */
    @Override
    public void grants() {
        // Sets hasUserPermission from the session's feature grant; nothing in this class reads it.
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.GisManagerWindow",
                "Show art.client.GUI.components.externalLayers.PanelExternalLayers")) {
            hasUserPermission = false;
        } else {
            hasUserPermission = true;
        }
    }

    /**
     * Does nothing
     */
    @Override
    public void print() {
    }

    /**
     * Does nothing
     */
    @Override
    public void help() {
    }

    /**
     * Does nothing
     */
    @Override
    public void timer() {
    }

    @Override
    public void edit(boolean value) {
        editable = value;
        // edit(false) hides the divider and the form; edit(true) shows a 16-pixel divider and
        // gives the list 30 percent of the width.
        if (!value) {
            split1.changeDividerSize(0);
            split1.setDividerLocation(1.0);
        } else {
            split1.changeDividerSize(16);
            split1.setDividerLocation(0.3);
        }
        panelTablaExternalLayers.table.setEditable(editable);
        panelExternalLayerEdit.setEditable(editable);
        // setEditable controls the form's inputs, while edit controls whether selection puts the
        // form's buttons in the window menu.
        panelExternalLayerEdit.edit(editable);
    }

    @Override
    public void selection() {
        panelExternalLayerEdit.selection();
    }

    @Override
    public void deselection() {
        panelExternalLayerEdit.deselection();
    }

    private class MyFilterListener extends FilterListener {

        @Override
        public void filter(Object object) {
            // reload replaces the table data from the server and clears the selection.
            panelTablaExternalLayers.reload();
            panelTablaExternalLayers.table.revalidate();
            panelTablaExternalLayers.table.repaint();
        }
    }

    private class MyFlatTableListener extends FlatTableListener {

        public void doubleClick(Object[] objects) {
        }

        public void selection(Object[] objects) {
            try {
                // objects[0] is the first selected row; an empty array or a non-layer object makes
                // the form fall back to a blank layer.
                panelExternalLayerEdit.setRecord((ExternalLayer) objects[0]);
            } catch (Exception e) {
                panelExternalLayerEdit.clearRecord();
            }
        }

        public void modified(Object object) {
        }


        public void button(Object source, Object[] objects) {
        }

        public void delete(Object[] objects, KeyEvent evt) {
            // Each selected layer is deleted on the server, removed from every user if it is in
            // mLayers, then dropped from the definitive layers.
            for (Object object : objects) {
                ExternalLayer r = (ExternalLayer) object;
                try {
                    controller.deleteExternalLayer(r.getExternalLayerName());
                    UserIdentification[] ui = controller.getUsersIdentification();
                    if(LayersController.mLayers.containsKey(r.getExternalLayerName())) {
                        for (int i=0; i<ui.length;i++) {
                            LayersController.deleteLayerFromUser(ui[i].getIdentifier(), LayersController.mLayers.get(r.getExternalLayerName()));
                        }
                    }

                    LayersController.deleteExternalLayerFromUserDefinitiveLayers(r.getExternalLayerName());

                    panelTablaExternalLayers.repaint();
                } catch (SerializationException ex) {
                    Logger.getLogger(PanelExternalLayers.class.getName()).log(Level.SEVERE, null, ex);
                }
                // reload runs once per deleted item, outside the try, so the list is refreshed
                // even when that delete failed.
                reload();
            }
        }

        public void add(int row) {
        }
    }
}
