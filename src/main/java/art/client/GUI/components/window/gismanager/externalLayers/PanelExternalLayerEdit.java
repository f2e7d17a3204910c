/*
 * Provides the form for creating, editing and deleting one external map layer. setRecord copies an
 * ExternalLayer into labelled rows of a FlatTableInput, and getRecord builds a new ExternalLayer
 * from those rows. Both methods update currentExternalLayer, and the delete button uses that
 * record's name. The accept button checks the name, saves the record through the transactions
 * controller, registers the layer in LayersController for every user and asks the GIS controller
 * to generate render metas; the registered FilterListeners are then notified. The accept and
 * delete buttons appear only in the window menu, and selection adds them only after edit(true).
 */
package art.client.GUI.components.window.gismanager.externalLayers;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.layersList.LayersController;
import art.client.GUI.listener.FilterListener;
import art.client.controllers.ControllerGIS;
import art.client.controllers.ControllerTransactions;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.user.User;
import art.library.model.devices.user.UserIdentification;
import art.library.model.transactions.gis.ExternalLayer;
import art.library.osm.OSM;
import art.library.osm.renderdLayers.RenderdLayerData;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFrame;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Class cdefined to add/edit External Layers
 */
public class PanelExternalLayerEdit extends ArticPanel {
    /** String to rasie a message in case layer name is already used */
    final String NOMBRE_CAPA_DUPLICADO = "Nombre de capa duplicado";
    /** String to rasie a message in case layer name were not provided */
    final String NOMBRE_CAPA_OBLIGATORIO = "Nombre de capa obligatorio";
    /** Current user */
    private User userCurrent = null;
    /** Current external layer */
    private ExternalLayer currentExternalLayer = null;
    /** Table used by the layers data */
    private FlatTableInput table = new FlatTableInput(150);
    /** Container used in order to show the buttons */
    private FlatPanel north = new FlatPanel();
    /** Unused container */
    private FlatPanel south = new FlatPanel();
    /** Listeners */
    private List<FilterListener> listeners = new ArrayList<FilterListener>();
    /**
     * accept and delete stay null until initialise creates them; clear exists from construction
     * because initialise attaches it to the north bar.
     */
    private FlatButton  accept = null,
            /** Button used to delete a record */
            delete = null,
            /** Button used to clear the fields */
            clear = new FlatButton(Shared.getMessage("&Clear"));
    /** Combo used in order to define minimum zoom to show */
    private FlatComboBox comboMinZoom = new FlatComboBox();
    /** Combo used in order to define maximun zoom to show */
    private FlatComboBox comboMaxZoom = new FlatComboBox();
    /** In case it is editable */
    private boolean editable = false;
    /** Window used to contain this panel */
    private ArticWindow window;
    /** Controller in order to reach the server */
    static ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());

    /**
     * Init the panel adding the window received
     */
    public PanelExternalLayerEdit(ArticWindow window) {
        super(window);
        this.window = window;
        // initialise must run before any record is set, because setRecord and getRecord address
        // rows that only exist once initialise has added them.
        initialise();
        clearRecord();
    }

    /**
     * Init the panel using the data received
     */
    public PanelExternalLayerEdit(ArticWindow window, User userCurrent) {
        super(window);
        this.window = window;
        this.userCurrent = userCurrent;
        initialise();
        clearRecord();
    }

    /**
     * Init the panel using the data received
     */
    public PanelExternalLayerEdit(ArticWindow window, ExternalLayer externalLayer) {
        super(window);
        this.window = window;
        initialise();
        // This replaces the blank record that initialise loads with the given layer, which also
        // becomes currentExternalLayer.
        setRecord(externalLayer);
    }

    /**
     * Add a listener to be used with this class
     * @param listener Listener to be added
     */
    public void addListener(FilterListener listener) {
        // The accept and delete handlers do their work inside a loop over this list, so each
        // registered listener causes one full save or delete, and with no listeners the buttons do
        // nothing.
        listeners.add(listener);
    }

    /**
     * Adds a listener to the list
     * @param listener Listener to be added
     */
    public void setListener(FilterListener listener) {
        // Leaves exactly one listener, so each accept or delete press runs its server work once.
        listeners.clear();
        listeners.add(listener);
    }

    /**
     * Removes the listener received
     * @param listener Listener to be eliminated
     */
    public void removeListener(FilterListener listener) {
        listeners.remove(listener);
    }

    /**
     * Removes all the listeners added
     * @param listener Listener not used
     */
    public void clearListeners(FilterListener listener) {
        // The argument is ignored, and every listener is removed.
        listeners.clear();
    }

    /**
     * Set editable the table
     * @param value
     */
   public void setEditable(boolean value) {
        // Only the form rows and the accept button are toggled; delete and clear keep their state.
        table.setEnabled(value);
        table.setEditable(value);
       if(accept != null)
            accept.setEnabled(value);
    }

    /**
     * Clear all the params data
     */
    public void clearRecord() {
        setRecord(new ExternalLayer());
    }
    /**
     * Set all the page to the record
     */
    public void setRecord(ExternalLayer externalLayer) {
        // Rows are keyed by their localized label, so setRecord, getRecord and initialise must
        // pass the same message keys to Shared.getMessage.
        table.setValue(Shared.getMessage("Layer Name"), externalLayer.getExternalLayerName());
        table.setValue(Shared.getMessage("URL Connection"), externalLayer.getUrlConnection());
        externalLayer.getLayers();
        externalLayer.getStyles();
        table.setValue(Shared.getMessage("SRS"),externalLayer.getSrs());
        table.setValue(Shared.getMessage("Layer Update Time"),externalLayer.getUpdateTime());
        table.setValue(Shared.getMessage("Visible"),externalLayer.isVisible());
        table.setValue(Shared.getMessage("Force download"),externalLayer.isForceDownload());
        table.setValue(Shared.getMessage("Longitude Origin"),externalLayer.getLonOrigin());
        table.setValue(Shared.getMessage("Latitude Origin"),externalLayer.getLatOrigin());
        table.setValue(Shared.getMessage("Longitude Destination"),externalLayer.getLonDest());
        table.setValue(Shared.getMessage("Latitude Destination"),externalLayer.getLatDest());

        // Every zoom checkbox is cleared first, so zooms ticked for an earlier record do not stay
        // ticked when a record with fewer zooms is shown.
        for(String zoomScaleConversion : OSM.getlZoomsScaleConversion()) {
            table.setValue(Shared.getMessage(zoomScaleConversion),false);
        }

        // The cast through the raw List lets each stored zoom be unboxed as an int, so an element
        // of another type throws ClassCastException here.
        for(int zoom : (List<Integer>) (List) externalLayer.getlZooms()) {
            // Each zoom number is mapped to its scale label, which is the key of the checkbox row
            // that gets ticked.
            String zoomScaleConversionName = OSM.getlZoomScaleConversionByZoomNumber(zoom);
            table.setValue(Shared.getMessage(zoomScaleConversionName), true);
        }
        // Remembering the record lets a later delete act on this layer's name.
        currentExternalLayer = externalLayer;
    }

    /**
     * Return the record created
     * @return
     */
    public ExternalLayer getRecord() {
        // A new object is built on every call, so only values held in the form are set on it, and
        // each call parses the text rows again.
        ExternalLayer externalLayer = new ExternalLayer();
        externalLayer.setExternalLayerName((String) table.getValue(Shared.getMessage("Layer Name")));
        externalLayer.setUrlConnection((String) table.getValue(Shared.getMessage("URL Connection")));
        // The layers value is read from the Layer Name row, so it always matches the layer name.
        externalLayer.setLayers((String) table.getValue(Shared.getMessage("Layer Name")));
        externalLayer.setSrs((String) table.getValue(Shared.getMessage("SRS")));
        // The update time is parsed from text, so empty or non-numeric text throws
        // NumberFormatException; the accept handler catches only SerializationException.
        externalLayer.setUpdateTime(Integer.parseInt((String)table.getValue(Shared.getMessage("Layer Update Time"))));
        externalLayer.setVisible((Boolean) table.getValue(Shared.getMessage("Visible")));
        externalLayer.setForceDownload((Boolean) table.getValue(Shared.getMessage("Force download")));
        // Each coordinate is parsed with Double.parseDouble, which fails on empty text in the same
        // way as the update time.
        externalLayer.setLonOrigin(Double.parseDouble((String)table.getValue(Shared.getMessage("Longitude Origin"))));
        externalLayer.setLatOrigin(Double.parseDouble((String)table.getValue(Shared.getMessage("Latitude Origin"))));
        externalLayer.setLonDest(Double.parseDouble((String) table.getValue(Shared.getMessage("Longitude Destination"))));
        externalLayer.setLatDest(Double.parseDouble((String)table.getValue(Shared.getMessage("Latitude Destination"))));
        // i counts positions in the scale-label list, and the i-th checkbox maps to
        // OSM.getZooms().get(i). For example, ticking the third label adds the zoom number stored
        // at index 2, so both lists must keep the same order and length.
        int i = 0;
        for(String zoomScaleConversion : OSM.getlZoomsScaleConversion()) {
            if((Boolean) table.getValue(Shared.getMessage(zoomScaleConversion))) {
                externalLayer.getlZooms().add(OSM.getZooms().get(i).zoom);
            }
            i++;
        }
        // The form contents become the current record, so after an accept the delete button uses
        // the name that was just saved.
        currentExternalLayer = externalLayer;
        return externalLayer;
    }

    /**
     * Adds the rows in display order; each row label is the key later used to read or write that
     * row.
     */
    private void initialise() {
        table.addTextField(Shared.getMessage("Layer Name"));
        table.addTextField(Shared.getMessage("URL Connection"));
        table.addTextField(Shared.getMessage("SRS"));
        table.addCheckBox(Shared.getMessage("Visible"),Shared.getMessage("Active"), Shared.getMessage("Inactive"));
        table.addTitle(Shared.getMessage("Layer propierties"));
        table.addCheckBox(Shared.getMessage("Force download"),Shared.getMessage("Yes"),Shared.getMessage("No"));
        table.addNumericTextField(Shared.getMessage("Layer Update Time"),0.0,0.0, 22);
        table.setMeasurementUnits(Shared.getMessage("Layer Update Time"),Shared.getMessage("days"),100,0);
        table.addTitle(Shared.getMessage("Coordinates to render"));
        table.addNumericTextField(Shared.getMessage("Longitude Origin"),0.0,0.0, 22);
        table.addNumericTextField(Shared.getMessage("Latitude Origin"),0.0,0.0, 22);
        table.addNumericTextField(Shared.getMessage("Longitude Destination"),0.0,0.0, 22);
        table.addNumericTextField(Shared.getMessage("Latitude Destination"),0.0,0.0, 22);
        // These rows start at the configured map bounds, but clearRecord below overwrites them
        // with the values of a new ExternalLayer.
        table.setValue(Shared.getMessage("Longitude Origin"), Shared.configuration.gis.map.longitudeMin);
        table.setValue(Shared.getMessage("Latitude Origin"), Shared.configuration.gis.map.latitudeMin);
        table.setValue(Shared.getMessage("Longitude Destination"), Shared.configuration.gis.map.longitudeMax);
        table.setValue(Shared.getMessage("Latitude Destination"), Shared.configuration.gis.map.latitudeMax);
        table.addTitle(Shared.getMessage("Zooms"));
        // One Yes/No row is added per scale label, in the order that setRecord and getRecord also
        // walk.
        for(String zoomScaleConversion : OSM.getlZoomsScaleConversion()) {
            table.addCheckBox(Shared.getMessage(zoomScaleConversion),Shared.getMessage("Yes"),Shared.getMessage("No"));
        }
        // Runs while accept is still null, which is why setEditable checks accept before using it.
        setEditable(false);
        clearRecord();
        setLayout(new BorderLayout());
        add(table.getScrollPane(), BorderLayout.CENTER);
        setMinimumSize(new Dimension(0, 0));
        FlatLabel filter = new FlatLabel(Shared.getMessage("External Layer"));
        filter.getLook().horizontalAlignment = SwingConstants.CENTER;
        filter.revalidate();
        north.setLayout(new BorderLayout());
        north.setPreferredSize(new Dimension(28, 28));
        north.setRaisedBorder(1, 0, 1, 1);
        north.add(filter, BorderLayout.CENTER);
        add(north, BorderLayout.NORTH);
        FlatPanel northeast = new FlatPanel();
        northeast.setLayout(new BorderLayout());
        northeast.add(clear, BorderLayout.CENTER);
        northeast.setRaisedBorder(0, 1, 0, 0, new Insets(2, 2, 2, 2));
        clear.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        north.add(northeast, BorderLayout.EAST);
        // accept and delete are never added to this panel; seleccion puts them in the window menu.
        accept = new FlatButton(Shared.getMessage("&Accept"));
        accept.setMnemonic('A');
        accept.getLook().border = false;
        accept.getLook().horizontalAlignment = SwingConstants.CENTER;
        accept.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/check19.png"));
        accept.revalidate();
        delete = new FlatButton(Shared.getMessage("&Delete"));
        delete.setMnemonic('D');
        delete.getLook().border = false;
        delete.getLook().horizontalAlignment = SwingConstants.CENTER;
        delete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
        delete.revalidate();

        accept.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String name = (String) table.getValue(Shared.getMessage("Layer Name"));
                // The name is mandatory
                if(name.isEmpty()) {
                    FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(PanelExternalLayerEdit.this), Shared.getMessage("Warning"), Shared.getMessage(NOMBRE_CAPA_OBLIGATORIO), true, (byte) 0);
                    return;
                }
                // A name that matches an internal layer by name or by id is rejected with the
                // duplicate warning, and nothing is saved.
                if(OSM.getInternalLayer(name) == null && OSM.getInternalLayerById(name) == null){
                    // The save runs once per listener, and each listener is notified only after
                    // its own save succeeds.
                    for (FilterListener filterListener : listeners) {
                        try {
                            // Each getRecord call in this block rebuilds the layer from the form
                            // and resets currentExternalLayer, so all of them return the same
                            // values.
                            Boolean updated = controller.updateExternalLayer(getRecord());
                            if(updated) { // Only if it is updated in database
                                UserIdentification[] ui = controller.getUsersIdentification();
                                // Only a name not yet in mLayers is added to the layers of every
                                // user the server identifies; an edited layer that is already
                                // known skips this step.
                                if (!LayersController.mLayers.containsKey(currentExternalLayer.getExternalLayerName())) {
                                    for (int i = 0; i < ui.length; i++) {
                                        LayersController.addLayerFromUser(ui[i].getIdentifier(), currentExternalLayer.convert2Layer());
                                    }
                                }

                                // The layer is added to the definitive layers on every successful
                                // update, whether it is new or edited.
                                LayersController.addExternalLayer2UserDefinitiveLayers(getRecord().convert2Layer());
                                int minZoom = OSM.getZooms().get(getRecord().getMinZoom()).zoom;
                                int maxZoom = OSM.getZooms().get(getRecord().getMaxZoom()).zoom;
                                // The render request carries the layer's bounding box, zoom list,
                                // force-download flag and SRS, and is passed to the GIS controller
                                // to generate metas for that area.
                                RenderdLayerData renderdLayerData = new RenderdLayerData(
                                        0,
                                        getRecord().getLayers(),
                                        getRecord().getUrlConnection(),
                                        getRecord().getLonOrigin(),
                                        getRecord().getLatOrigin(),
                                        getRecord().getLonDest(),
                                        getRecord().getLatDest(),
                                        getRecord().getlZooms(),
                                        getRecord().isForceDownload(),
                                        getRecord().getSrs()
                                );

                                ControllerTransactions controller = (ControllerTransactions) Shared.model.getController(ControllerTransactions.class.getName());
                                ControllerGIS controllerGIS = (ControllerGIS) Shared.model.getController("gis");

                                controllerGIS.generateAllMetasByLatLon(renderdLayerData);

                                // The listener receives itself as the argument;
                                // PanelExternalLayers ignores the argument and reloads its list.
                                filterListener.filter(filterListener);
                            }

                            // The window is repainted even when the server reports that nothing
                            // was updated.
                            window.repaint();

                        } catch (SerializationException ex) {
                            Logger.getLogger(PanelExternalLayers.class.getName()).log(Level.SEVERE, null, ex);
                        }
                    }
                } else {
                    FlatDialog.showDialog((JFrame) SwingUtilities.getRoot(PanelExternalLayerEdit.this), Shared.getMessage("Warning"), Shared.getMessage(NOMBRE_CAPA_DUPLICADO), true, (byte) 3);
                }
            }
        });
        // Deletes the layer held in currentExternalLayer, so editing the name field does not
        // change which layer is deleted.
        delete.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                String name = (String) table.getValue(Shared.getMessage("Layer Name"));
                for (FilterListener filterListener : listeners) {
                    try {
                        controller.deleteExternalLayer(currentExternalLayer.getExternalLayerName());
                        UserIdentification[] ui = controller.getUsersIdentification();
                        // If the layer is registered in mLayers, it is removed from every user
                        // returned by the server before it is dropped from the definitive layers.
                        if (LayersController.mLayers.containsKey(currentExternalLayer.getExternalLayerName())) {
                            for (int i = 0; i < ui.length; i++) {
                                LayersController.deleteLayerFromUser(ui[i].getIdentifier(), LayersController.mLayers.get(currentExternalLayer.getExternalLayerName()));
                            }
                        }
                        LayersController.deleteExternalLayerFromUserDefinitiveLayers(currentExternalLayer.getExternalLayerName());
                        filterListener.filter(null);
                    } catch (Exception ex) {
                        Logger.getLogger(PanelExternalLayers.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }
        });
        // Resets the form to an empty layer, and that empty layer also becomes
        // currentExternalLayer.
        clear.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                clearRecord();
            }
        });
    }

    /**
     * Does nothing
     */
    @Override
    public void reload() {
    }

    /**
     * Does nothing
     */
    @Override
    public void grants() {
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

    /**
     * Does nothing
     */
    @Override
    public void print() {
    }

    /**
     * Sets teh edit variable
     * @param value
     */
    @Override
    public void edit(boolean value) {
        // This flag only decides whether seleccion puts the accept and delete buttons into the
        // window menu.
        editable = value;
    }

    @Override
    public void selection() {
        seleccion(accept, delete);
    }

    @Override
    public void deselection() {
        deseleccion(accept, delete);
    }

    /**
     * Add the buttons to the menu
     * @param buttons
     */
    public void seleccion(FlatButton... buttons) {
        // Any exception from the window is ignored, so a failure here does not stop selection.
        try {
            if (editable) {
                window.addButtonMenu(buttons);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Remove the buttons from the menu
     * @param buttons
     */
    public void deseleccion(FlatButton... buttons) {
        // Buttons are removed whatever the editable flag says, so buttons added before edit(false)
        // are still taken out; failures are logged at INFO level.
        if (buttons != null && buttons.length > 0) {
            try {
                window.removeComponentMenu(buttons);
            } catch (Exception e) {
                Logger.getLogger(PanelExternalLayers.class.getName()).log(Level.INFO, "", e);
            }
        }
    }
}
