/*
 * Shows a ticket machine's printer configuration as a scrollable input table with a title row,
 * then text and numeric rows. The constructor builds the rows first and then binds them to the
 * given configuration. Binding finds each row by the same translated label text used when the row
 * was added. A containing panel reads the table height to size itself, and can turn off wheel
 * scrolling so an outer scroll pane gets the wheel.
 */
package art.client.GUI.components.devices.window.ticketmachine.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.ticketmachine.TicketMachineConfiguration;

import java.awt.BorderLayout;

public class PanelTicketMachineConfiguration extends FlatPanel {

	// vars
	private FlatTableInput table = null;

	public PanelTicketMachineConfiguration(TicketMachineConfiguration ticketMachineConfiguration) {
		super();
		initialise();
		// Must come after initialise(), because reload writes into the table that initialise
		// creates.
		reload(ticketMachineConfiguration);
	}

	// (timer)
	public void timer() {
	}

	// (edit)
	public void edit(boolean state) {
	}

	// reload
	public void reload(TicketMachineConfiguration ticketMachineConfiguration) {
		// A null configuration is replaced by a new empty one, so every row below still has an
		// object to bind to.
		if (ticketMachineConfiguration == null) {
			ticketMachineConfiguration = new TicketMachineConfiguration();
		}
		// Each row is matched by its translated label, so this text must equal the label given to
		// addTextField or addNumericTextField in initialise; the last argument is a field path,
		// dotted for the nested printer fields.
		table.setField(Shared.getMessage("Name"), ticketMachineConfiguration, "printer.name");
		table.setField(Shared.getMessage("Driver name"), ticketMachineConfiguration, "printer.driverName");

		table.setField(Shared.getMessage("Printer paper names"), ticketMachineConfiguration, "printer..printerPaperNames");
		table.setField(Shared.getMessage("Vertical resolution"), ticketMachineConfiguration, "printer.verticalResolution");
		table.setField(Shared.getMessage("Horizontal resolution"), ticketMachineConfiguration, "printer.horizontalResolution");

		table.setField(Shared.getMessage("Path"), ticketMachineConfiguration, "path");
		table.setField(Shared.getMessage("Port name"), ticketMachineConfiguration, "portaName");
	}

	// initialise
	protected void initialise() {
		try {
			setLayout(new BorderLayout());

			table = new FlatTableInput(200);
			table.addTitle(Shared.getMessage("Printer Configuration"), 22);
			table.addTextField(Shared.getMessage("Name"), 22);
			table.addTextField(Shared.getMessage("Driver name"), 22);
			table.addTextField(Shared.getMessage("Printer paper names"), 22);
			table.addNumericTextField(Shared.getMessage("Vertical resolution"), 0, 0);
			table.addNumericTextField(Shared.getMessage("Horizontal resolution"), 0, 0);
			table.addTextField(Shared.getMessage("Path"), 22);
			table.addTextField(Shared.getMessage("Port name"), 22);

			add(table.getScrollPane(), BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// (WHEEL ENABLED)
	public void setWheelScrollingEnabled(boolean state) {
		table.getScrollPane().setWheelScrollingEnabled(state);
	}

	// (TABLE HEIGHT)
	public int getTableHeight() {
		// The detail panel adds this height to its own preferred height to size its scrolling
		// column.
		return table.getDimensionHeight();
	}

}
