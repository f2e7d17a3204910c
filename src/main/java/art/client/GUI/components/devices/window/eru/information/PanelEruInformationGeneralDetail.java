/*
 * Shows an Eru device's details in two stacked parts: an input form of identity and connection
 * fields at the top, and a read-only, name-sorted table of the device's services below it. reload
 * copies values from the EruInformation and its connection into the form and binds each form row
 * to the object and field name it displays. It then rebuilds the services table from
 * information.lservice. edit switches the form between editable and read-only and then reloads.
 * While the form is editable, reload returns at once, so incoming refreshes do not overwrite what
 * the user is typing.
 */
package art.client.GUI.components.devices.window.eru.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.eru.Eru;
import art.library.model.devices.eru.EruConfiguration;
import art.library.model.devices.eru.EruInformation;
import art.library.model.devices.eru.information.EruInformationService;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;

import javax.swing.ListSelectionModel;

public class PanelEruInformationGeneralDetail extends FlatPanel {

	private EruConfiguration							configuration						= null;
	private EruInformation information;

	private FlatPanel											panelTop;
	private FlatPanel											panelBottom;

	private FlatTable											tableVerticalServices;
	private FlatTableInput								tableInfo;
	private FlatTableInput								tableDetail;
	private FlatSplitPane									verticalFlatSplitPane;

	private boolean												editing;

	private final int											SPLIT_ADDED_PIXELS				= 17;

	public PanelEruInformationGeneralDetail(Eru device) {

		this.configuration = device.getDeviceConfiguration();
		this.information = device.getDeviceInformation();

		initialise();

		reload(information, configuration);

	}

	/*
	 * PUBLIC EVENTS
	 */

	public void timer() {

		// Re-reads the stored information and configuration objects, so changes made to those same
		// objects elsewhere show up. It leaves the form alone while editing.
		reload(information, configuration);

	}

	public void edit(boolean value) {

		editing = value;

		// Set before the reload because reload checks isEditable: edit(true) leaves the form as it
		// is, and edit(false) refills it from the stored information.
		tableDetail.setEditable(editing);

		reload(information, configuration);

	}
	
	/*
	 * LOAD
	 */

