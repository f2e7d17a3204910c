/*
 * Shows which of an area's junctions belong to one route and lets the user change that membership.
 * A table lists the area's junctions with an assigned checkbox, next to a network diagram in a
 * split pane. The Include and Exclude buttons live in the enclosing FlatWindow's menu rather than
 * in the panel. They are shown only while the panel is selected, editing is on and at least one
 * row is selected, and the table listener re-checks this on every row selection. Including or
 * excluding updates the route, asks the area to re-sort it, reloads the diagram and notifies
 * registered ActionListeners.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationRoute;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

public class PanelAreaConfigurationRouteNetwork extends FlatPanel {

	private AreaConfigurationArea areaConfiguration = null;
	private AreaConfigurationRoute routeConfiguration=null;
	private FlatSplitPane flatSplitPane = null;
	private FlatTableVerticalFilter tableJunctions = null;
	private PanelAreaConfigurationNetworkDiagram panelAreaConfigurationNetworkDiagram = null;
	private boolean editing = false;
	private boolean selected = false;
	private FlatButton buttonAllow = null;
	private FlatButton buttonDeny = null;
	/**
	 * Notified after each include or exclude, with an ActionEvent whose source is this panel and
	 * whose command is null.
	 */
	private List<ActionListener> llistener = new ArrayList<ActionListener>();

	/**
	 * Table row wrapper. The table reads the fields "assigned", "group" and "identifier" by name.
	 */
	private class MyJunction {
		public String identifier;
		public String group;
		/**
		 * Membership flag for this row. include and exclude update it alongside the route, so the
		 * checkbox matches without a reload.
		 */
		public boolean assigned = false;

		public MyJunction(AreaConfigurationJunction junction, boolean assigned) {
			identifier = junction.identifier;
			group = junction.group;
			this.assigned = assigned;
		}
	}

	private class MyFlatTableListener extends FlatTableListener {
		public MyFlatTableListener() {
		}
		/**
		 * Fires on row selection changes. Re-applying the current selected flag adds or removes
		 * the menu buttons according to whether any rows are now selected.
		 */
		public void selection(Object[] object) {
			PanelAreaConfigurationRouteNetwork.this.selection(selected);
		}
		public void doubleClick(Object[] object) { }
		public void modified(Object resource) { }
		public void add(int selectedLine) { }
		public void delete(Object[] object, KeyEvent event) { }
		public void button(Object object, Object[] objects) { }
	}	

	/**
	 * initialise runs before the fields are assigned, so the diagram is constructed with a null
	 * area, a null route and editing false. reload then passes the real values to it. reload also
	 * depends on the table that initialise creates.
	 */
	public PanelAreaConfigurationRouteNetwork(AreaConfigurationArea areaConfiguration, AreaConfigurationRoute routeConfiguration,  boolean editing, boolean selected) {
		initialise();
		this.areaConfiguration = areaConfiguration;
		this.routeConfiguration = routeConfiguration;
		this.selected = selected;
		this.editing = editing;
		reload();
	}

	public void selection(boolean value) {
		selected=value;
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
	 * Acts only for a selected panel in edit mode. The window is the Swing root cast to
	 * FlatWindow. If the panel is not inside such a window, the cast or the call throws and the
	 * catch skips the update.
	 */
	private void selectionInternal() {
		try {
			if (selected && editing) {
				FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
				// With rows selected, both buttons are added after a separator. With none
				// selected, they are removed, so the buttons appear only when there is something
				// to include or exclude.
				if (tableJunctions.getSelectedData().length>0) {
					window.addButtonSeparator();
					window.addButtonMenu(buttonAllow);
					window.addButtonMenu(buttonDeny);
				} else {
					window.removeComponentMenu(buttonAllow);
					window.removeComponentMenu(buttonDeny);
				}
				window.addButtonSeparator();
				window.revalidate();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Removes both buttons regardless of the flags. Runs at the start of reload and whenever the
	 * owning route panel deselects.
	 */
	private void deselectionInternal() {
		try {
			FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
			window.removeComponentMenu(buttonAllow);
			window.removeComponentMenu(buttonDeny);
			window.revalidate();
		} catch (Exception ex) {
		}
	}

	private void reload() {
		deselectionInternal();
		tableJunctions.table.clearSelection();
		List<MyJunction> ljunction=new ArrayList<MyJunction>();
		// In edit mode every area junction gets a row carrying its membership flag; otherwise only
		// member junctions are listed. Example: area junctions J1, J2 and J3, with only J2 in the
		// route, give three rows (J2 checked) when editing and the single row J2 otherwise.
		for (AreaConfigurationJunction junctionConfiguration : areaConfiguration.ljunction) {
			boolean exists=routeConfiguration.existsJunction(junctionConfiguration.identifier);
			if (exists || editing) {
				ljunction.add(new MyJunction(junctionConfiguration,exists));
			}
		}
		tableJunctions.tableData.setData(ljunction.toArray());
		panelAreaConfigurationNetworkDiagram.reload(areaConfiguration,routeConfiguration,editing);
		// Re-applies the stored selected flag, which brings back the menu buttons removed by the
		// deselection at the top.
		selection(selected);
		repaint();
	}

	public void addListener(ActionListener listener) {
		llistener.add(listener);
	}

	// private methods

	private void initialise() {
		buttonAllow=new FlatButton(Shared.getMessage("&Include"));
		buttonAllow.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
		buttonAllow.setPreferredSize(new Dimension(buttonAllow.getStringWidth(),0));
		buttonAllow.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				include();
			}
		});
		buttonDeny=new FlatButton(Shared.getMessage("&Exclude"));
		buttonDeny.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
		buttonDeny.setPreferredSize(new Dimension(buttonDeny.getStringWidth(),0));
		buttonDeny.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				exclude();
			}
		});
		flatSplitPane=new FlatSplitPane();
		FlatPanel panelJunctions=new FlatPanel();
		tableJunctions=new FlatTableVerticalFilter("Table junctions");
		// The Junction column's title uses the same message as sortNameColumn below, so the two
		// strings must stay equal for the ascending sort to target that column.
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(" ", "assigned", 0.10f, false,true,JLabel.CENTER));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "group", 0.50f, false,true,JLabel.LEFT));
		tableJunctions.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Junction"), "identifier", 0.50f, false,true,JLabel.CENTER));
		tableJunctions.addFlatTableListener(new MyFlatTableListener());
		tableJunctions.initialise();
		tableJunctions.tableData.properties.sortNameColumn=Shared.getMessage("Junction");
		tableJunctions.tableData.properties.sortAscendent=true;
		// Multiple-interval selection lets include and exclude act on many junctions with one
		// press.
		tableJunctions.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tableJunctions.setMinimumSize(new Dimension(0,0));
		tableJunctions.setEditable(true);
		tableJunctions.allowEditing(false);
		panelJunctions.setLayout(new BorderLayout());
		panelJunctions.add(tableJunctions,BorderLayout.CENTER);
		panelJunctions.add(getPanelTitle(Shared.getMessage("Junctions")),BorderLayout.NORTH);
		panelJunctions.setMinimumSize(new Dimension(0,0));
		panelJunctions.setPreferredSize(new Dimension(450,450));
		FlatPanel panelDiagram=new FlatPanel();
		panelAreaConfigurationNetworkDiagram=new PanelAreaConfigurationNetworkDiagram(areaConfiguration, routeConfiguration, editing);
		panelDiagram.setLayout(new BorderLayout());
		panelDiagram.add(getPanelTitle(Shared.getMessage("Diagram")),BorderLayout.NORTH);
		panelDiagram.add(panelAreaConfigurationNetworkDiagram,BorderLayout.CENTER);
		panelDiagram.setMinimumSize(new Dimension(0,0));
		panelDiagram.setPreferredSize(new Dimension(0,0));
		flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane.setOneTouchExpandable();
		flatSplitPane.changeDividerSize(16);
		flatSplitPane.setLeftComponent(panelJunctions);
		flatSplitPane.setRightComponent(panelDiagram);
		// Every resize puts the divider back at 450, the junction panel's preferred width. A
		// divider the user has dragged is therefore reset on the next resize.
		addComponentListener(new ComponentAdapter(){
			public void componentResized(ComponentEvent e) {
				if (flatSplitPane!=null) flatSplitPane.setDividerLocation(450);
			}
		});
		setLayout(new BorderLayout());
		add(flatSplitPane,BorderLayout.CENTER);
	}

	/**
	 * Adds each selected junction to the route, marks its row, and has the area re-sort the route
	 * after each addition. With no rows selected, the loop is skipped but the diagram is still
	 * reloaded and listeners still fire. The repaint shows the updated checkboxes without
	 * rebuilding the table.
	 */
	private void include() {
		if (tableJunctions.getSelectedData().length>0) {
			for (Object object : tableJunctions.getSelectedData()) {
				MyJunction junction=(MyJunction)object;
				routeConfiguration.addJunction(junction.identifier);
				junction.assigned=true;
				areaConfiguration.sortRoute(routeConfiguration);
			}
		}
		panelAreaConfigurationNetworkDiagram.reload(areaConfiguration, routeConfiguration, editing);
		repaint();
		fireListeners();
	}

	/**
	 * Mirror of include: removes each selected junction, clears its row flag and re-sorts. The
	 * same reload, repaint and notification follow, even for an empty selection.
	 */
	private void exclude() {
		if (tableJunctions.getSelectedData().length>0) {
			for (Object object : tableJunctions.getSelectedData()) {
				MyJunction junction=(MyJunction)object;
				routeConfiguration.removeJunction(junction.identifier);
				junction.assigned=false;
				areaConfiguration.sortRoute(routeConfiguration);
			}
		}
		panelAreaConfigurationNetworkDiagram.reload(areaConfiguration, routeConfiguration, editing);
		repaint();
		fireListeners();
	}

	private void fireListeners() {
		ActionEvent event=new ActionEvent(this, ActionEvent.ACTION_PERFORMED, null);
		// Iterates over a copy, so a listener can add listeners during notification without a
		// ConcurrentModificationException.
		for (ActionListener listener : new ArrayList<ActionListener>(llistener)) {
			listener.actionPerformed(event);
		}
	}

	/**
	 * Builds a header strip from a one-row FlatTableInput title. Its height is fixed to the
	 * table's height plus one, so the title shows in full at the top of the junctions and diagram
	 * panels.
	 */
	private FlatPanel getPanelTitle(String message) {
		FlatPanel panel=new FlatPanel();
		FlatTableInput table=new FlatTableInput(200);
		table.addTitle(message,24);
		table.revalidate();
		panel.setLayout(new BorderLayout());
		panel.setPreferredSize(new Dimension(0,table.getDimensionHeight()+1));	
		panel.add(table.getScrollPane(),BorderLayout.NORTH);
		panel.setRaisedBorder(0,0,1,0);
		return panel;
	}
}
