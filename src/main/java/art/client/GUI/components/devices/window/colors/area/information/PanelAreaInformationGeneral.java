/*
 * Lists an area's general and service settings in a two-section input table: reload() binds each
 * row to a field of the AreaInformation and rebuilds the symbol choices, then refresh() writes the
 * current values into the rows. Rows are found by their translated label, so the labels used in
 * initialise(), reload() and refresh() must match exactly. The symbol combo shows translated names
 * while the model stores identifiers, and two parallel lists keep them in step by index. The table
 * starts read-only and edit() switches it.
 */
package art.client.GUI.components.devices.window.colors.area.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.AreaInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;

public class PanelAreaInformationGeneral extends FlatPanel {

	private AreaInformation areaInformation = null;
	private FlatTableInput table1 = null;
	private FlatButton buttonClear = null;

	/**
	 * Symbol identifiers and their translated descriptions, built from the same list in the same
	 * order so that index i in one matches index i in the other.
	 */
	List<String> lSymbolIdentification = null;
	List<String> lSymbolDescription = null;

	public PanelAreaInformationGeneral(AreaInformation areaInformation) {
		this.areaInformation = areaInformation;
		initialise();
		reload(areaInformation);
	}

	public void timer() {
	}

	public void edit(boolean value) {
		table1.setEditable(value);
	}

	public void reload(AreaInformation areaInformation) {
		this.areaInformation = areaInformation;
		// Any exception ends the binding at that row, leaving later rows unbound, but refresh()
		// below still runs.
		try {
			table1.setField(Shared.getMessage("Name"), areaInformation, "name");
			table1.setField(Shared.getMessage("Group"), areaInformation, "group");
			table1.setField(Shared.getMessage("Location"), areaInformation, "location");
			table1.setField(Shared.getMessage("Direction"), areaInformation, "direction");
			table1.setField(Shared.getMessage("Municipality"), areaInformation, "municipality");
			table1.setField(Shared.getMessage("Road"), areaInformation, "road");
			table1.setField(Shared.getMessage("Kilometric point"), areaInformation, "kilometricPoint");
			table1.setField(Shared.getMessage("Latitude"), areaInformation, "latitude");
			table1.setField(Shared.getMessage("Longitude"), areaInformation, "longitude");
			table1.setField(Shared.getMessage("Owner"), areaInformation, "owner");
			table1.setField(Shared.getMessage("Maintainer"), areaInformation, "maintainer");
			table1.setField(Shared.getMessage("Description"), areaInformation, "description");
			List<String> lSymbolName = Shared.model.modelDevices.getSymbolsNames(Area.class.getName());
			// The identifier list takes the returned list itself, while the descriptions are
			// rebuilt from it in the same order, keeping the index pairing.
			lSymbolIdentification = lSymbolName;
			lSymbolDescription = new ArrayList<String>();
			for (String symbolName : lSymbolName) {
				lSymbolDescription.add(Shared.getMessage(symbolName));
			}
			FlatComboBox comboBoxSymbol = (FlatComboBox) table1.getComponentValue(Shared.getMessage("Symbol"));
			// The symbol list is rebuilt on each reload so the combo box offers the current
			// symbols; it shows translated descriptions, so the index chosen is bound to symbol(),
			// which writes the identifier at that index into the model.
			comboBoxSymbol.setModel(new DefaultComboBoxModel<>(lSymbolDescription.toArray()));
			table1.setFieldIndex(Shared.getMessage("Symbol"), this, "symbol");
			table1.setField(Shared.getMessage("Service address"), areaInformation, "serverAddress");
			table1.setField(Shared.getMessage("Service port"), areaInformation, "serverPort");
			table1.setField(Shared.getMessage("Polling time"), areaInformation, "polling");
		}
		catch (Exception exception) {
		}
		refresh();
	}

	/**
	 * Called with the combo index bound in reload(); for names [a, b] the combo shows their
	 * translations and index 1 stores b in the model. An index past the end of the list throws
	 * from get().
	 */
	private void symbol(int index) {
		areaInformation.symbol = lSymbolIdentification.get(index);
	}

