/*
 * Shows an ETD device's lanes in a table on the left and, for the selected lane, a set of traffic
 * status tabs on the right. The lane list is read from the device information once, at
 * construction; reload() puts it into the table and, if a row is selected, loads that lane's tabs.
 * A row selection goes through the listener to loadStatusTabs, which finds the status lane with
 * the same number and calls reload(EtdStatusLane). That method rebuilds the whole tabbed pane each
 * time, swaps it into the right panel and keeps the open tab index. initialise must run before
 * either reload, since both use the table, panels and pane it creates.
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
import art.library.model.devices.etd.information.EtdInformationLane;
import art.library.model.devices.etd.status.EtdStatusLane;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.ListSelectionModel;

public class PanelEtdStatusTrafficLanes extends ArticPanel {

	private FlatTable table;
	private FlatSplitPane flatSplitPane;
	private FlatPanel panelLeft;
	private FlatPanel panelRight;
	/**
	 * Queried again on each reload(EtdStatusLane), so the tabs use whatever status and information
	 * objects the device holds at that moment.
	 */
	private Etd device;

	private PanelEtdStatusTrafficSpeedXlLengthClassification panelEtdStatusGeneralSpeedXLengthClassification;

	/**
	 * Taken from the device information at construction and not fetched again, so reload() always
	 * shows this same list object.
	 */
	private final List<EtdInformationLane> lEtdInformationLane;

	/**
	 * The pane currently shown on the right; reload(EtdStatusLane) reads its selected index and
	 * then replaces it with a new pane.
	 */
	private FlatTabbedPane flatTabbedPane;

	public PanelEtdStatusTrafficLanes(Etd etd) {
		this.device = etd;
		lEtdInformationLane = etd.getDeviceInformation().lLane;
		initialise();
		reload();
	}

	private void initialise() {
		// An empty pane is created up front so the first reload(EtdStatusLane) has a pane to read
		// a selected index from.
		if (flatTabbedPane == null) {
			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
		}

		flatSplitPane = new FlatSplitPane();
		panelLeft = new FlatPanel();
		FlatPanel panelA = new FlatPanel();
		table = getTableVerticalFilter(new MyFlatTableListener());

		panelA.setLayout(new BorderLayout());
		panelA.add(new FlatTitle(Shared.getMessage("Lanes"), 26), BorderLayout.NORTH);
		panelA.add(table, BorderLayout.CENTER);

		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(panelA, BorderLayout.CENTER);
		// The panel has not been laid out yet, so getWidth() is 0 here and both halves start with
		// a preferred width of 0.
		panelLeft.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

		panelRight = new FlatPanel();
		panelRight.setLayout(new BorderLayout());
		panelRight.setPreferredSize(new Dimension(this.getWidth() / 2, 0));

		// Places the panels side by side.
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
		// Read from the old pane before the new one is built, so the user's open tab survives a
		// change of lane.
		int selectedIndex = flatTabbedPane.getSelectedIndex();
		FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);

		// The Detail tab needs only status and information; the three classification tabs also
		// need the status total, so with a null total the pane has just the Detail tab.
		if (device.getDeviceStatus() != null && device.getDeviceInformation() != null) {
			flatTabbedPane.addTab(Shared.getMessage("Detail"),
					new PanelEtdStatusTrafficDetail(device.getDeviceInformation(), etdStatusLane));
		}
		if (device.getDeviceStatus() != null && device.getDeviceStatus().total != null && device.getDeviceInformation() != null) {
			flatTabbedPane.addTab(Shared.getMessage("Length Classif."), new PanelEtdStatusTrafficLengthClassification(device.getDeviceInformation(), etdStatusLane));
		}
		if (device.getDeviceStatus() != null && device.getDeviceStatus().total != null && device.getDeviceInformation() != null) {
			flatTabbedPane.addTab(Shared.getMessage("Speed Classif."), new PanelEtdStatusTrafficSpeedClassification(device.getDeviceInformation(), etdStatusLane));
		}
		if (device.getDeviceStatus() != null && device.getDeviceStatus().total != null && device.getDeviceInformation() != null) {
			panelEtdStatusGeneralSpeedXLengthClassification = new PanelEtdStatusTrafficSpeedXlLengthClassification(device.getDeviceInformation(), etdStatusLane);
			flatTabbedPane.addTab(Shared.getMessage("Speed x Length Classif."), panelEtdStatusGeneralSpeedXLengthClassification);
		}
		// Example: tab 2 was open but the new pane has only Detail, so 2 < 1 fails and the new
		// pane keeps its default selection.
		if (selectedIndex != -1 && selectedIndex < flatTabbedPane.getTabCount()) {
			flatTabbedPane.setSelectedIndex(selectedIndex);
		}
		// The field changes only once the new pane is complete, so the next call reads the index
		// from the pane now on screen.
		this.flatTabbedPane = flatTabbedPane;

		panelRight.removeAll();
		panelRight.add(flatTabbedPane, BorderLayout.CENTER);
		panelRight.repaint();

		this.repaint();
		this.revalidate();

	}

	private void loadStatusTabs(EtdInformationLane etdInformationLane) {
		EtdStatusLane estatusLane = null;
		// Status lanes are matched to the information lane by number; the first match wins, and
		// with no match the right panel keeps its previous tabs.
		for (EtdStatusLane etdstatuslane : device.getDeviceStatus().llane) {
			if (etdInformationLane.number == etdstatuslane.number) {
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
			table.tableData.setData(lEtdInformationLane.toArray());
			if (table.getSelectedData() != null && table.getSelectedData().length > 0) {
				loadStatusTabs((EtdInformationLane) table.getSelectedData()[0]);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		this.repaint();
		this.revalidate();

	}

	@Override
	public void grants() {}

	@Override
	public void help() {}

	@Override
	public void timer() {}

	@Override
	public void print() {}

	@Override
	public void edit(boolean value) {}

	@Override
	public void selection() {}

	@Override
	public void deselection() {}

	private FlatTable getTableVerticalFilter(FlatTableListener flatTableListener) {
		FlatTable tableVertical = new FlatTable();
		// The keys number, description and direction name the fields read from each row object;
		// the width fractions 0.3, 0.3 and 0.4 add up to 1.0.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "number", 0.3f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description", 0.3f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Direction"), "direction", 0.4f, false, true, 2));
		tableVertical.initialise();
		// The sort column is named by its translated title, the same text as the Number column's
		// header above, so the two must stay in step.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Number");
		tableVertical.tableData.properties.sortAscendent = true;
		// Single-interval selection mode, so only selectedData[0] drives the tabs.
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.addFlatTableListener(flatTableListener);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		return tableVertical;
	}

	private class MyFlatTableListener extends FlatTableListener {

		@Override
		public void doubleClick(Object[] selectedData) {}

		@Override
		public void selection(Object[] selectedData) {
			if (selectedData.length > 0) {
				loadStatusTabs((EtdInformationLane) selectedData[0]);
			}
			// An empty selection clears the right panel so no lane's tabs stay shown without a
			// selected row.
			if (selectedData.length == 0) {
				panelRight.removeAll();
				panelRight.repaint();
			}
		}

		@Override
		public void modified(Object selectedData) {}

		@Override
		public void add(int index) {}

		@Override
		public void delete(Object[] selectedData, KeyEvent evt) {}

		@Override
		public void button(Object source, Object[] selectedData) {}

	}

}
