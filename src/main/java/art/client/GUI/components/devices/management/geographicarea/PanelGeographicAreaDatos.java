package art.client.GUI.components.devices.management.geographicarea;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.management.vehicles.PanelTablaVehiculosInformacion;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.model.devices.geographicarea.GeographicAreaInformation;
import art.library.model.devices.vehicle.Vehicle;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * Detail view for a single geographic area, with tabs for information, status, alarms and excluded
 * vehicles.
 */
public class PanelGeographicAreaDatos extends ArticPanel {

    private FlatTabbedPane flatTabbedPane1 = null;
    public PanelGeographicAreaDatosInformacion panelGeographicAreaInformacion = null;
    private PanelGeographicAreaDatosEstado panelGeographicAreaEstado = null;
    private PanelGeographicAreaDatosAlarmas panelGeographicAreaAlarmas = null;
    public PanelTablaVehiculosInformacion panelTablaVehiculosInformacion = null;
    private boolean editable = false;

    /**
     * Crea un objeto <code>PanelGeographicAreaDatos</code>
     */
    public PanelGeographicAreaDatos(ArticWindow window) {
        super(window);
        inicializar();
    }

    @Override
    public void reload() {
    }

    @Override
    public void grants() {

    }

    @Override
    public void help() {

    }

    @Override
    public void print() {
    }

    @Override
    public void selection() {

    }

    @Override
    public void deselection() {

    }

    /**
     * Activa o desactiva el modo de edición del panel
     *
     * @param value <tt>true</tt> si se debe habilitar la edición del panel <tt>false</tt> si se debe deshabilitar
     */
    @Override
    public void edit(boolean value) {
        // editable is forced to true whatever value is passed, so timer() never refreshes the
        // information tab.
        editable = true; //este panel siempre es activado en modo de edición
        // The information panel gets both edit and editable. The vehicles table is switched as
        // well so that exclusions can be selected.
        panelGeographicAreaInformacion.edit(value);
        panelGeographicAreaInformacion.editable(value);
        panelTablaVehiculosInformacion.edit(value);
        
        if (!value) {
            // Status, alarms and vehicles are added on every call with false. The vehicles tab is
            // never removed in edit mode, so repeated calls may add duplicate tabs.
            if( flatTabbedPane1.getTabCount() >= 1 ){
                flatTabbedPane1.addTab(Shared.getMessage("Status"), panelGeographicAreaEstado);
                flatTabbedPane1.addTab(Shared.getMessage("Alarms"), panelGeographicAreaAlarmas);
                flatTabbedPane1.addTab(Shared.getMessage("Vehicles"), panelTablaVehiculosInformacion);
            }
        } else {
            // In edit mode only information and vehicles remain.
            flatTabbedPane1.removeTab(panelGeographicAreaEstado);
            flatTabbedPane1.removeTab(panelGeographicAreaAlarmas);
        }
        
    }

    @Override
    public void timer() {
        //TODO ESTE CONTROL DEBE VER SI ESTÁ VISIBLE EL TAB Y ACTUALIZAR SOLO EN ESE CASO.. SINO NO ACTUALIZAR.. REVISAR PARA LOS OTROS
        if (!editable) {
            panelGeographicAreaInformacion.timer();
        }
        // Status, alarms and vehicles refresh on every tick, even when their tab is hidden.
        panelGeographicAreaEstado.timer();
        panelGeographicAreaAlarmas.timer();
        panelTablaVehiculosInformacion.timer();
    }

    //****************************************************
    // INICIALIZAR
    //****************************************************
    /**
     * Inicializa los elementos del panel
     */
    private void inicializar() {

        flatTabbedPane1 = new FlatTabbedPane();
        flatTabbedPane1.allowTitleChange(false);

        //Panel Group Datos
        panelGeographicAreaInformacion = new PanelGeographicAreaDatosInformacion(this.getWindow());
        panelGeographicAreaEstado = new PanelGeographicAreaDatosEstado(this.getWindow());
        panelGeographicAreaAlarmas = new PanelGeographicAreaDatosAlarmas(this.getWindow());
        panelTablaVehiculosInformacion = new PanelTablaVehiculosInformacion(getWindow(), Shared.getMessage("Vehicles"));
        // Initial load with no argument. After that, reload(GeographicArea) supplies the vehicle
        // list.
        panelTablaVehiculosInformacion.reload();
        
        flatTabbedPane1.addTab(Shared.getMessage("Information"), panelGeographicAreaInformacion);
        flatTabbedPane1.addTab(Shared.getMessage("Status"), panelGeographicAreaEstado);
        flatTabbedPane1.addTab(Shared.getMessage("Alarms"), panelGeographicAreaAlarmas);
        flatTabbedPane1.addTab(Shared.getMessage("Vehicles"), panelTablaVehiculosInformacion);

        this.setLayout(new BorderLayout());
        this.add(flatTabbedPane1, BorderLayout.CENTER);
    }

    /**
     * Este método rellena los datos de todas los controles en función del área geográfica seleccionada
     *
     * @param geographicArea
     */
    public void reload(GeographicArea geographicArea) {

        // Accepts null, which clears every sub-panel and leaves the vehicles table empty.
        panelGeographicAreaInformacion.reload(geographicArea);
        panelGeographicAreaEstado.reload(geographicArea);
        panelGeographicAreaAlarmas.reload(geographicArea);
       
        List<Vehicle>lVehicles = new ArrayList<>();
        if( geographicArea != null && geographicArea.getDeviceInformation().lvehicleExclusion != null ){
            for( String vehicleId: geographicArea.getDeviceInformation().lvehicleExclusion ){
                try{
                    // Identifiers that do not resolve to a Vehicle are skipped silently.
                    lVehicles.add((Vehicle) Shared.model.modelDevices.getDevice(vehicleId));
                } catch(Exception ex){
                    //do nothing
                }
            }
        }
        panelTablaVehiculosInformacion.reload(lVehicles);

    }

    public void selectedGroup(String group) {
        // The form is cleared before the group is set, so a new area starts blank inside that
        // group.
        this.reload(null);
        panelGeographicAreaInformacion.selectedGroup(group);
    }

    /**
     * Obtiene los datos del área geográfica contenida en el panel
     *
     * @return Un objeto de tipo <code>GeographicAreaInformation</code> con los datos
     * @throws java.lang.Exception
     */
    public GeographicAreaInformation getGeographicArea() throws Exception {
        return panelGeographicAreaInformacion.getGeographicArea();
    }
}
