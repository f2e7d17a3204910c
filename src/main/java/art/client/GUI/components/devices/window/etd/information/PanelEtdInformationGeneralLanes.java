/*
 * Presents an EtdInformation's lanes as a master list over a detail form inside a vertical split
 * pane. The top table lists each lane's number, description and direction, sorted by number.
 * Selecting a row copies that lane's number, description, direction and opposite lane into the
 * bottom input table, and clearing the selection blanks those rows. reload swaps in the
 * information's lLane list and pushes it to the top table. edit switches only the bottom form
 * between read-only and editable. On every resize the divider is moved so the bottom pane keeps
 * the form's preferred height plus SPLIT_ADDED_PIXELS.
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

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * <code>PanelEtdInformationGeneralLanes</code>.
 */

public class PanelEtdInformationGeneralLanes extends ArticPanel {
	private FlatSplitPane verticalFlatSplitPane;
	private FlatTable table1;
	private FlatTableInput tableInfo;
	/**
	 * These extra pixels are added both to the bottom pane's preferred height and to the divider
	 * calculation, so the two sizes agree.
	 */
	private final int SPLIT_ADDED_PIXELS = 17;
	private EtdInformation etdInformation;
	private List<EtdInformationLane> lEtdInformationLanes;
	private boolean editing;

	public PanelEtdInformationGeneralLanes(EtdInformation etdInformation) {
		this.etdInformation = etdInformation;
		initialise();
		reload(this.etdInformation);
	}

	private void initialise() {
		verticalFlatSplitPane = new FlatSplitPane();

		// Top pane components
		FlatPanel panelA = new FlatPanel();
		table1 = getTableVerticalFilter(new MyFlatTableListener());

		panelA.setLayout(new BorderLayout());
		panelA.add(new FlatTitle(Shared.getMessage("Lanes"), 26), BorderLayout.NORTH);
		panelA.add(table1, BorderLayout.CENTER);

		// Bottom pane components
		FlatPanel panelB = new FlatPanel();
		tableInfo = getTableInput();
		panelB.setLayout(new BorderLayout());
		panelB.add(tableInfo.getScrollPane(), BorderLayout.CENTER);
		panelB.setPreferredSize(new Dimension(0, tableInfo.getDimensionHeight() + SPLIT_ADDED_PIXELS));

		this.verticalFlatSplitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		this.verticalFlatSplitPane.setOneTouchExpandable();
		this.verticalFlatSplitPane.setTopComponent(panelA);
		this.verticalFlatSplitPane.setBottomComponent(panelB);

		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (verticalFlatSplitPane != null && tableInfo != null
						&& tableInfo.getPreferredSize() != null) {
					// Divider position equals the panel height minus the form height minus 17. For
					// example, a 400 px panel with a 150 px form puts the divider at 233.
					verticalFlatSplitPane.setDividerLocation((int) (getHeight()
							- tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
				}
			}
		});

		this.setLayout(new BorderLayout());
		this.add(this.verticalFlatSplitPane, BorderLayout.CENTER);
		this.setRaisedBorder(0, 0, 1, 0);
	}

	/**
	 * The argument-less reload does nothing; lane data is refreshed only through
	 * reload(EtdInformation).
	 */
	public void reload() {

	}

	public void reload(EtdInformation etdInformation) {
		try {
			// The list field is updated even when the editable check below then skips the table
			// refresh. Any exception, such as a null information or lane list, is printed and
			// leaves the table as it was.
			this.lEtdInformationLanes = etdInformation.lLane;

			if (tableInfo.isEditable()) {
				return;
			}
			// The selection is cleared before the rows are replaced, so no row stays selected
			// across the new list.
			table1.table.clearSelection();

			table1.tableData.setData(lEtdInformationLanes.toArray());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void reloadEtdInformation(EtdInformationLane lLane) {
		setValueTableInput(lLane);
	}

	public void grants() {
	}

	public void help() {
	}

	public void timer() {
	}

	public void print() {
	}

	/**
	 * Only the bottom form changes mode; the lane list was made non-editable in
	 * getTableVerticalFilter and stays that way.
	 */
	public void edit(boolean value) {
		editing = value;
		tableInfo.setEditable(value);
	}

	public void selection() {

	}

	public void deselection() {

	}

	private class MyFlatTableListener extends FlatTableListener {

		public void doubleClick(Object[] objects) {
		}

		public void selection(Object[] objects) {
			// The table allows a single interval of rows to be selected, but only the first
			// selected lane is shown in the form.
			if (objects.length > 0) {
				reloadEtdInformation((EtdInformationLane)objects[0]);
			} else if (objects.length == 0) {
				// An empty selection passes null, which blanks every row of the form.
				reloadEtdInformation(null);
			}
		}

		public void button(Object object, Object[] objects) {
		}

		public void modified(Object object) {
		}

		public void add(int index) {
		}

		public void delete(Object[] objects, KeyEvent evt) {
		}

	}

	private FlatTable getTableVerticalFilter(FlatTableListener tableListener) {

		FlatTable tableVertical = new FlatTable();

		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"),
				"number", 0.3f, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Description"),
				"description", 0.3f, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Direction"),
				"direction", 0.4f, false, true, SwingConstants.LEFT));

		tableVertical.initialise();
		// The sort column is named by its translated header, so it must match the label given to
		// the Number column above.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Number");
		tableVertical.tableData.properties.sortAscendent = true;
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.addFlatTableListener(tableListener);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);

		return tableVertical;
	}

	private FlatTableInput getTableInput() {

		FlatTableInput tableResult = new FlatTableInput(125);

		tableResult.addNumericTextField(Shared.getMessage("Number"), 0.0, 0.0, 22);
		tableResult.addTextField(Shared.getMessage("Description"), 22);
		tableResult.addTextField(Shared.getMessage("Direction"), 22);
		tableResult.addNumericTextField(Shared.getMessage("Opposite lane"), 0.0, 0.0, 22);
		tableResult.setEditable(false);
		tableResult.revalidate();
		

		return tableResult;
	}

	/**
	 * Row labels must match those added in getTableInput. A null lane writes an empty string into
	 * all four rows.
	 */
	private void setValueTableInput(EtdInformationLane lLane) {

		if (lLane != null) {
			tableInfo.setValue(Shared.getMessage("Number"), lLane.number);
			tableInfo.setValue(Shared.getMessage("Description"), lLane.description);
			tableInfo.setValue(Shared.getMessage("Direction"), lLane.direction);
			tableInfo.setValue(Shared.getMessage("Opposite lane"), lLane.oppositeLane);
		} else {
			tableInfo.setValue(Shared.getMessage("Number"), "");
			tableInfo.setValue(Shared.getMessage("Description"), "");
			tableInfo.setValue(Shared.getMessage("Direction"), "");
			tableInfo.setValue(Shared.getMessage("Opposite lane"), "");
		}
	}

}
