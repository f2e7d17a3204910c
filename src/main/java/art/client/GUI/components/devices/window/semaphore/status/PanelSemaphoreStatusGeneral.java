/*
 * Builds the semaphore's "General" status view as a horizontal split pane. The left half shows the
 * shared device status block above an SVG view. The right half stacks a detail table (state and
 * time of last order), a table of signals and the alarm panel. initialise builds every widget
 * once, and reload refreshes the child panels and copies the device's current SemaphoreStatus into
 * the tables, showing "Unknown" texts when there is no status. Only the SVG panel is driven by
 * timer, and every resize puts the divider back in the middle.
 */
package art.client.GUI.components.devices.window.semaphore.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.semaphore.SemaphoreStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelSemaphoreStatusGeneral extends FlatPanel
{
	// Private attributes
	private Semaphore device						= null;

	private FlatSplitPane flatSplitPane1			= null;
	private Dimension symmetricalWidthDimension;
	
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;

	private FlatTableInput tableInputDetail;
	/**
	 * Formats as day/month/year with a 24-hour time, used only for the last order timestamp.
	 */
	private SimpleDateFormat dateFormat;

	private FlatTable tableSignalStatus;

	// Constructor
	public PanelSemaphoreStatusGeneral(Semaphore device) 
	{
		this.device = device;

		// initialise must come first: reload writes into tableInputDetail and formats with
		// dateFormat, which only initialise creates.
		this.initialise();	
		this.reload();
	}
	
	// Public methods
	public void timer()
	{
		this.panelDeviceStatusGeneralSvg.timer();
	}
	
	public void edit(boolean edit)
	{

	}

	public void selection()
	{

	}
	
	public void deselection()
	{

	}
	
	public void reload()
	{
		// The child panels are null only if initialise failed before creating them.
		if (this.panelDeviceStatusGeneral != null)
		{
			this.panelDeviceStatusGeneral.reload();
		}
		if (this.panelDeviceStatusGeneralAlarms != null)
		{
			this.panelDeviceStatusGeneralAlarms.reload();
		}
		if (this.panelDeviceStatusGeneralSvg != null)
		{
			this.panelDeviceStatusGeneralSvg.reload();
		}
		// Guards every field access below; with no status yet, the else branch fills in
		// placeholder texts.
		if (this.device.getDeviceStatus() != null)
		{
			SemaphoreStatus semaphoreStatus = this.device.getDeviceStatus();
			// The row label must be the same translated message that was passed to addTextField,
			// otherwise the value has no row to go to.
			this.tableInputDetail.setValue(Shared.getMessage("State"), this.getStateString(semaphoreStatus.state));
			this.tableInputDetail.setValue(Shared.getMessage("Last timestamp order"), this.dateFormat.format(semaphoreStatus.timestampOrder));
			// When signals is null the table keeps whatever rows it showed before.
			if (semaphoreStatus.signals != null)
			{
				this.tableSignalStatus.tableData.setData(semaphoreStatus.signals);
			}
		}
		else
		{
			// -1 matches no case in getStateString, so it shows "Unknown".
			this.tableInputDetail.setValue(Shared.getMessage("State"), this.getStateString(-1));
			this.tableInputDetail.setValue(Shared.getMessage("Last timestamp order"), Shared.getMessage("Unknown"));
		}
	}

	// Private methods
	private void initialise()
	{
		this.dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		
		try
		{
			// Create components
			this.flatSplitPane1 = new FlatSplitPane();
			FlatPanel panel1 = new FlatPanel();
			
			this.panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(this.device);
			this.panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
			this.panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(this.device);
			
			// A zero minimum size lets the one-touch split divider collapse this side completely.
			panel1.setMinimumSize(new Dimension(0, 0));
			panel1.setPreferredSize(symmetricalWidthDimension);
			panel1.setRaisedBorder(0, 1, 0, 0);
			panel1.setLayout(new BorderLayout());
			panel1.add(this.panelDeviceStatusGeneral, BorderLayout.NORTH);
			panel1.add(this.panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
			// This replaces the earlier preferred size, so the left half is sized to the width of
			// the general status table.
			panel1.setPreferredSize(this.panelDeviceStatusGeneral.getTableDimensionWith());

			FlatPanel panel2 = new FlatPanel();
			FlatPanel panelTableInputDetail = new FlatPanel();
			FlatPanel panelTableTopBorders = new FlatPanel();
			
			this.tableInputDetail = new FlatTableInput(200);
			this.tableInputDetail.addTitle(Shared.getMessage("Detail status"), 26);
			// These two row labels are the keys reload later uses with setValue.
			this.tableInputDetail.addTextField(Shared.getMessage("State"), 22);
			this.tableInputDetail.addTextField(Shared.getMessage("Last timestamp order"), 22);
			
			panelTableTopBorders.setLayout(new BorderLayout());
			panelTableTopBorders.add(this.tableInputDetail.getScrollPane(), BorderLayout.CENTER);
			panelTableTopBorders.setRaisedBorder(0, 0, 1, 0);

			FlatPanel panelTableBottomBorders = new FlatPanel();
			FlatTitle title = new FlatTitle(Shared.getMessage("Signals"), 26);
			this.tableSignalStatus = new FlatTable();
			this.tableSignalStatus.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.30f, false, true, SwingConstants.LEFT));
			this.tableSignalStatus.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Value"), "value", 0.30f, false, true, SwingConstants.LEFT));
			// Called after the columns are added; the sort settings are applied afterwards.
			this.tableSignalStatus.initialise();
			// Sorting is keyed by the translated header text, so it must match the title given to
			// the Name column above.
			this.tableSignalStatus.tableData.properties.sortNameColumn  = Shared.getMessage("Name");
			this.tableSignalStatus.tableData.properties.sortAscendent = true;
			this.tableSignalStatus.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			this.tableSignalStatus.setPreferredSize(new Dimension(0, 200));
			this.tableSignalStatus.setMinimumSize(new Dimension(0, 0));
			this.tableSignalStatus.setEditable(false);
			this.tableSignalStatus.allowEditing(false);
			
			panelTableBottomBorders.setLayout(new BorderLayout());
			panelTableBottomBorders.add(title, BorderLayout.NORTH);
			panelTableBottomBorders.add(this.tableSignalStatus, BorderLayout.CENTER);
			panelTableBottomBorders.setRaisedBorder(1, 0, 1, 0);
			
			// A zero minimum size lets the details block shrink when the divider is dragged.
			panelTableInputDetail.setMinimumSize(new Dimension(0, 0));
			panelTableInputDetail.setLayout(new BorderLayout());
			panelTableInputDetail.add(panelTableTopBorders, BorderLayout.NORTH);
			panelTableInputDetail.add(panelTableBottomBorders, BorderLayout.CENTER);
			panelTableInputDetail.setRaisedBorder(0, 0, 1, 0);
			
			
			this.panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(this.device);
			// The alarms panel is sized from its own table width.
			this.panelDeviceStatusGeneralAlarms.setPreferredSize(this.panelDeviceStatusGeneralAlarms.getTableDimensionWith());

			panel2.setMinimumSize(new Dimension(0, 0));
			panel2.setPreferredSize(symmetricalWidthDimension);
			panel2.setLayout(new BorderLayout());
			panel2.add(panelTableInputDetail, BorderLayout.NORTH);
			panel2.add(this.panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
			// Uses the general panel's table width as well, so both halves ask for the same
			// preferred width.
			panel2.setPreferredSize(this.panelDeviceStatusGeneral.getTableDimensionWith());
			
			this.flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			this.flatSplitPane1.setOneTouchExpandable();
			this.flatSplitPane1.changeDividerSize(16);
			this.flatSplitPane1.setLeftComponent(panel1);
			this.flatSplitPane1.setRightComponent(panel2);
			// Every resize puts the divider back at half the width, which also undoes any manual
			// drag.
			this.addComponentListener(new ComponentAdapter() 
			{
				public void componentResized(ComponentEvent e) 
				{
					if (PanelSemaphoreStatusGeneral.this.flatSplitPane1 != null)
					{
						PanelSemaphoreStatusGeneral.this.flatSplitPane1.setDividerLocation(0.5);
					}
				}
			});
	
			this.setLayout(new BorderLayout());
			this.add(this.flatSplitPane1, BorderLayout.CENTER);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
	
	/**
	 * Maps semaphore state codes 0 to 4 to translated labels. Any other value, including the -1
	 * that reload passes when no status is known, gives "Unknown". For example, 3 gives "Green"
	 * and 4 gives "Flashing yellow".
	 */
	private String getStateString(int state)
	{
		switch(state)
		{
			case 0:
				return Shared.getMessage("Off");
	
			case 1:
				return Shared.getMessage("Red");
	
			case 2:
				return Shared.getMessage("Yellow");
					
			case 3:
				return Shared.getMessage("Green");
					
			case 4:
				return Shared.getMessage("Flashing yellow");
					
			default:
				return Shared.getMessage("Unknown");
		}
	}
}
