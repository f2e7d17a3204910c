package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMeasurementPoint;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/**
 * The measurement points (traffic meters) of an area: their list on the left and, on the right,
 * one tab per selected meter with its data and detectors. While editing, meters can be added and
 * removed from the window menu.
 */
public class PanelAreaConfigurationTrafficMeters extends FlatPanel {

	private AreaConfigurationArea areaConfiguration = null;
	private FlatTableVerticalFilter table1 = null;
	private FlatPanel panel2 = null;
	private FlatButton buttonAdd = null;
	private FlatButton buttonRemove = null;
	private PanelAreaConfigurationTrafficMeter panelSelected = null;
	private boolean editing = false;
	private boolean selected = false;

	public PanelAreaConfigurationTrafficMeters(AreaConfigurationArea areaConfiguration, boolean editing) {
		// The table and the tab area must exist before reload() fills them.
		initialise();
		reload(areaConfiguration, editing);
	}

	/** Selects or deselects the panel and its menu buttons */
	public void selection(boolean value) {
		// Stored first because selectionInternal() only adds the menu buttons while selected is
		// true.
		selected = value;
		if (value) {
			selectionInternal();
		} else {
			deselectionInternal();
		}
	}

	@Override
	public void selection() {
		selection(true);
	}

	@Override
	public void deselection() {
		selection(false);
	}

	private void selectionInternal() {
		// The buttons are always removed first, so repeated calls never add them twice.
		deselectionInternal();
		try {
			if (selected && editing) {
				// If the panel is not yet inside a FlatWindow, the cast or the call fails, and the
				// menu is left as it is.
				FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
				window.addButtonSeparator();
				window.addButtonMenu(new FlatButton[]{buttonAdd});
				// Remove meter is offered only while at least one row is selected.
				if (table1.getSelectedData().length > 0) {
					window.addButtonMenu(new FlatButton[]{buttonRemove});
				}
				window.revalidate();
			}
			if (panelSelected != null) panelSelected.selection(selected);
		} catch (Exception e) {
		}
	}

