/*
 * Shows and edits a vehicle's descriptive information, such as group, ISSI, plate, driver, map
 * symbol, polling interval and owning server. reload(Vehicle) fills the form from the vehicle's
 * information and remembers that vehicle. editable(true) unlocks the fields and shows the Clear
 * button. getVehicle() reads the form back into a new VehicleInformation: it maps the chosen
 * server name to an address and port and attaches the result to the remembered vehicle. While
 * editing, reloading the same vehicle instance is ignored, so values the user has typed survive
 * periodic refreshes.
 */
package art.client.GUI.components.devices.management.vehicles;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerServer;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vehicle.VehicleInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class PanelVehiculoDatosInformacion extends ArticPanel {

	private FlatTableInput tabla1 = null;
	private FlatButton buttonClear = null;
	private FlatPanel panel1 = null;

	/**
	 * Set only through editable(); reload(Vehicle) checks it to decide whether to skip.
	 */
	private boolean editionMode = false;
	/**
	 * Vehicle from the last successful reload, or null after a failed one; getVehicle() writes the
	 * form's information into it.
	 */
	private Vehicle vehicle = null;

	public PanelVehiculoDatosInformacion(ArticWindow window) {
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

		// Symbol choices are read once, at construction, so symbols registered later do not appear
		// in the combo.
		Object[] symbols = Shared.model.modelDevices.getSymbolsNames(Vehicle.class.getName()).toArray();

		tabla1 = new FlatTableInput(200);
		tabla1.addTitle(Shared.getMessage("Information"), 24);
		tabla1.addTextField(Shared.getMessage("Last update"), 22);
		tabla1.addTextField(Shared.getMessage("Group"), 22);
		tabla1.addTextField(Shared.getMessage("ISSI"), 22);
		tabla1.addTextField(Shared.getMessage("Type"), 22);
		tabla1.addTextField(Shared.getMessage("Plate"), 22);
		tabla1.addTextField(Shared.getMessage("Mark"), 22);
		tabla1.addTextField(Shared.getMessage("Model"), 22);
		tabla1.addTextField(Shared.getMessage("Color"), 22);
		tabla1.addTextField(Shared.getMessage("Year"), 22);
		tabla1.addTextField(Shared.getMessage("Mnemonic"), 22);
		tabla1.addTextField(Shared.getMessage("Car driver"), 22);
		tabla1.addComboBox(Shared.getMessage("Symbol"), symbols, 22);
		tabla1.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 22);
		tabla1.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, JLabel.CENTER);
		tabla1.addTextArea(Shared.getMessage("Description"), 88);
		tabla1.addTitle(Shared.getMessage("Headquarters"), 22);
		// Lists controller names of the "vehicle" kind. reload selects one of these names, and
		// getVehicle maps the name back to a controller.
		tabla1.addComboBox(Shared.getMessage("Server"), Shared.model.getControllerNames("vehicle").toArray(), 22);

		// The form starts read-only; editable() is what unlocks it.
		tabla1.setEditable(false);
		tabla1.revalidate();

		panel1 = new FlatPanel();

		buttonClear = new FlatButton(Shared.getMessage("&Clear"));
		buttonClear.getLook().horizontalTextPosition = SwingConstants.CENTER;
		buttonClear.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonClear.revalidate();

		panel1.setLayout(new BorderLayout());
		panel1.setRaisedBorder(1, 0, 0, 0);
		panel1.add(buttonClear, BorderLayout.CENTER);
		panel1.setPreferredSize(new Dimension(36, 36));

		setLayout(new BorderLayout());
		setRaisedBorder(0, 1, 0, 0);
		add(tabla1.getScrollPane(), BorderLayout.CENTER);
		add(panel1, BorderLayout.SOUTH);

		// Must run after buttonClear exists, because it registers the listener on that button.
		events();
	}

	private void events() {

		buttonClear.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				// Empties the text fields only; the Server selection and the remembered vehicle
				// are left unchanged.
				clear();
			}

		});

	}


	/**
	 * Order matters here: the table-wide setEditable would also unlock Last update, so that row is
	 * locked again afterwards. The Clear strip is visible only in edit mode.
	 */
	public void editable(boolean value) {
		editionMode = value;
		tabla1.setEditable(value);
		tabla1.setEditable(Shared.getMessage("Last update"), false);
		panel1.setVisible(value);
	}

	public void reload(Vehicle vehicle) {

		try {

			// This compares references, so a different Vehicle object, even one for the same
			// device, still overwrites unsaved edits.
			if (editionMode)
				if (this.vehicle == vehicle)
					return;

			VehicleInformation info = vehicle.getDeviceInformation();

			// If the vehicle's server is not among the controllers, the catch below drops the
			// vehicle and clears the form.
			FlatComboBox cbServers = (FlatComboBox) tabla1.getComponentValue(Shared.getMessage("Server"));
			// The controller is looked up by the server address and port stored in the
			// information.
			String name = Shared.model.getController(info.serverAddress, info.serverPort).getName();
			tabla1.setValue(Shared.getMessage("Server"), name);

			// A timestamp of zero is shown as an empty string.
			tabla1.setValue(Shared.getMessage("Last update"), getTimestamp(vehicle.getLastTimestampInformationUpdate()));
			tabla1.setValue(Shared.getMessage("Group"), info.group);
			tabla1.setValue(Shared.getMessage("ISSI"), info.ISSI);
			tabla1.setValue(Shared.getMessage("Type"), info.type);
			tabla1.setValue(Shared.getMessage("Plate"), info.plate);
			tabla1.setValue(Shared.getMessage("Mark"), info.mark);
			tabla1.setValue(Shared.getMessage("Model"), info.model);
			tabla1.setValue(Shared.getMessage("Color"), info.color);
			tabla1.setValue(Shared.getMessage("Year"), info.year);
			tabla1.setValue(Shared.getMessage("Mnemonic"), info.mnemonic);
			tabla1.setValue(Shared.getMessage("Car driver"), info.driver);
			tabla1.setValue(Shared.getMessage("Description"), info.description);
			tabla1.setValue(Shared.getMessage("Symbol"), info.symbol);
			tabla1.setValue(Shared.getMessage("Polling"), "" + info.polling);
			// The vehicle is remembered only after every row has been set, so a failure part-way
			// leaves the field null.
			this.vehicle = vehicle;

		} catch (Exception e) {
			this.vehicle = null;
			clear();
		}

	}

	/**
	 * Fills only the Group row; if that fails, the whole form is cleared.
	 */
	public void selectedGroup(String group) {

		try {
			tabla1.setValue(Shared.getMessage("Group"), group);
		} catch (Exception e) {
			clear();
		}

	}

	/**
	 * Exceptions reach the caller, for example a polling text such as "abc" or a server name that
	 * yields no controller. The vehicle's information is replaced only at the end, so a failed
	 * call leaves the vehicle unchanged.
	 */
	public VehicleInformation getVehicle() throws Exception {

		// When nothing has been loaded, or the last reload failed, a new Vehicle is created and
		// kept so that later calls reuse it.
		if (vehicle == null)
			vehicle = new Vehicle();

		VehicleInformation info = new VehicleInformation();

		String name = (String) tabla1.getValue(Shared.getMessage("Server"));
		ControllerServer controller = Shared.model.getControllerByName(name);
		info.serverAddress = controller.getConfiguration().address;
		info.serverPort = controller.getConfiguration().port;
		info.group = (String) tabla1.getValue(Shared.getMessage("Group"));
		info.ISSI = (String) tabla1.getValue(Shared.getMessage("ISSI"));
		info.type = (String) tabla1.getValue(Shared.getMessage("Type"));
		info.plate = (String) tabla1.getValue(Shared.getMessage("Plate"));
		info.mark = (String) tabla1.getValue(Shared.getMessage("Mark"));
		info.model = (String) tabla1.getValue(Shared.getMessage("Model"));
		info.color = (String) tabla1.getValue(Shared.getMessage("Color"));
		info.year = (String) tabla1.getValue(Shared.getMessage("Year"));
		info.mnemonic = (String) tabla1.getValue(Shared.getMessage("Mnemonic"));
		info.driver = (String) tabla1.getValue(Shared.getMessage("Car driver"));
		info.description = (String) tabla1.getValue(Shared.getMessage("Description"));
		info.symbol = (String) tabla1.getValue(Shared.getMessage("Symbol"));
		// The value is parsed as a double and then truncated, so "12.9" becomes 12.
		info.polling = (int) getNumber(Shared.getMessage("Polling"));

		// The identifier is copied from the vehicle before its information is replaced; a vehicle
		// created above has none.
		info.setIdentifier(vehicle.getIdentifier());

		// Replaces the information on the same object that was passed to reload, so the caller's
		// Vehicle sees the change.
		vehicle.information = info;

		return info;
	}

	private void clear() {
		tabla1.setValue(Shared.getMessage("Group"), "");
		tabla1.setValue(Shared.getMessage("ISSI"), "");
		tabla1.setValue(Shared.getMessage("Type"), "");
		tabla1.setValue(Shared.getMessage("Plate"), "");
		tabla1.setValue(Shared.getMessage("Mark"), "");
		tabla1.setValue(Shared.getMessage("Model"), "");
		tabla1.setValue(Shared.getMessage("Color"), "");
		tabla1.setValue(Shared.getMessage("Year"), "");
		tabla1.setValue(Shared.getMessage("Mnemonic"), "");
		tabla1.setValue(Shared.getMessage("Car driver"), "");
		tabla1.setValue(Shared.getMessage("Description"), "");
		tabla1.setValue(Shared.getMessage("Last update"), "");
		tabla1.setValue(Shared.getMessage("Symbol"), "");
		tabla1.setValue(Shared.getMessage("Polling"), "");
		tabla1.setValue(Shared.getMessage("Latitude"), "");
		tabla1.setValue(Shared.getMessage("Longitude"), "");
		tabla1.setValue(Shared.getMessage("Radius"), "");
	}

	/**
	 * Empty text, as left by Clear, also throws NumberFormatException. In that case the message
	 * gets the field label in place of %1, for example "Polling".
	 */
	private double getNumber(String title) throws Exception {
		try {
			return Double.parseDouble((String) tabla1.getValue(title));
		} catch (NumberFormatException e) {
			throw new Exception(Shared.getMessage("Number format error in field %1").replace("%1", title));
		}
	}

	/**
	 * Zero gives an empty string; otherwise the value is formatted as epoch milliseconds with
	 * day/month/year and 24-hour time in the configured locale.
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
