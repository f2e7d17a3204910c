/*
 * Shows a ventilation zone's configuration as a detail form on top and six tabs below: allowed
 * levels, jet fans, anemometers, and opacimeter, CO and NO detectors, the last three each with a
 * limits form. initialise builds every table and registers the sensor tables in two maps keyed by
 * localized titles. reload later looks them up by those same titles and fills them from a
 * VentilationZoneInformation, resolving device identifiers through the shared device model. The
 * constructor, timer and edit all funnel into reload, which does nothing while the detail form is
 * editable, so periodic refreshes do not overwrite values being typed. Device status cells are
 * drawn by an inner renderer as coloured squares.
 */
package art.client.GUI.components.devices.window.ventilationZone.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneInformation;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;

@SuppressWarnings("serial")
public class PanelVentilationZoneInformationGeneralDetail extends FlatPanel {

	/**
	 * Whole content of this panel, with the detail form to the north and the tabs in the center.
	 */
	private FlatPanel panelTop;
	/**
	 * Algorithm, polling and wind speed form; reload checks this form's editable flag, not the
	 * editing field, to decide whether to skip refreshing.
	 */
	private FlatTableInput tableDetail;

	/**
	 * Mirrors the last value passed to edit; reload reads tableDetail.isEditable() rather than
	 * this field.
	 */
	private boolean editing;
	/**
	 * Pixels subtracted, beyond the info table's preferred height, when the resize listener places
	 * the split divider.
	 */
	private final int SPLIT_ADDED_PIXELS = 17;

	/**
	 * Last information shown; timer re-renders it, and reload replaces it only with a non-null
	 * argument while the form is not being edited.
	 */
	private VentilationZoneInformation information;

	private FlatTableInput tableInfo;
	private FlatSplitPane verticalFlatSplitPane;
	/**
	 * Device list tables keyed by the localized title passed to getSensorTab: Anemometers plus the
	 * opacimeter, CO and NO "ventilation levels" titles, four entries in all.
	 */
	private HashMap<String, FlatTableVerticalFilter> mTableFilter;
	/**
	 * Limits forms keyed by the same titles, but only for the three detector kinds; anemometers
	 * get no form, so a lookup with that key returns null.
	 */
	private HashMap<String, FlatTableInput> mTableInput;
	private FlatTableVerticalFilter tableLevelsAllowed;
	/**
	 * Filled in reload from information.jetfans, one resolved Device per identifier.
	 */
	private FlatTableVerticalFilter tableInnerJetFans;

	public PanelVentilationZoneInformationGeneralDetail(VentilationZone ventilationZone) {

		information = ventilationZone.getDeviceInformation();

		// initialise must run before reload, because reload writes into the tables and maps it
		// creates.
		initialise();
		reload(information);
	}

	/**
	 * Periodic refresh hook: re-renders the stored information, so changes made to that object
	 * elsewhere appear without a new argument; it has no effect while editing.
	 */
	public void timer() {

		reload(information);
	}

	/**
	 * Toggles only the detail form's editability; the sensor limit forms stay read-only. Entering
	 * edit mode makes the following reload return at once, while leaving it refreshes the form
	 * from the stored information, replacing whatever was typed.
	 */
	public void edit(boolean value) {

		editing = value;
		tableDetail.setEditable(editing);

		reload(information);
	}

