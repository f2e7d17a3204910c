/*
 * Master-detail view of an area's junctions: a single-selection table on the left and, on the
 * right, a PanelAreaConfigurationJunction for the chosen row. Choosing a row deselects the old
 * detail panel, builds a new one for the matching junction and places it in the detail area. The
 * selected flag is stored here and passed to whichever detail panel is current. reload refreshes
 * the table from areaConfiguration.ljunction and tries to keep the selected junction.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelAreaConfigurationJunctions extends FlatPanel {
	private AreaConfigurationArea areaConfiguration = null;
	private PanelAreaConfigurationJunction panelAreaConfigurationJunction = null;
	private FlatPanel panelJunctionDetail = null;
	private FlatSplitPane splitPane = null;
	private FlatTableVerticalFilter tableJunctions = null;
	private boolean editing = false;
	private boolean selected = false;

	/**
	 * Only builds the components; the area, editing flag and table data are set by reload, and the
	 * fields keep their defaults until then.
	 */
	public PanelAreaConfigurationJunctions(AreaConfigurationArea areaConfiguration, boolean editing) {
		initialise();
	}

	public void selection(boolean value) {
		selected = value;
		if (value) {
			selectionInternal();
		} else {
			deselectionInternal();
		}
	}

	public void selection() {
		selection(true);
	}

	public void deselection() {
		selection(false);
	}

	/**
	 * Passes on the stored flag, so a deselected parent also deselects the detail panel.
	 */
	private void selectionInternal() {
		try {
			panelAreaConfigurationJunction.selection(selected);
		} catch (Exception e) {
		}
	}

	private void deselectionInternal() {
		try {
			panelAreaConfigurationJunction.deselection();
		} catch (Exception e) {
		}
	}

	/**
	 * The selected rows are captured before the data is replaced and then restored with
	 * setSelectedObjects, so an open junction can stay selected across a refresh. Table failures
	 * are caught so that the selection pass below still runs.
	 */
	public void reload(AreaConfigurationArea areaConfiguration, boolean editing) {
		this.areaConfiguration = areaConfiguration;
		this.editing = editing;
		deselectionInternal();
		try {
			Object selected[] = tableJunctions.getSelectedData();
			tableJunctions.table.clearSelection();
			tableJunctions.tableData.setData(areaConfiguration.ljunction.toArray());
			tableJunctions.setSelectedObjects(selected);
		} catch (Exception e) {
		}
		selectionInternal();
		revalidate();
		repaint();
	}

	private void initialise() {
		splitPane = new FlatSplitPane();
		FlatPanel panelJunctions = new FlatPanel();
		tableJunctions = new FlatTableVerticalFilter("Table junctions");
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "group", 0.25f, false, true, SwingConstants.LEFT));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Junction"), "identifier", 0.25f, false, true, SwingConstants.CENTER));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "name", 0.50f, false, true, SwingConstants.LEFT));
		tableJunctions.addFlatTableListener(new MyFlatTableListener());
		tableJunctions.initialise();
		tableJunctions.tableData.properties.sortNameColumn = Shared.getMessage("Junction");
		tableJunctions.tableData.properties.sortAscendent = true;
		// Single selection means the listener only needs data[0].
		tableJunctions.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableJunctions.setEditable(true);
		tableJunctions.allowEditing(false);
		panelJunctions.setLayout(new BorderLayout());
		panelJunctions.add(getPanelTitle(Shared.getMessage("Junctions")), BorderLayout.NORTH);
		panelJunctions.add(tableJunctions, BorderLayout.CENTER);
		panelJunctions.setMinimumSize(new Dimension(0, 0));
		panelJunctions.setMinimumSize(new Dimension(0, 0));
		// The 640 px preferred width matches the divider position forced on resize below.
		panelJunctions.setPreferredSize(new Dimension(640, 0));

		panelJunctionDetail = new FlatPanel();
		// This first detail panel has no junction and is not added to panelJunctionDetail, so the
		// right side stays empty until a row is chosen.
		panelAreaConfigurationJunction = new PanelAreaConfigurationJunction(areaConfiguration, null, tableJunctions, editing);
		panelAreaConfigurationJunction.selection(selected);
		panelJunctionDetail.setMinimumSize(new Dimension(0, 0));
		panelJunctionDetail.setPreferredSize(new Dimension(0, 0));
		panelJunctionDetail.setLayout(new BorderLayout());
		panelJunctionDetail.setDoubleBuffered(true);

		splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		splitPane.setOneTouchExpandable();
		splitPane.changeDividerSize(16);
		splitPane.setLeftComponent(panelJunctions);
		splitPane.setRightComponent(panelJunctionDetail);
		// Every resize puts the divider back at 640 px, so the junction list keeps a fixed width
		// and the detail side takes the rest.
		addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				if (splitPane != null) {
					splitPane.setDividerLocation(640);
				}
			}
		});
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * Builds a title strip from a FlatTableInput holding one title row of height 24. The panel
	 * height is the table height plus one, the extra pixel matching the bottom border set below.
	 */
	private FlatPanel getPanelTitle(String text) {
		FlatPanel panel = new FlatPanel();
		FlatTableInput table = new FlatTableInput(200);
		table.addTitle(text, 24);
		table.revalidate();
		panel.setLayout(new BorderLayout());
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
		panel.add(table.getScrollPane(), BorderLayout.NORTH);
		panel.setRaisedBorder(0, 0, 1, 0);
		return panel;
	}

	private class MyFlatTableListener extends FlatTableListener {
		/**
		 * The old detail panel is deselected first so that its window menu buttons are removed
		 * before it is replaced. The junction is looked up again in areaConfiguration by
		 * identifier, so the detail panel works on the area's own instance rather than the table
		 * row. If data is empty or the lookup fails, the exception is caught and the detail area
		 * is cleared.
		 */
		public void selection(Object data[]) {
			try {
				if (panelAreaConfigurationJunction != null) {
					panelAreaConfigurationJunction.deselection();
				}
				AreaConfigurationJunction junction = (AreaConfigurationJunction) data[0];
				AreaConfigurationJunction junctionConfiguration = areaConfiguration.getJunction(junction.identifier);
				panelAreaConfigurationJunction = new PanelAreaConfigurationJunction(areaConfiguration, junctionConfiguration, tableJunctions, editing);
				panelJunctionDetail.removeAll();
				panelJunctionDetail.add(panelAreaConfigurationJunction, BorderLayout.CENTER);
				panelAreaConfigurationJunction.selection(selected);
				panelJunctionDetail.revalidate();
				panelJunctionDetail.repaint();
			} catch (Exception e) {
				panelJunctionDetail.removeAll();
				panelJunctionDetail.revalidate();
				panelJunctionDetail.repaint();
			}
		}

		public void doubleClick(Object data[]) {
		}

		public void modified(Object data) {
		}

		public void add(int row) {
		}

		public void delete(Object data[], KeyEvent evt) {
		}

		public void button(Object source, Object data[]) {
		}
	}
}
