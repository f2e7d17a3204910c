/*
 * Shows the presets and tours of one camera in two read-only, single-column tables, each on its
 * own tab. The owner builds the panel once and then calls reload(Camera) whenever another camera
 * should be shown. That method takes the preset list and the tour list from the camera's device
 * configuration and hands each to reloadTableData, which either replaces a table's rows or empties
 * it. The no-argument reload and the other overrides do nothing here.
 */
package art.client.GUI.components.window.cctv.sequences.sources;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.SwingConstants;

public class PanelCameraSourceDetail extends ArticPanel
{
	public FlatTable tablePresets = null;
	public FlatTable tableTours = null;
	
	public PanelCameraSourceDetail()
	{
		super();
		initialise();
	}

	@Override
	public void reload()
	{
	}
	
	/**
	 * Each list goes through its own reloadTableData call, and that call catches its own errors,
	 * so a failure on presets still lets the tours table refresh. A null camera or configuration
	 * throws before either table changes and is only printed, so both tables keep the previous
	 * camera's rows.
	 */
	@SuppressWarnings("rawtypes")
	public void reload(Camera camera)
	{
		try
		{
			reloadTableData(this.tablePresets, camera.getDeviceConfiguration().lpreset);
			reloadTableData(this.tableTours, camera.getDeviceConfiguration().ltour);
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("rawtypes")
	private void reloadTableData(FlatTable flatTable, List ldata)
	{
		try
		{
			// A null list counts as having no entries, so the table is emptied rather than left
			// showing the rows of the previous camera.
			if(ldata != null)
			{
				flatTable.tableData.setData(ldata);
				
			}else
				flatTable.tableData.clearData();
			
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	public void grants()
	{
		
	}

	@Override
	public void help()
	{
		
	}

	@Override
	public void timer()
	{
		
	}

	@Override
	public void print()
	{
		
	}

	@Override
	public void edit(boolean visible)
	{
		
	}

	@Override
	public void selection()
	{
		
	}

	@Override
	public void deselection()
	{
		
	}

	private void initialise()
	{
		FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
		
		FlatPanel panelPresets = new FlatPanel();
		{
			this.tablePresets = new FlatTable();
			// A single column bound to the key "name". The sort column below gets the same
			// translated title, so the table sorts ascending on this column.
			this.tablePresets.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Name"), "name", 1, false, true, SwingConstants.LEFT));
			this.tablePresets.initialise();
			this.tablePresets.tableData.properties.sortNameColumn = Shared.getMessage("Name");
			this.tablePresets.tableData.properties.sortAscendent = true;
			this.tablePresets.setMinimumSize(new Dimension(0,0));
			this.tablePresets.setEditable(false);
			this.tablePresets.allowEditing(false);
			// With the header removed only the rows show, and the tab title names what the list
			// holds.
			this.tablePresets.table.setTableHeader(null);
			
			panelPresets.setLayout(new BorderLayout());
			panelPresets.add(this.tablePresets, BorderLayout.CENTER);

		}
		
		FlatPanel panelTours = new FlatPanel();
		{
			this.tableTours = new FlatTable();
			// Built the same way as the presets table, so a change to one table's setup is likely
			// needed in the other.
			this.tableTours.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Name"), "name", 1, false, true, SwingConstants.LEFT));
			this.tableTours.initialise();
			this.tableTours.tableData.properties.sortNameColumn = Shared.getMessage("Name");
			this.tableTours.tableData.properties.sortAscendent = true;
			this.tableTours.setMinimumSize(new Dimension(0,0));
			this.tableTours.setEditable(false);
			this.tableTours.allowEditing(false);
			this.tableTours.table.setTableHeader(null);
			
			panelTours.setLayout(new BorderLayout());
			panelTours.add(this.tableTours, BorderLayout.CENTER);

		}
		
		flatTabbedPane.addTab(Shared.getMessage("Presets"), panelPresets);
		flatTabbedPane.addTab(Shared.getMessage("Tours"), panelTours);
		
		setRaisedBorder(0, 1, 0, 0);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);

	}

}
