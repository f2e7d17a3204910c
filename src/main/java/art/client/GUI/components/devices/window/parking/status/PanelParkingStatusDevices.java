/*
 * Shows the detection devices of one parking in a table, with the details of the selected device
 * in a read-only field table below it, inside a vertical split. reload reads the parking's status
 * and wraps each LPR and ETD input and output entry that resolves to a known device in a
 * DeviceBean, then loads those beans into the table. Selecting a row fills the lower table from
 * the first selected bean and, through selection, shows an open button in the enclosing window's
 * menu. Pressing that button opens a properties window for every selected device, and the status
 * column draws an icon chosen by the device's status number.
 */
package art.client.GUI.components.devices.window.parking.status;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.GuiManager;
import art.client.models.ModelGUI;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingStatus;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * Of the ArticPanel hooks overridden below, only selection and deselection do any work. They add
 * and remove the menu button.
 */
public class PanelParkingStatusDevices extends ArticPanel {

	private FlatSplitPane horizontalFlatSplitPane;
	private FlatTableVerticalFilter tableDevices;
	private FlatButton buttonOpenDevices;
	private FlatTableInput tableInfo;

	/**
	 * Pixels added to the info table's height in two places: the bottom panel's preferred height
	 * and the divider position set on resize. Both places must use the same value so that they
	 * agree.
	 */
	private int SPLIT_ADDED_PIXELS = 17;
	/**
	 * Grouping pattern with no decimals for detection values. For example, 1234567 becomes
	 * "1,234,567" under an English default locale.
	 */
	private DecimalFormat detectionFormat = new DecimalFormat("###,###,###");
	/**
	 * Parking whose status reload reads. reload dereferences it directly, so callers must pass a
	 * non-null parking.
	 */
	private Parking device;

	public PanelParkingStatusDevices(Parking device) {
		if (device != null) {
			this.device = device;
		}
		// initialise has to run first, because reload writes into tableDevices, which initialise
		// creates.
		initialise();
		reload();
	}

