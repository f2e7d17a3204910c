/*
 * Shows a read-only table of a geographic area's alarm timestamps. inicializar builds the rows
 * once, reload(GeographicArea) fills them, and clear() blanks them before each fill and after any
 * failure. Rows are looked up by their translated label, so the same Shared.getMessage key must be
 * used when a row is added and when it is set. The no-argument ArticPanel hooks do nothing here,
 * so data arrives only through reload(GeographicArea).
 */
package art.client.GUI.components.devices.management.geographicarea;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.geographicarea.GeographicArea;
import art.library.model.devices.geographicarea.GeographicAreaAlarms;

import java.awt.BorderLayout;
import java.text.SimpleDateFormat;

/**
 * Panel Alarmas.
 */
@SuppressWarnings("serial")
public class PanelGeographicAreaDatosAlarmas extends ArticPanel {

	/** Tabla. */
	private FlatTableInput tabla1 = null;

	/**
	 * Constructor.
	 * 
	 * @param window Ventana principal
	 */
	public PanelGeographicAreaDatosAlarmas(ArticWindow window) {

		super(window);
		this.inicializar();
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
	public void edit(boolean value) {

	}
	
	@Override
	public void selection() {
		
	}
	
	@Override
	public void deselection() {
		
	}

	/**
	 * Iniciar tablas.
	 */
	private void inicializar() {

		// Tabla 1
		tabla1 = new FlatTableInput(200);
		tabla1.addTitle(Shared.getMessage("Alarms"), 24);
		tabla1.addTextField(Shared.getMessage("Last update"), 22);
		tabla1.addTextField(Shared.getMessage("Offline"), 22);
		tabla1.addTextField(Shared.getMessage("Disabled"), 22);
		tabla1.addTextField(Shared.getMessage("Simulated"), 22);
		tabla1.setEditable(false);
		tabla1.revalidate();

		// Panel principal
		setLayout(new BorderLayout());
		setRaisedBorder(0, 1, 0, 0);
		add(tabla1.getScrollPane(), BorderLayout.CENTER);

	}

	/**
	 * Actualizar.
	 * 
	 * @param geographicArea Objeto geographicArea
	 */
	public void reload(GeographicArea geographicArea) {

		try {
			// Blanking first means an area with no recorded alarm update shows empty rows rather
			// than the previous area's values.
			clear();

			GeographicAreaAlarms alarms = geographicArea.getDeviceAlarms();

			// Alarmas
			if (geographicArea.getLastTimestampAlarmsUpdate() > 0) {
				// Alarm rows are filled only when the alarm update timestamp is positive; at 0 all
				// four stay blank.
				tabla1.setValue(Shared.getMessage("Last update"),
						getTimestamp(geographicArea.getLastTimestampAlarmsUpdate()));
				tabla1.setValue(Shared.getMessage("Offline"), getTimestamp(alarms.alarm_offline));
				tabla1.setValue(Shared.getMessage("Disabled"), getTimestamp(alarms.alarm_disabled));
				tabla1.setValue(Shared.getMessage("Simulated"), getTimestamp(alarms.alarm_simulated));
			}

		} catch (Exception e) {
			// Any exception, for example a null area, leaves the table fully blank instead of
			// half-filled.
			clear();
		}

	}

	/**
	 * Vaciar.
	 */
	private void clear() {

		tabla1.setValue(Shared.getMessage("Last update"), "");
		tabla1.setValue(Shared.getMessage("Offline"), "");
		tabla1.setValue(Shared.getMessage("Disabled"), "");
		tabla1.setValue(Shared.getMessage("Simulated"), "");

	}

	/**
	 * Obtener la fecha desde la marca de tiempo.
	 * 
	 * @param timestamp Marca de tiempo
	 * @return Timestamp en fecha (timestamp); empty si el timestamp es 0
	 */
	private String getTimestamp(long timestamp) {

		// Zero is treated as not set and shown as an empty cell; any other value is read as epoch
		// milliseconds and formatted day first in the configured locale.
		if (timestamp == 0) {
			return "";
		}
		else {
			SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
			// DateFormat.format(Object) accepts the boxed Long as milliseconds since the epoch.
			return formato1.format(timestamp);
		}

	}

}
