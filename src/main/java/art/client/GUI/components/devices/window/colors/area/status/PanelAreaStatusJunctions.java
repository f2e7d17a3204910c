/*
 * Shows an area's junctions in a table and, below it, one tab per route with its green bands,
 * optionally restricted to one subarea. The constructor builds the widgets in initialise and then
 * fills them in reload. reload takes the junction rows from the area's current configuration and
 * then calls reloadRoutes, which takes the routes from the area's status. Each row is a
 * JunctionBean that looks up its controller in the shared device model each time a cell is read,
 * so timer only has to repaint. The route panels in lpanelRoute are kept in the same order as the
 * tabs, and reloadRoutes relies on that order.
 */
package art.client.GUI.components.devices.window.colors.area.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.GUI.components.devices.window.colors.area.status.band.PanelAreaStatusRouteBands;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.colors.area.Area;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationRoute;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSubarea;
import art.library.model.devices.colors.area.status.AreaStatusRoute;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerStatusSubcontroller;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;
import art.library.model.devices.colors.controller.M.configuration.M_Plan;
import art.library.model.devices.colors.controller.M.realtime.M_ControllerRealtimeSubcontroller;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * The junctions of an area (or of one of its subareas) with the state of their subcontrollers as
 * their controllers report it (colours, plan selection, plan, cycle, phase and second of the
 * cycle), and below one tab per route with its green bands. A double click opens the window of a
 * junction's controller.
 */
public class PanelAreaStatusJunctions extends PanelDeviceStatus {

	/**
	 * The rows are JunctionBean objects, and each column reads its cell through the bean method
	 * named in initialise.
	 */
	private FlatTableVerticalFilter tableJunctions = null;
	private FlatTabbedPane tabbedRoutes = null;
	/**
	 * This list holds the route panels in tab order, so index i is both the i-th tab and the i-th
	 * filtered route. reloadRoutes compares its size with the filtered route count to decide
	 * whether to rebuild the tabs.
	 */
	private List<PanelAreaStatusRouteBands> lpanelRoute = new ArrayList<>();
	/** The subarea shown, or null for the whole area. */
	private String subareaIdentifier = null;

	public PanelAreaStatusJunctions(Area area) {
		this(area, null);
	}

	/**
	 * Only the junctions and routes of the subarea.
	 */
	public PanelAreaStatusJunctions(Area area, String subareaIdentifier) {
		// subareaIdentifier must be set before reload because both filters read it. initialise
		// must run before reload, because reload writes to tableJunctions and tabbedRoutes.
		super(area);
		this.subareaIdentifier = subareaIdentifier;
		initialise();
		reload();
	}

	/**
	 * The cast holds because both constructors pass an Area to the superclass, which keeps it as
	 * device.
	 */
	private Area getArea() {
		return (Area) device;
	}

	@Override
	public void reload() {
		try {
			AreaConfigurationArea configuration = getArea().getDeviceConfiguration().currentConfiguration;
			AreaConfigurationSubarea subarea = getSubarea();
			List<JunctionBean> lbean = new ArrayList<>();
			for (AreaConfigurationJunction junction : configuration.ljunction) {
				// If no subarea is given, every junction is listed. If one is given but getSubarea
				// finds no matching subarea, no junction is listed because subarea is null. For
				// example, with SA1 holding only 00001, the table gets one row.
				if (subareaIdentifier == null || (subarea != null && subarea.existsJunction(junction.identifier))) {
					lbean.add(new JunctionBean(configuration, junction));
				}
			}
			// Clearing the selection first means no row stays selected across the swap of data.
			tableJunctions.table.clearSelection();
			tableJunctions.tableData.setData(lbean.toArray());
		} catch (Exception e) {
		}
		reloadRoutes();
	}

	/**
	 * The subarea shown, or null when the whole area is shown or the subarea is no longer
	 * configured.
	 */
	private AreaConfigurationSubarea getSubarea() {
		for (AreaConfigurationSubarea subarea : getArea().getDeviceConfiguration().currentConfiguration.lsubarea) {
			// String.equalsIgnoreCase returns false for a null argument, so for the whole area
			// (subareaIdentifier null) the loop matches nothing and returns null.
			if (subarea.identifier != null && subarea.identifier.equalsIgnoreCase(subareaIdentifier)) {
				return subarea;
			}
		}
		return null;
	}

