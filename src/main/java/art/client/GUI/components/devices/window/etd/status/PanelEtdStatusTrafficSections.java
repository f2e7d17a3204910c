/*
 * Shows an ETD device's sections in a table on the left and, for the selected section, the same
 * traffic status tabs used for lanes on the right. Section information rows and section status
 * records are both read from the device once, at construction. A row selection goes through the
 * listener to loadStatusTabs, which finds the status record with the same number in the captured
 * list and calls reload(EtdStatusLane). That method rebuilds the tabbed pane from the device's
 * current status each time and swaps it into the right panel, keeping the open tab index.
 * initialise must run before either reload, since both use what it creates.
 */
package art.client.GUI.components.devices.window.etd.status;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdInformation;
import art.library.model.devices.etd.EtdStatus;
import art.library.model.devices.etd.information.EtdInformationSection;
import art.library.model.devices.etd.status.EtdStatusLane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ListSelectionModel;

public class PanelEtdStatusTrafficSections extends ArticPanel {

	private FlatTable table;

	/**
	 * Kept only as the source of the section status list read in the constructor.
	 */
	@SuppressWarnings("unused")
	private EtdStatus etdStatus;
	/**
	 * Section status records, typed as lane status, taken from the status lsection list;
	 * loadStatusTabs searches this list rather than the device's current status.
	 */
	private List<EtdStatusLane> lEtdStatusLane;
	private FlatSplitPane flatSplitPane;
	private FlatPanel panelLeft;
	private FlatPanel panelRight;
	private EtdInformation etdInformation;
	private Etd device;

	private PanelEtdStatusTrafficSpeedXlLengthClassification panelEtdStatusGeneralSpeedXLengthClassification;

	/**
	 * Section information rows shown in the table, captured once at construction.
	 */
	private List<EtdInformationSection> lEtdInformationSection;

	private FlatTabbedPane flatTabbedPane;

	public PanelEtdStatusTrafficSections(Etd etd) {
		this.device = etd;
		etdInformation = etd.getDeviceInformation();
		etdStatus = etd.getDeviceStatus();
		// Both lists are taken once here, so a later change of the device's status or information
		// object reaches neither the table nor the section lookup.
		lEtdStatusLane = etdStatus.lsection;
		lEtdInformationSection = etdInformation.lSection;
		initialise();
		reload();
	}

	private void initialise() {
		// An empty pane is created up front so the first reload(EtdStatusLane) has a pane to read
		// a selected index from.
		if(flatTabbedPane==null) {
			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
		}

		flatSplitPane = new FlatSplitPane();
		panelLeft = new FlatPanel();
		FlatPanel panelA = new FlatPanel();
		table = getTableVerticalFilter(new MyFlatTableListener());

		panelA.setLayout(new BorderLayout());
		panelA.add(new FlatTitle(Shared.getMessage("Sections"), 26),
				BorderLayout.NORTH);
		panelA.add(table, BorderLayout.CENTER);

		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(panelA, BorderLayout.CENTER);
		// The panel has not been laid out yet, so getWidth() is 0 here and both halves start with
		// a preferred width of 0.
		panelLeft.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

		panelRight = new FlatPanel();
		panelRight.setLayout(new BorderLayout());
		panelRight.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

		flatSplitPane.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane.setOneTouchExpandable();
		flatSplitPane.changeDividerSize(16);
		flatSplitPane.setLeftComponent(panelLeft);
		flatSplitPane.setRightComponent(panelRight);
		flatSplitPane.setDividerLocation(0.5);
		this.setLayout(new BorderLayout());
		this.add(flatSplitPane, BorderLayout.CENTER);

	}

	public void reload(EtdStatusLane etdStatusLane) {
		//don't change tab selected
		int selectedIndex=flatTabbedPane.getSelectedIndex();
		FlatTabbedPane flatTabbedPane=new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);

