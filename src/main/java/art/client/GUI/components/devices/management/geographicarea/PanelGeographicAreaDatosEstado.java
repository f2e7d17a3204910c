/*
 * Shows a read-only table of a geographic area's state: a State section with last update, a status
 * label and three alarm timestamps, and a Position section whose rows carry unit suffixes.
 * inicializar builds the rows once. reload(GeographicArea) blanks every row with clear() and then
 * fills the State section when a status update has been recorded. Rows are addressed by translated
 * label, so keys must match between creation and update. Any failure during reload leaves the
 * whole table blank.
 */
package art.client.GUI.components.devices.management.geographicarea;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.geographicarea.GeographicArea;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.SwingConstants;

/**
 * Panel estado.
 */
@SuppressWarnings("serial")
public class PanelGeographicAreaDatosEstado extends ArticPanel {

	/** Tabla. */
	private FlatTableInput tabla1 = null;

	/**
	 * Constructor.
	 * 
	 * @param window Ventana principal
	 */
	public PanelGeographicAreaDatosEstado(ArticWindow window) {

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
	 * Iniciar.
	 */
	private void inicializar() {

		// Tabla 1
		tabla1 = new FlatTableInput(200);
		tabla1.addTitle(Shared.getMessage("State"), 24);
		tabla1.addTextField(Shared.getMessage("Last update"), 22);
		tabla1.addTextField(Shared.getMessage("State"), 22);
		tabla1.addTextField(Shared.getMessage("Timestamp disabled"), 22);
		tabla1.addTextField(Shared.getMessage("Timestamp simulation"), 22);
		tabla1.addTextField(Shared.getMessage("Timestamp invalid"), 22);
		tabla1.addTitle(Shared.getMessage("Position"), 24);
		tabla1.addTextField(Shared.getMessage("Time elapsed"), 22);
		tabla1.addTextField(Shared.getMessage("Longitude"), 22);
		tabla1.addTextField(Shared.getMessage("Latitude"), 22);
		tabla1.addTextField(Shared.getMessage("Accuracy"), 22);
		tabla1.addTextField(Shared.getMessage("Speed"), 22);
		tabla1.addTextField(Shared.getMessage("Direction"), 22);
		tabla1.addTextField(Shared.getMessage("Reason"), 22);
		// Each unit text is shown left-aligned beside its row, with a leading space so it does not
		// run into the value.
		tabla1.setMeasurementUnits(Shared.getMessage("Time elapsed"), " " + Shared.getMessage("seconds"), 100, SwingConstants.LEFT);
		tabla1.setMeasurementUnits(Shared.getMessage("Accuracy"), " " + Shared.getMessage("meters"), 100, SwingConstants.LEFT);
		tabla1.setMeasurementUnits(Shared.getMessage("Speed"), " " + Shared.getMessage("km/h"), 100, SwingConstants.LEFT);
		tabla1.setMeasurementUnits(Shared.getMessage("Direction"), " " + Shared.getMessage("North"), 100, SwingConstants.LEFT);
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
			// Every row, including the Position rows, is blanked first so no values from a
			// previously shown area survive.
			clear();

			DecimalFormat df1 = new DecimalFormat("0.00000");
			DecimalFormat df2 = new DecimalFormat("0");

			geographicArea.getDeviceStatus();

			// Estado
			if (geographicArea.getLastTimestampStatusUpdate() > 0) {
				// Status data is shown only when the status update timestamp is positive;
				// otherwise every row stays empty.
				tabla1.setValue(Shared.getMessage("Last update"),
						getTimestamp(geographicArea.getLastTimestampStatusUpdate()));

				// The numeric status picks the translated label. A code not listed here reaches
				// the empty default and leaves State blank from clear(): status 3 shows "With
				// alarm", while status 2 shows nothing.
				switch (geographicArea.getStatus()) {
					case 1:
						tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Online"));
						break;
					case 5:
						tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Disable"));
						break;
					case 6:
						tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Simulated"));
						break;
					case 7:
						tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Offline"));
						break;
					case 3:
						tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("With alarm"));
						break;
		
				default:
					
					break;
				}
				// The three timestamps come from the public alarms field and pass through
				// getTimestamp, so a zero alarm time displays as an empty cell.
				tabla1.setValue(Shared.getMessage("Timestamp disabled"), getTimestamp(geographicArea.alarms.alarm_disabled));
				tabla1.setValue(Shared.getMessage("Timestamp simulation"), getTimestamp(geographicArea.alarms.alarm_simulated));
				tabla1.setValue(Shared.getMessage("Timestamp invalid"), getTimestamp(geographicArea.alarms.alarm_invalid));

			}

		} catch (Exception e) {
			// Any exception, such as a null area or a null alarms object, blanks every row.
			clear();
		}

	}

	/**
	 * Vaciar.
	 */
	private void clear() {

		tabla1.setValue(Shared.getMessage("Last update"), "");
		tabla1.setValue(Shared.getMessage("State"), "");
		tabla1.setValue(Shared.getMessage("Timestamp disabled"), "");
		tabla1.setValue(Shared.getMessage("Timestamp simulation"), "");
		tabla1.setValue(Shared.getMessage("Timestamp invalid"), "");
		tabla1.setValue(Shared.getMessage("Time elapsed"), "");
		tabla1.setValue(Shared.getMessage("Longitude"), "");
		tabla1.setValue(Shared.getMessage("Latitude"), "");
		tabla1.setValue(Shared.getMessage("Accuracy"), "");
		tabla1.setValue(Shared.getMessage("Speed"), "");
		tabla1.setValue(Shared.getMessage("Direction"), "");
		tabla1.setValue(Shared.getMessage("Reason"), "");

	}

	/**
	 * Obtener la fecha desde la marca de tiempo.
	 * 
	 * @param timestamp Marca de tiempo
	 * @return Timestamp en fecha (timestamp); empty si el timestamp es 0
	 */
	private String getTimestamp(long timestamp) {

		// Zero shows as an empty cell; other values are epoch milliseconds formatted as dd/MM/yyyy
		// HH:mm:ss in the configured locale.
		if (timestamp == 0) {
			return "";
		}
		else {
			SimpleDateFormat formato1 = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
			return formato1.format(timestamp);
		}

	}

}