	/**
	 * The route tabs are rebuilt when the routes reported change in number, otherwise each shows
	 * its route's new state.
	 */
	private void reloadRoutes() {
		try {
			AreaConfigurationSubarea subarea = getSubarea();
			List<AreaStatusRoute> lroute = new ArrayList<>();
			for (AreaStatusRoute route : getArea().getDeviceStatus().lroute) {
				// The route filter uses the same rule as the junction filter: all routes with no
				// subarea, and none when the subarea is not found.
				if (subareaIdentifier == null || (subarea != null && subarea.existsRoute(route.route))) {
					lroute.add(route);
				}
			}
			// Only the route count is compared. For example, with 2 panels and 3 routes reported,
			// every tab is removed and three new ones are made. With 2 and 2, the existing tabs
			// keep their titles and each panel gets the route at its own index, even if the routes
			// themselves changed.
			if (lroute.size() != lpanelRoute.size()) {
				tabbedRoutes.removeAll();
				lpanelRoute.clear();
				for (AreaStatusRoute route : lroute) {
					PanelAreaStatusRouteBands panel = new PanelAreaStatusRouteBands(route);
					lpanelRoute.add(panel);
					tabbedRoutes.addTab(getRouteName(route), panel);
				}
			} else {
				for (int i = 0; i < lroute.size(); i++) {
					// Each panel is first given the route's new status object and then asked to
					// reload.
					lpanelRoute.get(i).reload(lroute.get(i));
					lpanelRoute.get(i).reload();
				}
			}
		} catch (Exception e) {
		}
	}

	private String getRouteName(AreaStatusRoute route) {
		for (AreaConfigurationRoute routeConfiguration : getArea().getDeviceConfiguration().currentConfiguration.lroute) {
			// The configured route is matched case-insensitively, and its toString becomes the tab
			// title. With no match, the raw route identifier is used.
			if (routeConfiguration.identifier != null && routeConfiguration.identifier.equalsIgnoreCase(route.route)) {
				return routeConfiguration.toString();
			}
		}
		return route.route;
	}

	/**
	 * The controllers' state changes every second: the table is drawn again.
	 */
	@Override
	public void timer() {
		// Repainting does not call setData, so junctions added to the configuration appear only at
		// the next reload.
		tableJunctions.repaint();
	}

