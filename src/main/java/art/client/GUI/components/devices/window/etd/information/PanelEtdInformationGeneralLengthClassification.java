/*
 * Shows the length classifications of an EtdInformation as a read-only table above a form that
 * shows the selected row's fields, with the two placed in a vertical split pane. Selecting rows
 * fires the inner listener, which passes the first selected classification through
 * reloadEtdInformation to setValueTableInput, or clears the form when nothing is selected.
 * reload(EtdInformation) refills the table from the argument's list only while the form is not
 * editable. edit(boolean) changes that editable state and then reloads, so the order of the two
 * steps decides whether the table is refreshed.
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

public class PanelEtdInformationGeneralLengthClassification extends ArticPanel {
	private FlatSplitPane verticalFlatSplitPane;
	private FlatTable table1;
	private FlatTableInput tableInfo;
	/**
	 * Padding in pixels, added to the form's height both for the lower pane's preferred size and
	 * when the divider is placed on resize.
	 */
	private final int SPLIT_ADDED_PIXELS = 17;
	private EtdInformation etdInformation;
	private List<EtdClassification> lEtdInformationLengthClassification;
	/**
	 * Holds the last value given to edit and is read only there, to set the form's editable state.
	 */
	private boolean editing;

	public PanelEtdInformationGeneralLengthClassification(EtdInformation etdInformation) {
		this.etdInformation = etdInformation;
		// The list is taken at construction and replaced by the list of each EtdInformation passed
		// to reload(EtdInformation).
		this.lEtdInformationLengthClassification = etdInformation.lLengthClassification;
		// initialise has to run first because reload reads tableInfo and table1, and it
		// dereferences tableInfo without a null check.
		initialise();
		reload(this.etdInformation);
	}

	private void initialise() {
		verticalFlatSplitPane = new FlatSplitPane();
		FlatPanel panelA = new FlatPanel();
		table1 = getTableVerticalFilter(new MyFlatTableListener());
		panelA.setLayout(new BorderLayout());
		panelA.add(new FlatTitle(Shared.getMessage("Length Classification"), 26), BorderLayout.NORTH);
		panelA.add(table1, BorderLayout.CENTER);
		FlatPanel panelB = new FlatPanel();

		tableInfo = getTableInput();
		panelB.setLayout(new BorderLayout());
		panelB.add(tableInfo.getScrollPane(), BorderLayout.CENTER);
		// The lower pane asks for the form's height plus the padding, so a form 100 pixels high
		// gives a preferred height of 117.
		panelB.setPreferredSize(new Dimension(0, tableInfo.getDimensionHeight() + SPLIT_ADDED_PIXELS));

		verticalFlatSplitPane = new FlatSplitPane(JSplitPane.VERTICAL_SPLIT);
		verticalFlatSplitPane.setOneTouchExpandable();
		verticalFlatSplitPane.setTopComponent(panelA);
		verticalFlatSplitPane.setBottomComponent(panelB);
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if ((verticalFlatSplitPane != null) && (tableInfo != null) && (tableInfo.getPreferredSize() != null)) {
					// Keeps the form at its preferred height against the bottom edge: a 500-pixel
					// panel with a 100-pixel form puts the divider at 500 - 100 - 17 = 383.
					verticalFlatSplitPane.setDividerLocation((int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
				}
			}
		});
		setLayout(new BorderLayout());
		add(verticalFlatSplitPane, BorderLayout.CENTER);
		setRaisedBorder(0, 0, 1, 0);
	}

	/**
	 * The information and its list are stored before the editable check, so a later edit(false)
	 * reloads from this argument even when this call leaves the table untouched.
	 */
	public void reload(EtdInformation etdInformation) {
		this.etdInformation = etdInformation;
		this.lEtdInformationLengthClassification = etdInformation.lLengthClassification;
		// While the form is editable, the table keeps its rows and selection, so what the form
		// shows is not replaced in the middle of an edit.
		if (tableInfo.isEditable()) {
			return;
		}
		if ((table1 != null) && (table1.table != null) && (table1.tableData != null) && (lEtdInformationLengthClassification != null)) {
			// The selection is cleared before the rows are replaced so that no selected index
			// points into the old data.
			table1.table.clearSelection();
			table1.tableData.setData(lEtdInformationLengthClassification.toArray());
		}
	}

	/**
	 * Used by the table listener and only forwards to setValueTableInput.
	 */
	private void reloadEtdInformation(EtdClassification lLengthClassification) {
		setValueTableInput(lLengthClassification);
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
		// The form's editable state is set before reload because reload checks it: edit(true)
		// leaves the table as it is, and edit(false) refills it from the stored information.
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
	 * Builds the read-only classification table, whose columns read the identifier, upperLimit and
	 * lowerLimit properties of each row object.
	 */
	private FlatTable getTableVerticalFilter(FlatTableListener tableListener) {
		FlatTable tableVertical = new FlatTable();
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Identifier"), "identifier", 0.3f, false, true, 0));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Upper limit"), "upperLimit", 0.3f, false, true, 2));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Lower limit"), "lowerLimit", 0.4f, false, true, 2));
		tableVertical.initialise();
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Group");
		tableVertical.tableData.properties.sortAscendent = true;
		// Single-interval selection; only the first selected row feeds the form.
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.addFlatTableListener(tableListener);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		return tableVertical;
	}

	private FlatTableInput getTableInput() {
		// Each field is keyed by the same translated label that setValueTableInput uses, so a
		// label changed here has to be changed there as well.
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
	 * Writes the classification's four fields into the form by label, or blanks every field when
	 * given null, which the listener passes for an empty selection.
	 */
	private void setValueTableInput(EtdClassification lLengthClassification) {
		if (lLengthClassification != null) {
			tableInfo.setValue(Shared.getMessage("Identifier"), lLengthClassification.identifier);
			tableInfo.setValue(Shared.getMessage("Description"), lLengthClassification.description);
			tableInfo.setValue(Shared.getMessage("Upper limit"), lLengthClassification.upperLimit);
			tableInfo.setValue(Shared.getMessage("Lower limit"), lLengthClassification.lowerLimit);
		} else {
			tableInfo.setValue(Shared.getMessage("Identifier"), "");
			tableInfo.setValue(Shared.getMessage("Description"), "");
			tableInfo.setValue(Shared.getMessage("Upper limit"), "");
			tableInfo.setValue(Shared.getMessage("Lower limit"), "");
		}
	}

	/**
	 * Only selection reacts to the table; every other callback is empty.
	 */
	private class MyFlatTableListener extends FlatTableListener {
		public void doubleClick(Object[] objects) {
		}

		public void selection(Object[] objects) {
			// When several rows are selected, only objects[0] reaches the form.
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
