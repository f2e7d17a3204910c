/*
 * Shows a vehicle's alarm times as a read-only list of labelled text fields: last alarm update,
 * offline, invalid, disabled and simulated. reload(Vehicle) blanks every field and then, if the
 * vehicle has an alarm update, fills each field with its timestamp formatted by getTimestamp. Any
 * exception leaves the fields blank. The other ArticPanel hooks, timer included, do nothing, so
 * the content changes only through reload(Vehicle).
 */
package art.client.GUI.components.devices.management.vehicles;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vehicle.VehicleAlarms;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;

public class PanelVehiculoDatosAlarmas extends ArticPanel {

    private FlatTableInput tabla1 = null;

    public PanelVehiculoDatosAlarmas(ArticWindow window) {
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
    public void timer() {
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

    private void inicializar() {
        // Fields are created here with localized labels, and setValue later finds each field by
        // that same label. The message keys here, in clear() and in reload(Vehicle) must therefore
        // stay identical.
        this.tabla1 = new FlatTableInput(200);
        this.tabla1.addTitle(Shared.getMessage("Alarms"), 24);
        this.tabla1.addTextField(Shared.getMessage("Last update"), 22);
        this.tabla1.addTextField(Shared.getMessage("Offline"), 22);
        this.tabla1.addTextField(Shared.getMessage("Invalid"), 22);
        this.tabla1.addTextField(Shared.getMessage("Disabled"), 22);
        this.tabla1.addTextField(Shared.getMessage("Simulated"), 22);
        this.tabla1.setEditable(false);
        this.tabla1.revalidate();
        this.setLayout(new BorderLayout());
        this.setRaisedBorder(0, 1, 0, 0);
        this.add(this.tabla1.getScrollPane(), BorderLayout.CENTER);
    }

    // se selecciona un vehiculo en la tabla
    public void reload(Vehicle vehicle) {
        try {

            // vaciamos la informacion
            this.clear();

            // A null vehicle throws here and falls to the catch, which clears all fields again.
            VehicleAlarms alarmas = vehicle.getDeviceAlarms();
            // A last-update time of 0 or below means no alarm data, so the fields stay blank from
            // the clear above.
            if (vehicle.getLastTimestampAlarmsUpdate() > 0) {
                this.tabla1.setValue(Shared.getMessage("Last update"), this.getTimestamp(vehicle.getLastTimestampAlarmsUpdate()));
                this.tabla1.setValue(Shared.getMessage("Offline"), this.getTimestamp(alarmas.alarm_offline));
                this.tabla1.setValue(Shared.getMessage("Invalid"), this.getTimestamp(alarmas.alarm_invalid));
                this.tabla1.setValue(Shared.getMessage("Disabled"), this.getTimestamp(alarmas.alarm_disabled));
                this.tabla1.setValue(Shared.getMessage("Simulated"), this.getTimestamp(alarmas.alarm_simulated));
            }
        } catch (Exception e) {
            // vaciamos la informacion
            this.clear();
        }
    }

    // limpia la informacion de las alarmas
    private void clear() {
        this.tabla1.setValue(Shared.getMessage("Last update"), "");
        this.tabla1.setValue(Shared.getMessage("Offline"), "");
        this.tabla1.setValue(Shared.getMessage("Invalid"), "");
        this.tabla1.setValue(Shared.getMessage("Disabled"), "");
        this.tabla1.setValue(Shared.getMessage("Simulated"), "");
    }

    // devuelve un timestamp formateado
    private String getTimestamp(long timestamp) {
        // Zero counts as no timestamp and gives an empty field. Any other value is read as
        // milliseconds since the epoch, which SimpleDateFormat.format accepts as a Number.
        if (timestamp == 0) {
            return "";
        }
        // A new formatter is built on each call, using the configured locale and the default time
        // zone.
        SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
        return formato1.format(timestamp);
    }

}
