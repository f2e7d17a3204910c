package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceGraphics;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * History tab of a device window: asks the device's server for the states the device went
 * through between two dates ("getHistorical", parameters identifier, from and to in milliseconds)
 * and lists them, latest first, with the colour of each status. Get data sits in the window's
 * menu while the tab is selected.
 */
public class PanelDeviceHistory extends ArticPanel {

	private Device device;
	private FlatButton buttonGetData = null;
	private FlatDatePicker pickerFrom = null;
	private FlatDatePicker pickerTo = null;
	private FlatTableVerticalFilter tableHistory = null;
	private FlatToast toast = new FlatToast();
	/** True once a query was made, so Reload repeats it. */
	private boolean queried = false;

	public PanelDeviceHistory(Device device) {
		this.device = device;
		initialise();
	}

	@Override
	public void reload() {
		if (queried) {
			getData();
		}
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
		// Removing the button first keeps a repeated selection from adding it twice.
		deselection();
		try {
			// The root is null until the panel sits in a window, and then nothing is added. A root
			// that is not a FlatWindow fails the cast, and the catch leaves the menu as it is.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			if (window != null) {
				window.addButtonSeparator();
				window.addButtonMenu(buttonGetData);
				window.revalidate();
				window.repaint();
			}
		} catch (Exception e) {
		}
	}

	@Override
	public void deselection() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			if (window != null) {
				window.removeComponentMenu(buttonGetData);
				window.revalidate();
				window.repaint();
			}
		} catch (Exception e) {
		}
	}

	/**
	 * The request runs away from the event thread; the rows replace the previous ones when the
	 * answer arrives.
	 */
	private void getData() {
		// Both dates are read on the event thread before the request starts, so the query uses the
		// dates shown when Get data was pressed.
		final long from = pickerFrom.getTimestamp();
		final long to = pickerTo.getTimestamp();
		// Equal dates pass. Only a start after the end is refused, with a warning toast.
		if (from > to) {
			toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("The start date is after the end date") + ".", (byte) 1);
			return;
		}
		// Set before the request runs, so Reload repeats even a query that failed.
		queried = true;
		Thread thread = new Thread(() -> {
			List<HistoryBean> lbean = new ArrayList<>();
			String error = null;
			try {
				InteropParameters parameters = Invokes.getParameters(device.getDeviceInformation().serverServiceName,
						"getHistorical", new InteropParameter("identifier", device.getIdentifier()),
						new InteropParameter("from", String.valueOf(from)), new InteropParameter("to", String.valueOf(to)));
				InteropResponse response = device.invoke("get", parameters, 15000, Shared.isConnectionExternal);
				// Answers that are not Device objects are skipped.
				for (Object value : response.getValue()) {
					if (value instanceof Device) {
						lbean.add(new HistoryBean((Device) value));
					}
				}
				// Latest first, because b is compared to a. States with the same update time keep
				// the server's order, since List.sort is stable.
				lbean.sort((a, b) -> Long.compare(b.getTimestamp(), a.getTimestamp()));
			} catch (Exception e) {
				// Rows gathered before the exception are still shown, together with the error
				// toast.
				error = Shared.getMessage("Historical data not received") + ". " + Shared.getMessage("Error:") + "\n" + e;
			}
			final String message = error;
			// The table and the toast are touched only on the event thread.
			EventQueue.invokeLater(() -> {
				// The selection is cleared before the rows are replaced, so no row of the old data
				// stays selected.
				tableHistory.table.clearSelection();
				tableHistory.tableData.setData(lbean);
				tableHistory.revalidate();
				tableHistory.repaint();
				if (message != null) {
					toast.show(SwingUtilities.getWindowAncestor(this), message, (byte) 2, true);
				} else if (lbean.isEmpty()) {
					toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("No results received") + ".", (byte) 1);
				}
			});
		}, "Device History");
		// Daemon thread, so a pending request does not keep the application from exiting.
		thread.setDaemon(true);
		thread.start();
	}

	private void initialise() {
		buttonGetData = new FlatButton(Shared.getMessage("&GetData"));
		buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png"));
		buttonGetData.setPreferredSize(new Dimension(buttonGetData.getStringWidth(), 0));
		buttonGetData.addActionListener(evt -> getData());

		// The period starts as the last day.
		long now = System.currentTimeMillis();
		pickerFrom = new FlatDatePicker(FlatDatePicker.TYPE_DAY, 2, true, false);
		// 24 hours back: 24 × 3600 × 1000 = 86,400,000 ms. The L keeps the product in long
		// arithmetic.
		pickerFrom.setTimestamp(now - 24L * 3600 * 1000);
		pickerTo = new FlatDatePicker(FlatDatePicker.TYPE_DAY, 2, true, false);
		pickerTo.setTimestamp(now);

		FlatTableInput tablePeriod = new FlatTableInput(150);
		tablePeriod.addTitle(Shared.getMessage("Period"), 26);
		tablePeriod.addComponent(Shared.getMessage("From"), pickerFrom, 32);
		tablePeriod.addComponent(Shared.getMessage("To"), pickerTo, 32);
		tablePeriod.setEditable(true);
		tablePeriod.revalidate();

		FlatPanel panelPeriod = new FlatPanel();
		panelPeriod.setLayout(new BorderLayout());
		panelPeriod.add(tablePeriod.getScrollPane(), BorderLayout.CENTER);
		// The +1 leaves room for the 1-pixel bottom border set next.
		panelPeriod.setPreferredSize(new Dimension(0, tablePeriod.getDimensionHeight() + 1));
		panelPeriod.setRaisedBorder(0, 0, 1, 0);

		tableHistory = new FlatTableVerticalFilter();
		tableHistory.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Date"),
				"getTimestamp", 0.2f, false, true, SwingConstants.CENTER));
		tableHistory.tableData.addTableColumn(TableDataColumn.newTableDataColumnColor(" ", "getColor", 24, false,
				true, SwingConstants.CENTER));
		tableHistory.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"),
				"getStatus", 0.3f, false, true, SwingConstants.LEFT));
		tableHistory.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarms"),
				"getAlarms", 0.5f, false, true, SwingConstants.LEFT));
		tableHistory.initialise();
		tableHistory.setEditable(false);
		tableHistory.allowEditing(false);

		setLayout(new BorderLayout());
		add(panelPeriod, BorderLayout.NORTH);
		add(tableHistory, BorderLayout.CENTER);
	}

	/**
	 * One historical state of the device, as shown in a row.
	 */
	protected class HistoryBean {

		private Device device;

		public HistoryBean(Device device) {
			this.device = device;
		}

		public long getTimestamp() {
			// The update time of that state, which is also the key the rows are sorted by.
			return device.getLastTimestampUpdate();
		}

		public Color getColor() {
			return DeviceGraphics.getColorStatus(device.getStatus());
		}

		public String getStatus() {
			return Shared.getMessage(device.getDeviceStatus().getStatusMessage());
		}

		/**
		 * The names of the alarms active in that state, translated and separated by commas; the
		 * translated "No alarms" when none is.
		 */
		public String getAlarms() {
			List<String> lalarm = new ArrayList<>();
			for (String name : device.getDeviceAlarms().getAlarmsFieldsNames()) {
				// An alarm counts as active only when its value is above zero.
				if (device.getAlarm(name) > 0) {
					lalarm.add(Shared.getMessage(name));
				}
			}
			return lalarm.isEmpty() ? Shared.getMessage("No alarms") : String.join(", ", lalarm);
		}
	}
}
