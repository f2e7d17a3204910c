/*
 * Shows one vehicle's status in a read-only table split into a state section (last update time and
 * status label) and a position section (elapsed time, coordinates, accuracy, speed, heading and
 * reason). Callers push data in through reload(Vehicle). That method blanks every value row first
 * and fills rows only when the vehicle has a positive status-update timestamp. Any exception along
 * the way leaves the table blank. The inherited lifecycle hooks are empty, so reload(Vehicle) is
 * the only way the displayed values change.
 */
package art.client.GUI.components.devices.management.vehicles;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vehicle.VehicleStatus;

import java.awt.BorderLayout;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;

public class PanelVehiculoDatosEstado extends ArticPanel {

	/**
	 * Rows are addressed by their translated label, so setValue must use the same
	 * Shared.getMessage key the row was added with.
	 */
	private FlatTableInput tabla1 = null;

	public PanelVehiculoDatosEstado(ArticWindow window) {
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
	public void edit(boolean edit) {
	}

	@Override
	public void selection() {

	}

	@Override
	public void deselection() {

	}

	private void inicializar() {
		tabla1 = new FlatTableInput(200);
		tabla1.addTitle(Shared.getMessage("State"), 24);
		tabla1.addTextField(Shared.getMessage("Last update"), 22);
		tabla1.addTextField(Shared.getMessage("State"), 22);
		tabla1.addTitle(Shared.getMessage("Position"), 24);
		tabla1.addTextField(Shared.getMessage("Time elapsed"), 22);
		tabla1.addTextField(Shared.getMessage("Longitude"), 22);
		tabla1.addTextField(Shared.getMessage("Latitude"), 22);
		tabla1.addTextField(Shared.getMessage("Accuracy"), 22);
		tabla1.addTextField(Shared.getMessage("Speed"), 22);
		tabla1.addTextField(Shared.getMessage("Direction"), 22);
		tabla1.addTextField(Shared.getMessage("Reason"), 22);

		// Each unit is shown as a label beside its field, and the leading space keeps it apart
		// from the value.
		tabla1.setMeasurementUnits(Shared.getMessage("Time elapsed"), " " + Shared.getMessage("seconds"), 100, JLabel.LEFT);
		tabla1.setMeasurementUnits(Shared.getMessage("Accuracy"), " " + Shared.getMessage("meters"), 100, JLabel.LEFT);
		tabla1.setMeasurementUnits(Shared.getMessage("Speed"), " " + Shared.getMessage("km/h"), 100, JLabel.LEFT);
		tabla1.setMeasurementUnits(Shared.getMessage("Direction"), " " + Shared.getMessage("North"), 100, JLabel.LEFT);

		tabla1.setEditable(false);
		tabla1.revalidate();

		setLayout(new BorderLayout());
		setRaisedBorder(0, 1, 0, 0);
		add(tabla1.getScrollPane(), BorderLayout.CENTER);

	}


	/**
	 * Clearing first means that a vehicle with no status, or with no position, never shows values
	 * left over from the previous vehicle.
	 */
	public void reload(Vehicle vehicle) {

		try {

			clear();

			// Coordinates get five decimals, so 2.1734 becomes "2.17340". Speed and direction are
			// rounded to whole numbers, so 47.6 becomes "48".
			DecimalFormat decimalFormat = new DecimalFormat("0.00000");
			DecimalFormat decimalFormatAngles = new DecimalFormat("0");
			VehicleStatus status = vehicle.getDeviceStatus();

			// A timestamp of zero or less means no status has been received, and the table stays
			// fully blank.
			if (vehicle.getLastTimestampStatusUpdate() > 0) {
				tabla1.setValue(Shared.getMessage("Last update"), getTimestamp(vehicle.getLastTimestampStatusUpdate()));

				// Status codes: 1 online, 3 with alarm, 4 invalid, 5 disable, 6 simulated, 7 offline
				switch (vehicle.getStatus()) {
				// Codes without a case, such as 2, leave State blank because clear() already
				// emptied it.
				case 1:
					tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Online"));
					break;
				case 7:
					tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Offline"));
					break;
				case 5:
					tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Disable"));
					break;
				case 4:
					tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Invalid"));
					break;
				case 6:
					tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("Simulated"));
					break;
				case 3:
					tabla1.setValue(Shared.getMessage("State"), Shared.getMessage("With alarm"));
					break;
				}

				// When position is null, the state rows are filled but the position rows stay
				// blank.
				if (status.position != null && vehicle.getLastTimestampStatusUpdate() > 0) {
					tabla1.setValue(Shared.getMessage("Time elapsed"), "" + status.position.timeElapsed);
					tabla1.setValue(Shared.getMessage("Longitude"), decimalFormat.format(status.position.longitude));
					tabla1.setValue(Shared.getMessage("Latitude"), decimalFormat.format(status.position.latitude));
					tabla1.setValue(Shared.getMessage("Accuracy"), "" + status.position.accuracy);
					tabla1.setValue(Shared.getMessage("Speed"), decimalFormatAngles.format(status.position.speed));
					tabla1.setValue(Shared.getMessage("Direction"), decimalFormatAngles.format(status.position.direction));
					// Only reason 0 has a label; any other value shows an empty Reason.
					if (status.position.reason == 0)
						tabla1.setValue(Shared.getMessage("Reason"), Shared.getMessage("Time"));
					else
						tabla1.setValue(Shared.getMessage("Reason"), "");
				}
			}
		} catch (Exception e) {
			// For example, a null vehicle or a null device status throws here, and any rows
			// already filled are blanked again.
			clear();
		}

	}

	private void clear() {

		tabla1.setValue(Shared.getMessage("Last update"), "");
		tabla1.setValue(Shared.getMessage("State"), "");
		tabla1.setValue(Shared.getMessage("Time elapsed"), "");
		tabla1.setValue(Shared.getMessage("Longitude"), "");
		tabla1.setValue(Shared.getMessage("Latitude"), "");
		tabla1.setValue(Shared.getMessage("Accuracy"), "");
		tabla1.setValue(Shared.getMessage("Speed"), "");
		tabla1.setValue(Shared.getMessage("Direction"), "");
		tabla1.setValue(Shared.getMessage("Reason"), "");

	}

	/**
	 * The value is taken as milliseconds since the epoch and printed as day/month/year with
	 * 24-hour time in the configured locale; zero gives an empty string.
	 */
	private String getTimestamp(long timestamp) {
		if (timestamp == 0) {
			return "";
		} else {
			SimpleDateFormat formateador = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
			return formateador.format(timestamp);
		}
	}

}