	/**
	 * Copies a VentilationZoneInformation into every table, or resets them all to zero and empty
	 * when given null. A null argument does not clear the stored information, so the next timer
	 * call shows the previous data again.
	 */
	public void reload(VentilationZoneInformation information) {

		if (information != null) {

			// Returning here keeps values being edited intact; the argument is dropped rather than
			// stored.
			if (tableDetail.isEditable()) {

				return;
			}

			this.information = information;

			// Any exception thrown below ends the update silently, leaving every table not yet
			// reached with its previous contents.
			try {

				tableDetail.setValue(Shared.getMessage("Algorithm"), getAlgorithmName(information.algorithm));
				tableDetail.setValue(Shared.getMessage("Polling"), information.polling);

				// Built even when jetfans is null, so the jet fan table is then emptied rather
				// than left with old rows.
				List<Device> lVentilationAreaDevices = new ArrayList<Device>();
				// Unlike the jet fans, a null allowedLevels keeps the previous rows in the table.
				if (information.allowedLevels != null) {
					tableLevelsAllowed.tableData.setData(information.allowedLevels);
				}

				if (information.jetfans != null) {
					for (String identifier : information.jetfans) {
						lVentilationAreaDevices.add(Shared.model.modelDevices.getDevice(identifier));
					}
				}
				tableInnerJetFans.tableData.setData(lVentilationAreaDevices);

				// When general is null, wind speed, limits and all four sensor tables keep what
				// they showed before.
				if (information.general != null) {
					tableDetail.setValue(Shared.getMessage("Wind maximum speed"), information.general.windMaximumSpeed);
					// The limits forms are looked up by the same localized titles used in
					// getSensorTab; a key without an entry returns null and the call throws,
					// ending the update through the catch.
					if (information.general.opacimeterLevels != null) {
						mTableInput.get(Shared.getMessage("Opacimeter ventilation levels")).setValue(Shared.getMessage("Lower limit"),
								information.general.opacimeterLevels.lowerLimit);
						mTableInput.get(Shared.getMessage("Opacimeter ventilation levels")).setValue(Shared.getMessage("Upper limit"),
								information.general.opacimeterLevels.upperLimit);
						mTableInput.get(Shared.getMessage("Opacimeter ventilation levels")).setValue(Shared.getMessage("Ventilation level"),
								information.general.opacimeterLevels.ventilationLevel);
					}
					if (information.general.coDetectorLevels != null) {
						mTableInput.get(Shared.getMessage("CO detector ventilation levels")).setValue(Shared.getMessage("Lower limit"),
								information.general.coDetectorLevels.lowerLimit);
						mTableInput.get(Shared.getMessage("CO detector ventilation levels")).setValue(Shared.getMessage("Upper limit"),
								information.general.coDetectorLevels.upperLimit);
						mTableInput.get(Shared.getMessage("CO detector ventilation levels")).setValue(Shared.getMessage("Ventilation level"),
								information.general.coDetectorLevels.ventilationLevel);
					}
					if (information.general.noDetectorLevels != null) {
						mTableInput.get(Shared.getMessage("NO detector ventilation levels")).setValue(Shared.getMessage("Lower limit"),
								information.general.noDetectorLevels.lowerLimit);
						mTableInput.get(Shared.getMessage("NO detector ventilation levels")).setValue(Shared.getMessage("Upper limit"),
								information.general.noDetectorLevels.upperLimit);
						mTableInput.get(Shared.getMessage("NO detector ventilation levels")).setValue(Shared.getMessage("Ventilation level"),
								information.general.noDetectorLevels.ventilationLevel);
					}

					List<Device> lAnemometers = new ArrayList<Device>();
					List<Device> lOpacimeters = new ArrayList<Device>();
					List<Device> lCoDetectors = new ArrayList<Device>();
					List<Device> lNoDetectors = new ArrayList<Device>();

					// The four identifier lists are read without null checks; a null list throws
					// here, and the catch leaves that table and those after it unchanged.
					for (String identifier : information.general.anemometers) {
						lAnemometers.add(Shared.model.modelDevices.getDevice(identifier));
					}
					for (String identifier : information.general.opacimeters) {
						lOpacimeters.add(Shared.model.modelDevices.getDevice(identifier));
					}
					for (String identifier : information.general.coDetectors) {
						lCoDetectors.add(Shared.model.modelDevices.getDevice(identifier));
					}
					for (String identifier : information.general.noDetectors) {
						lNoDetectors.add(Shared.model.modelDevices.getDevice(identifier));
					}

					// Keys must match the titles used in initialise: the opacimeter tab is
					// labelled "Opacimeters" but registered under "Opacimeter ventilation levels".
					mTableFilter.get(Shared.getMessage("Anemometers")).tableData.setData(lAnemometers);
					mTableFilter.get(Shared.getMessage("Opacimeter ventilation levels")).tableData.setData(lOpacimeters);
					mTableFilter.get(Shared.getMessage("CO detector ventilation levels")).tableData.setData(lCoDetectors);
					mTableFilter.get(Shared.getMessage("NO detector ventilation levels")).tableData.setData(lNoDetectors);
				}

			} catch (Exception e) {}

		} else {

			try {
				// getAlgorithmName maps any value other than the general type constant to Unknown.
				tableDetail.setValue(Shared.getMessage("Algorithm"), getAlgorithmName(-1));
				tableDetail.setValue(Shared.getMessage("Polling"), 0);

				tableDetail.setValue(Shared.getMessage("Wind maximum speed"), 0);
				// All six list tables are emptied; only the three detector forms exist in
				// mTableInput, so anemometers have no limits to zero.
				tableInnerJetFans.tableData.clearData();
				tableLevelsAllowed.tableData.clearData();
				mTableFilter.get(Shared.getMessage("Anemometers")).tableData.clearData();
				mTableFilter.get(Shared.getMessage("Opacimeter ventilation levels")).tableData.clearData();
				mTableFilter.get(Shared.getMessage("CO detector ventilation levels")).tableData.clearData();
				mTableFilter.get(Shared.getMessage("NO detector ventilation levels")).tableData.clearData();

				mTableInput.get(Shared.getMessage("Opacimeter ventilation levels")).setValue(Shared.getMessage("Lower limit"), 0);
				mTableInput.get(Shared.getMessage("Opacimeter ventilation levels")).setValue(Shared.getMessage("Upper limit"), 0);
				mTableInput.get(Shared.getMessage("Opacimeter ventilation levels")).setValue(Shared.getMessage("Ventilation level"), 0);
				mTableInput.get(Shared.getMessage("CO detector ventilation levels")).setValue(Shared.getMessage("Lower limit"), 0);
				mTableInput.get(Shared.getMessage("CO detector ventilation levels")).setValue(Shared.getMessage("Upper limit"), 0);
				mTableInput.get(Shared.getMessage("CO detector ventilation levels")).setValue(Shared.getMessage("Ventilation level"), 0);
				mTableInput.get(Shared.getMessage("NO detector ventilation levels")).setValue(Shared.getMessage("Lower limit"), 0);
				mTableInput.get(Shared.getMessage("NO detector ventilation levels")).setValue(Shared.getMessage("Upper limit"), 0);
				mTableInput.get(Shared.getMessage("NO detector ventilation levels")).setValue(Shared.getMessage("Ventilation level"), 0);

			} catch (Exception e) {}
		}
	}