	public void reload(EruInformation information, EruConfiguration configuration) {

		if (information != null) {

			// Returns before touching either table, so the services list is also frozen while the
			// form is being edited.
			if (tableDetail.isEditable())
				return;
			
			// Stores the arguments so that timer and edit later reload these same objects. The
			// rows below are addressed by translated label, which must match the labels used when
			// the rows were added in initialise.
			this.information=information;
			this.configuration = configuration;

			// detail
			tableDetail.setValue(Shared.getMessage("Manufacturer"), information.manufacturer);
			tableDetail.setValue(Shared.getMessage("Model"), information.model);
			tableDetail.setValue(Shared.getMessage("Version"), information.version);
			tableDetail.setValue(Shared.getMessage("Serial number"), information.serialNumber);
			tableDetail.setValue(Shared.getMessage("Hardware identifier"), information.hardwareId);
			tableDetail.setValue(Shared.getMessage("Polling"), information.polling);
			tableDetail.setValue(Shared.getMessage("Primary address"), information.connection.primaryAddress);
			tableDetail.setValue(Shared.getMessage("Primary port"), information.connection.primaryPort);
			tableDetail.setValue(Shared.getMessage("Secondary address"), information.connection.secondaryAddress);
			tableDetail.setValue(Shared.getMessage("Secondary port"), information.connection.secondaryPort);
			tableDetail.setValue(Shared.getMessage("Timeout"), information.connection.timeout);
			tableDetail.setValue(Shared.getMessage("Logical address"), information.connection.logicalAddress);
			tableDetail.setValue(Shared.getMessage("Logical control center address"), information.connection.logicalControlCenterAddress);
			tableDetail.setValue(Shared.getMessage("Application identifier"), information.connection.applicationIdentifier);

			// setField pairs each row with the object and field name behind it. The connection
			// rows point at information.connection, not at information itself.
			tableDetail.setField(Shared.getMessage("Manufacturer"), information, "manufacturer");
			tableDetail.setField(Shared.getMessage("Model"), information, "model");
			tableDetail.setField(Shared.getMessage("Version"), information, "version");
			tableDetail.setField(Shared.getMessage("Serial number"), information, "serialNumber");
			tableDetail.setField(Shared.getMessage("Hardware identifier"), information, "hardwareId");
			tableDetail.setField(Shared.getMessage("Polling"), information, "polling");
			tableDetail.setField(Shared.getMessage("Primary address"), information.connection, "primaryAddress");
			tableDetail.setField(Shared.getMessage("Primary port"), information.connection, "primaryPort");
			tableDetail.setField(Shared.getMessage("Secondary address"), information.connection, "secondaryAddress");
			tableDetail.setField(Shared.getMessage("Secondary port"), information.connection, "secondaryPort");
			tableDetail.setField(Shared.getMessage("Timeout"),information.connection, "timeout");
			tableDetail.setField(Shared.getMessage("Logical address"),information.connection, "logicalAddress");
			tableDetail.setField(Shared.getMessage("Logical control center address"), information.connection, "logicalControlCenterAddress");
			tableDetail.setField(Shared.getMessage("Application identifier"),information.connection, "applicationIdentifier");
			
		}
		
		try {
			// The selection is cleared before new data replaces the rows, so no stale row index
			// stays selected.
			tableVerticalServices.table.clearSelection();
			ArrayList<EruServiceBean> lEruServiceBean = new ArrayList<EruServiceBean>();
			// Iterates the parameter, not the field. If information or its lservice is null, this
			// line throws, the exception is printed and the table keeps its previous rows.
			for (EruInformationService eruInformationService : information.lservice) {
				lEruServiceBean.add(new EruServiceBean(eruInformationService));
			}
			tableVerticalServices.tableData.setData(lEruServiceBean.toArray());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * One row of the services table, read by the columns through the property names name and type.
	 */
	private static class EruServiceBean {
		public String name;
		public String type;

		private EruServiceBean(EruInformationService eruInformationService) {
			this.name = eruInformationService.name;
			// Maps the numeric service type to a short label: for example, type 5 gives STR and
			// type 0 gives UNKNOWN. Any code outside 0 to 8 leaves type null.
			switch (eruInformationService.type) {
				case 2:
					type = "SCCL";
					break;
				case 5:
					type = "STR";
					break;
				case 4:
					type = "SDHT";
					break;
				case 1:
					type = "SCC";
					break;
				case 3:
					type = "SCFG";
					break;
				case 7:
					type = "SCES";
					break;
				case 0:
					type = "UNKNOWN";
					break;
				case 8:
					type = "SGP";
					break;
				case 6:
					type = "SCAM";
					break;

			}
		}
	}

	/*
	 * GUI DEFINITION
	 */

	private void initialise() {

		/*
		 * panel top
		 */

		panelTop = new FlatPanel();

		// Rows appear in the order they are added, with one title heading the identity fields and
		// a second heading the connection fields.
		tableDetail = new FlatTableInput(200);

		tableDetail.addTitle(Shared.getMessage("Detail Information"), 26);

		tableDetail.addTextField(Shared.getMessage("Manufacturer"), 22);
		tableDetail.addTextField(Shared.getMessage("Model"), 22);
		tableDetail.addTextField(Shared.getMessage("Version"), 22);
		tableDetail.addTextField(Shared.getMessage("Serial number"), 22);
		tableDetail.addTextField(Shared.getMessage("Hardware identifier"), 22);
		tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 22);
		// Polling is shown with a seconds unit label beside its value.
		tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);

		tableDetail.addTitle(Shared.getMessage("Connection"), 26);

		tableDetail.addTextField(Shared.getMessage("Primary address"), 22);
		tableDetail.addNumericTextField(Shared.getMessage("Primary port"), 0.0, 0.0, 22);
		tableDetail.addTextField(Shared.getMessage("Secondary address"), 22);
		tableDetail.addNumericTextField(Shared.getMessage("Secondary port"), 0.0, 0.0, 22);
		tableDetail.addNumericTextField(Shared.getMessage("Timeout"), 0.0, 0.0, 22);
		tableDetail.addNumericTextField(Shared.getMessage("Logical address"), 0.0, 0.0, 22);
		tableDetail.addNumericTextField(Shared.getMessage("Logical control center address"), 0.0, 0.0, 22);
		tableDetail.addNumericTextField(Shared.getMessage("Application identifier"), 0.0, 0.0, 22);
		tableDetail.revalidate();

		panelTop.setLayout(new BorderLayout());
		panelTop.setMinimumSize(new Dimension(0, 0));
		// The top panel asks for the form's computed height plus one, so the whole form shows in
		// the NORTH slot and the services table takes the remaining space.
		panelTop.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight() + 1));
		panelTop.add(tableDetail.getScrollPane(), BorderLayout.CENTER);
		panelTop.setRaisedBorder(0, 0, 1, 0);
		
		
		panelBottom = new FlatPanel();
			
			tableVerticalServices = new FlatTable();
			// The property strings name and type match the public fields of EruServiceBean, which
			// is what each row of data holds.
			tableVerticalServices.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Name"), "name", 0.3f, false, true, 2));
			tableVerticalServices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type", 0.3f, false, true, 2));
			tableVerticalServices.initialise();
			// Rows are sorted ascending by the Name column, which is identified by its translated
			// header.
			tableVerticalServices.tableData.properties.sortNameColumn = Shared.getMessage("Name");
			tableVerticalServices.tableData.properties.sortAscendent = true;
			// Single-interval selection, together with editing switched off below, keeps the
			// services list view-only.
			tableVerticalServices.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			tableVerticalServices.setMinimumSize(new Dimension(0,0));
			tableVerticalServices.setEditable(false);
			tableVerticalServices.allowEditing(false);
		

		panelBottom.setLayout(new BorderLayout());
		panelBottom.add(new FlatTitle(Shared.getMessage("Services Information"), 26), BorderLayout.NORTH);
		panelBottom.add(tableVerticalServices, BorderLayout.CENTER);
		

		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if(verticalFlatSplitPane != null && tableInfo != null && tableInfo.getPreferredSize() != null) {
					verticalFlatSplitPane.setDividerLocation((int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
					
				}
			}
		});

		/*
		 * class definition
		 */

		setLayout(new BorderLayout());
		add(panelTop, BorderLayout.NORTH);
		add(panelBottom, BorderLayout.CENTER);
		
		setMinimumSize(new Dimension(0, 0));
		// Zero minimum and preferred sizes let the enclosing split pane shrink this panel freely;
		// its width comes from the split's divider.
		setPreferredSize(new Dimension(0, 0));

	}

	/**
	 * Returns the same form height that sets the top panel's preferred height.
	 */
	public int getTableDimensionHeight(){
		return tableDetail.getDimensionHeight();
	}

}
