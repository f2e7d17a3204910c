/*
 * Shows a device's general state as a two-section label/value table: status, alarms and server,
 * then four update timestamps. With the alarms flag, a per-field alarms panel sits below the table
 * and both go inside one vertical scroll pane. The constructor sets the device and the flag before
 * initialise builds the layout, because initialise reads the flag to decide whether the alarms
 * panel exists. reload then reads the device afresh each time, so calling it again refreshes every
 * shown value, and it passes the refresh on to the alarms panel when one was built.
 */
package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.text.SimpleDateFormat;

import javax.swing.ScrollPaneConstants;

public class PanelDeviceStatusGeneral extends FlatPanel
{
	private FlatTableInput generalStatusTable;
	private PanelDeviceStatusGeneralAlarms panelAlarms;
	private Device device;
	private Dimension widthDimension;
	private SimpleDateFormat dateFormat;
	/**
	 * Fixed at construction: it decides whether the alarms panel is created, whether the content
	 * is wrapped in a scroll pane, and whether reload forwards to the alarms panel.
	 */
	boolean hasAlarms = false;


	public PanelDeviceStatusGeneral(Device device)
	{
		this(device, false);
	}


	public PanelDeviceStatusGeneral(Device device, boolean hasAlarms)
	{
		this.device = device;
		this.hasAlarms = hasAlarms;
		initialise();
		reload();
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
			// Each value is placed by the same translated label that initialise used to add its
			// row, so a label changed in one place must change in the other.
			generalStatusTable.setValue(Shared.getMessage("Status"), Shared.getMessage(device.getDeviceStatus().getStatusMessage()));
			generalStatusTable.setValue(Shared.getMessage("Alarms"), Shared.getMessage(device.getDeviceAlarms().getAlarmsMessage()));

			// Both a null server message and the literal text "null, 0" show as "Unknown server"
			// instead of the raw value.
			if (device.getDeviceInformation().getServerMessage()==null || "null, 0".equals(device.getDeviceInformation().getServerMessage()))
			{
				generalStatusTable.setValue(Shared.getMessage("Server"), Shared.getMessage("Unknown server"));
			}
			else
			{
				generalStatusTable.setValue(Shared.getMessage("Server"), Shared.getMessage(device.getDeviceInformation().getServerMessage()));
			}

			// dateFormat is created in initialise, which the constructor runs before the first
			// reload, so it is never null here.
			generalStatusTable.setValue(Shared.getMessage("Last update"), dateFormat.format(device.getLastTimestampUpdate()));
			generalStatusTable.setValue(Shared.getMessage("Last status update"), dateFormat.format(device.getLastTimestampUpdate()));
			generalStatusTable.setValue(Shared.getMessage("Last information update"), dateFormat.format(device.getLastTimestampInformationUpdate()));
			generalStatusTable.setValue(Shared.getMessage("Last configuration update"), dateFormat.format(device.getLastTimestampConfigurationUpdate()));

			// panelAlarms exists only when hasAlarms was true at construction, so without alarms
			// this step is skipped.
			if (hasAlarms && panelAlarms!=null)
			{
				panelAlarms.reload();
			}
		}
	}

	
	private void initialise()
	{
		// Stays 0 without alarms, so the preferred height below is just the general table height
		// plus one.
		int alarmsHeight = 0;
		dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");

		FlatPanel panelGeneralStatus = new FlatPanel();
		FlatPanel panelGeneralTable = new FlatPanel();

		generalStatusTable = new FlatTableInput(250);
		generalStatusTable.addTitle(Shared.getMessage("General State"), 26);
		generalStatusTable.addTextField(Shared.getMessage("Status"), 22);
		generalStatusTable.addTextField(Shared.getMessage("Alarms"), 22);		
		generalStatusTable.addTextField(Shared.getMessage("Server"), 22);		
		generalStatusTable.addTitle(Shared.getMessage("Updates"), 26);
		generalStatusTable.addTextField(Shared.getMessage("Last update"), 22);
		generalStatusTable.addTextField(Shared.getMessage("Last status update"), 22);
		generalStatusTable.addTextField(Shared.getMessage("Last information update"), 22);
		generalStatusTable.addTextField(Shared.getMessage("Last configuration update"), 22);

		panelGeneralTable.setLayout(new BorderLayout());
		panelGeneralTable.add(generalStatusTable.getScrollPane(), BorderLayout.CENTER);
		// Width 0 leaves the width to the BorderLayout parent, while the height is fixed at the
		// table's own height plus one pixel.
		panelGeneralTable.setPreferredSize(new Dimension(0, generalStatusTable.getDimensionHeight()+1));
		panelGeneralTable.setRaisedBorder(0, 0, 1, 0);

		panelGeneralStatus.setLayout(new BorderLayout());
		// With alarms, the table is pinned to NORTH at its preferred height and the alarms panel
		// fills the rest; without alarms, the table takes the whole centre.
		if (hasAlarms)
		{
			panelAlarms = new PanelDeviceStatusGeneralAlarms(device);
			// The inner table does not take wheel events, so the mouse wheel scrolls the outer
			// scroll pane created below.
			panelAlarms.getAlarmsTable().getScrollPane().setWheelScrollingEnabled(false);
			alarmsHeight = panelAlarms.getTableDimensionHeight();

			panelGeneralStatus.add(panelGeneralTable, BorderLayout.NORTH);
			panelGeneralStatus.add(panelAlarms, BorderLayout.CENTER);
		}
		else
		{
			panelGeneralStatus.add(panelGeneralTable, BorderLayout.CENTER);
		}
		// The preferred height covers both tables so the outer scroll pane knows when to show its
		// bar; for example, heights of 200 and 150 give 351.
		panelGeneralStatus.setPreferredSize(new Dimension(0, generalStatusTable.getDimensionHeight()+alarmsHeight+1));

		if (hasAlarms)
		{
			FlatScrollPane scroll = new FlatScrollPane(panelGeneralStatus);
			scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			// Wheel scrolling is turned off for the same reason as on the alarms table, so the
			// wheel always drives the outer scroll pane.
			generalStatusTable.getScrollPane().setWheelScrollingEnabled(false);

			setLayout(new BorderLayout());
			add(scroll);
		}
		else
		{
			setLayout(new BorderLayout());
			add(panelGeneralStatus);
		}
	}


	/**
	 * Gives only the general table's height, not counting the alarms panel.
	 */
	public int getTableDimensionHeight()
	{
		return generalStatusTable.getDimensionHeight();
	}


	public Dimension getTableDimensionWith()
	{
		if (widthDimension==null)
		{
			// The width is read on the first call and cached, so later calls return that first
			// value even if the table is resized.
			widthDimension = new Dimension(generalStatusTable.getWidth(),0);
		}
		return widthDimension;
	}
	
	
	public FlatTableInput getGeneralStateTable()
	{
		return generalStatusTable;
	}


	/**
	 * Affects only the general table; the alarms table's wheel setting is left as initialise set
	 * it.
	 */
	public void setWheelScrollingEnabled(boolean value)
	{
		generalStatusTable.getScrollPane().setWheelScrollingEnabled(value);
	}
}