	private void initialise() {

		// Both maps must exist before the tab builders run, since getSensorTab registers tables
		// into them.
		mTableInput = new HashMap<String, FlatTableInput>();
		mTableFilter = new HashMap<String, FlatTableVerticalFilter>();
		// Panel layout
		panelTop = new FlatPanel();
		FlatPanel panelTopDetail = new FlatPanel();
		// Detailpanel
		tableDetail = new FlatTableInput(200);
		// Row labels added here are the keys setValue uses in reload, so renaming one requires
		// changing both.
		tableDetail.addTitle(Shared.getMessage("Detailed status"), 26);
		tableDetail.addTextField(Shared.getMessage("Algorithm"));
		tableDetail.addNumericTextField(Shared.getMessage("Wind maximum speed"), 0.0, 0.0);
		tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0);

		// Polling is labelled in seconds and wind speed in m/s.
		tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
		tableDetail.setMeasurementUnits(Shared.getMessage("Wind maximum speed"), Shared.getMessage("m/s"), 100, 0);

		tableDetail.revalidate();

		panelTopDetail.setLayout(new BorderLayout());
		panelTopDetail.add(tableDetail.getScrollPane(), BorderLayout.CENTER);
		panelTopDetail.setRaisedBorder(0, 0, 1, 0);

		// TabPane
		FlatPanel panelTopTabs = new FlatPanel();
		// Tabs
		FlatTabbedPane tabbedPane = new FlatTabbedPane();
		tabbedPane.allowTitleChange(false);
		tabbedPane.addTab(Shared.getMessage("Allowed levels"), getAllowedLevelsTab());
		tabbedPane.addTab(Shared.getMessage("Ventilation area Jet fans"), getJetFansTab());
		// Only anemometers pass false, so their tab has a device list with nothing above it; the
		// three detector tabs get a limits form on top.
		tabbedPane.addTab(Shared.getMessage("Anemometers"), getSensorTab(Shared.getMessage("Anemometers"), false));
		tabbedPane.addTab(Shared.getMessage("Opacimeters"), getSensorTab(Shared.getMessage("Opacimeter ventilation levels"), true));
		tabbedPane.addTab(Shared.getMessage("CO detectors"), getSensorTab(Shared.getMessage("CO detector ventilation levels"), true));
		tabbedPane.addTab(Shared.getMessage("NO detectors"), getSensorTab(Shared.getMessage("NO detector ventilation levels"), true));

