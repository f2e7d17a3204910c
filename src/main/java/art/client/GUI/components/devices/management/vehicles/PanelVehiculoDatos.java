/*
 * Groups the details of one vehicle into three tabs, Information, Status and Alarms, and passes
 * vehicle, group and timer calls on to them. The editable flag ties edit mode to two behaviours:
 * while it is set, the Status and Alarms tabs are removed and the Information tab gets no timer
 * calls. getVehicle reads the edited data back from the Information tab.
 */
package art.client.GUI.components.devices.management.vehicles;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vehicle.VehicleInformation;

import java.awt.BorderLayout;

public class PanelVehiculoDatos extends ArticPanel {

    private FlatTabbedPane flatTabbedPane1 = null;
    private PanelVehiculoDatosInformacion panelVehiculoInformacion = null;
    private PanelVehiculoDatosEstado panelVehiculoEstado = null;
    private PanelVehiculoDatosAlarmas panelVehiculoAlarmas = null;
    private boolean editable = false; // modo edicion de la informacion

    public PanelVehiculoDatos(ArticWindow window) {
        super(window);
        inicializar();
    }

    private void inicializar() {
        this.flatTabbedPane1 = new FlatTabbedPane();
        this.flatTabbedPane1.allowTitleChange(false);
        this.panelVehiculoInformacion = new PanelVehiculoDatosInformacion(window);
        this.panelVehiculoEstado = new PanelVehiculoDatosEstado(window);
        this.panelVehiculoAlarmas = new PanelVehiculoDatosAlarmas(window);
        this.flatTabbedPane1.addTab(Shared.getMessage("Information"), this.panelVehiculoInformacion);
        this.flatTabbedPane1.addTab(Shared.getMessage("Status"), this.panelVehiculoEstado);
        this.flatTabbedPane1.addTab(Shared.getMessage("Alarms"), this.panelVehiculoAlarmas);

        this.setLayout(new BorderLayout());
        add(this.flatTabbedPane1, BorderLayout.CENTER);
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
    public void edit(boolean editable) {
    }

    @Override
    public void selection() {

    }

    @Override
    public void deselection() {
    }

    @Override
    public void timer() {
        // While editing, the Information tab is skipped by the timer. Status and Alarms are still
        // called even when they are not shown as tabs.
        if (!editable) {
            panelVehiculoInformacion.timer();
        }
        panelVehiculoEstado.timer();
        panelVehiculoAlarmas.timer();
    }

    // para poner a editable los tabs de informacion vehiculo
    public void editable(boolean editable) {
        // The flag is stored first because timer() reads it.
        this.editable = editable;

        // -> vehiculo editable informacion
        panelVehiculoInformacion.editable(editable);

        // -> el resto de tabs seran visibles o no en funcion del modo edicion
        if (!editable) {
            // solo mostramos el resto si no lo hemos hecho antes
            if (flatTabbedPane1.getTabCount() == 1) {
                // At start there are three tabs, so editable(false) adds nothing. After
                // editable(true) removes two tabs the count is 1, and editable(false) then adds
                // them back after Information, so they are never added twice.
                this.flatTabbedPane1.addTab(Shared.getMessage("Status"), this.panelVehiculoEstado);
                this.flatTabbedPane1.addTab(Shared.getMessage("Alarms"), this.panelVehiculoAlarmas);
            }
        } else {
            // en modo edicion no mostramos el resto de tabs
            this.flatTabbedPane1.removeTab(this.panelVehiculoEstado);
            this.flatTabbedPane1.removeTab(this.panelVehiculoAlarmas);
        }
    }

    // se selecciona un vehiculo en la tabla
    public void reload(Vehicle vehicle) {
        this.panelVehiculoInformacion.reload(vehicle);
        this.panelVehiculoEstado.reload(vehicle);
        this.panelVehiculoAlarmas.reload(vehicle);
    }

    // se selecciona un grupo
    public void selectedGroup(String group) {
        // Null is passed on to each tab's reload; the Alarms tab, for one, ends with all its
        // fields blank.
        this.reload(null);	// se vacia la informacion
        this.panelVehiculoInformacion.selectedGroup(group);
    }

    public VehicleInformation getVehicle() throws Exception {
        // Any exception thrown by the Information tab passes straight to the caller.
        return panelVehiculoInformacion.getVehicle();
    }
}
