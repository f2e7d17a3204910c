/*
 * Builds the geographic-area management screen: a group table and tabbed area tables (information,
 * status, alarms, vehicles) on the left, and a detail editor on the right. Picking groups filters
 * the area tables through GroupsTableListener. Picking areas fills the detail editor, keeps the
 * selection in step across tabs and draws the areas on the map through
 * GeographicAreaTableListener. Edit mode adds Save and Delete to the window menu and strips the
 * status and alarms tabs, and deselection puts them back. reload runs at construction and after
 * each successful save or delete, and keeps the group selection by row index.
 */
package art.client.GUI.components.devices.management.geographicarea;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.management.vehicles.PanelTablaVehiculosInformacion;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.model.devices.geographicarea.GeographicAreaInformation;
import art.library.model.devices.vehicle.Vehicle;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelGeographicArea extends ArticPanel {

    /**
     * Reference to this panel, set first in inicializar, so the resize adapter can read the height
     * and the table listener can call delete on the outer panel.
     */
    private PanelGeographicArea me;
    private FlatSplitPane flatSplitPane1;
    private FlatSplitPane flatSplitPane2;
    private FlatPanel panelGeographicAreaDatosContainer;
    private PanelGeographicAreaDatos panelGeographicAreaDatos;
    private FlatTableVerticalFilter tablaGrupos;
    private FlatPanel panel1;
    private FlatTabbedPane flatTabbedPane1;
    private FlatButton buttonSave;
    private FlatButton buttonDelete;
    /**
     * Gates save and delete. Set by edit and setEditable, and reapplied by selection(), which
     * calls edit with it.
     */
    private boolean editable = false; //edicion de la ventana
    //tablas
    private List<PanelTablaGeographicArea> lPanelTablaGeographicArea = new ArrayList<>();
    private GroupsTableListener myGroupsTableListener = new GroupsTableListener();
    private GeographicAreaTableListener myGeographicAreaTableListener = new GeographicAreaTableListener();
    /**
     * Same object as index 0 of the list. actualizarEstadoBotones counts its selected rows to
     * decide button states.
     */
    public PanelTablaGeographicAreaInformacion panelTablaGeographicAreaInformacion;
    /**
     * Rows selected in this tab become the vehicle exclusion identifiers written by save.
     */
    public PanelTablaVehiculosInformacion panelTablaVehiculosInformacion;
    public List<GeographicArea> lDummyGeographicArea = new ArrayList<>();

    /**
     * Crea un nuevo objeto <code>PanelGeographicArea</code>
     */
    public PanelGeographicArea(ArticWindow window) {
        // The window is handed to the base class first, because inicializar builds its child
        // panels from getWindow().
        super(window);

        inicializar();
        // Fills the tables once the components exist, so the panel opens with data.
        reload();
    }

    /**
     * Incializa los elementos del panel
     */
    private void inicializar() {
        me = this;

        // Created before the tabs so it can be added after the three area tables, which makes it
        // the last tab.
        panelTablaVehiculosInformacion = new PanelTablaVehiculosInformacion(getWindow(), Shared.getMessage("Vehicles"));
        
        flatSplitPane1 = new FlatSplitPane();
        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16); //tamaño del divisor
        flatSplitPane1.setMinimumSize(new Dimension(0, 0));

        flatSplitPane2 = new FlatSplitPane();
        flatSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
        flatSplitPane2.setOneTouchExpandable();
        flatSplitPane2.changeDividerSize(16); //tamaño del divisor
        // A zero preferred and minimum size lets the divider collapse either side fully. The real
        // sizes come from the resize listener.
        flatSplitPane2.setPreferredSize(new Dimension(0, 0));
        flatSplitPane2.setMinimumSize(new Dimension(0, 0));

        panel1 = new FlatPanel();
        tablaGrupos = initialiseTableGroups();
        panel1.setLayout(new BorderLayout());
        panel1.add(tablaGrupos, BorderLayout.CENTER);
        // Raised top edge only, separating the group table from the split divider.
        panel1.setRaisedBorder(1, 0, 0, 0);

        flatTabbedPane1 = new FlatTabbedPane();
        // Tab titles are fixed from the messages and cannot be renamed by the user.
        flatTabbedPane1.allowTitleChange(false);

        panelTablaGeographicAreaInformacion = new PanelTablaGeographicAreaInformacion(getWindow(), Shared.getMessage("Information"));
        lPanelTablaGeographicArea.add(panelTablaGeographicAreaInformacion);
        lPanelTablaGeographicArea.add(new PanelTablaGeographicAreaEstado(getWindow(), Shared.getMessage("Status")));
        lPanelTablaGeographicArea.add(new PanelTablaGeographicAreaAlarmas(getWindow(), Shared.getMessage("Alarms")));

        // Every area table reports to the same listener, so a selection in any tab drives the
        // detail panel and the map.
        for (PanelTablaGeographicArea panelTablaGeographicArea : lPanelTablaGeographicArea) {
            panelTablaGeographicArea.setListener(myGeographicAreaTableListener);
            flatTabbedPane1.addTab(panelTablaGeographicArea.name, panelTablaGeographicArea);
        }

        flatTabbedPane1.addTab(Shared.getMessage("Vehicles"), panelTablaVehiculosInformacion);
        flatTabbedPane1.setPreferredSize(new Dimension(0, 0));
        flatTabbedPane1.setMinimumSize(new Dimension(0, 0));

        flatSplitPane2.setTopComponent(panel1);
        flatSplitPane2.setBottomComponent(flatTabbedPane1);

        panelGeographicAreaDatosContainer = new FlatPanel();
        FlatPanel panelTabla = new FlatPanel();
        // Only the scroll pane of this table is used, as a titled header strip above the detail
        // panel.
        FlatTableInput tabla1 = new FlatTableInput(200);
        tabla1.addTitle(Shared.getMessage("GeographicArea"), 24);
        panelTabla.setLayout(new BorderLayout());
        panelTabla.add(tabla1.getScrollPane(), BorderLayout.CENTER);
        panelTabla.setRaisedBorder(0, 0, 1, 0);
        panelGeographicAreaDatos = new PanelGeographicAreaDatos(getWindow());
        panelGeographicAreaDatos.setMinimumSize(new Dimension(0, 0));
        panelGeographicAreaDatosContainer.setLayout(new BorderLayout());
        panelGeographicAreaDatosContainer.add(panelGeographicAreaDatos, BorderLayout.CENTER);
        panelGeographicAreaDatosContainer.add(panelTabla, BorderLayout.NORTH);

        flatSplitPane1.setLeftComponent(flatSplitPane2);
        flatSplitPane1.setRightComponent(panelGeographicAreaDatosContainer);

        // Recomputes the layout on each resize. For example, a height of 800 gives the detail
        // container a preferred size of 450x400, the group panel a height of 200, the vertical
        // divider at 200 px and the horizontal divider at 30% of the width.
        addComponentListener(new ComponentAdapter() {

            @Override
            public void componentResized(ComponentEvent e) {
                panelGeographicAreaDatosContainer.setPreferredSize(new Dimension(450, me.getHeight() / 2));
                panel1.setPreferredSize(new Dimension(0, me.getHeight() / 4));

                flatSplitPane1.setDividerLocation(0.3); //TODO Valor fijo o dinamico segun XML guardado ?
                flatSplitPane2.setDividerLocation(me.getHeight() / 4); //TODO Valor fijo o dinamico segun XML guardado ?
            }
        });

        buttonSave = new FlatButton(Shared.getMessage("&Save"));
        buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
        // Width follows the label text. A height of 0 leaves the height to the menu layout.
        buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
        buttonSave.addActionListener((ActionEvent evt) -> {
            save();
        });

        buttonDelete = new FlatButton(Shared.getMessage("Delete"));
        buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonDelete.setPreferredSize(new Dimension(buttonDelete.getStringWidth(), 0));
        buttonDelete.addActionListener((ActionEvent evt) -> {
            // The menu button always asks for confirmation before deleting.
            delete(true);
        });

        setRaisedBorder(0, 1, 1, 1);
        setLayout(new BorderLayout());
        add(flatSplitPane1, BorderLayout.CENTER);
    }

    /**
     * Inicializa la tabla de grupos
     *
     * @return
     */
    private FlatTableVerticalFilter initialiseTableGroups() {
        // The text is the table's identifier string, not a translated title.
        FlatTableVerticalFilter tabla = new FlatTableVerticalFilter("Tabla grupos");

        TableDataColumn data = new TableDataColumn();
        data.editable = false;
        data.maxWidth = 9999;
        data.minWidth = 0;
        data.name = Shared.getMessage("Group");
        data.tooltip = "";
        data.visibility = true;
        data.widht = 1f;
        data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        data.editorType = TableDataColumn.EDITOR_TEXT;
        // The single column shows each row object's toString. The selection listener copies rows
        // into a String array, so rows are expected to be group name strings.
        data.field = "toString";
        data.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(data);
        tabla.initialise();
        // The sort is set after initialise, on the Group column and descending because
        // sortAscendent is false.
        tabla.tableData.properties.sortNameColumn = Shared.getMessage("Group");
        tabla.tableData.properties.sortAscendent = false;
        tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tabla.setMinimumSize(new Dimension(0, 0));
        // The groups table is made non-editable. Rows only serve as a filter for the area tables.
        tabla.setEnabled(false);
        tabla.allowEditing(false);
        tabla.addFlatTableListener(myGroupsTableListener);


        return tabla;
    }

    @Override
    public void reload() {

        // Selection is saved by row index before the data is replaced. If the group list changes
        // order, the same positions are reselected, not the same groups: rows 0 and 2 stay
        // selected even if different groups now sit there.
        int[] lselected = tablaGrupos.table.getSelectedRows();

        try {
            // Cleared before setData so no stale indices point into the old data while it is
            // replaced.
            tablaGrupos.table.clearSelection();

            for (PanelTablaGeographicArea panelTablaGeographicArea : lPanelTablaGeographicArea) {
                panelTablaGeographicArea.reload();
            }

            try {
                // Unchecked raw cast of the model's device list. Any failure loading vehicles is
                // swallowed so the group and area tables still refresh.
                List<Vehicle> lvehicle = (List) Shared.model.modelDevices.getDevices(Vehicle.class.getName());
                panelTablaVehiculosInformacion.reload(lvehicle);
                if (panelTablaVehiculosInformacion != null) {
                    panelTablaVehiculosInformacion.reload(lvehicle);
                }
            } catch (Exception ex) {

            }

            // Group names for GeographicArea devices come from the shared device model.
            tablaGrupos.tableData.setData(Shared.model.modelDevices.getGroups(GeographicArea.class));
            tablaGrupos.repaint();

            panelTablaGeographicAreaInformacion.reload();

        } catch (Exception ex) {
            //no es necesario hacer nada en particular
        }
        //mantengo los grupos seleccionados
        tablaGrupos.setSelectedRows(lselected);
        // Calls the group listener directly, so the area tables and detail panel are refiltered
        // for the restored groups after the unfiltered reloads above.
        myGroupsTableListener.selection(tablaGrupos.getSelectedData());
    }

    @Override
    public void grants() {
        // Se aplican los permisos particulares a cada objeto existente en la ventana
        if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Delete")) {
            // Without the Delete feature, the button is taken off the window menu. edit checks the
            // same permission before adding it.
            window.removeComponentMenu(buttonDelete);
        }
    }

    @Override
    public void timer() {
        //refresco todas las tablas
        for (PanelTablaGeographicArea panelTablaGeographicArea : lPanelTablaGeographicArea) {
            // Each area table refreshes itself on every timer tick.
            panelTablaGeographicArea.timer();
        }

        //Refresco el panel de datos con el área seleccionada
        FlatPanel panel = (FlatPanel) flatTabbedPane1.getSelectedComponent();
        // The detail panel refreshes only when the visible tab is an area table with exactly one
        // row selected. With zero or several rows it keeps its current content.
        if (panel instanceof PanelTablaGeographicArea) {
            PanelTablaGeographicArea panelTablaGeographicArea = (PanelTablaGeographicArea) flatTabbedPane1.getSelectedComponent();
            Object[] selecteds = panelTablaGeographicArea.getSelected();
            if (selecteds.length == 1) {
                panelGeographicAreaDatos.reload((GeographicArea) selecteds[0]);
            }
        }
    }

    @Override
    public void help() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
        // Stored first, because actualizarEstadoBotones reads it to enable the buttons.
        editable = value;
        panelGeographicAreaDatos.edit(value);

        if (value) {
            // Save is always offered in edit mode. Delete needs the Delete permission feature.
            window.addButtonMenu(buttonSave);
            if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Delete")) {
                window.addButtonMenu(buttonDelete);
            }

            //elimino los tabs que no son necesarios
            for (int i = 1; i < lPanelTablaGeographicArea.size(); i++) {
                // With the three area tables this removes indices 1 and 2, status and alarms,
                // leaving the information and vehicles tabs.
                flatTabbedPane1.remove(lPanelTablaGeographicArea.get(i));
            }
        } else {
            // Leaving edit mode uses the same path as losing focus: the buttons are removed and
            // the tabs restored.
            deselection();
        }

        // Button states and the detail panel's presence depend on the new editable value and the
        // current selection.
        actualizarEstadoBotones();
        repaint();
    }

    /**
     * Only stores the flag. It takes effect at the next selection(), which passes it to edit.
     */
    public void setEditable(boolean value) {
        editable = value;
    }

    @Override
    public void selection() {
        // Reapplies the stored edit state each time the panel is shown, so buttons and tabs match
        // it.
        edit(editable);
    }

    @Override
    public void deselection() {
        try {
            // Both buttons are removed whether or not they were added.
            window.removeComponentMenu(buttonSave);
            window.removeComponentMenu(buttonDelete);

            // Tabs are re-added only when the information and vehicles tabs alone remain, as
            // edit mode leaves them.
            if (flatTabbedPane1.getTabCount() == 2) {
                for (int i = 1; i < lPanelTablaGeographicArea.size(); i++) {
                    // addTab appends, so the order after restoring becomes information, vehicles,
                    // status, alarms.
                    flatTabbedPane1.addTab(lPanelTablaGeographicArea.get(i).name, lPanelTablaGeographicArea.get(i));
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Graba los datos incluidos en la tabla dinámica de datos
     */
    private void save() {
        // Save does nothing outside edit mode, even if triggered by the button.
        if (!editable) {
            return;
        }
        GeographicAreaInformation information = new GeographicAreaInformation();
        try {
            // Reads the form of the detail panel. Any exception here ends in the error dialog
            // below.
            information = panelGeographicAreaDatos.getGeographicArea();
            // Each vehicle selected in the vehicles tab adds its identifier to lvehicleExclusion.
            // For example, two selected vehicles add two identifiers to the information being
            // sent.
            Vehicle[] vehicles = Arrays.asList(panelTablaVehiculosInformacion.getSelected()).toArray(new Vehicle[panelTablaVehiculosInformacion.getSelected().length]);
            for( Vehicle v: vehicles ){
                information.lvehicleExclusion.add(v.getIdentifier());
            }
            //actualizo el modelo de datos con la única información básica
            ((ControllerDevice) Shared.model.getController(information.serverAddress, information.serverPort)).addDevices("geoarea", new GeographicAreaInformation[]{information});
            // Reloads only after the controller call returns without throwing, so the tables show
            // the saved area.
            reload();
        } catch (Exception ex) {
            // Any failure while reading the form or sending to the controller ends here with a
            // generic error dialog.
            FlatDialog.showDialog(window, Shared.getMessage("Error"), Shared.getMessage("Error"), true, (byte) 3);
        }
    }

    /**
     * @param confirm Si se muestra el dialogo de confirmación; sin él no se borra nada
     */
    private void delete(boolean confirm) {

        if (!editable) {
            return;
        }

        try {
            // Only the information table's selection is used, whichever tab is showing. An empty
            // selection returns without a dialog.
            Object[] selecteds = lPanelTablaGeographicArea.get(0).getSelected();
            if (selecteds.length == 0) {
                return;
            }

            if (confirm) {
                int answer = FlatDialog.showDialog(window, Shared.getMessage("Remove") + " " + Shared.getMessage("art.library.model.devices.geographicarea.GeographicArea"), Shared.getMessage("Please confirm to delete selected %1 (total %2)").replace("%1", Shared.getMessage("art.library.model.devices.geographicarea.GeographicArea")).replace("%2", selecteds.length + ""), true, (byte) 1);

                // Only an answer of 0 proceeds. Any other answer leaves the model and the server
                // untouched.
                if (answer == 0) {
                    String[] identifiers = new String[selecteds.length];
                    for (int i = 0; i < selecteds.length; i++) {
                        // Each selected row is cast to Device to read its identifier.
                        identifiers[i] = ((Device) selecteds[i]).getIdentifier();
                    }
                    //Limpio el poligono creado
                    panelGeographicAreaDatos.panelGeographicAreaInformacion.map.getGeometryGeoarea().clear();
                    // Devices are removed from the local model first, then the "geoarea"
                    // controller is asked to delete the same identifiers.
                    Shared.model.modelDevices.removeDevices(identifiers);
                    ((ControllerDevice) Shared.model.getController("geoarea")).deleteDevices(identifiers);

                    // Refreshes tables after deletion so the removed areas disappear.
                    reload();
                }
            }
        } catch (Exception ex) {
            FlatDialog.showDialog(window, Shared.getMessage("Error"), Shared.getMessage("Error"), true, (byte) 3);
        }
    }

    /**
     * Actualiza el estado de los control de manera acorde al estado de la tabla de áreas geográficas
     */
    private void actualizarEstadoBotones() {
        // The selection count of the information table decides the state. At 0, save follows
        // editable, for a new area, and delete is off. At 1, both follow editable. At 2 or more,
        // save is off, delete follows editable, and the detail panel is removed so several areas
        // cannot be edited at once. Cases 0 and 1 re-add it.
        switch (panelTablaGeographicAreaInformacion.getSelected().length) {
            case 0:
                buttonSave.setEnabled(editable);
                buttonDelete.setEnabled(false);
                panelGeographicAreaDatosContainer.add(panelGeographicAreaDatos, BorderLayout.CENTER);
                panelGeographicAreaDatosContainer.repaint();
                break;

            case 1:
                buttonDelete.setEnabled(editable);
                buttonSave.setEnabled(editable);
                panelGeographicAreaDatosContainer.add(panelGeographicAreaDatos, BorderLayout.CENTER);
                panelGeographicAreaDatosContainer.repaint();
                break;

            default:
                buttonSave.setEnabled(false);
                buttonDelete.setEnabled(editable);
                panelGeographicAreaDatosContainer.remove(panelGeographicAreaDatos);
                panelGeographicAreaDatosContainer.repaint();
                break;

        }

    }

    /**
     * Actualiza los datos de la tabla con la información del geographic area seleccionado
     *
     * @param geographicArea
     */
    private void actualizarTablaDatos(GeographicArea[] geographicArea) {
        // Exceptions from the detail reload are swallowed, but the button state below is still
        // updated.
        try {
            //si ha seleccionado mas de uno, no cargo los datos
            if (geographicArea.length == 1) {
                panelGeographicAreaDatos.reload(geographicArea[0]);
            } else {
                // With zero or several areas, null clears the detail panel.
                panelGeographicAreaDatos.reload(null);
            }
        } catch (Exception ex) {
        }
        actualizarEstadoBotones();
    }

    //**************************************************************************
    //                          Listener                               **
    //**************************************************************************
    private class GroupsTableListener extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {
            try {
                // Each area table is reloaded before the group filter is applied.
                for (PanelTablaGeographicArea panelTablaGeographicArea : lPanelTablaGeographicArea) {
                    panelTablaGeographicArea.reload();
                }

                // Copying into a String array throws if any selected row is not a String. That is
                // caught and printed below.
                String[] lgroup = Arrays.asList(objects).toArray(new String[objects.length]);
                // Fetches the geographic areas belonging to the selected groups.
                List<GeographicArea> lgeographicArea = (List) Shared.model.modelDevices.getDevices(GeographicArea.class.getName(), lgroup);

                for (PanelTablaGeographicArea panelTablaGeographicArea : lPanelTablaGeographicArea) {
                    // Each area table is filled with only the areas of the selected groups.
                    panelTablaGeographicArea.reload(lgeographicArea.toArray(new GeographicArea[]{}));
                }

                for (PanelTablaGeographicArea panelTablaGeographicArea : lPanelTablaGeographicArea) {
                    panelTablaGeographicAreaInformacion.reload(lgeographicArea.toArray(new GeographicArea[]{}));
                }

                //actualizo el grupo al panel de datos
                if (lgroup.length >= 1) {
                    panelGeographicAreaDatos.selectedGroup(lgroup[0]);
                } else {
                    panelGeographicAreaDatos.reload(null);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
        }

        @Override
        public void button(Object source, Object[] objects) {
        }

    }

    protected class GeographicAreaTableListener extends FlatTableListener {

        @Override
        public void selection(Object[] objects) {

            // Arrays.asList(...).toArray(T[]) copies the Object[] into a typed array, so the copy
            // fails if any selected row is not a GeographicArea.
            actualizarTablaDatos(Arrays.asList(objects).toArray(new GeographicArea[objects.length]));

            // The visible tab is treated as the source of the selection and is excluded from the
            // re-selection loop below.
            PanelTablaGeographicArea component = (PanelTablaGeographicArea) flatTabbedPane1.getSelectedComponent();
            boolean containVehicle = false;
            GeographicArea[] lga = Arrays.asList(objects).toArray(new GeographicArea[objects.length]);
            // The map's visible list is rebuilt from the selection. createGeometryGeoArea runs
            // after each addition, so with three areas it runs three times and the last call sees
            // all three; with none selected it is not called.
            panelGeographicAreaDatos.panelGeographicAreaInformacion.map.lVisibleGeographicArea.clear();

            for (GeographicArea ga : lga) {
                panelGeographicAreaDatos.panelGeographicAreaInformacion.map.lVisibleGeographicArea.add(ga);
                panelGeographicAreaDatos.panelGeographicAreaInformacion.map.createGeometryGeoArea();
            }
            for (PanelTablaGeographicArea panelTablaGeographicArea : lPanelTablaGeographicArea) {
                if (component != panelTablaGeographicArea) {
                    // The other area tables get the same objects selected, so switching tabs shows
                    // the same areas.
                    panelTablaGeographicArea.setSelected(objects);
                }
            }
        }

        @Override
        public void doubleClick(Object[] objects) {
        }

        @Override
        public void modified(Object object) {
        }

        @Override
        public void add(int index) {
        }

        @Override
        public void delete(Object[] objects, KeyEvent evt) {
            // Holding Shift passes false, so the Delete key asks for confirmation only when Shift
            // is not held.
            me.delete(!evt.isShiftDown());
        }

        @Override
        public void button(Object source, Object[] objects) {
        }

    }

}