		panelTopTabs.setLayout(new BorderLayout());
		panelTopTabs.add(tabbedPane, BorderLayout.CENTER);
		panelTopTabs.setRaisedBorder(1, 0, 0, 0);

		// General panel
		panelTop.setLayout(new BorderLayout());
		panelTop.setMinimumSize(new Dimension(0, 0));
		// Preferred height is the detail form's height plus one pixel; the tabs fill whatever
		// space remains in the center.
		panelTop.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight() + 1));
		panelTop.add(panelTopDetail, BorderLayout.NORTH);
		panelTop.add(panelTopTabs, BorderLayout.CENTER);

		panelTop.setRaisedBorder(0, 0, 1, 0);

		addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(ComponentEvent e) {

				// Keeps the lower pane of the split sized to tableInfo's preferred height: for a
				// panel 600 pixels tall and a 120-pixel table, the divider goes to 600 - 120 - 17
				// = 463. Nothing happens unless both the split pane and tableInfo are set.
				if (verticalFlatSplitPane != null && tableInfo != null && tableInfo.getPreferredSize() != null) {
					verticalFlatSplitPane.setDividerLocation((int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
				}
			}
		});

		setLayout(new BorderLayout());
		add(panelTop, BorderLayout.CENTER);
		setMinimumSize(new Dimension(0, 0));
		// Zero minimum and preferred sizes leave this panel's size entirely to its container.
		setPreferredSize(new Dimension(0, 0));
	}

	private FlatPanel getAllowedLevelsTab() {

		FlatPanel outputPanel = new FlatPanel();

		// Read-only level table sorted ascending by its single Levels column.
		tableLevelsAllowed = new FlatTableVerticalFilter();
		tableLevelsAllowed.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Levels"), "toString", 0.1F, false, true, SwingConstants.LEFT));

		tableLevelsAllowed.setDoubleBuffered(true);
		// As for every table here, initialise is called after the columns are added and before the
		// sort properties are set.
		tableLevelsAllowed.initialise();
		tableLevelsAllowed.tableData.properties.sortNameColumn = Shared.getMessage("Levels");
		tableLevelsAllowed.tableData.properties.sortAscendent = true;
		tableLevelsAllowed.setMinimumSize(new Dimension(0, 0));
		tableLevelsAllowed.setEditable(false);
		tableLevelsAllowed.allowEditing(false);

		tableLevelsAllowed.revalidate();
		tableLevelsAllowed.repaint();

		outputPanel.setLayout(new BorderLayout());
		outputPanel.add(tableLevelsAllowed, BorderLayout.CENTER);
		return outputPanel;
	}

	private FlatPanel getJetFansTab() {

		FlatPanel outputPanel = new FlatPanel();

		tableInnerJetFans = new FlatTableVerticalFilter();
		tableInnerJetFans.tableData
				.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"), "getDeviceStatus", 0.1F, false, true, SwingConstants.LEFT));
		tableInnerJetFans
				.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "toString", 0.9F, false, true, SwingConstants.LEFT));

		tableInnerJetFans.setDoubleBuffered(true);
		tableInnerJetFans.initialise();
		tableInnerJetFans.tableData.properties.sortNameColumn = Shared.getMessage("Notification");
		tableInnerJetFans.tableData.properties.sortAscendent = true;
		tableInnerJetFans.setMinimumSize(new Dimension(0, 0));
		tableInnerJetFans.setEditable(false);
		tableInnerJetFans.allowEditing(false);

		tableInnerJetFans.revalidate();
		tableInnerJetFans.repaint();
		// Status cells are drawn by MyTableCellRender, which casts each value to DeviceStatus,
		// matching the column's getDeviceStatus getter name.
		tableInnerJetFans.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(tableInnerJetFans));

		outputPanel.setLayout(new BorderLayout());
		outputPanel.add(tableInnerJetFans, BorderLayout.CENTER);
		return outputPanel;
	}

	/**
	 * Builds one sensor tab and registers its tables under title. With
	 * hasVentilationZoneInformation, a read-only form for lower limit, upper limit and ventilation
	 * level sits above the device list; without it the north panel stays empty.
	 */
	private FlatPanel getSensorTab(String title, boolean hasVentilationZoneInformation) {

		FlatPanel outputPanel = new FlatPanel();

		FlatPanel panelOpacimeterValues = new FlatPanel();

		if (hasVentilationZoneInformation) {
			FlatTableInput tableInput = new FlatTableInput(150);

			tableInput.addTitle(title, 26);
			tableInput.addNumericTextField(Shared.getMessage("Lower limit"), 0.0, 0.0);
			tableInput.addNumericTextField(Shared.getMessage("Upper limit"), 0.0, 0.0);
			tableInput.addNumericTextField(Shared.getMessage("Ventilation level"), 0.0, 0.0);
			tableInput.revalidate();
			tableInput.setEditable(false);
			// reload reaches this form only through this map entry.
			mTableInput.put(title, tableInput);

			panelOpacimeterValues.setLayout(new BorderLayout());
			panelOpacimeterValues.add(tableInput.getScrollPane(), BorderLayout.CENTER);
			panelOpacimeterValues.setRaisedBorder(0, 0, 1, 0);
		}

		FlatTableVerticalFilter table = new FlatTableVerticalFilter();
		table.tableData
				.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"), "getDeviceStatus", 0.1F, false, true, SwingConstants.LEFT));
		table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "toString", 0.9F, false, true, SwingConstants.LEFT));

		table.setDoubleBuffered(true);
		table.initialise();
		table.tableData.properties.sortNameColumn = Shared.getMessage("Name");
		table.tableData.properties.sortAscendent = true;
		table.setMinimumSize(new Dimension(0, 0));
		table.setEditable(false);
		table.allowEditing(false);

		table.revalidate();
		table.repaint();

		table.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(table));
		// reload reaches this device list only through this map entry, so title must match the key
		// it looks up.
		mTableFilter.put(title, table);

		outputPanel.setLayout(new BorderLayout());
		outputPanel.add(panelOpacimeterValues, BorderLayout.NORTH);
		outputPanel.add(table, BorderLayout.CENTER);

		return outputPanel;
	}

	/**
	 * Height of the detail form, the same measure initialise uses for the top panel's preferred
	 * height.
	 */
	public int getTableDimensionHeight() {

		return tableDetail.getDimensionHeight();
	}

	/**
	 * Only the general algorithm type gets its own label; every other code becomes Unknown.
	 */
	private String getAlgorithmName(int algorithm) {
		if (algorithm == VentilationZoneInformation.TYPE_ALGORITHM_GENERAL) {
			return Shared.getMessage("General algorithm");
		} else {
			return Shared.getMessage("Unknown");
		}
	}

	/**
	 * Draws a status cell as an 8x8 coloured square instead of text, reusing one label for normal
	 * cells and one for selected cells.
	 */
	private class MyTableCellRender extends FlatCellRender {

		protected final ImageIcon iconMagenta = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-magenta.png");
		protected final ImageIcon iconGreen = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-green.png");
		protected final ImageIcon iconRed = Resources.getResourceImageIcon("data/art.client/icons/8x8/square-red.png");
		private FlatLabel flatLabel = new FlatLabel(), flatLabelSelected = new FlatLabel();

		public MyTableCellRender(FlatTable flatTable) {

			super(flatTable);

			// Labels copy the table's cell look so icon cells match the table's normal and
			// selected fonts and colours.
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

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			FlatLabel outputLabel = isSelected ? flatLabelSelected : flatLabel;

			// Assumes the column yields DeviceStatus; a value of another type throws
			// ClassCastException.
			DeviceStatus status = (DeviceStatus) value;
			ImageIcon image = iconGreen;
			// Status 3 gives red, 7 gives magenta and any other value gives green; for example,
			// status 5 stays green.
			switch (status.status) {
				case 3:
					image = iconRed;
					break;
				case 7:
					image = iconMagenta;
					break;
				default:
					break;
			}

			// The same label instance is returned for every cell of a kind, so the icon must be
			// set again on each call.
			outputLabel.setIcon(image);
			return outputLabel;
		}

	}

}
