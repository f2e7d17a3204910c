/*
 * Shows the sections of an EtdInformation in a read-only table at the top of a vertical split
 * pane. The lower part holds a form with the selected section's number, description and direction,
 * and under it a second table listing that section's lanes. Selecting rows fires the inner
 * listener, which hands the first selected section to setValueTableInput. That method fills the
 * form and turns the section's lane numbers into rows from the stored lane list, or empties both
 * when nothing is selected. reload(EtdInformation) refreshes the stored lists and the sections
 * table only while the form is not editable, and edit(boolean) switches that state before it
 * reloads.
 */
package art.client.GUI.components.devices.window.etd.information;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.etd.EtdInformation;
import art.library.model.devices.etd.information.EtdInformationLane;
import art.library.model.devices.etd.information.EtdInformationSection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class PanelEtdInformationGeneralSections extends ArticPanel {
	private FlatSplitPane verticalFlatSplitPane;
	private FlatTable table1;
	private FlatTableInput tableInfo;
	private EtdInformation etdInformation;
	private List<EtdInformationSection> lEtdInformationSections;
	private boolean editing;
	/**
	 * The lanes that section lane numbers are matched against; it holds the list seen by the last
	 * reload made while the form was not editable.
	 */
	private List<EtdInformationLane> lEtdInformationLanes;
	/**
	 * The lanes table under the form, which shows the selected section's lanes; it has no listener
	 * and only setValueTableInput fills or empties it.
	 */
	private FlatTable tableVerticalInternal;

	public PanelEtdInformationGeneralSections(EtdInformation etdInformation) {
		this.etdInformation = etdInformation;
		// Lanes are kept so a section's lane numbers can be turned into lane rows. Both lists are
		// read again on every reload.
		this.lEtdInformationLanes = etdInformation.lLane;
		this.lEtdInformationSections = etdInformation.lSection;
		// initialise must run before reload, because reload reads tableInfo without a null check.
		initialise();
		reload(this.etdInformation);
	}

	private void initialise() {
		verticalFlatSplitPane = new FlatSplitPane();
		FlatPanel panelA = new FlatPanel();
		table1 = getTableVerticalFilter(new MyFlatTableListener());
		panelA.setLayout(new BorderLayout());
		// The sections pane asks for 200 pixels, but the resize listener later places the divider
		// by proportion.
		panelA.setPreferredSize(new Dimension(0, 200));
		panelA.add(new FlatTitle(Shared.getMessage("Sections"), 26), BorderLayout.NORTH);
		panelA.add(table1, BorderLayout.CENTER);

		FlatPanel panelB = new FlatPanel();
		FlatPanel panelTop = new FlatPanel();
		tableInfo = getTableInput();
		panelTop.setLayout(new BorderLayout());
		panelTop.setRaisedBorder(0, 0, 1, 0);
		panelTop.add(tableInfo.getScrollPane(), BorderLayout.CENTER);

		FlatPanel panelBottom = new FlatPanel();
		tableVerticalInternal = new FlatTable();
		tableVerticalInternal.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "number", 0.3f, false, true,
				0));
		tableVerticalInternal.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description", 0.3f,
				false, true, 2));
		tableVerticalInternal.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Direction"), "direction", 0.4f, false,
				true, 2));
		tableVerticalInternal.initialise();
		// Lane rows are set to sort ascending on the Number column.
		tableVerticalInternal.tableData.properties.sortNameColumn = Shared.getMessage("Number");
		tableVerticalInternal.tableData.properties.sortAscendent = true;
		tableVerticalInternal.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVerticalInternal.setEditable(false);
		tableVerticalInternal.allowEditing(false);
		panelBottom.setLayout(new BorderLayout());
		panelBottom.add(new FlatTitle(Shared.getMessage("Lanes"), 26), BorderLayout.NORTH);
		panelBottom.add(tableVerticalInternal, BorderLayout.CENTER);
		panelB.setLayout(new BorderLayout());
		panelB.add(panelTop, BorderLayout.NORTH);
		panelB.add(panelBottom, BorderLayout.CENTER);
		// The lower pane asks for no height of its own, so its size comes from where the divider
		// is placed.
		panelB.setPreferredSize(new Dimension(0, 0));

		verticalFlatSplitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		verticalFlatSplitPane.setOneTouchExpandable();
		verticalFlatSplitPane.setTopComponent(panelA);
		verticalFlatSplitPane.setBottomComponent(panelB);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if ((verticalFlatSplitPane != null) && (tableInfo != null) && (tableInfo.getPreferredSize() != null)) {
					// On each resize the divider is placed at a third of the height, so in a
					// 600-pixel panel the sections table gets about 200 pixels and the form with
					// its lanes gets the rest.
					verticalFlatSplitPane.setDividerLocation(0.33);
				}
			}
		});
		setLayout(new BorderLayout());
		add(verticalFlatSplitPane, BorderLayout.CENTER);
	}

	/**
	 * The information is always stored, but the lane and section lists are replaced only when the
	 * form is not editable, so during an edit the lane lookups keep using the earlier lanes.
	 */
	public void reload(EtdInformation etdInformation) {
		this.etdInformation = etdInformation;
		if (tableInfo.isEditable()) {
			return;
		}
		this.lEtdInformationLanes = etdInformation.lLane;
		this.lEtdInformationSections = etdInformation.lSection;
		if ((table1 != null) && (table1.table != null) && (table1.tableData != null) && (this.lEtdInformationSections != null)) {
			// The selection is cleared before the rows are swapped so that no selected index
			// points into the old section list.
			table1.table.clearSelection();
			table1.tableData.setData(this.lEtdInformationSections.toArray());
		}
	}

	@Override
	public void reload() {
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
		// The editable state is set before reload because reload checks it: edit(true) skips the
		// refresh, and edit(false) reloads the stored information.
		editing = value;
		tableInfo.setEditable(editing);
		reload(etdInformation);
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}

	/**
	 * The columns read the number, description and direction properties of each section row.
	 */
	private FlatTable getTableVerticalFilter(FlatTableListener tableListener) {
		FlatTable tableVertical = new FlatTable();
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"), "number", 0.3f, false, true, 0));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"), "description", 0.3f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Direction"), "direction", 0.4f, false, true, 2));
		tableVertical.initialise();
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Group");
		tableVertical.tableData.properties.sortAscendent = true;
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.addFlatTableListener(tableListener);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		return tableVertical;
	}

	private FlatTableInput getTableInput() {
		// The field labels are the keys that setValueTableInput writes to, so the two places have
		// to stay in step.
		FlatTableInput tableResult = new FlatTableInput(125);
		tableResult.addNumericTextField(Shared.getMessage("Number"), 0.0, 0.0, 22);
		tableResult.addTextField(Shared.getMessage("Description"), 22);
		tableResult.addTextField(Shared.getMessage("Direction"), 22);
		tableResult.setEditable(false);
		tableResult.revalidate();
		return tableResult;
	}

	/**
	 * Fills the form from the section and builds its lane rows; null blanks the form and empties
	 * the lanes table.
	 */
	private void setValueTableInput(EtdInformationSection lSection) {
		if (lSection != null) {
			// A new list is built for each selection, so lanes from the previous section never
			// carry over.
			final List<EtdInformationLane> lanesDescriptions = new ArrayList<>();
			tableInfo.setValue(Shared.getMessage("Number"), lSection.number);
			tableInfo.setValue(Shared.getMessage("Description"), lSection.description);
			tableInfo.setValue(Shared.getMessage("Direction"), lSection.direction);
			// The section holds lane numbers; collect the matching lanes
			for (int laneNumber : (List<Integer>) (List) lSection.llane) {
				// Each lane number is compared with every stored lane, keeping the section's lane
				// order. A number with no matching lane adds nothing, and a number that matches
				// two lanes adds both. For example, lane numbers [2, 1] against lanes numbered 1,
				// 2 and 3 give rows for lane 2 and then lane 1.
				for (EtdInformationLane lane : this.lEtdInformationLanes) {
					if (lane.number == laneNumber) {
						lanesDescriptions.add(lane);
					}
				}
			}
			if ((tableVerticalInternal != null) && (tableVerticalInternal.table != null) && (tableVerticalInternal.tableData != null) && (lanesDescriptions != null)) {
				tableVerticalInternal.table.clearSelection();
				// The new lane rows replace whatever the previous section showed, and repaint and
				// revalidate ask Swing to redraw and lay out the table again.
				tableVerticalInternal.tableData.setData(lanesDescriptions.toArray());
				tableVerticalInternal.repaint();
				tableVerticalInternal.revalidate();
			}
		} else {
			tableInfo.setValue(Shared.getMessage("Number"), "");
			tableInfo.setValue(Shared.getMessage("Description"), "");
			tableInfo.setValue(Shared.getMessage("Direction"), "");
			// When no section is selected, the lanes table is emptied instead of being left with
			// the last section's lanes.
			tableVerticalInternal.tableData.clearData();
			tableVerticalInternal.repaint();
		}
	}

	private class MyFlatTableListener extends FlatTableListener {
		public void doubleClick(Object[] objects) {
		}

		public void selection(Object[] objects) {
			// Only the first selected section is shown; an empty selection blanks the form and the
			// lanes table.
			if ((objects != null) && (objects.length > 0)) {
				setValueTableInput((EtdInformationSection) objects[0]);
			} else if (objects.length == 0) {
				setValueTableInput(null);
			}
		}

		public void modified(Object object) {
		}

		public void add(int index) {
		}

		public void delete(Object[] objects, KeyEvent evt) {
		}

		public void button(Object source, Object[] objects) {
		}
	}
}
