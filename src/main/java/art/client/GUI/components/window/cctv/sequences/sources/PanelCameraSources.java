/*
 * Lists every device the shared model holds under the Camera class name, in a filterable,
 * read-only table that allows multiple selection and has a group column and a device column.
 * reload() fetches the list again and swaps it into the table. The table is public so an owner can
 * attach listeners that react when rows are selected.
 */
package art.client.GUI.components.window.cctv.sequences.sources;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelCameraSources extends ArticPanel
{

	public FlatTableVerticalFilter tableCameraSource = null;

	public PanelCameraSources()
	{
		super();
		initialise();
	}

	public void reload()
	{
		try
		{
			List<Device> ldevice = Shared.model.modelDevices.getDevicesListRead(Camera.class.getName());
			// The selection is cleared before the rows are replaced, so no old selection carries
			// over to a different list. A null list from the model throws at toArray below and is
			// only printed, which leaves the old rows in place.
			this.tableCameraSource.table.clearSelection();
			this.tableCameraSource.tableData.setData(ldevice.toArray());
			this.tableCameraSource.repaint();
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
		this.tableCameraSource = new FlatTableVerticalFilter("table.camerasource");
		{
			// The two widths, 0.3 here and 0.7 for the device column, add up to 1 and give the
			// device column the larger share.
			this.tableCameraSource.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Group"), "getGroup", 0.3f, false, true, SwingConstants.LEFT));
			this.tableCameraSource.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Device"), "toString", 0.7f, false, true, SwingConstants.LEFT));
			this.tableCameraSource.initialise();
			this.tableCameraSource.tableData.properties.sortNameColumn = Shared.getMessage("device");
			this.tableCameraSource.tableData.properties.sortAscendent = true;
			// Several cameras may be selected at once, but the listener in PanelSources only ever
			// uses the first one.
			this.tableCameraSource.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			this.tableCameraSource.setMinimumSize(new Dimension(0,0));
			this.tableCameraSource.setEditable(false);
			this.tableCameraSource.allowEditing(false);
			
		}
	
		setLayout(new BorderLayout());
		add(new FlatTitle(Shared.getMessage("Cameras"), 26), BorderLayout.NORTH);
		{
			setPreferredSize(new Dimension(350, 0));
			add(this.tableCameraSource, BorderLayout.CENTER);
		}

	}

}