	private void deselectionInternal() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.removeComponentMenu(new Component[]{buttonAdd, buttonRemove});
			window.revalidate();
		} catch (Exception e) {
		}
		if (panelSelected != null) panelSelected.deselection();
	}

	public void reload(AreaConfigurationArea areaConfiguration, boolean editing) {
		this.areaConfiguration = areaConfiguration;
		this.editing = editing;
		// The menu buttons come off before the data changes and go back on at the end, so Remove
		// disappears with the cleared selection.
		deselectionInternal();
		try {
			// The selection is cleared before the rows are replaced, so no row stays selected that
			// is no longer in the list.
			table1.table.clearSelection();
			table1.tableData.setData(areaConfiguration.lmeasurementPoint.toArray());
		} catch (Exception e) {
		}
		// With no selection there are no meter tabs.
		showMeters(new Object[0]);
		selectionInternal();
		revalidate();
		repaint();
	}

	private void initialise() {
		buttonAdd = new FlatButton(Shared.getMessage("&Add meter"));
		buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-music.png"));
		// The width follows the text; a height of 0 leaves the height to the menu.
		buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
		buttonAdd.addActionListener(e -> addMeter());
		buttonRemove = new FlatButton(Shared.getMessage("&Remove meter"));
		buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
		buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
		buttonRemove.addActionListener(e -> removeMeters());

		table1 = new FlatTableVerticalFilter("Table meters");
		table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "group", 0.3f, false, true, SwingConstants.LEFT));
		table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Meter"), "identifier", 0.2f, false, true, SwingConstants.CENTER));
		table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.5f, false, true, SwingConstants.LEFT));
		table1.initialise();
		// This must equal the translated title given to the Meter column above.
		table1.tableData.properties.sortNameColumn = Shared.getMessage("Meter");
		table1.tableData.properties.sortAscendent = true;
		table1.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		table1.addFlatTableListener(new MyFlatTableListener());
		table1.setMinimumSize(new Dimension(0, 0));
		table1.setEditable(true);
		table1.allowEditing(false);

		FlatPanel panel1 = new FlatPanel();
		panel1.setLayout(new BorderLayout());
		panel1.add(getPanelTitle(Shared.getMessage("Traffic meters")), BorderLayout.NORTH);
		panel1.add(table1, BorderLayout.CENTER);
		panel1.setMinimumSize(new Dimension(0, 0));
		panel1.setPreferredSize(new Dimension(640, 0));

		panel2 = new FlatPanel();
		panel2.setLayout(new BorderLayout());
		panel2.setMinimumSize(new Dimension(0, 0));
		panel2.setPreferredSize(new Dimension(0, 0));

		FlatSplitPane flatSplitPane1 = new FlatSplitPane();
		flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize(16);
		flatSplitPane1.setLeftComponent(panel1);
		flatSplitPane1.setRightComponent(panel2);
		// The divider returns to 640 px, the preferred width of the list, on every resize, so a
		// dragged position is lost.
		addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				flatSplitPane1.setDividerLocation(640);
			}
		});
		setLayout(new BorderLayout());
		add(flatSplitPane1, BorderLayout.CENTER);
	}

	/**
	 * One tab per meter, titled with its identifier.
	 */
	private void showMeters(Object[] data) {
		// The shown meter is deselected before its tab goes, so it takes its own menu entries with
		// it.
		if (panelSelected != null) panelSelected.deselection();
		panelSelected = null;
		panel2.removeAll();
		panel2.add(getPanelTitle(Shared.getMessage("Selected meters")), BorderLayout.NORTH);
		if (data.length > 0) {
			FlatTabbedPane flatTabbedPane1 = new FlatTabbedPane();
			flatTabbedPane1.allowTitleChange(false);
			for (Object object : data) {
				AreaConfigurationMeasurementPoint meter = (AreaConfigurationMeasurementPoint) object;
				flatTabbedPane1.addTab(meter.identifier, new PanelAreaConfigurationTrafficMeter(areaConfiguration, meter, new Component[]{table1, flatTabbedPane1}, editing, selected));
			}
			flatTabbedPane1.addChangeListener(e -> {
				if (panelSelected != null) panelSelected.deselection();
				panelSelected = (PanelAreaConfigurationTrafficMeter) flatTabbedPane1.getSelectedComponent();
				if (panelSelected != null) panelSelected.selection(selected);
			});
			// The change listener is added after the tabs, so it never reports the first tab; that
			// tab is set here as the selected one.
			panelSelected = (PanelAreaConfigurationTrafficMeter) flatTabbedPane1.getComponentAt(0);
			panel2.add(flatTabbedPane1, BorderLayout.CENTER);
		}
		panel2.revalidate();
		panel2.repaint();
	}

	private void addMeter() {
		AreaConfigurationMeasurementPoint meter = new AreaConfigurationMeasurementPoint();
		// The number follows the count, not the highest identifier: with 3 meters the new one is
		// "Meter 4".
		meter.identifier = Shared.getMessage("Meter") + " " + (areaConfiguration.lmeasurementPoint.size() + 1);
		areaConfiguration.lmeasurementPoint.add(meter);
		// The table is rebuilt, which also clears the selection and the tabs.
		reload(areaConfiguration, editing);
	}

	private void removeMeters() {
		for (Object data : table1.getSelectedData()) {
			// remove(Object) removes the first element equal to the row's object.
			areaConfiguration.lmeasurementPoint.remove(data);
		}
		reload(areaConfiguration, editing);
	}

	private FlatPanel getPanelTitle(String title) {
		FlatTableInput table = new FlatTableInput(200);
		table.addTitle(title, 24);
		table.revalidate();
		FlatPanel panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		// One pixel more than the title table, for the 1 px bottom border set below.
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
		panel.add(table.getScrollPane(), BorderLayout.NORTH);
		panel.setRaisedBorder(0, 0, 1, 0);
		return panel;
	}

	private class MyFlatTableListener extends FlatTableListener {

		@Override
		public void selection(Object[] data) {
			// The tabs follow the new selection first; then the menu is refreshed so that Remove
			// matches it.
			showMeters(data);
			selectionInternal();
		}

		@Override
		public void doubleClick(Object[] data) {
		}

		@Override
		public void button(Object source, Object[] data) {
		}

		@Override
		public void modified(Object data) {
		}

		@Override
		public void add(int line) {
		}

		@Override
		public void delete(Object[] data, KeyEvent evt) {
		}
	}
}
