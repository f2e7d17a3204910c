/*
 * Builds an editing form for one alarm filter and keeps a single AlarmsCustomFilter in step with
 * it as the user works. A FlatTableInput of check boxes, a name field and two check-plus-date rows
 * sits in the upper half of a vertical split. setTableFilterListeners names each editor after its
 * label, so MyCheckBoxListener can map a click to a Filter flag. The four device-related boxes
 * also add or remove tabs in the lower half, where rows move from a left-hand list into the
 * filter's allowed values. Save filter checks the name and flags, stamps both dates and hands a
 * Serialization.clone result to AlarmsMainPanel.addFilter; loadFilter replays a saved filter into
 * the controls, and Clear filter starts again from an empty one.
 */
package art.client.GUI.components.alarms;

import art.client.GUI.components.alarms.AlarmsCustomFilter.Filter;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatDatePicker;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class AlarmsFilterEditionPanel extends FlatPanel {
	/**
	 * Holds one tab per ticked device-related box, titled with that box's localized text;
	 * loadFilter and MyCheckBoxListener find tabs again only by comparing these titles.
	 */
	private FlatTabbedPane tabbedPaneDeviceFilters;
	/**
	 * Wrapper around the tabbed pane that sits in the lower half of splitPane_1 only while at
	 * least one device tab exists; with no tabs that half is set to null.
	 */
	private FlatPanel panelTabs;
	private FlatSplitPane splitPane_1;
	/**
	 * The form rows: one title, one name text field, eighteen check boxes and two check-plus-date
	 * rows. loadFilter reads the check boxes back by position, and MyCheckBoxListener reads them
	 * by name.
	 */
	private FlatTableInput table_1;
	/**
	 * Receives each filter that passes the checks in the Save filter handler, through addFilter.
	 */
	private AlarmsMainPanel panelTableAlarms;

	/* Variables para los campos de epoca */
	private FlatDatePicker timestampActivationStart;
	/**
	 * Both pickers are found by setTableFilterListeners as the component after the matching
	 * timestamp check box, so they are null until initialise has called that method; Save filter
	 * and loadFilter both read them.
	 */
	private FlatDatePicker timestampActivationEnd;

	/* Objeto donde irán los filtros seleccionados por el usuario */
	private AlarmsCustomFilter alarmsFilterConfiguration;

	public AlarmsFilterEditionPanel(AlarmsMainPanel panelTableAlarms) {
		// Stored before initialise runs; it is used only when Save filter is pressed.
		this.panelTableAlarms = panelTableAlarms;
		initialise();
	}

	private void initialise() {
		// Starts from an empty filter. Every listener below reads this field when its event fires,
		// so after loadFilter or setDefaultFilter replaces the object, later clicks write into the
		// new one.
		alarmsFilterConfiguration = new AlarmsCustomFilter("");

		FlatPanel mainPanel = new FlatPanel();

		splitPane_1 = new FlatSplitPane();

		table_1 = new FlatTableInput(250);
		table_1.addTitle(Shared.getMessage("Filter"), 26);
		// The text listener attached in setTableFilterListeners copies each edit of this field
		// into filterName, which the save handler tests for emptiness.
		table_1.addTextField(Shared.getMessage("Filter name"), 22);

		// Order matters: loadFilter counts check boxes in component order and uses that count as
		// the index into tableFilters. These fourteen boxes, the four device boxes and the two
		// timestamp boxes must therefore line up with the Filter ordinals for a saved filter to
		// load back onto the right boxes.
		table_1.addCheckBox(Shared.getMessage("Validated alarms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Non validated alarms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Confirmed alarms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Non confirmed alarms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Active alarms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Inactive alarms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Enabled alarms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Disabled alarms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Nulled alarms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Non nulled alarms"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Alarms with sound"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Alarms without sound"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Alarms with notifications"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Alarms without notifications"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		
		// Ticking any of these four boxes adds a tab with a pick list below the form; clearing it
		// removes that tab and empties the matching list in the filter.
		table_1.addCheckBox(Shared.getMessage("Device type filter"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Device group filter"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Device name filter"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));
		table_1.addCheckBox(Shared.getMessage("Device alarm filter"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"));

		/* Campos para la época inicial y final */
		table_1.addComponentCheck(Shared.getMessage("Timestamp activation start"), new FlatDatePicker(FlatDatePicker.TYPE_DAY, 2, true, false), 32);
		table_1.addComponentCheck(Shared.getMessage("Timestamp activation end"), new FlatDatePicker(FlatDatePicker.TYPE_DAY, 2, true, false), 32);
		
		// Must run after every row is added, because it walks the finished component list to
		// attach listeners and to capture the two date pickers.
		setTableFilterListeners();
		
		table_1.setMinimumSize(new Dimension(0, 200));
		table_1.setEditable(true);
		table_1.revalidate();

		panelTabs = new FlatPanel();
		tabbedPaneDeviceFilters = new FlatTabbedPane();
		panelTabs.setLayout(new BorderLayout());
		panelTabs.setRaisedBorder(1, 0, 1, 0);
		panelTabs.setPreferredSize(new Dimension(0, 200));
		panelTabs.add(tabbedPaneDeviceFilters, BorderLayout.CENTER);

		splitPane_1.setBorder(new EmptyBorder(0, 0, 0, 0));
		splitPane_1.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane_1.setTopComponent(table_1.getScrollPane());
		// The lower half starts empty; MyCheckBoxListener inserts panelTabs when the first device
		// box is ticked.
		splitPane_1.setBottomComponent(null);
		splitPane_1.setDividerLocation(0.5d);
		splitPane_1.setOneTouchExpandable();

		FlatPanel panelButtons = new FlatPanel();
		FlatButton buttonSaveFilter = new FlatButton(Shared.getMessage("&Save filter"));
		buttonSaveFilter.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSaveFilter.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonSaveFilter.setPreferredSize(new Dimension(buttonSaveFilter.getStringWidth(), 25));
		buttonSaveFilter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				try {
					// Checks run in this order. An empty name is rejected first. A filter is then
					// rejected if its flag array, compared with Serialization.equals, is identical
					// to that of a newly made empty filter. Only after both checks does the filter
					// go on to be saved.
					if (alarmsFilterConfiguration.filterName.equals("")) {
						// The window ancestor is cast to JFrame to own the dialog, so this panel
						// is expected to sit inside a JFrame.
						FlatDialog.showDialog((JFrame) SwingUtilities.getWindowAncestor(AlarmsFilterEditionPanel.this), Shared.getMessage(""), Shared.getMessage("Filter has no name"), true, (byte) 0);
					} else if (Serialization.equals(alarmsFilterConfiguration.tableFilters, new AlarmsCustomFilter("").tableFilters)) {
						FlatDialog.showDialog((JFrame) SwingUtilities.getWindowAncestor(AlarmsFilterEditionPanel.this), Shared.getMessage(""), Shared.getMessage("Stablish at least one filtering parameter"), true, (byte) 0);
					} else {
						/* Se asignan las variables donde se guardó la época inicial y final */
						alarmsFilterConfiguration.timestampActivationInitial = timestampActivationStart.getCalendar().getTimeInMillis();
						// Both dates are copied whether or not their timestamp boxes are ticked;
						// the flags keep whatever the boxes set.
						alarmsFilterConfiguration.timestampActivationEnd = timestampActivationEnd.getCalendar().getTimeInMillis();
						
						// The table panel receives the value returned by Serialization.clone,
						// while this panel keeps editing its own object. An exception from any
						// step ends the handler with nothing shown to the user.
						panelTableAlarms.addFilter((AlarmsCustomFilter) Serialization.clone(alarmsFilterConfiguration));
					}
				} catch (Exception ex) {
				}
			}
		});

		FlatButton buttonDiscardFilter = new FlatButton(Shared.getMessage("&Clear filter"));
		buttonDiscardFilter.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/delete96.png"));
		buttonDiscardFilter.getLook().horizontalAlignment = SwingConstants.CENTER;
		buttonDiscardFilter.setPreferredSize(new Dimension(buttonDiscardFilter.getStringWidth(), 25));
		buttonDiscardFilter.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				setDefaultFilter();
			}
		});

		// The two buttons share one row in equal halves, each framed by myButtonBorders.
		panelButtons.setLayout(new GridLayout(1, 2));
		panelButtons.setRaisedBorder(1, 0, 0, 0);
		panelButtons.setPreferredSize(new Dimension(0, 50));
		panelButtons.add(myButtonBorders(buttonSaveFilter));
		panelButtons.add(myButtonBorders(buttonDiscardFilter));

		mainPanel.setLayout(new BorderLayout());
		mainPanel.add(splitPane_1, BorderLayout.CENTER);
		mainPanel.add(panelButtons, BorderLayout.SOUTH);

		setLayout(new BorderLayout());
		add(mainPanel, BorderLayout.CENTER);
		// Only the preferred width is fixed at 600; the height is left to the parent layout.
		setPreferredSize(new Dimension(600, 0));
	}

	/**
	 * Aplica la configuracion de un filtro existente al actual panel.
	 */
	public void loadFilter(AlarmsCustomFilter alarmsFilterConfiguration) {
		// The passed object itself becomes the live filter, so later clicks, text edits and the
		// save button all act on it.
		this.alarmsFilterConfiguration = alarmsFilterConfiguration;

		// filterIndex counts only check boxes, in component order, and indexes tableFilters. With
		// the rows built in initialise, the fifth check box (Active alarms) reads tableFilters[4].
		int filterIndex = 0;
		for (Component com : table_1.getComponents()) {
			if (com instanceof FlatCheckBox) {
				// The four device boxes are switched with doClick, and only when their state
				// differs from the saved flag. This makes MyCheckBoxListener record the flag and
				// build or remove the matching tab. The other boxes only need their look changed,
				// because their flags already sit in tableFilters.
				if (filterIndex == Filter.DeviceName.ordinal() || filterIndex == Filter.DeviceGroup.ordinal() || filterIndex == Filter.DeviceType.ordinal() || filterIndex == Filter.AlarmName.ordinal()) {
					if (((FlatCheckBox) com).isSelected() == alarmsFilterConfiguration.tableFilters[filterIndex++]) {
					} else {
						((FlatCheckBox) com).doClick();
					}
				} else {
					((FlatCheckBox) com).setSelected(alarmsFilterConfiguration.tableFilters[filterIndex++]);
				}
			} else if (com instanceof FlatTextField) {
				((FlatTextField) com).setText(alarmsFilterConfiguration.filterName);
			}
		}

		// Runs after the loop so that any tab created by doClick already exists. The tab's
		// component is the split pane built by getPanelDeviceGroupFilter: its lower half is a
		// panel holding the allowed table at index 0, and these casts depend on that layout.
		if (alarmsFilterConfiguration.tableFilters[Filter.DeviceGroup.ordinal()]) {
			this.alarmsFilterConfiguration.lDeviceGroupsFilter = alarmsFilterConfiguration.lDeviceGroupsFilter;

			for (int i = 0; i < tabbedPaneDeviceFilters.getTabCount(); i++) {
				if (tabbedPaneDeviceFilters.getTitleAt(i).equals(Shared.getMessage("Device group filter"))) {
					FlatTabbedPane.FlatTab flatTab = tabbedPaneDeviceFilters.getTab(i);
					FlatSplitPane splitPane = (FlatSplitPane) flatTab.componente;
					FlatTableVerticalFilter flatTableVerticalFilter = (FlatTableVerticalFilter) ((FlatPanel) splitPane.getBottomComponent()).getComponent(0);
					// The allowed table is emptied and refilled from the saved list; the left-hand
					// list keeps the full set built from the device model.
					flatTableVerticalFilter.tableData.clearData();

					for (String param : alarmsFilterConfiguration.lDeviceGroupsFilter) {
						// Each saved string is wrapped again in MyTablePayload, whose getPayload
						// passes it through Shared.getMessage for display.
						flatTableVerticalFilter.tableData.addData(new MyTablePayload(param));
					}
					break;
				}
			}
		}

		// Same steps as for device groups, applied to the device-name tab and lDeviceNameFilter.
		if (alarmsFilterConfiguration.tableFilters[Filter.DeviceName.ordinal()]) {
			this.alarmsFilterConfiguration.lDeviceNameFilter = alarmsFilterConfiguration.lDeviceNameFilter;

			for (int i = 0; i < tabbedPaneDeviceFilters.getTabCount(); i++) {
				if (tabbedPaneDeviceFilters.getTitleAt(i).equals(Shared.getMessage("Device name filter"))) {
					FlatTabbedPane.FlatTab flatTab = tabbedPaneDeviceFilters.getTab(i);
					FlatSplitPane splitPane = (FlatSplitPane) flatTab.componente;
					FlatTableVerticalFilter flatTableVerticalFilter = (FlatTableVerticalFilter) ((FlatPanel) splitPane.getBottomComponent()).getComponent(0);
					flatTableVerticalFilter.tableData.clearData();

					for (String param : alarmsFilterConfiguration.lDeviceNameFilter) {
						flatTableVerticalFilter.tableData.addData(new MyTablePayload(param));
					}
					break;
				}
			}
		}

		// Same steps again, for the device-type tab and lDeviceTypesFilter.
		if (alarmsFilterConfiguration.tableFilters[Filter.DeviceType.ordinal()]) {
			this.alarmsFilterConfiguration.lDeviceTypesFilter = alarmsFilterConfiguration.lDeviceTypesFilter;

			for (int i = 0; i < tabbedPaneDeviceFilters.getTabCount(); i++) {
				if (tabbedPaneDeviceFilters.getTitleAt(i).equals(Shared.getMessage("Device type filter"))) {
					FlatTabbedPane.FlatTab flatTab = tabbedPaneDeviceFilters.getTab(i);
					FlatSplitPane splitPane = (FlatSplitPane) flatTab.componente;
					FlatTableVerticalFilter flatTableVerticalFilter = (FlatTableVerticalFilter) ((FlatPanel) splitPane.getBottomComponent()).getComponent(0);
					flatTableVerticalFilter.tableData.clearData();

					for (String param : alarmsFilterConfiguration.lDeviceTypesFilter) {
						flatTableVerticalFilter.tableData.addData(new MyTablePayload(param));
					}
					break;
				}
			}
		}

		// Same steps again; the alarm-name list lives in the tab titled with the Device alarm
		// filter text.
		if (alarmsFilterConfiguration.tableFilters[Filter.AlarmName.ordinal()]) {
			this.alarmsFilterConfiguration.lAlarmNameFilter = alarmsFilterConfiguration.lAlarmNameFilter;

			for (int i = 0; i < tabbedPaneDeviceFilters.getTabCount(); i++) {
				if (tabbedPaneDeviceFilters.getTitleAt(i).equals(Shared.getMessage("Device alarm filter"))) {
					FlatTabbedPane.FlatTab flatTab = tabbedPaneDeviceFilters.getTab(i);
					FlatSplitPane splitPane = (FlatSplitPane) flatTab.componente;
					FlatTableVerticalFilter flatTableVerticalFilter = (FlatTableVerticalFilter) ((FlatPanel) splitPane.getBottomComponent()).getComponent(0);
					flatTableVerticalFilter.tableData.clearData();

					for (String param : alarmsFilterConfiguration.lAlarmNameFilter) {
						flatTableVerticalFilter.tableData.addData(new MyTablePayload(param));
					}
					break;
				}
			}
		}
		
		// When the start flag is set, the picker shows the saved time; otherwise it shows the
		// current time.
		if (alarmsFilterConfiguration.tableFilters[Filter.timestampActivationInitial.ordinal()]) {
			this.alarmsFilterConfiguration.timestampActivationInitial = alarmsFilterConfiguration.timestampActivationInitial;
			timestampActivationStart.setTimestamp(alarmsFilterConfiguration.timestampActivationInitial);
		}else {
			timestampActivationStart.setTimestamp(System.currentTimeMillis());
		}
		
		// Same rule for the end picker and its own flag.
		if (alarmsFilterConfiguration.tableFilters[Filter.timestampActivationEnd.ordinal()]) {
			this.alarmsFilterConfiguration.timestampActivationEnd = alarmsFilterConfiguration.timestampActivationEnd;
			timestampActivationEnd.setTimestamp(alarmsFilterConfiguration.timestampActivationEnd);
		}else {
			timestampActivationEnd.setTimestamp(System.currentTimeMillis());
		}
	}

	/**
	 * Wraps a button in a panel with a raised border of 1 on every side, so each half of the
	 * button grid gets its own frame.
	 */
	private FlatPanel myButtonBorders(FlatButton button) {
		FlatPanel myPanel = new FlatPanel();
		myPanel.setLayout(new BorderLayout());
		myPanel.setRaisedBorder(1, 1, 1, 1);
		myPanel.add(button, BorderLayout.CENTER);
		return myPanel;
	}

	/**
	 * Builds the device-type tab as a horizontal split. Known types are on the left and allowed
	 * types on the right, each table sorted ascending on its single column.
	 */
	private FlatSplitPane getPanelDeviceTypeFilter() {
		// Declared first and final because the listeners attached to the left table add rows to
		// it.
		final FlatTableVerticalFilter table_2 = new FlatTableVerticalFilter("table.deviceTypesAllowed");
		FlatSplitPane mainPanel = new FlatSplitPane();
		FlatPanel panel_1 = new FlatPanel();

		final FlatTableVerticalFilter tableListDeviceNames = new FlatTableVerticalFilter("table.deviceTypes");
		// The column names getPayload as its accessor, which is why every row placed in these
		// tables is a MyTablePayload.
		tableListDeviceNames.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device types"), "getPayload", 100, false, true, SwingConstants.LEFT));
		tableListDeviceNames.initialise();
		tableListDeviceNames.tableData.properties.sortAscendent = true;
		tableListDeviceNames.tableData.properties.sortNameColumn = Shared.getMessage("Device types");
		tableListDeviceNames.setPreferredSize(new Dimension(0, 0));
		tableListDeviceNames.allowEditing(false);
		// A double click, or Enter on the selected rows, passes each payload to
		// addAllowedDeviceType. The row is copied to the right table only when that call returns
		// true, so the table and lDeviceTypesFilter grow together.
		tableListDeviceNames.addFlatTableListener(new MyFlatTableListener() {
			@Override
			public void doubleClick(Object[] objects) {
				for (Object obj : objects) {
					if (alarmsFilterConfiguration.addAllowedDeviceType(((MyTablePayload) obj).getPayload())) {
						table_2.tableData.addData(obj);
					}
				}
			}
		});

		tableListDeviceNames.table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					// Consumed so that the table's own Enter handling does not also run.
					e.consume();
					for (Object obj : tableListDeviceNames.getSelectedData()) {
						if (alarmsFilterConfiguration.addAllowedDeviceType(((MyTablePayload) obj).getPayload())) {
							table_2.tableData.addData(obj);
						}
					}
				}
			}
		});

		// Lists each device class name once and skips empty names; for example, devices of classes
		// A, A and B give two rows.
		List<String> addedElements = new ArrayList<String>();
		for (Device device : Shared.model.modelDevices.getDevicesList()) {
			if (device.getClass().getName().equals("")) {
			} else if (addedElements.contains(device.getClass().getName())) {
			} else {
				addedElements.add(device.getClass().getName());
				tableListDeviceNames.tableData.addData(new MyTablePayload(device.getClass().getName()));
			}
		}

		panel_1.setLayout(new BorderLayout());
		panel_1.add(tableListDeviceNames, BorderLayout.CENTER);

		FlatPanel panel_2 = new FlatPanel();

		table_2.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Allowed types"), "getPayload", 100, false, true, SwingConstants.LEFT));
		table_2.initialise();
		table_2.tableData.properties.sortAscendent = true;
		table_2.tableData.properties.sortNameColumn = Shared.getMessage("Allowed types");
		table_2.allowEditing(false);
		// Delete removes the rows from the right table and removes their getPayload text from
		// lDeviceTypesFilter, the same text that was added, then repaints.
		table_2.addFlatTableListener(new MyFlatTableListener() {
			@Override
			public void delete(Object[] objects, KeyEvent evt) {
				for (Object obj : objects) {
					table_2.tableData.removeData(obj);
					alarmsFilterConfiguration.lDeviceTypesFilter.remove(((MyTablePayload) obj).getPayload());
				}
				table_2.repaint();
			}
		});

		panel_2.setLayout(new BorderLayout());
		panel_2.add(table_2, BorderLayout.CENTER);

		mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		mainPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		mainPanel.setTopComponent(panel_1);
		mainPanel.setBottomComponent(panel_2);
		mainPanel.setDividerLocation(0.5d);
		mainPanel.setOneTouchExpandable();
		return mainPanel;
	}

	/**
	 * Same layout and wiring as the device-type tab, for device groups and lDeviceGroupsFilter.
	 */
	private FlatSplitPane getPanelDeviceGroupFilter() {
		final FlatTableVerticalFilter table_2 = new FlatTableVerticalFilter("table.deviceGroupsAllowed");
		FlatSplitPane mainPanel = new FlatSplitPane();
		FlatPanel panel_1 = new FlatPanel();

		final FlatTableVerticalFilter tableListDeviceNames = new FlatTableVerticalFilter("table.deviceGroups");
		tableListDeviceNames.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device groups"), "getPayload", 100, false, true, SwingConstants.LEFT));
		tableListDeviceNames.initialise();
		tableListDeviceNames.tableData.properties.sortAscendent = true;
		tableListDeviceNames.tableData.properties.sortNameColumn = Shared.getMessage("Device groups");
		tableListDeviceNames.setPreferredSize(new Dimension(0, 0));
		tableListDeviceNames.allowEditing(false);
		tableListDeviceNames.addFlatTableListener(new MyFlatTableListener() {
			@Override
			public void doubleClick(Object[] objects) {
				for (Object obj : objects) {
					if (alarmsFilterConfiguration.addAllowedDeviceGroup(((MyTablePayload) obj).getPayload())) {
						table_2.tableData.addData(obj);
					}
				}
			}
		});

		tableListDeviceNames.table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					e.consume();
					for (Object obj : tableListDeviceNames.getSelectedData()) {
						if (alarmsFilterConfiguration.addAllowedDeviceGroup(((MyTablePayload) obj).getPayload())) {
							table_2.tableData.addData(obj);
						}
					}
				}
			}
		});

		// Groups come from device.information.group; null and empty groups are skipped, and a
		// group shared by several devices is listed once.
		List<String> addedElements = new ArrayList<String>();
		for (Device device : Shared.model.modelDevices.getDevicesList()) {
			if (device.information.group == null || device.information.group.equals("")) {
			} else if (addedElements.contains(device.information.group)) {
			} else {
				addedElements.add(device.information.group);
				tableListDeviceNames.tableData.addData(new MyTablePayload(device.information.group));
			}
		}

		panel_1.setLayout(new BorderLayout());
		panel_1.add(tableListDeviceNames, BorderLayout.CENTER);

		FlatPanel panel_2 = new FlatPanel();

		table_2.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Allowed device groups"), "getPayload", 100, false, true, SwingConstants.LEFT));
		table_2.initialise();
		table_2.tableData.properties.sortAscendent = true;
		table_2.tableData.properties.sortNameColumn = Shared.getMessage("Allowed device groups");
		table_2.allowEditing(false);
		table_2.addFlatTableListener(new MyFlatTableListener() {
			@Override
			public void delete(Object[] objects, KeyEvent evt) {
				for (Object obj : objects) {
					table_2.tableData.removeData(obj);
					alarmsFilterConfiguration.lDeviceGroupsFilter.remove(((MyTablePayload) obj).getPayload());
				}
				table_2.repaint();
			}
		});

		panel_2.setLayout(new BorderLayout());
		panel_2.add(table_2, BorderLayout.CENTER);

		mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		mainPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		mainPanel.setTopComponent(panel_1);
		mainPanel.setBottomComponent(panel_2);
		mainPanel.setDividerLocation(0.5d);
		mainPanel.setOneTouchExpandable();
		return mainPanel;
	}

	/**
	 * Device-name tab. Unlike the other tabs, its left list is filled in one setData call and is
	 * not deduplicated.
	 */
	private FlatSplitPane getPanelDeviceNameFilter() {
		final FlatTableVerticalFilter table_2 = new FlatTableVerticalFilter("table.deviceNamesAllowed");
		FlatSplitPane mainPanel = new FlatSplitPane();
		FlatPanel panel_1 = new FlatPanel();

		final FlatTableVerticalFilter tableListDeviceParameters = new FlatTableVerticalFilter("table.deviceNames");
		tableListDeviceParameters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device names"), "getPayload", 100, false, true, SwingConstants.LEFT));
		tableListDeviceParameters.initialise();
		tableListDeviceParameters.tableData.properties.sortAscendent = true;
		tableListDeviceParameters.tableData.properties.sortNameColumn = Shared.getMessage("Device names");
		tableListDeviceParameters.setPreferredSize(new Dimension(0, 0));
		tableListDeviceParameters.allowEditing(false);
		tableListDeviceParameters.addFlatTableListener(new MyFlatTableListener() {
			@Override
			public void doubleClick(Object[] objects) {
				for (Object obj : objects) {
					// The row reaches the right table only if addAllowedDeviceName returns true.
					if (alarmsFilterConfiguration.addAllowedDeviceName(((MyTablePayload) obj).getPayload())) {
						table_2.tableData.addData(obj);
					}
				}
			}
		});

		tableListDeviceParameters.table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					e.consume();
					for (Object obj : tableListDeviceParameters.getSelectedData()) {
						if (alarmsFilterConfiguration.addAllowedDeviceName(((MyTablePayload) obj).getPayload())) {
							table_2.tableData.addData(obj);
						}
					}
				}
			}
		});

		// One row per device, using its toString text, so two devices with equal text give two
		// rows.
		List<MyTablePayload> lMyTablePyload = new ArrayList<MyTablePayload>();
		for (Device device : Shared.model.modelDevices.getDevicesList()) {
			lMyTablePyload.add(new MyTablePayload(device.toString()));
		}
		// setData replaces the left table's whole row set in one call.
		tableListDeviceParameters.tableData.setData(lMyTablePyload.toArray());

		panel_1.setLayout(new BorderLayout());
		panel_1.add(tableListDeviceParameters, BorderLayout.CENTER);

		FlatPanel panel_2 = new FlatPanel();

		table_2.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Allowed device names"), "getPayload", 100, false, true, SwingConstants.LEFT));
		table_2.initialise();
		table_2.tableData.properties.sortAscendent = true;
		table_2.tableData.properties.sortNameColumn = Shared.getMessage("Allowed device names");
		table_2.allowEditing(false);
		table_2.addFlatTableListener(new MyFlatTableListener() {
			@Override
			public void delete(Object[] objects, KeyEvent evt) {
				for (Object obj : objects) {
					table_2.tableData.removeData(obj);
					// Removes the same getPayload text that addAllowedDeviceName received when the
					// row was added.
					alarmsFilterConfiguration.lDeviceNameFilter.remove(((MyTablePayload) obj).getPayload());
				}
				table_2.repaint();
			}
		});

		panel_2.setLayout(new BorderLayout());
		panel_2.add(table_2, BorderLayout.CENTER);

		mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		mainPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		mainPanel.setTopComponent(panel_1);
		mainPanel.setBottomComponent(panel_2);
		mainPanel.setDividerLocation(0.5d);
		mainPanel.setOneTouchExpandable();
		return mainPanel;
	}

	/**
	 * Alarm-name tab. Its left list joins the alarm field names of every device.
	 */
	private FlatSplitPane getPanelAlarmNameFilter() {
		final FlatTableVerticalFilter table_2 = new FlatTableVerticalFilter("table.alarmNamesAllowed");
		FlatSplitPane mainPanel = new FlatSplitPane();
		FlatPanel panel_1 = new FlatPanel();

		final FlatTableVerticalFilter tableListDeviceParameters = new FlatTableVerticalFilter("table.alarmNames");
		tableListDeviceParameters.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Alarm names"), "getPayload", 100, false, true, SwingConstants.LEFT));
		tableListDeviceParameters.initialise();
		tableListDeviceParameters.tableData.properties.sortAscendent = true;
		tableListDeviceParameters.tableData.properties.sortNameColumn = Shared.getMessage("Alarm names");
		tableListDeviceParameters.setPreferredSize(new Dimension(0, 0));
		tableListDeviceParameters.allowEditing(false);
		tableListDeviceParameters.addFlatTableListener(new MyFlatTableListener() {
			@Override
			public void doubleClick(Object[] objects) {
				for (Object obj : objects) {
					// The row reaches the right table only if addAllowedAlarmName returns true.
					if (alarmsFilterConfiguration.addAllowedAlarmName(((MyTablePayload) obj).getPayload())) {
						table_2.tableData.addData(obj);
					}
				}
			}
		});

		tableListDeviceParameters.table.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_ENTER) {
					e.consume();
					for (Object obj : tableListDeviceParameters.getSelectedData()) {
						if (alarmsFilterConfiguration.addAllowedAlarmName(((MyTablePayload) obj).getPayload())) {
							table_2.tableData.addData(obj);
						}
					}
				}
			}
		});

		// Loops over every device's alarm field names, skipping empty names and listing a name
		// shared by several devices once; two devices that both have the same field give one row.
		List<String> addedElements = new ArrayList<String>();
		for (Device device : Shared.model.modelDevices.getDevicesList()) {
			for (String alarmFieldName : device.getDeviceAlarms().getAlarmsFieldsNames()) {
				if (alarmFieldName.equals("")) {
				} else if (addedElements.contains(alarmFieldName)) {
				} else {
					addedElements.add(alarmFieldName);
					tableListDeviceParameters.tableData.addData(new MyTablePayload(alarmFieldName));
				}
			}
		}

		panel_1.setLayout(new BorderLayout());
		panel_1.add(tableListDeviceParameters, BorderLayout.CENTER);

		FlatPanel panel_2 = new FlatPanel();

		table_2.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Allowed alarm names"), "getPayload", 100, false, true, SwingConstants.LEFT));
		table_2.initialise();
		table_2.tableData.properties.sortAscendent = true;
		table_2.tableData.properties.sortNameColumn = Shared.getMessage("Allowed alarm names");
		table_2.allowEditing(false);
		table_2.addFlatTableListener(new MyFlatTableListener() {
			@Override
			public void delete(Object[] objects, KeyEvent evt) {
				for (Object obj : objects) {
					table_2.tableData.removeData(obj);
					alarmsFilterConfiguration.lAlarmNameFilter.remove(((MyTablePayload) obj).getPayload());
				}
				table_2.repaint();
			}
		});

		panel_2.setLayout(new BorderLayout());
		panel_2.add(table_2, BorderLayout.CENTER);

		mainPanel.setBorder(new EmptyBorder(0, 0, 0, 0));
		mainPanel.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		mainPanel.setTopComponent(panel_1);
		mainPanel.setBottomComponent(panel_2);
		mainPanel.setDividerLocation(0.5d);
		mainPanel.setOneTouchExpandable();
		return mainPanel;
	}
	
	/**
	 * Localiza y registra las opciones de filtro, de los componentes de este panel, dentro del objeto filtro.
	 */
	private void setTableFilterListeners() {
		// Pairs each label with the editor that follows it. When a FlatLabel is at i, the
		// component at i + 1 takes the label's name and a listener, and i is stepped past it.
		for (int i = 0; i < table_1.getComponentCount(); i++) {
			if (table_1.getComponent(i) instanceof FlatLabel) {
				String componentName = ((FlatLabel) table_1.getComponent(i)).getName();
				if (table_1.getComponent(i + 1) instanceof FlatCheckBox || table_1.getComponent(i + 1) instanceof FlatTextField) {
					try {
						// The cast to FlatCheckBox is tried first; for the name field it throws
						// ClassCastException, and the catch block attaches the text listener
						// instead.
						FlatCheckBox checkBox = (FlatCheckBox) table_1.getComponent(i + 1);
						checkBox.setName(componentName);
						checkBox.addActionListener(new MyCheckBoxListener());
					} catch (Exception ex) {
						FlatTextField textField = (FlatTextField) table_1.getComponent(i + 1);
						textField.setName(componentName);
						textField.setTextListener(new TextListener() {
							@Override
							public void textValueChanged(TextEvent e) {
								// Every text change is written straight into the current filter's
								// filterName.
								alarmsFilterConfiguration.filterName = ((FlatTextField) e.getSource()).getText();
							}
						});
					}
					i++;
				}
			}else if (table_1.getComponent(i) instanceof FlatCheckBox) {
				FlatCheckBox checkBox = (FlatCheckBox) table_1.getComponent(i);
				checkBox.addActionListener(new MyCheckBoxListener());
				
				FlatDatePicker datePicker = (FlatDatePicker)table_1.getComponent(i+1);
				
				if(checkBox.getName().equals(Shared.getMessage("Timestamp activation start"))) {
					timestampActivationStart = datePicker;
				}
				
				if(checkBox.getName().equals(Shared.getMessage("Timestamp activation end"))) {
					timestampActivationEnd = datePicker;
				}
			}
		}
	}

	/**
	 * Returns the panel to an empty state: a new filter object, no device tabs, every check box
	 * cleared, an empty name and no lower half in the split. The date pickers keep their current
	 * values.
	 */
	private void setDefaultFilter() {
		alarmsFilterConfiguration = new AlarmsCustomFilter("");
		tabbedPaneDeviceFilters.removeAll();
		for (Component com : table_1.getComponents()) {
			// Boxes are cleared with setSelected, not doClick; the lines around this loop reset
			// the tabs and the filter directly.
			if (com instanceof FlatCheckBox) {
				((FlatCheckBox) com).setSelected(false);
			} else if (com instanceof FlatTextField) {
				((FlatTextField) com).setText("");
			}
		}
		splitPane_1.setBottomComponent(null);
	}
	
	/**
	 * Row object for every pick-list table. getPayload returns Shared.getMessage of the stored
	 * text, and that returned text is what the filter's allowed lists receive and remove.
	 */
	private class MyTablePayload {
		private String payload;

		public MyTablePayload(String payload) {
			this.payload = payload;
		}

		public String getPayload() {
			return Shared.getMessage(payload);
		}
	}

	/**
	 * Empty FlatTableListener, so each table above overrides only the one callback it needs.
	 */
	private class MyFlatTableListener extends FlatTableListener {
		@Override
		public void selection(Object[] objects) {
		}

		@Override
		public void doubleClick(Object[] objects) {
		}

		@Override
		public void modified(Object object) {
		}

		@Override
		public void add(int index) {
		}

		@Override
		public void delete(Object[] objects, KeyEvent evt) {
		}

		@Override
		public void button(Object source, Object[] objects) {
		}
	}

	/**
	 * Maps a check box to its Filter flag by comparing the box's name, copied from its label, with
	 * the localized row text; a box whose name matches none of them does nothing.
	 */
	private class MyCheckBoxListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			if (e.getSource() instanceof FlatCheckBox) {
				FlatCheckBox flatCheckBox = (FlatCheckBox) e.getSource();
				String componentName = flatCheckBox.getName();
				if (componentName.equals(Shared.getMessage("Validated alarms"))) {
					alarmsFilterConfiguration.setFilter(Filter.Validated, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Non validated alarms"))) {
					alarmsFilterConfiguration.setFilter(Filter.NonValidated, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Confirmed alarms"))) {
					alarmsFilterConfiguration.setFilter(Filter.Confirmed, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Non confirmed alarms"))) {
					alarmsFilterConfiguration.setFilter(Filter.NonConfirmed, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Active alarms"))) {
					alarmsFilterConfiguration.setFilter(Filter.Active, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Inactive alarms"))) {
					alarmsFilterConfiguration.setFilter(Filter.Inactive, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Enabled alarms"))) {
					alarmsFilterConfiguration.setFilter(Filter.Enabled, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Disabled alarms"))) {
					alarmsFilterConfiguration.setFilter(Filter.Disabled, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Nulled alarms"))) {
					alarmsFilterConfiguration.setFilter(Filter.Nulled, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Non nulled alarms"))) {
					alarmsFilterConfiguration.setFilter(Filter.NonNulled, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Alarms with sound"))) {
					alarmsFilterConfiguration.setFilter(Filter.Sound, flatCheckBox.isSelected());
					
				} else if (componentName.equals(Shared.getMessage("Alarms without sound"))) {
					alarmsFilterConfiguration.setFilter(Filter.NoSound, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Alarms with notifications"))) {
					alarmsFilterConfiguration.setFilter(Filter.Notifications, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Alarms without notifications"))) {
					alarmsFilterConfiguration.setFilter(Filter.NoNotifications, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Timestamp activation start"))) {
					// The timestamp boxes only record a flag; the dates are read from the pickers
					// when the filter is saved.
					alarmsFilterConfiguration.setFilter(Filter.timestampActivationInitial, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Timestamp activation end"))) {
					alarmsFilterConfiguration.setFilter(Filter.timestampActivationEnd, flatCheckBox.isSelected());

				} else if (componentName.equals(Shared.getMessage("Device type filter"))) {
					// Device boxes also manage tabs. Ticking shows panelTabs if the lower half is
					// empty and adds a freshly built tab, so the pick list reflects the device
					// model at that moment. Unticking empties the list, removes the tab and hides
					// the lower half once no tab is left.
					alarmsFilterConfiguration.setFilter(Filter.DeviceType, flatCheckBox.isSelected());
					if (flatCheckBox.isSelected()) {
						// The divider is reset to half only when the lower half is first shown,
						// not when a further tab is added.
						if (splitPane_1.getBottomComponent() == null) {
							splitPane_1.setBottomComponent(panelTabs);
							splitPane_1.setDividerLocation(0.5d);
						}
						tabbedPaneDeviceFilters.addTab(Shared.getMessage("Device type filter"), getPanelDeviceTypeFilter());
					} else {
						/* La información del filtro editado es descartada cuando se elimina al panel */
						alarmsFilterConfiguration.lDeviceTypesFilter.clear();
						for (int i = 0; i < tabbedPaneDeviceFilters.getTabCount(); i++) {
							if (tabbedPaneDeviceFilters.getTitleAt(i).equals(Shared.getMessage("Device type filter"))) {
								tabbedPaneDeviceFilters.removeTab(i);
							}
						}
						// Checked after removal, so the lower half is hidden only when no device
						// filter tab is left.
						if (tabbedPaneDeviceFilters.getTabCount() == 0) {
							splitPane_1.setBottomComponent(null);
						}
					}

				} else if (componentName.equals(Shared.getMessage("Device group filter"))) {
					// Same steps as the device type box, for groups, lDeviceGroupsFilter and
					// getPanelDeviceGroupFilter.
					alarmsFilterConfiguration.setFilter(Filter.DeviceGroup, flatCheckBox.isSelected());
					if (flatCheckBox.isSelected()) {
						if (splitPane_1.getBottomComponent() == null) {
							splitPane_1.setBottomComponent(panelTabs);
							splitPane_1.setDividerLocation(0.5d);
						}
						tabbedPaneDeviceFilters.addTab(Shared.getMessage("Device group filter"), getPanelDeviceGroupFilter());
					} else {
						/* La información del filtro editado es descartada cuando se elimina al panel */
						alarmsFilterConfiguration.lDeviceGroupsFilter.clear();
						for (int i = 0; i < tabbedPaneDeviceFilters.getTabCount(); i++) {
							if (tabbedPaneDeviceFilters.getTitleAt(i).equals(Shared.getMessage("Device group filter"))) {
								tabbedPaneDeviceFilters.removeTab(i);
							}
						}
						if (tabbedPaneDeviceFilters.getTabCount() == 0) {
							splitPane_1.setBottomComponent(null);
						}
					}

				} else if (componentName.equals(Shared.getMessage("Device name filter"))) {
					// Same steps again, for device names, lDeviceNameFilter and
					// getPanelDeviceNameFilter.
					alarmsFilterConfiguration.setFilter(Filter.DeviceName, flatCheckBox.isSelected());

					if (flatCheckBox.isSelected()) {
						if (splitPane_1.getBottomComponent() == null) {
							splitPane_1.setBottomComponent(panelTabs);
							splitPane_1.setDividerLocation(0.5d);
						}
						tabbedPaneDeviceFilters.addTab(Shared.getMessage("Device name filter"), getPanelDeviceNameFilter());
					} else {
						/* La información del filtro editado es descartada cuando se elimina al panel */
						alarmsFilterConfiguration.lDeviceNameFilter.clear();
						for (int i = 0; i < tabbedPaneDeviceFilters.getTabCount(); i++) {
							if (tabbedPaneDeviceFilters.getTitleAt(i).equals(Shared.getMessage("Device name filter"))) {
								tabbedPaneDeviceFilters.removeTab(i);
							}
						}
						if (tabbedPaneDeviceFilters.getTabCount() == 0) {
							splitPane_1.setBottomComponent(null);
						}
					}

				} else if (componentName.equals(Shared.getMessage("Device alarm filter"))) {
					// Same steps again, for alarm names, lAlarmNameFilter and
					// getPanelAlarmNameFilter.
					alarmsFilterConfiguration.setFilter(Filter.AlarmName, flatCheckBox.isSelected());
					if (flatCheckBox.isSelected()) {
						if (splitPane_1.getBottomComponent() == null) {
							splitPane_1.setBottomComponent(panelTabs);
							splitPane_1.setDividerLocation(0.5d);
						}
						tabbedPaneDeviceFilters.addTab(Shared.getMessage("Device alarm filter"), getPanelAlarmNameFilter());
					} else {

						/* La información del filtro editado es descartada cuando se elimina al panel */
						alarmsFilterConfiguration.lAlarmNameFilter.clear();
						for (int i = 0; i < tabbedPaneDeviceFilters.getTabCount(); i++) {
							if (tabbedPaneDeviceFilters.getTitleAt(i).equals(Shared.getMessage("Device alarm filter"))) {
								tabbedPaneDeviceFilters.removeTab(i);
							}
						}

						if (tabbedPaneDeviceFilters.getTabCount() == 0) {
							splitPane_1.setBottomComponent(null);
						}
					}
				}
			}
		}
	}
}