	@Override
	protected void initialise() {
		tableJunctions = new FlatTableVerticalFilter("table.area.junctions");
		// The method names given to the columns must match JunctionBean's public getters. The
		// widths add up to 1.0 (four columns of 0.1, two of 0.15, one of 0.06 and three of 0.08).
		// The column order fixes the indexes the tests read: 1 is Junction, 6 is Plan and 7 is
		// Cycle.
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Subarea"), "getSubarea", 0.1f, false, true, SwingConstants.LEFT));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Junction"), "getJunction", 0.1f, false, true, SwingConstants.CENTER));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getName", 0.15f, false, true, SwingConstants.LEFT));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Status"), "getStatus", 0.1f, false, true, SwingConstants.LEFT));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Colors"), "getColorsMode", 0.1f, false, true, SwingConstants.LEFT));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plan selection"), "getPlanSelection", 0.15f, false, true, SwingConstants.LEFT));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plan"), "getPlan", 0.06f, false, true, SwingConstants.CENTER));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Cycle"), "getCycle", 0.08f, false, true, SwingConstants.CENTER));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Phase"), "getPhase", 0.08f, false, true, SwingConstants.CENTER));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Second"), "getSecond", 0.08f, false, true, SwingConstants.CENTER));
		tableJunctions.initialise();
		// The sort column is named by its translated header, so it has to be the same message as
		// the Junction column's title.
		tableJunctions.tableData.properties.sortNameColumn = Shared.getMessage("Junction");
		tableJunctions.tableData.properties.sortAscendent = true;
		tableJunctions.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		tableJunctions.setEditable(false);
		tableJunctions.allowEditing(false);
		// A zero minimum size lets the split pane's divider move all the way to either edge.
		tableJunctions.setMinimumSize(new Dimension(0, 0));
		tableJunctions.addFlatTableListener(new FlatTableListener() {
			@Override
			public void doubleClick(Object[] data) {
				try {
					// data[0] is the clicked row's JunctionBean. Any exception raised while
					// opening the window is swallowed.
					GuiManager.openDeviceWindowProperties(((JunctionBean) data[0]).getController());
				} catch (Exception e) {
				}
			}

			@Override
			public void selection(Object[] data) {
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
		});

		tabbedRoutes = new FlatTabbedPane();
		// The tab titles come from getRouteName and must not be edited by the user.
		tabbedRoutes.allowTitleChange(false);
		FlatPanel panelRoutes = new FlatPanel();
		panelRoutes.setLayout(new BorderLayout());
		panelRoutes.add(tabbedRoutes, BorderLayout.CENTER);
		panelRoutes.setMinimumSize(new Dimension(0, 0));

		FlatSplitPane splitPane = new FlatSplitPane();
		splitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
		splitPane.setOneTouchExpandable();
		splitPane.changeDividerSize(16);
		splitPane.setTopComponent(tableJunctions);
		splitPane.setBottomComponent(panelRoutes);
		// Extra height is split with 30% going to the junction table. For example, 100 more pixels
		// gives 30 to the table and 70 to the routes.
		splitPane.setResizeWeight(0.3);
		setLayout(new BorderLayout());
		add(splitPane, BorderLayout.CENTER);
	}

	/**
	 * A junction of the area as a table row, read from its controller each time it is drawn.
	 */
	private class JunctionBean {

		/**
		 * The area configuration is kept so that getSubarea can find which subarea holds this
		 * junction.
		 */
		private AreaConfigurationArea configuration;
		private AreaConfigurationJunction junction;

		private JunctionBean(AreaConfigurationArea configuration, AreaConfigurationJunction junction) {
			this.configuration = configuration;
			this.junction = junction;
		}

		private M_Controller getController() {
			// The controller is looked up on every call. If the device is not an M_Controller,
			// null is returned, the getters below throw on it, and their catch blocks show an
			// empty cell, or "Unknown" in the Status column.
			Device device = Shared.model.modelDevices.getDevice(junction.controller);
			return (device instanceof M_Controller) ? (M_Controller) device : null;
		}

		private M_ControllerStatusSubcontroller getStatusSubcontroller() {
			return getController().getDeviceStatus().getStatusSubcontroller(junction.subcontroller);
		}

		/**
		 * The plan in force, decoded: a stored plan, or the plan the controller sent (plan 0).
		 */
		private ALUVISA_Plan getRunningPlan() {
			M_ControllerStatusSubcontroller status = getStatusSubcontroller();
			M_SubcontrollerConfiguration configuration = getController().getDeviceConfiguration().getSubcontroller(junction.subcontroller);
			// Plan 0 takes the plan the controller sent, and a positive number takes the stored
			// plan with that number. If several stored plans share the number, the last one wins.
			// For example, status.plan 3 with stored plans 1, 2 and 3 picks stored 3. When nothing
			// is picked, plan stays null, the next call throws, and getCycle shows an empty cell.
			M_Plan plan = (status.plan == 0) ? status.recordablePlan : null;
			for (M_Plan stored : configuration.lplan) {
				if (status.plan > 0 && stored.number == status.plan) plan = stored;
			}
			return plan.toAluvisaPlan(configuration);
		}

		private M_ControllerRealtimeSubcontroller getRealtime() {
			return getController().getDeviceRealtime().getRealtimeSubcontroller(junction.subcontroller);
		}

		public String getSubarea() {
			try {
				// If the junction's subarea cannot be found, the cell is left empty.
				return configuration.getSubareaJunction(junction.identifier).toString();
			} catch (Exception e) {
				return "";
			}
		}

		public String getJunction() {
			return junction.identifier;
		}

		public String getName() {
			return junction.name;
		}

		public String getStatus() {
			try {
				// The Status column shows the whole controller's state, translated, not the state
				// of the subcontroller.
				return Shared.getMessage(getController().getDeviceStatus().getStatusMessage());
			} catch (Exception e) {
				return Shared.getMessage("Unknown");
			}
		}

		public String getColorsMode() {
			try {
				return Shared.getMessage(getStatusSubcontroller().getMessageColorsMode());
			} catch (Exception e) {
				return "";
			}
		}

		public String getPlanSelection() {
			try {
				return Shared.getMessage(getStatusSubcontroller().getMessagePlanSelection());
			} catch (Exception e) {
				return "";
			}
		}

		public String getPlan() {
			try {
				// The plan number is shown as reported, so 0 means the plan sent by the
				// controller.
				return "" + getStatusSubcontroller().plan;
			} catch (Exception e) {
				return "";
			}
		}

		public String getCycle() {
			try {
				return "" + getRunningPlan().getCycleTime();
			} catch (Exception e) {
				return "";
			}
		}

		public String getPhase() {
			try {
				// The phase number is shown after the translated mnemonic.
				return Shared.getMessage("mnemonic-Fixed") + getRealtime().phase;
			} catch (Exception e) {
				return "";
			}
		}

		public String getSecond() {
			try {
				// The Second column shows the realtime field cycle, which is the position within
				// the cycle.
				return "" + getRealtime().cycle;
			} catch (Exception e) {
				return "";
			}
		}
	}
}
