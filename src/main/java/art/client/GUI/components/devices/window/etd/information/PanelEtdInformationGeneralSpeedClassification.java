/*
 * Shows the speed classifications of an EtdInformation as a read-only table above a form with the
 * selected row's identifier, description and limits, placed in a vertical split pane. Selecting
 * rows fires the inner listener, which passes the first selected classification through
 * reloadEtdInformation to setValueTableInput, or blanks the form for an empty selection.
 * reload(EtdInformation) always stores its argument and list, but refills the table only while the
 * form is not editable. edit(boolean) sets the form's editable state and then reloads, so leaving
 * edit mode brings the table back up to date.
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
import art.library.model.devices.etd.information.EtdClassification;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;

public class PanelEtdInformationGeneralSpeedClassification extends ArticPanel {
	private FlatSplitPane verticalFlatSplitPane;
	private FlatTable table1;
	private FlatTableInput tableInfo;
	/**
	 * Padding in pixels, used both for the lower pane's preferred height and in the divider
	 * position computed on resize.
	 */
	private final int SPLIT_ADDED_PIXELS = 17;
	private EtdInformation etdInformation;
	private List<EtdClassification> lEtdClassificationSpeedClassification;
	/**
	 * Written and read only in edit, where it sets whether the form can be edited.
	 */
	private boolean editing;

	public PanelEtdInformationGeneralSpeedClassification(EtdInformation etdInformation) {
		this.etdInformation = etdInformation;
		// The list is captured here; reload(EtdInformation) replaces it with the list of its argument.
		this.lEtdClassificationSpeedClassification = etdInformation.lSpeedClassification;
		initialise();
		// initialise creates tableInfo and table1 before this first reload needs them.
		reload(this.etdInformation);
	}

	private void initialise() {
		verticalFlatSplitPane = new FlatSplitPane();
		FlatPanel panelA = new FlatPanel();
		table1 = getTableVerticalFilter(new MyFlatTableListener());
		panelA.setLayout(new BorderLayout());
		panelA.add(new FlatTitle(Shared.getMessage("Speed Classification"), 26), BorderLayout.NORTH);
		panelA.add(table1, BorderLayout.CENTER);
		FlatPanel panelB = new FlatPanel();

		tableInfo = getTableInput();
		panelB.setLayout(new BorderLayout());
		panelB.add(tableInfo.getScrollPane(), BorderLayout.CENTER);
		// The form pane's preferred height is the form's own height plus the padding, for example
		// 100 + 17 = 117.
		panelB.setPreferredSize(new Dimension(0, tableInfo.getDimensionHeight() + SPLIT_ADDED_PIXELS));

		verticalFlatSplitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		verticalFlatSplitPane.setOneTouchExpandable();
		verticalFlatSplitPane.setTopComponent(panelA);
		verticalFlatSplitPane.setBottomComponent(panelB);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if ((verticalFlatSplitPane != null) && (tableInfo != null) && (tableInfo.getPreferredSize() != null)) {
					// The divider sits the form's height plus padding above the bottom, so a
					// 400-pixel panel with an 80-pixel form places it at 400 - 80 - 17 = 303.
					verticalFlatSplitPane.setDividerLocation((int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
				}
			}
		});
		setLayout(new BorderLayout());
		add(verticalFlatSplitPane, BorderLayout.CENTER);
		setRaisedBorder(0, 0, 1, 0);
	}

	/**
	 * The list is swapped before the editable check, so the data given during an edit is the data
	 * shown once editing ends.
	 */
	public void reload(EtdInformation etdInformation) {
		this.etdInformation = etdInformation;
		this.lEtdClassificationSpeedClassification = etdInformation.lSpeedClassification;
		// While the form is editable, the table is not touched, which keeps its selection and the
		// form's contents in place.
		if (tableInfo.isEditable()) {
			return;
		}
		if ((table1 != null) && (table1.table != null) && (table1.tableData != null) && (lEtdClassificationSpeedClassification != null)) {
			// The selection is cleared before the new rows go in so that no selection refers to a
			// row of the old list.
			table1.table.clearSelection();
			table1.tableData.setData(lEtdClassificationSpeedClassification.toArray());
		}
	}

	/**
	 * The listener's route to the form; it only forwards to setValueTableInput.
	 */
	private void reloadEtdInformation(EtdClassification lClassification) {
		setValueTableInput(lClassification);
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
		editing = value;
		// The editable state has to change before reload, which reads it to decide whether to
		// refill the table.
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
	 * Builds the read-only table, whose columns read identifier, upperLimit and lowerLimit from
	 * each classification row.
	 */
	private FlatTable getTableVerticalFilter(FlatTableListener tableListener) {
		FlatTable tableVertical = new FlatTable();
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Identifier"), "identifier", 0.3f, false, true, 0));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Upper limit"), "upperLimit", 0.3f, false, true, 2));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Lower limit"), "lowerLimit", 0.4f, false, true, 2));
		tableVertical.initialise();
		// Rows are set to sort ascending on the Identifier column.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Identifier");
		tableVertical.tableData.properties.sortAscendent = true;
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.addFlatTableListener(tableListener);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		return tableVertical;
	}

	private FlatTableInput getTableInput() {
		// The translated labels added here are the keys that setValueTableInput uses to find each
		// field.
		FlatTableInput tableResult = new FlatTableInput(125);
		tableResult.addNumericTextField(Shared.getMessage("Identifier"), 0.0, 0.0, 22);
		tableResult.addTextField(Shared.getMessage("Description"), 22);
		tableResult.addTextField(Shared.getMessage("Upper limit"), 22);
		tableResult.addNumericTextField(Shared.getMessage("Lower limit"), 0.0, 0.0, 22);
		tableResult.setEditable(false);
		tableResult.revalidate();
		return tableResult;
	}

	/**
	 * Copies the four fields of the classification into the form, or writes an empty string into
	 * each field when given null.
	 */
	private void setValueTableInput(EtdClassification lClassification) {
		if (lClassification != null) {
			tableInfo.setValue(Shared.getMessage("Identifier"), lClassification.identifier);
			tableInfo.setValue(Shared.getMessage("Description"), lClassification.description);
			tableInfo.setValue(Shared.getMessage("Upper limit"), lClassification.upperLimit);
			tableInfo.setValue(Shared.getMessage("Lower limit"), lClassification.lowerLimit);
		} else {
			tableInfo.setValue(Shared.getMessage("Identifier"), "");
			tableInfo.setValue(Shared.getMessage("Description"), "");
			tableInfo.setValue(Shared.getMessage("Upper limit"), "");
			tableInfo.setValue(Shared.getMessage("Lower limit"), "");
		}
	}

	private class MyFlatTableListener extends FlatTableListener {
		public void doubleClick(Object[] objects) {
		}

		public void selection(Object[] objects) {
			// Only objects[0] is shown when more than one row is selected.
			if (objects.length > 0) {
				reloadEtdInformation((EtdClassification) objects[0]);
			} else if (objects.length == 0) {
				reloadEtdInformation(null);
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
