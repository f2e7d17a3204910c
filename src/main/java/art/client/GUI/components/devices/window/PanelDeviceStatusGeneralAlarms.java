/*
 * Lists each alarm field of a device with the time it was raised, as a read-only label/value
 * table, with an optional title fixed above the scroll area. initialise builds one row per alarm
 * field name at construction. reload later walks the same field names and fills each row with a
 * formatted timestamp or an empty string. The rows are fixed at construction, so reload expects
 * the device to report the same field names.
 */
package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;

public class PanelDeviceStatusGeneralAlarms extends PanelDeviceAlarms
{
	private Device device;
	private Dimension widthDimension;
	private FlatTableInput alarmsTable;
	private SimpleDateFormat dateFormat;	
	/**
	 * When true, the title is a separate FlatTitle placed north of the scroll pane, so it stays in
	 * view while rows scroll; when false, the title is a row inside the table.
	 */
	private boolean fixTitle;


	public PanelDeviceStatusGeneralAlarms(Device device)
	{
		this(device, false);
	}


	public PanelDeviceStatusGeneralAlarms(Device device, boolean fixTitle)
	{
		this.device = device;
		this.fixTitle = fixTitle;

		// The constructor does not call reload, so rows stay empty until the owner calls it, as
		// PanelDeviceStatusGeneral.reload does.
		initialise();
	}


	public void timer()
	{

	}
	
	
	public void edit(boolean value)
	{

	}


	public void reload()
	{
		if (device!=null)
		{
			for (String fieldname : device.getDeviceAlarms().getAlarmsFieldsNames())
			{
				long timestamp = device.getAlarm(fieldname);
				// A timestamp of zero or below clears the cell instead of being formatted as a
				// date.
				if (timestamp>0)
				{
					alarmsTable.setValue(Shared.getMessage(fieldname), dateFormat.format(timestamp));
				}
				else
				{
					alarmsTable.setValue(Shared.getMessage(fieldname), "");
				}
			}
		}
	}


	private void initialise()
	{
		dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		alarmsTable = new FlatTableInput(300);
		if (!fixTitle)
		{
			alarmsTable.addTitle(Shared.getMessage("Alarms"), 26);
		}

		for (String name : device.getDeviceAlarms().getAlarmsFieldsNames())
		{
			alarmsTable.addTextField(Shared.getMessage(name), 22);
		}
		// The rows are display-only; values reach them only through reload.
		alarmsTable.setEditable(false);
		alarmsTable.revalidate();

		setLayout(new BorderLayout());
		if (fixTitle)
		{
			add(new FlatTitle(Shared.getMessage("Alarms"), 26), BorderLayout.NORTH);
		}
		add(alarmsTable.getScrollPane(), BorderLayout.CENTER);

		// A zero minimum size lets the enclosing layout shrink this panel below the table height,
		// leaving the scroll pane to show the rest.
		setMinimumSize(new Dimension(0,0));
	}


	public int getTableDimensionHeight()
	{
		return alarmsTable.getDimensionHeight();
	}


	public Dimension getTableDimensionWith()
	{
		if (widthDimension==null)
		{
			widthDimension = new Dimension(alarmsTable.getWidth(),0);
		}
		return widthDimension;
	}
	
	
	public FlatTableInput getAlarmsTable()
	{
		return alarmsTable;
	}


	public void setWheelScrollingEnabled(boolean value)
	{
		alarmsTable.getScrollPane().setWheelScrollingEnabled(value);
	}
}