	private void initialise() {
		// menu
		buttonOpenDevices = new FlatButton(Shared.getMessage("&Open selection"));
		buttonOpenDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
		// The width comes from the button's text width. A height of 0 leaves the height to the
		// menu layout.
		buttonOpenDevices.setPreferredSize(new Dimension(buttonOpenDevices.getStringWidth(), 0));
		buttonOpenDevices.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				openDevices();
			}
		});

		horizontalFlatSplitPane = new FlatSplitPane();

		// top panel with devices table
		FlatPanel panelTop = new FlatPanel();
		// The listener's selection callback keeps the info table and the menu button in step with
		// the row selection.
		tableDevices = getTableVerticalFilter(new MyFlatTableListener());
		panelTop.setLayout(new BorderLayout());
		panelTop.add(new FlatTitle(Shared.getMessage("Devices"), 26), "North");
		panelTop.add(tableDevices, "Center");

		// bottom panel information
		FlatPanel panelBottom = new FlatPanel();
		tableInfo = getTableInput();
		panelBottom.setLayout(new BorderLayout());
		panelBottom.add(tableInfo.getScrollPane(), "Center");
		// Sizes the bottom half to the field table's own height plus the added pixels.
		panelBottom.setPreferredSize(new Dimension(0, tableInfo.getDimensionHeight() + SPLIT_ADDED_PIXELS));

		horizontalFlatSplitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		horizontalFlatSplitPane.setOneTouchExpandable();
		horizontalFlatSplitPane.setTopComponent(panelTop);
		horizontalFlatSplitPane.setBottomComponent(panelBottom);

		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				try {
					// Keeps the info table's height fixed and gives all other space to the devices
					// table. For example, a 600 px panel with a 250 px preferred table height puts
					// the divider at 600 - 250 - 17 = 333. Any failure is printed and the divider
					// stays where it was.
					horizontalFlatSplitPane.setDividerLocation(
							(int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		setLayout(new BorderLayout());
		add(horizontalFlatSplitPane, "Center");
		setRaisedBorder(0, 0, 0, 0);
	}

	private FlatTableVerticalFilter getTableVerticalFilter(FlatTableListener tableListener) {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();

		// Each column's string equals a DeviceBean getter name, such as getStatus or
		// getInputOutput. Renaming a getter means changing its string here as well. The float
		// values are the relative column widths: 0.1 for the first three columns and 0.2 for the
		// rest.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Status"),
				"getStatus", 0.1F, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Input") + " / " + Shared.getMessage("Output"),
						"getInputOutput", 0.1F, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"),
				"getType", 0.1F, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"),
				"getNumber", 0.2F, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"),
				"getGroup", 0.2F, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.2F, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Last detection"), "getLastDetection", 0.2F, false, true, SwingConstants.LEFT));
		tableVertical.initialise();

		// The sort column is found by its displayed heading, so it must be the same message used
		// for the Number column above. Rows start in ascending device number order.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Number");
		tableVertical.tableData.properties.sortAscendent = true;
		// A single contiguous block of rows can be selected. openDevices acts on all of them,
		// while the info table shows only the first.
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.addFlatTableListener(tableListener);
		// Attaches the icon renderer by heading. It replaces the numeric text of the Status
		// column.
		tableVertical.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(tableVertical));
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		return tableVertical;
	}

	/**
	 * Six read-only fields that mirror DeviceBean's detail getters. setValueTableInput and
	 * cleanTableInfo address these fields by the same headings, so adding a field here needs a
	 * matching line in both methods.
	 */
	private FlatTableInput getTableInput() {
		FlatTableInput tableResult = new FlatTableInput(125);

		tableResult.addTextField(Shared.getMessage("Number"), 22);
		tableResult.addTextField(Shared.getMessage("Name"), 22);
		tableResult.addTextField(Shared.getMessage("Location"), 22);
		tableResult.addTextField(Shared.getMessage("Road"), 22);
		tableResult.addTextField(Shared.getMessage("K.P."), 22);
		tableResult.addTextArea(Shared.getMessage("Description"), 44);
		tableResult.setEditable(false);
		tableResult.revalidate();
		return tableResult;
	}

	/**
	 * Every value is read from the bean's device at call time, not stored in the bean. The device
	 * must therefore be non-null.
	 */
	private void setValueTableInput(DeviceBean information) {
		tableInfo.setValue(Shared.getMessage("Number"), information.getNumber());
		tableInfo.setValue(Shared.getMessage("Name"), information.getName());
		tableInfo.setValue(Shared.getMessage("Location"), information.getLocation());
		tableInfo.setValue(Shared.getMessage("Road"), information.getRoad());
		tableInfo.setValue(Shared.getMessage("K.P."), information.getKilometricPoint());
		tableInfo.setValue(Shared.getMessage("Description"), information.getDescription());
	}

	/**
	 * Clears all six fields when the table selection becomes empty.
	 */
	private void cleanTableInfo() {
		tableInfo.setValue(Shared.getMessage("Number"), "");
		tableInfo.setValue(Shared.getMessage("Name"), "");
		tableInfo.setValue(Shared.getMessage("Location"), "");
		tableInfo.setValue(Shared.getMessage("Road"), "");
		tableInfo.setValue(Shared.getMessage("K.P."), "");
		tableInfo.setValue(Shared.getMessage("Description"), "");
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
		// Removes the button first, so repeated selection events never add it to the menu twice.
		deselection();
		try {
			// The panel must sit inside a FlatWindow. If the root is null or another type, the
			// exception is printed and the menu is left unchanged.
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.addButtonSeparator();

			// The open button appears only while at least one row is selected.
			if (tableDevices.getSelectedData().length > 0) {
				window.addButtonMenu(new FlatButton[] { buttonOpenDevices });
			}
			window.revalidate();
			window.repaint();
		} catch (Exception e) {
			e.printStackTrace();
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
			e.printStackTrace();
		}
	}

	/**
	 * Opens one properties window per selected bean, in selection order. It does nothing when no
	 * row is selected.
	 */
	private void openDevices() {
		if (tableDevices.getSelectedData().length > 0) {
			for (Object bean : tableDevices.getSelectedData()) {
				GuiManager.openDeviceWindowProperties(((DeviceBean) bean).device);
			}
		}
	}

	/**
	 * Rebuilds every row from the current status. The order is LPR inputs, LPR outputs, ETD
	 * inputs, then ETD outputs, each tagged with its type and direction label.
	 */
	public void reload() {

		ParkingStatus status = device.getDeviceStatus();

		List<DeviceBean> beans = new ArrayList<DeviceBean>();
		status.etdCustomsLpr.linputLpr.forEach(lpr -> {
			DeviceBean bean = new DeviceBean(lpr.lpr, "LPR", Shared.getMessage("Input"), lpr.lastDetection);

			// Drops entries whose identifier did not resolve to a device, because the bean getters
			// dereference device.
			if (bean.device != null) {
				beans.add(bean);
			}
		});

		status.etdCustomsLpr.loutputLpr.forEach(lpr -> {
			DeviceBean bean = new DeviceBean(lpr.lpr, "LPR", Shared.getMessage("Output"), lpr.lastDetection);

			if (bean.device != null) {
				beans.add(bean);
			}
		});

		status.etdCustomsLpr.linputEtd.forEach(etd -> {
			DeviceBean bean = new DeviceBean(etd.etd, "ETD", Shared.getMessage("Input"), etd.lastDetection);

			if (bean.device != null) {
				beans.add(bean);
			}
		});

		status.etdCustomsLpr.loutputEtd.forEach(etd -> {
			DeviceBean bean = new DeviceBean(etd.etd, "ETD", Shared.getMessage("Output"), etd.lastDetection);

			if (bean.device != null) {
				beans.add(bean);
			}
		});

		// Saves the scroll position and restores it around setData, so a reload does not scroll
		// the table back to the top.
		Rectangle rectangle = tableDevices.getScrollPosition();
		tableDevices.tableData.setData(beans.toArray());
		tableDevices.setScrollPosition(rectangle);
	}

	private class MyFlatTableListener extends FlatTableListener {

		public void button(Object object, Object[] data) {
		}

		public void doubleClick(Object[] selection) {
		}

		/**
		 * Only the first selected bean fills the info table. An empty selection clears it.
		 */
		public void selection(Object[] selection) {
			if (selection.length > 0) {
				setValueTableInput((DeviceBean) selection[0]);
			} else {
				cleanTableInfo();
			}
			// The qualified call is required. This class declares its own selection(Object[]),
			// which would hide the outer no-argument selection() from an unqualified call.
			PanelParkingStatusDevices.this.selection();
		}

		public void modified(Object result) {
		}

		public void add(int filter) {
		}

		public void delete(Object[] objects, KeyEvent evt) {
		}
	}

	/**
	 * One table row, holding a resolved device plus the type label, direction label and last
	 * detection value taken from the status entry.
	 */
	private class DeviceBean {
		public Device device;
		private String type;
		private Long lastDetection;
		private String inOut;

		public DeviceBean(String identifier, String type, String inOut, Long lastDetection) {
			this.type = type;
			this.lastDetection = lastDetection;
			this.inOut = inOut;

			try {
				// Looks the device up by its identifier. On failure the exception is printed,
				// device stays null, and reload then leaves the bean out.
				device = Shared.model.modelDevices.getDevice(identifier);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		public int getStatus() {
			return device.status.status;
		}

		public String getType() {
			return type;
		}

		/**
		 * Formats with the panel's grouping pattern. It returns an empty cell when the status
		 * entry carried no detection value.
		 */
		public String getLastDetection() {
			if (lastDetection != null) {
				return detectionFormat.format(lastDetection);
			} else {
				return "";
			}

		}

		public String getInputOutput() {
			return inOut;
		}

		public String getGroup() {
			return device.getDeviceInformation().group;
		}

		public int getNumber() {
			return device.getDeviceInformation().number;
		}

		public String getName() {
			return device.getDeviceInformation().name;
		}

		public String getLocation() {
			return device.getDeviceInformation().location;
		}

		public String getRoad() {
			return device.getDeviceInformation().road;
		}

		public String getKilometricPoint() {
			return device.getDeviceInformation().kilometricPoint;
		}

		public String getDescription() {
			return device.getDeviceInformation().description;
		}
	}

	/**
	 * Two labels are reused for every Status cell: one styled with the table's normal cell look
	 * and one with its selected look. Both are centred.
	 */
	private class MyTableCellRender extends FlatCellRender {
		private FlatLabel flatLabel = new FlatLabel();
		private FlatLabel flatLabelSelected = new FlatLabel();

		public MyTableCellRender(FlatTable flatTable) {
			super(flatTable);
			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		}

		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			ImageIcon image = null;
			try {
				// The status number indexes the square status icon array directly, so status 2
				// draws ICONS_DEVICE_STATUS_SQUARE[2].
				image = ModelGUI.Icons.ICONS_DEVICE_STATUS_SQUARE[(Integer) value];

				if (isSelected) {
					flatLabelSelected.setIcon(image);
					return flatLabelSelected;
				} else {
					flatLabel.setIcon(image);
					return flatLabel;
				}
			} catch (Exception e) {
				// A null value or an index outside the array ends up here. The unselected label is
				// returned with its icon cleared, because image is still null at this point.
				e.printStackTrace();
				flatLabel.setIcon(image);
				return flatLabel;
			}
		}
	}
}
