package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Results tab of a device's actions: the table shared with the commands panel, which puts there a
 * DeviceActionBean for each send (its worst result), and below it the answer of every device the
 * selected send reached.
 */
public class PanelDeviceCommandsResult extends ArticPanel {

	/**
	 * Shared with the commands panel, which fills it; this panel only builds its columns (when it
	 * has none) and listens to its selection.
	 */
	private FlatTableVerticalFilter tableResults;
	private FlatTable tableActions = null;
	private FlatSplitPane flatSplitPane = null;

	/**
	 * Builds the columns of tableResults, so it must be given before any send fills it.
	 */
	public PanelDeviceCommandsResult(FlatTableVerticalFilter tableResults) {
		this.tableResults = tableResults;
		initialise();
	}

	@Override
	public void reload() {
		tableResults.revalidate();
		tableResults.repaint();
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

	/**
	 * Shows another results table in place of the current one; a table without columns gets them
	 * here.
	 */
	public void setTableResult(FlatTableVerticalFilter tableResults) {
		// Once the field points to the new table, the listener of the previous table ignores its
		// selections.
		this.tableResults = tableResults;
		configure(tableResults);
		flatSplitPane.setTopComponent(tableResults);
		// The answers shown belonged to a send of the previous table.
		tableActions.tableData.clearData();
		revalidate();
	}

	private void configure(final FlatTableVerticalFilter tableResults) {
		// Columns are built only for a table that has none, so a table handed in again keeps its
		// layout. The listener is added on every call.
		if (tableResults.tableData.columns.isEmpty()) {
			// Widths are fractions of the table that add up to 1 (0.14 + 0.14 + 0.1 + 0.14 + 0.06
			// + 0.22 + 0.1 + 0.1).
			tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Request"),
					"getRequestTimestamp", 0.14f, false, true, SwingConstants.CENTER));
			tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Result"),
					"getResultTimestamp", 0.14f, false, true, SwingConstants.CENTER));
			tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"),
					"getType", 0.1f, false, true, SwingConstants.LEFT));
			tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Action"),
					"getActionName", 0.14f, false, true, SwingConstants.LEFT));
			tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Code"),
					"getResultCode", 0.06f, false, true, SwingConstants.CENTER));
			tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Message"),
					"getResultMessage", 0.22f, false, true, SwingConstants.LEFT));
			tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("User"),
					"getUsername", 0.1f, false, true, SwingConstants.LEFT));
			tableResults.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Computer"),
					"getComputer", 0.1f, false, true, SwingConstants.LEFT));
			tableResults.initialise();
			// One send at a time, which matches the listener reading only objects[0].
			tableResults.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			tableResults.setEditable(false);
			tableResults.allowEditing(false);
			// A zero minimum size lets the split pane's divider shrink this table completely.
			tableResults.setMinimumSize(new Dimension(0, 0));
		}
		tableResults.addFlatTableListener(new FlatTableListener() {
			@Override
			public void selection(Object[] objects) {
				// The answers of the selected send; none when the selection is cleared. A table
				// replaced by setTableResult is no longer heard.
				if (tableResults != PanelDeviceCommandsResult.this.tableResults) {
					return;
				}
				if (objects.length > 0 && objects[0] instanceof DeviceActionBean) {
					tableActions.tableData.setData(((DeviceActionBean) objects[0]).getDeviceActions());
				} else {
					tableActions.tableData.clearData();
				}
				tableActions.repaint();
			}
		});
	}

	private void initialise() {
		tableActions = new FlatTable();
		// Widths add up to 1 (0.25 + 0.2 + 0.1 + 0.45).
		tableActions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Device"),
				"deviceInformation.name", 0.25f, false, true, SwingConstants.LEFT));
		tableActions.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Result"),
				"resultTimestamp", 0.2f, false, true, SwingConstants.CENTER));
		tableActions.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Code"),
				"resultCode", 0.1f, false, true, SwingConstants.CENTER));
		tableActions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Message"),
				"resultMessage", 0.45f, false, true, SwingConstants.LEFT));
		tableActions.initialise();
		tableActions.setEditable(false);
		tableActions.allowEditing(false);
		tableActions.setMinimumSize(new Dimension(0, 0));

		FlatPanel panelActions = new FlatPanel();
		panelActions.setLayout(new BorderLayout());
		panelActions.add(new FlatTitle(Shared.getMessage("Devices"), 26), BorderLayout.NORTH);
		panelActions.add(tableActions, BorderLayout.CENTER);

		// The listener added here fills tableActions, so the table is built first.
		configure(tableResults);

		flatSplitPane = new FlatSplitPane();
		flatSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		flatSplitPane.setTopComponent(tableResults);
		flatSplitPane.setBottomComponent(panelActions);
		// The results table takes 60% of any extra height and the device answers take 40%.
		flatSplitPane.setResizeWeight(0.6);

		setLayout(new BorderLayout());
		add(flatSplitPane, BorderLayout.CENTER);
	}
}
