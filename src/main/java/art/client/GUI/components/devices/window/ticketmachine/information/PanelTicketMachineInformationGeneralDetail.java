/*
 * Shows a ticket machine's details in one vertically scrolling column: a table of identity and
 * printer status fields sits above the printer configuration panel. The table rows are filled from
 * the device information and then bound to its fields by path, and the configuration panel is
 * reloaded with the configuration. A reload that carries information is skipped while the table is
 * editable. Entering edit mode therefore freezes the shown values until edit(false) reloads them
 * from the stored objects. Both inner tables have wheel scrolling turned off, and the column's
 * preferred height is the sum of their heights, so the outer pane does the scrolling.
 */
package art.client.GUI.components.devices.window.ticketmachine.information;

import art.client.GUI.components.devices.window.ticketmachine.configuration.PanelTicketMachineConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.ticketmachine.TicketMachine;
import art.library.model.devices.ticketmachine.TicketMachineConfiguration;
import art.library.model.devices.ticketmachine.TicketMachineInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.ScrollPaneConstants;

public class PanelTicketMachineInformationGeneralDetail extends FlatPanel {

	// vars
	private TicketMachineConfiguration configuration = null;
	private PanelTicketMachineConfiguration panelTicketMachineConfiguration = null;
	private FlatPanel tablePanel;
	private FlatTableInput table;
	private FlatPanel configurationPanel;
	private boolean editing;
	private TicketMachineInformation information;

	public PanelTicketMachineInformationGeneralDetail(TicketMachine ticketMachine) {
		super();
		// Stored before initialise(), which hands the configuration to the configuration panel it
		// creates.
		this.configuration = ticketMachine.getDeviceConfiguration();
		this.information = ticketMachine.getDeviceInformation();
		initialise();
		reload(information, configuration);
	}

	// (timer)
	public void timer() {
		// Re-applies the stored objects; this does nothing while the table is editable and
		// information is present.
		reload(information, configuration);
	}

	// (edit)
	public void edit(boolean state) {
		editing = state;
		// Turning editing on makes the following reload return at once; turning it off reloads the
		// stored information and writes its values back into the table.
		table.setEditable(editing);
		reload(information, configuration);
	}

	// reload
	public void reload(TicketMachineInformation information, TicketMachineConfiguration configuration) {
		if (null != information) {
			// Returning here also skips the configuration reload below, so neither table is
			// refreshed while editing.
			if (table.isEditable()) {
				return;
			}
			// The stored objects are replaced only outside edit mode, so timer() and edit() later
			// reuse the last values loaded.
			this.information = information;
			this.configuration = configuration;
			table.setValue(Shared.getMessage("Manufacturer"), information.manufacturer);
			table.setValue(Shared.getMessage("Model"), information.model);
			table.setValue(Shared.getMessage("Firmware version"), information.firmwareVersion);
			table.setValue(Shared.getMessage("Serial number"), information.serialNumber);
			// With no printer, no printer values are written, although the printer rows are still
			// bound by path below.
			if (information.printer != null) {
				table.setValue(Shared.getMessage("Name"), information.printer.name);
				table.setValue(Shared.getMessage("Address"), information.printer.address);
				table.setValue(Shared.getMessage("Port"), information.printer.port);
				table.setValue(Shared.getMessage("Timeout"), information.printer.timeout);
				table.setValue(Shared.getMessage("Polling"), information.printer.polling);
			}
			// After the values are written, each row is bound by its translated label to a field
			// path on the information object, dotted for the printer fields.
			table.setField(Shared.getMessage("Manufacturer"), information, "manufacturer");
			table.setField(Shared.getMessage("Model"), information, "model");
			table.setField(Shared.getMessage("Firmware version"), information, "firmwareVersion");
			table.setField(Shared.getMessage("Serial number"), information, "serialNumber");
			table.setField(Shared.getMessage("Name"), information, "printer.name");
			table.setField(Shared.getMessage("Address"), information, "printer.address");
			table.setField(Shared.getMessage("Port"), information, "printer.port");
			table.setField(Shared.getMessage("Timeout"), information, "printer.timeout");
			table.setField(Shared.getMessage("Polling"), information, "printer.polling");
		}
		// This also runs when information is null; the configuration panel turns a null
		// configuration into an empty one.
		panelTicketMachineConfiguration.reload(configuration);
	}

	// initialise
	private void initialise() {

		FlatPanel panel = new FlatPanel();

		// (TABLE PANEL)
		tablePanel = new FlatPanel();
		table = new FlatTableInput(200);
		table.addTitle(Shared.getMessage("Detail Information"), 26);
		table.addTextField(Shared.getMessage("Manufacturer"), 22);
		table.addTextField(Shared.getMessage("Model"), 22);
		table.addTextField(Shared.getMessage("Firmware version"), 22);
		table.addTextField(Shared.getMessage("Serial number"), 22);
		table.addTitle(Shared.getMessage("Detail Printer Information"), 26);
		table.addTextField(Shared.getMessage("Name"), 22);
		table.addTextField(Shared.getMessage("Address"), 22);
		table.addNumericTextField(Shared.getMessage("Port"), 0, 0, 22);
		table.addNumericTextField(Shared.getMessage("Timeout"), 0, 0, 22);
		table.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("seconds"), 100, 0);
		table.addNumericTextField(Shared.getMessage("Polling"), 0, 0, 22);
		table.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
		// With wheel scrolling off, Swing passes wheel events up to the outer scroll pane created
		// below, so the wheel scrolls the whole column.
		table.getScrollPane().setWheelScrollingEnabled(false);
		table.revalidate();

		tablePanel.setLayout(new BorderLayout());
		// Preferred height follows the table's rows plus one, so the table gets its full height in
		// the top slot of the column.
		tablePanel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
		tablePanel.add(table.getScrollPane(), BorderLayout.CENTER);
		tablePanel.setRaisedBorder(0, 0, 1, 0);

		// (CONFIGURATION PANEL)
		configurationPanel = new FlatPanel();
		configurationPanel.setLayout(new BorderLayout());
		this.panelTicketMachineConfiguration = new PanelTicketMachineConfiguration(this.configuration);
		configurationPanel.add(panelTicketMachineConfiguration, BorderLayout.CENTER);
		configurationPanel.setRaisedBorder(0, 0, 0, 0);
		this.panelTicketMachineConfiguration.setWheelScrollingEnabled(false);

		// (PANEL)
		panel.setLayout(new BorderLayout());
		panel.add(tablePanel, BorderLayout.NORTH);
		panel.add(configurationPanel, BorderLayout.CENTER);
		// The sum of both table heights plus the same one; when the visible area is shorter than
		// this, the outer pane shows a vertical scrollbar.
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1 + this.panelTicketMachineConfiguration.getTableHeight()));

		// (scroll)
		FlatScrollPane scroll = new FlatScrollPane(panel);
		// The column's preferred width is zero, so the viewport stretches it to the visible width
		// and only vertical scrolling is needed.
		scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		// (SET PANEL)
		this.setLayout(new BorderLayout());
		this.add(scroll, BorderLayout.CENTER);
	}

	// (TABLE HEIGHT)
	public int getTableDimensionHeight() {
		// Returns only the upper table's height, not the configuration panel's.
		return table.getDimensionHeight();
	}

}
