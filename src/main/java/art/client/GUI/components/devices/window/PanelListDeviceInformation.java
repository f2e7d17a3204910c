/*
 * Shows a two-pane view: a read-only table of the given devices on the left and a general
 * information panel for the chosen device on the right. reload(List) wraps each Device in a
 * BeanDevice row, and the table columns read that row's getter and device fields by name.
 * Selecting a row updates the shared selectedInformation field, refreshes the right panel and then
 * calls selection(), which puts an Open devices button in the enclosing window's menu while rows
 * are selected. That button and a double click both open device property windows through
 * GuiManager.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.rzeszow.customs.CustomsInformation;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class PanelListDeviceInformation extends ArticPanel {


	private FlatSplitPane horizontalFlatSplitPane = null;

	private FlatTableVerticalFilter tableDevices = null;
	private CustomsInformation information = null;

	private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;

	private FlatButton buttonOpenDevices = null;

	/**
	 * Information of the device whose details are on the right; once set, reload(List) keeps
	 * showing it instead of returning to the first row.
	 */
	private DeviceInformation selectedInformation;

	public PanelListDeviceInformation() {
		initialise();
		reload();
	}

	public PanelListDeviceInformation(List<Device> ldevice) {
		initialise();
		reload(ldevice);
	}

	@Override
	public void grants() {

	}

	@Override
	public void help() {

	}

	@Override
	public void timer() {
		// The panel has no polling of its own, so a timer tick only repaints.
		repaint();
	}

	@Override
	public void print() {

	}

	@Override
	public void edit(boolean mode) {

	}

	@Override
	public void selection() {
		// The button is removed first, so repeated selection calls never add it to the menu twice.
		deselection();
		try {
			// Any exception here is swallowed and the menu is left as it is, for example when the
			// root is not a FlatWindow (ClassCastException) or the panel has no root yet.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			if (tableDevices.getSelectedData().length > 0) {
				window.addButtonMenu(new FlatButton[] { buttonOpenDevices });
			}
			window.revalidate();
			window.repaint();
		} catch (Exception e) {
		}
	}

	@Override
	public void deselection() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.removeComponentMenu(new Component[] { buttonOpenDevices });
			window.revalidate();
			window.repaint();
		} catch (Exception e) {
		}
	}

	/**
	 * Does nothing, so the no-argument constructor leaves the table empty until reload(List) is
	 * called.
	 */
	@Override
	public void reload() {

	}

	/**
	 * Replaces every table row with a fresh BeanDevice per device; an empty list leaves the table
	 * empty and the right panel untouched.
	 */
	public void reload(List<Device> ldevice) {
		tableDevices.tableData.setData(ldevice.stream().map(d -> new BeanDevice(d)).collect(Collectors.toList()));

		if (tableDevices.tableData.getData().length > 0) {
			// Example: on the first reload with three devices, row 0 is selected and its
			// information is stored; a later reload with other devices keeps that stored
			// information on the right.
			if (this.selectedInformation == null) {
				tableDevices.setSelectedRow(0);
				BeanDevice bean = (BeanDevice) tableDevices.getSelectedData()[0];
				this.selectedInformation = bean.device.getDeviceInformation();
			}
			this.panelDeviceInformationGeneral.reload(this.selectedInformation);
		}
	}

	public void initialise() {
		buttonOpenDevices = new FlatButton(Shared.getMessage("&Open devices"));
		buttonOpenDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
		// Sizes the button's width to fit its label text.
		buttonOpenDevices.setPreferredSize(new Dimension(buttonOpenDevices.getStringWidth(), 0));
		buttonOpenDevices.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				openDevices();
			}
		});
		horizontalFlatSplitPane = new FlatSplitPane();
		FlatPanel panelLeft = new FlatPanel();
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(new FlatTitle(Shared.getMessage("Devices"), 26), BorderLayout.NORTH);
		tableDevices = createTableDevices();
		panelLeft.add(tableDevices, BorderLayout.CENTER);

		FlatPanel panelRight = new FlatPanel();
		this.panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(this.information, null,
				"Device information");
		panelRight.setLayout(new BorderLayout());
		panelRight.add(this.panelDeviceInformationGeneral, BorderLayout.CENTER);
		panelRight.setRaisedBorder(0, 0, 0, 0);
		panelRight.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

		horizontalFlatSplitPane = new FlatSplitPane(JSplitPane.HORIZONTAL_SPLIT);
		horizontalFlatSplitPane.setOneTouchExpandable();
		horizontalFlatSplitPane.setLeftComponent(panelLeft);
		horizontalFlatSplitPane.setRightComponent(panelRight);
		// Starts the divider in the middle; the resize listener below puts it back in the middle
		// on every resize, so a dragged divider only lasts until the next resize.
		horizontalFlatSplitPane.setDividerLocation(0.5);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (horizontalFlatSplitPane != null) {
					horizontalFlatSplitPane.setDividerLocation(0.5);
				}
			}
		});

		setLayout(new BorderLayout());
		add(horizontalFlatSplitPane, BorderLayout.CENTER);
		setRaisedBorder(0, 0, 0, 0);
	}

	protected FlatTableVerticalFilter createTableDevices() {
		FlatTableVerticalFilter tableDevices = new FlatTableVerticalFilter();
		// Columns read values by name from BeanDevice: getType gives the localized class name, and
		// the dotted paths go through the device field; the widths 0.3, 0.2 and 0.2 are fractions.
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"),
				"getType", 0.3f, false, true, 2));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),
				"device.information.name", 0.2f, false, true, 2));
		tableDevices.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"),
				"device.information.number", 0.2f, false, true, 0));
		tableDevices.initialise();
		// The sort column is named by its localized title, so it must match the title given to the
		// Number column above.
		tableDevices.tableData.properties.sortNameColumn = Shared.getMessage("Number");
		tableDevices.tableData.properties.sortAscendent = true;
		// A contiguous range of rows can be selected, so openDevices may open several windows at
		// once.
		tableDevices.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableDevices.addFlatTableListener(new MyFlatTableListener());
		tableDevices.setMinimumSize(new Dimension(0, 0));
		tableDevices.setEditable(false);
		tableDevices.allowEditing(false);
		return tableDevices;
	}

	private void openDevices() {
		// Opens one properties window per selected row, in selection order; with nothing selected
		// it does nothing.
		if (this.tableDevices.getSelectedData().length > 0) {
			Arrays.stream(this.tableDevices.getSelectedData()).map(b -> ((BeanDevice) b).device)
					.collect(Collectors.toList()).forEach(d -> GuiManager.openDeviceWindowProperties(d));
		}
	}

	private class MyFlatTableListener extends FlatTableListener {

		public void modified(Object data) {

		}

		public void add(int row) {

		}

		public void delete(Object data[], KeyEvent e) {

		}

		public void selection(Object data[]) {
			try {
				// An empty data array throws here, and the catch clears the detail panel by
				// reloading it with null.
				selectedInformation = ((BeanDevice) data[0]).device.getDeviceInformation();
				panelDeviceInformationGeneral.reload(selectedInformation);
			} catch (Exception e) {
				panelDeviceInformationGeneral.reload(null);
			}
			// Runs after the detail panel is updated, so the menu button matches the new
			// selection.
			PanelListDeviceInformation.this.selection();
		}

		public void doubleClick(Object data[]) {
			// Only a single-row double click opens a window; multi-row openings go through the
			// menu button.
			if (data.length == 1) {
				BeanDevice bean = (BeanDevice) data[0];
				GuiManager.openDeviceWindowProperties(bean.device);
			}
		}

		public void button(Object button, Object data[]) {

		}
	}

	protected class BeanDevice {

		/**
		 * Package-visible so the table column paths can reach the device's fields.
		 */
		Device device;

		public BeanDevice(Device device) {
			this.device = device;
		}

		public String getType() {
			return Shared.getMessage(device.getClassName());

		}

	}

}