		// The Detail tab needs only status and information; the three classification tabs also
		// need the status total, so with a null total the pane has just the Detail tab.
		if (device.getDeviceStatus() != null && device.getDeviceInformation() != null) {
			flatTabbedPane.addTab(Shared.getMessage("Detail"),
					new PanelEtdStatusTrafficDetail(device.getDeviceInformation(), etdStatusLane));
		}
		if (device.getDeviceStatus() != null && device.getDeviceStatus().total != null && device.getDeviceInformation() != null) {
			flatTabbedPane.addTab(Shared.getMessage("Length Classif."),
					new PanelEtdStatusTrafficLengthClassification(device.getDeviceInformation(), etdStatusLane));
		}
		if (device.getDeviceStatus() != null && device.getDeviceStatus().total != null && device.getDeviceInformation() != null) {
			flatTabbedPane.addTab(Shared.getMessage("Speed Classif."),
					new PanelEtdStatusTrafficSpeedClassification(device.getDeviceInformation(), etdStatusLane));
		}
		if (device.getDeviceStatus() != null && device.getDeviceStatus().total != null && device.getDeviceInformation() != null) {
			panelEtdStatusGeneralSpeedXLengthClassification = new PanelEtdStatusTrafficSpeedXlLengthClassification(
					device.getDeviceInformation(), etdStatusLane);
			flatTabbedPane.addTab(Shared.getMessage("Speed x Length Classif."), panelEtdStatusGeneralSpeedXLengthClassification);
		}
		// The index is kept by position, so selection is restored only while the new pane has a tab
		// at that position.
		if(selectedIndex!=-1 && selectedIndex<flatTabbedPane.getTabCount()) {
			flatTabbedPane.setSelectedIndex(selectedIndex);
		}
		// The field changes only once the new pane is complete, so the next call reads the index
		// from the pane now on screen.
		this.flatTabbedPane = flatTabbedPane;

		// Removing first leaves a single tabbed pane in the right panel's center.
		panelRight.removeAll();
		panelRight.add(flatTabbedPane, BorderLayout.CENTER);
		panelRight.repaint();

		this.repaint();
		this.revalidate();

	}

	private void loadStatusTabs(EtdInformationSection etdInformationSection) {
		EtdStatusLane estatusLane = null;
		// Sections are matched to status records by number; the first match wins, and with no
		// match the right panel keeps its previous tabs.
		for (EtdStatusLane etdstatuslane : lEtdStatusLane) {
			if (etdInformationSection.number == etdstatuslane.number) {
				estatusLane = etdstatuslane;
				break;
			}
		}
		if (estatusLane != null) {
			reload(estatusLane);
		}
	}

	@Override
	public void reload() {
		try {
			// Exceptions while loading are printed and swallowed so the repaint and revalidate
			// below still run.
			table.tableData.setData(lEtdInformationSection.toArray());
			// Restores the tabs for a row that is still selected after the data is set.
			if (table.getSelectedData() != null && table.getSelectedData().length > 0) {
				loadStatusTabs((EtdInformationSection) table.getSelectedData()[0]);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.repaint();
		this.revalidate();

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
	}

	@Override
	public void deselection() {
	}

	private FlatTable getTableVerticalFilter(FlatTableListener flatTableListener) {
		FlatTable tableVertical = new FlatTable();
		// The keys number, description and direction name the fields read from each row object;
		// the width fractions 0.3, 0.3 and 0.4 add up to 1.0.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "number", 0.3f, false,
				true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description",
				0.3f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Direction"), "direction", 0.4f,
				false, true, 2));
		tableVertical.initialise();
		// The sort column is named by its translated title, the same text as the Number column's
		// header above, so the two must stay in step.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Number");
		tableVertical.tableData.properties.sortAscendent = true;
		// With one contiguous selection, the listener uses only the first selected row to choose
		// the tabs.
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.addFlatTableListener(flatTableListener);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		return tableVertical;
	}

	private class MyFlatTableListener extends FlatTableListener {

		@Override
		public void doubleClick(Object[] selectedData) {

		}

		@Override
		public void selection(Object[] selectedData) {
			if (selectedData.length > 0) {
				loadStatusTabs((EtdInformationSection) selectedData[0]);
			}
			// An empty selection clears the right panel so no section's tabs stay shown without a
			// selected row.
			if (selectedData.length == 0) {
				panelRight.removeAll();
				panelRight.repaint();
			}
		}

		@Override
		public void modified(Object selectedData) {

		}

		@Override
		public void add(int index) {

		}

		@Override
		public void delete(Object[] selectedData, KeyEvent evt) {

		}

		@Override
		public void button(Object source, Object[] selectedData) {

		}

	}

}
