/*
 * Shows the PVV detail rows in an input table. It can also show a list of related PVV devices
 * whose online state and name are looked up in the shared device model. initialise() builds the
 * rows once, each keyed by its translated label, and reload() then fills them from a
 * PvvInformation by those same labels. While the table is editable, reload() does nothing, so
 * values being typed are not overwritten. The device list exists only if the information had PVV
 * entries when the panel was built.
 */
package art.client.GUI.components.devices.window.vms.pvv.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvConfiguration;
import art.library.model.devices.vms.pvv.PvvInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelPvvInformationGeneralDetail extends FlatPanel 
{
	private PvvConfiguration configuration = null;
	private FlatPanel panelTop;
	private FlatTableInput tableDetail;
	private boolean editing;
	/**
	 * A pixel offset used only by the resize listener when it places the vertical divider.
	 */
	private final int SPLIT_ADDED_PIXELS = 17;
	private PvvInformation information;
	/**
	 * Stays null unless information.pvvs was non-empty when initialise() ran. Later reloads never
	 * create it.
	 */
	private FlatTable tablePvvs;
	private FlatTableInput tableInfo;
	private FlatSplitPane verticalFlatSplitPane;
	private FlatPanel panelBottom;
	
	/**
	 * Detail information of the pvv device to be shown in the panels
	 */
	public PanelPvvInformationGeneralDetail(Pvv pvv)
	{
		configuration = pvv.getDeviceConfiguration();
		information = pvv.getDeviceInformation();	
		initialise();
		reload(information);
	}

	public void timer() 
	{
		reload(information);	
	}
	
	public void edit(boolean value)
	{
		// Turning editing on makes the reload below return at once. Turning it off refreshes every
		// row from the stored information.
		editing = value;
		tableDetail.setEditable(editing);
		this.reload(information);
	}
	
	/**
	 * Method which displays the information about the pvv device
	 * @param information Specific object for pvv data
	 */
	public void reload(PvvInformation information) 
	{	
		if(information != null)
		{
			// Returning here also leaves this.information unchanged, so timer() and edit() keep
			// using the data loaded before editing began.
			if(tableDetail.isEditable())
				return;
			this.information = information;
			// Each row is found by the same translated label used in initialise(). A label that
			// does not match a row added there has nothing to fill.
			tableDetail.setValue(Shared.getMessage("Manufacturer"),information.manufacturer);
			tableDetail.setValue(Shared.getMessage("Model"),information.model);
			tableDetail.setValue(Shared.getMessage("Firmware version"),information.firmwareVersion);
			tableDetail.setValue(Shared.getMessage("Serial number"),information.serialNumber);
			tableDetail.setValue(Shared.getMessage("Hardware identifier"),information.hardwareId);
			tableDetail.setValue(Shared.getMessage("Maximum timeout"),information.maximumTimeout);
			tableDetail.setValue(Shared.getMessage("Maximum blink off"),information.maximumBlinkOff);
			tableDetail.setValue(Shared.getMessage("Maximum brightness level"),information.maximumBrightnessLevel);
			tableDetail.setValue(Shared.getMessage("Polling"),information.polling);
			
			// If connectionTcp is null, the first line throws and the empty catch skips every TCP
			// row, so they keep their previous values. setField pairs a row with the named field
			// of the connection object. The field names must therefore match the fields of that
			// class.
			try
			{
				tableDetail.setValue(Shared.getMessage("Tcp address"),information.connectionTcp.address);
				tableDetail.setValue(Shared.getMessage("Tcp port"),information.connectionTcp.port);
				tableDetail.setValue(Shared.getMessage("Tcp timeout"),information.connectionTcp.timeout);
				tableDetail.setField(Shared.getMessage("Tcp address"),information.connectionTcp,"address");
				tableDetail.setField(Shared.getMessage("Tcp port"),information.connectionTcp,"port");
				tableDetail.setField(Shared.getMessage("Tcp timeout"),information.connectionTcp,"timeout");
				tableDetail.setValue(Shared.getMessage("Logical address"),information.connectionTcp.logicalAddress);
				tableDetail.setField(Shared.getMessage("Logical address"),information.connectionTcp,"logicalAddress");			
			}
			catch (Exception e) {}
			
			// The ERU rows are handled the same way as the TCP rows. A null connectionEru leaves
			// all five rows untouched.
			try
			{
				tableDetail.setValue(Shared.getMessage("Eru address"),information.connectionEru.address);
				tableDetail.setValue(Shared.getMessage("Eru port"),information.connectionEru.port);
				tableDetail.setValue(Shared.getMessage("Eru"),information.connectionEru.eru);
				tableDetail.setValue(Shared.getMessage("Vms number"),information.connectionEru.vmsNumber);
				tableDetail.setValue(Shared.getMessage("Eru timeout"),information.connectionEru.timeout);
				tableDetail.setField(Shared.getMessage("Eru address"),information.connectionEru,"address");
				tableDetail.setField(Shared.getMessage("Eru port"),information.connectionEru,"port");
				tableDetail.setField(Shared.getMessage("Eru"),information.connectionEru,"eru");
				tableDetail.setField(Shared.getMessage("Vms number"),information.connectionEru,"vmsNumber");
				tableDetail.setField(Shared.getMessage("Eru timeout"),information.connectionEru,"timeout");
			}
			catch (Exception e) {}
			
			if(tablePvvs != null)
			{
				// The selection is cleared before the rows are replaced, so no selection points at
				// an entry that may no longer exist.
				tablePvvs.table.clearSelection();
				tablePvvs.tableData.setData(information.pvvs);
			}
		}

	}

	/**
	 * Method to initialise the container
	 */
	private void initialise()
	{
		panelTop = new FlatPanel();
		// Each row is created once here, and reload() later addresses it by its translated label.
		// A new field needs a row here as well as setValue and setField calls in reload().
		tableDetail = new FlatTableInput(200);
		
		tableDetail.addTitle(Shared.getMessage("Detail Information"),26);
		tableDetail.addTextField(Shared.getMessage("Manufacturer"),22);
		tableDetail.addTextField(Shared.getMessage("Model"),22);
		tableDetail.addTextField(Shared.getMessage("Firmware version"),22);
		tableDetail.addTextField(Shared.getMessage("Serial number"),22);
		tableDetail.addTextField(Shared.getMessage("Hardware identifier"),22);
		tableDetail.addNumericTextField(Shared.getMessage("Maximum timeout"), 0.0, 0.0, 22);
		tableDetail.setMeasurementUnits(Shared.getMessage("Maximum timeout"), Shared.getMessage("seconds"), 100, 0);
		tableDetail.addNumericTextField(Shared.getMessage("Maximum blink off"),0.0,0.0,22);
		tableDetail.setMeasurementUnits(Shared.getMessage("Maximum blink off"), Shared.getMessage("seconds"), 100, 0);
		tableDetail.addNumericTextField(Shared.getMessage("Maximum brightness level"),0.0,0.0,22);
		tableDetail.setMeasurementUnits(Shared.getMessage("Maximum brightness level"),Shared.getMessage("%"), 100, 0);
		tableDetail.addNumericTextField(Shared.getMessage("Polling"),0.0,0.0,22);
		tableDetail.setMeasurementUnits(Shared.getMessage("Polling"),Shared.getMessage("seconds"), 100, 0);
		
		tableDetail.addTitle(Shared.getMessage("Tcp connection information"));
		tableDetail.addTextField(Shared.getMessage("Tcp address"));
		tableDetail.addNumericTextField(Shared.getMessage("Tcp port"),0.0,0.0);
		tableDetail.addNumericTextField(Shared.getMessage("Tcp timeout"),0.0,0.0);
		
		tableDetail.addTitle(Shared.getMessage("Eru connection information"));
		tableDetail.addTextField(Shared.getMessage("Eru address"));
		tableDetail.addNumericTextField(Shared.getMessage("Eru port"),0.0,0.0);
		tableDetail.addTextField(Shared.getMessage("Eru"));
		tableDetail.addNumericTextField(Shared.getMessage("Vms number"),0.0,0.0);
		tableDetail.addNumericTextField(Shared.getMessage("Eru timeout"),0.0,0.0);
	
		// Some rows already got units above. These calls give those rows units again with
		// different arguments.
		tableDetail.setMeasurementUnits(Shared.getMessage("Tcp timeout"),Shared.getMessage("milliseconds"), 100, 2);
		tableDetail.setMeasurementUnits(Shared.getMessage("Eru timeout"),Shared.getMessage("milliseconds"), 100, 2);
		tableDetail.setMeasurementUnits(Shared.getMessage("Maximum timeout"),Shared.getMessage("minutes"), 100, 2);
		tableDetail.setMeasurementUnits(Shared.getMessage("Maximum blink on"),Shared.getMessage("seconds"), 100, 2);
		tableDetail.setMeasurementUnits(Shared.getMessage("Maximum blink off"),Shared.getMessage("seconds"), 100, 2);
		tableDetail.setMeasurementUnits(Shared.getMessage("Maximum brightness level"),Shared.getMessage("%"), 100, 2);
	
		// The table starts read-only. reload() depends on this flag, so the initial reload() in
		// the constructor fills the rows.
		tableDetail.setEditable(false);
		tableDetail.revalidate();	
		tableDetail.setMinimumSize(new Dimension(0,0));
	
		panelTop.setLayout(new BorderLayout());
		panelTop.setMinimumSize(new Dimension(0,0));
		// The top panel is made exactly as tall as the detail table plus one pixel, so all rows
		// fit and the PVV list in the centre gets the rest of the height.
		panelTop.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight()+1));
		panelTop.add(tableDetail.getScrollPane(),BorderLayout.CENTER);
		panelTop.setRaisedBorder(0,0,1,0);

		panelBottom = new FlatPanel();
		// information comes from the device in the constructor. A null information makes this line
		// throw before the panel is laid out.
		if(information.pvvs != null && !information.pvvs.isEmpty())
		{
			tablePvvs = new FlatTable();
			// The columns call isDeviceOnline and getDeviceName on this panel by name, passing
			// each entry of information.pvvs. Both methods must stay public with an Object
			// parameter.
			tablePvvs.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Online"), this, "isDeviceOnline", 0.1f, false, true, SwingConstants.LEFT));
			tablePvvs.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Name"), this, "getDeviceName", 0.9f, false, true, SwingConstants.LEFT));
			tablePvvs.initialise();
			// Rows are sorted ascending by the Name column. Its header uses the same translated
			// text as the column added above.
			tablePvvs.tableData.properties.sortNameColumn = Shared.getMessage("Name");
			tablePvvs.tableData.properties.sortAscendent = true;
			tablePvvs.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			tablePvvs.setMinimumSize(new Dimension(0,0));
			tablePvvs.setEditable(false);
			tablePvvs.allowEditing(false);
			panelBottom.setLayout(new BorderLayout());
			panelBottom.add(new FlatTitle(Shared.getMessage("Pvv list"),26),BorderLayout.NORTH);
			panelBottom.add(tablePvvs,BorderLayout.CENTER);
		}
	
		// The divider is placed so that the bottom table gets its preferred height plus
		// SPLIT_ADDED_PIXELS. For example, with a height of 500, a preferred height of 120 and the
		// offset of 17, the divider goes to 363.
		addComponentListener(new ComponentAdapter()
		{	    
			public void componentResized(ComponentEvent e) 
			{
				if(verticalFlatSplitPane != null && tableInfo != null && tableInfo.getPreferredSize() != null)
			    	verticalFlatSplitPane.setDividerLocation((int)(getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
			}
		});
		
		setLayout(new BorderLayout());
		add(panelTop, BorderLayout.NORTH);
		add(panelBottom, BorderLayout.CENTER);
		setMinimumSize(new Dimension(0,0));
		// A zero minimum and preferred size let the enclosing split pane shrink this panel freely
		// and size it by the divider alone.
		setPreferredSize(new Dimension(0,0));
	}
	
	/**
	 * Method which returns the dimensional height of the tables
	 * @return Height of the tables
	 */
	public int getTableDimensionHeight()
	{
		return tableDetail.getDimensionHeight();
	}
	
	/**
	 * Gets the device name, needed for the table methodology
	 * @param obj Device id
	 * @return Device name
	 */
	public String getDeviceName(Object obj)
	{	
		try
		{
			// The list entry is cast to a String device id. A non-String entry, an unknown id or a
			// null result throws here, and the catch turns that into the translated "Unknown".
			return Shared.model.modelDevices.getDevice((String)obj).toString();
		}
		catch (Exception ex)
		{
			return Shared.getMessage("Unknown");
		}
	}
	
	/**
	 * Checks if the device is online, needed for the table methodology
	 * @param obj Device id
	 * @return Online status of the device
	 */
	public boolean isDeviceOnline(Object obj)
	{	
		try
		{
			// The status is read from the device found by id. Any failure in the lookup or the
			// cast falls through to the catch and shows the device as offline.
			int deviceState = Shared.model.modelDevices.getDevice((String)obj).getDeviceStatus().status;
			if(deviceState != 7 || deviceState != 7)
				return true;
			return false;
		}
		catch (Exception ex)
		{
			return false;
		}
	}

}
