/*
 * Shows the splits of one junction structure as a table, with one row per AreaConfigurationSplit
 * in structureConfiguration.lsplit and one column per phase of the matching controller structure.
 * getPhases finds that structure through the shared device model, using the junction's controller
 * and subcontroller and the structure number. When the panel is selected in editing mode, it puts
 * Add and Remove buttons into the enclosing FlatWindow's menu, and the table selection decides
 * whether Remove is shown. Adding or removing changes lsplit in place and then reloads the table
 * from it.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSplit;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStructure;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_Structure;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelAreaConfigurationJunctionStructureSplits extends FlatPanel {
	private AreaConfigurationArea areaConfiguration = null;
	private AreaConfigurationJunction junctionConfiguration = null;
	private AreaConfigurationStructure structureConfiguration = null;
	private FlatPanel panelTable = null;
	private FlatTableVerticalFilter tableSplits = null;
	private FlatButton buttonAdd = null;
	private FlatButton buttonRemove = null;
	/**
	 * Decides both whether the table is editable and whether the menu buttons are offered at all.
	 */
	private boolean editing = false;
	/**
	 * Remembered so that later calls to selectionInternal, for example from the table listener,
	 * only show buttons while this panel is the active one.
	 */
	private boolean selected = false;

	public PanelAreaConfigurationJunctionStructureSplits(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, AreaConfigurationStructure structureConfiguration, boolean editing) {
		this.areaConfiguration = areaConfiguration;
		this.junctionConfiguration = junctionConfiguration;
		this.structureConfiguration = structureConfiguration;
		this.editing = editing;
		initialise();
		reload();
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
	 * Called both on selection and on every table selection change, so the Remove button always
	 * follows the current rows. Any failure, such as a root that is not a FlatWindow, is caught
	 * and ignored, and the menu stays as it was.
	 */
	private void selectionInternal() {
		try {
			if (selected) {
				if (editing) {
					FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
					// A button with no parent is not yet in the menu, so the separator is added
					// only the first time the buttons appear, not on every selection change.
					if (buttonAdd.getParent() == null) {
						window.addButtonSeparator();
					}
					window.addButtonMenu(new FlatButton[] { buttonAdd });
					// Remove is offered only while at least one split row is selected; with zero
					// rows it is taken out of the menu.
					if (tableSplits.getSelectedData().length > 0) {
						window.addButtonMenu(new FlatButton[] { buttonRemove });
					} else {
						window.removeComponentMenu(new Component[] { buttonRemove });
					}
					window.revalidate();
					window.repaint();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Removes both buttons whatever the editing flag is, so it is harmless to call when they were
	 * never added.
	 */
	private void deselectionInternal() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			window.removeComponentMenu(new Component[] { buttonAdd });
			window.removeComponentMenu(new Component[] { buttonRemove });
			window.revalidate();
			window.repaint();
		} catch (Exception e) {
		}
	}

	/**
	 * The buttons are removed first and then re-added only if still selected. Because the table
	 * selection is cleared before the data is set, selectionInternal then finds zero selected rows
	 * and shows Add without Remove.
	 */
	public void reload() {
		deselectionInternal();
		tableSplits.setEditable(editing);
		tableSplits.table.clearSelection();
		tableSplits.tableData.setData(structureConfiguration.lsplit);
		selectionInternal();
		revalidate();
		repaint();

	}

	private void initialise() {
		try {
			buttonAdd = new FlatButton(Shared.getMessage("&Add split"));
			buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-music.png"));
			buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(), 0));
			buttonAdd.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					addSplit();
				}
			});

			buttonRemove = new FlatButton(Shared.getMessage("&Remove split"));
			buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
			buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(), 0));
			buttonRemove.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					removeSplit();
				}
			});

			panelTable = new FlatPanel();
			tableSplits = new FlatTableVerticalFilter("Table splits");
			// The width fractions add up to one: 0.20 for Number, 0.20 for minimum cycle, and the
			// remaining 0.60 shared among the phase columns.
			tableSplits.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Number"), "number", 0.20f, true, true, SwingConstants.CENTER));
			tableSplits.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Minimum cycle time"), "minimumCycleForValidSplit", 0.20f, true, true, SwingConstants.CENTER));
			// One column per phase, bound to the matching index of phasesTimesPercentage
			List<Integer> phases = getPhases();
			for (int i = 0; i < phases.size(); i++) {
				// Example: with phases [1, 2, 4], each phase column gets 0.60/3 = 0.20, and the
				// headers read Phase 1, Phase 2 and Phase 4. They are bound to
				// phasesTimesPercentage@0, @1 and @2, so the header shows the phase number while
				// the binding uses the list position.
				tableSplits.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Phase") + " " + phases.get(i), "phasesTimesPercentage@" + i, (float) (0.60 / phases.size()), true, true, SwingConstants.CENTER));
			}
			tableSplits.initialise();
			tableSplits.allowEditing(false);
			tableSplits.setNewable(false);
			tableSplits.setDeletable(false);
			// The sort column is named by its translated header, so it must match the text used
			// when the Number column was added above.
			tableSplits.tableData.properties.sortNameColumn = Shared.getMessage("Number");
			tableSplits.tableData.properties.sortAscendent = true;
			// Multiple-interval selection lets one Remove press delete several splits.
			tableSplits.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			tableSplits.setMinimumSize(new Dimension(0, 0));
			tableSplits.addFlatTableListener(new MyFlatTableListener());
			panelTable.setLayout(new BorderLayout());
			panelTable.add(tableSplits, BorderLayout.CENTER);

			setLayout(new BorderLayout());
			add(panelTable, BorderLayout.CENTER);
		} catch (Exception e) {
		}
	}

	/**
	 * Only selection changes matter here; they refresh which menu buttons are shown.
	 */
	private class MyFlatTableListener extends FlatTableListener {
		public void selection(Object data[]) {
			selectionInternal();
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

	/**
	 * The new split gets a zero-filled percentage array sized to the current phase count, so each
	 * phase column has an index to bind to. If getPhases returns an empty list, the array has
	 * length zero.
	 */
	private void addSplit() {
		try {
			AreaConfigurationSplit areaConfigurationSplit = new AreaConfigurationSplit();
			areaConfigurationSplit.phasesTimesPercentage = new float[getPhases().size()];
			structureConfiguration.lsplit.add(areaConfigurationSplit);
			tableSplits.table.clearSelection();
			tableSplits.tableData.setData(structureConfiguration.lsplit);
		} catch (Exception e) {
		}
	}

	/**
	 * removeAll drops every list element equal to any selected row. With no rows selected, the
	 * list is left unchanged before the table is refreshed.
	 */
	private void removeSplit() {
		try {
			Object data[] = tableSplits.getSelectedData();
			structureConfiguration.lsplit.removeAll(Arrays.asList(data));
			tableSplits.table.clearSelection();
			tableSplits.tableData.setData(structureConfiguration.lsplit);
		} catch (Exception e) {
		}
	}

	/**
	 * Any failure along the lookup chain, such as an unknown device, a device that is not an
	 * M_Controller, or a missing subcontroller or structure, is caught. The method then returns an
	 * empty list, which leaves the table with no phase columns.
	 */
	private List<Integer> getPhases() {
		try {
			M_Controller controller = (M_Controller) Shared.model.modelDevices.getDevice(junctionConfiguration.controller);
			M_ControllerConfiguration controllerConfiguration = controller.getDeviceConfiguration();
			M_SubcontrollerConfiguration subcontrollerConfiguration = controllerConfiguration.getSubcontroller(junctionConfiguration.subcontroller);
			M_Structure structure = subcontrollerConfiguration.getStructure(structureConfiguration.number);
			return structure.getPhases();
		} catch (Exception e) {
		}
		return new ArrayList<Integer>();
	}
}