	private void initialise() {
		FlatPanel panel1 = new FlatPanel();
		// TABLE
		table1 = new FlatTableInput(175);
		table1.addTitle(Shared.getMessage("General"), 22);
		table1.addTextField(Shared.getMessage("Name"), 22);
		table1.addTextField(Shared.getMessage("Group"), 22);
		table1.addTextField(Shared.getMessage("Location"), 22);
		table1.addTextField(Shared.getMessage("Direction"), 22);
		table1.addTextField(Shared.getMessage("Municipality"), 22);
		table1.addTextField(Shared.getMessage("Road"), 22);
		table1.addTextField(Shared.getMessage("Kilometric point"), 22);
		table1.addNumericTextField(Shared.getMessage("Latitude"), 0, 0, 22);
		table1.addNumericTextField(Shared.getMessage("Longitude"), 0, 0, 22);
		table1.addNumericTextField(Shared.getMessage("Owner"), 0, 0, 22);
		table1.addNumericTextField(Shared.getMessage("Maintainer"), 0, 0, 22);
		// The symbol lists are filled here as well so the combo has items before the first
		// reload() replaces them.
		List<String> lsymbolName = Shared.model.modelDevices.getSymbolsNames(Area.class.getName());
		lSymbolDescription = new ArrayList<String>();
		lSymbolIdentification = new ArrayList<String>();
		for (String symbolName : lsymbolName) {
			lSymbolDescription.add(Shared.getMessage(symbolName));
			lSymbolIdentification.add(symbolName);
		}
		table1.addComboBox(Shared.getMessage("Symbol"), lSymbolDescription.toArray(), 22);
		table1.addTextArea(Shared.getMessage("Description"), 88);
		table1.addTitle(Shared.getMessage("Service"), 22);
		// Service names are the controllers registered under colors; refresh() reloads this list
		// each time.
		List<String> lServerName = Shared.model.getControllerNames("colors");
		table1.addComboBox(Shared.getMessage("Service name"), lServerName.toArray(), 22);
		FlatComboBox comboBoxServer = (FlatComboBox) table1.getComponentValue(Shared.getMessage("Service name"));
		comboBoxServer.addItemListener(new ItemListener() {
			public void itemStateChanged(ItemEvent event) {
			}
		});
		table1.addTextField(Shared.getMessage("Service address"), 22);
		table1.addTextField(Shared.getMessage("Service port"), 22);
		// Polling time runs from 0 to 24 * 3600 = 86400, a full day in seconds, matching the unit
		// shown beside it.
		table1.addNumericTextField(Shared.getMessage("Polling time"), 0, 24 * 3600, 22);
		table1.setMeasurementUnits(Shared.getMessage("Polling time"), Shared.getMessage("seconds"), 100, 0);
		// Rows stay read-only until edit(true) is called.
		table1.setEditable(false);
		// Build view
		table1.revalidate();
		table1.repaint();
		// The panel's preferred height follows the table's height plus one pixel, with zero width
		// left to the layout; the table sits inside its scroll pane.
		panel1.setPreferredSize(new Dimension(0, table1.getDimensionHeight() + 1));
		panel1.setLayout(new BorderLayout());
		panel1.add(table1.getScrollPane(), BorderLayout.CENTER);
		setLayout(new BorderLayout());
		add(panel1, BorderLayout.CENTER);
	}

	private void refresh() {
		// As in reload(), an exception stops the remaining rows from being written, but repaint()
		// still runs.
		try {
			table1.setValue(Shared.getMessage("Name"), areaInformation.name);
			table1.setValue(Shared.getMessage("Group"), areaInformation.group);
			table1.setValue(Shared.getMessage("Location"), areaInformation.location);
			table1.setValue(Shared.getMessage("Direction"), areaInformation.direction);
			table1.setValue(Shared.getMessage("Municipality"), areaInformation.municipality);
			table1.setValue(Shared.getMessage("Road"), areaInformation.road);
			table1.setValue(Shared.getMessage("Kilometric point"), areaInformation.kilometricPoint);
			table1.setValue(Shared.getMessage("Latitude"), areaInformation.latitude);
			table1.setValue(Shared.getMessage("Longitude"), areaInformation.longitude);
			table1.setValue(Shared.getMessage("Owner"), areaInformation.owner);
			table1.setValue(Shared.getMessage("Maintainer"), areaInformation.maintainer);
			table1.setValue(Shared.getMessage("Description"), areaInformation.description);
			// The symbol row is given the translated text, which is the form its combo items hold.
			table1.setValue(Shared.getMessage("Symbol"), Shared.getMessage(areaInformation.symbol));
			List<String> lServerName = Shared.model.getControllerNames("colors");
			FlatComboBox comboBoxServer = (FlatComboBox) table1.getComponentValue(Shared.getMessage("Service name"));
			// The service list is rebuilt on every refresh so the combo reflects the controllers
			// known now.
			comboBoxServer.setModel(new DefaultComboBoxModel<>(lServerName.toArray()));
			if (areaInformation.serverAddress != null) {
				// With an address set, the controller at that address and port supplies the name
				// shown; any exception from the lookup leaves the three service rows unwritten.
				String serverName = Shared.model.getController(areaInformation.serverAddress, areaInformation.serverPort).getName(); 
				table1.setValue(Shared.getMessage("Service name"), serverName);
				table1.setValue(Shared.getMessage("Service address"), areaInformation.serverAddress);
				table1.setValue(Shared.getMessage("Service port"), areaInformation.serverPort);
			}
			else {
				// With no address, the first colors server is shown; an empty list throws here and
				// the catch leaves the service fields as they were.
				table1.setValue(Shared.getMessage("Service name"), lServerName.get(0));
				// The address is null in this branch; the port is still copied from the model.
				table1.setValue(Shared.getMessage("Service address"), areaInformation.serverAddress);
				table1.setValue(Shared.getMessage("Service port"), areaInformation.serverPort);
			}
		}
		catch (Exception exception) {
		}
		repaint();
	}

}
