/*
 * Builds a vehicle management panel with a group table at top left, three tabbed vehicle tables at
 * bottom left, and a single-vehicle detail editor on the right. Selecting groups fills every tab
 * with the vehicles of those groups. Selecting vehicles in one tab mirrors the selection into the
 * other tabs and loads the detail editor. Edit mode adds Save and Delete buttons to the window
 * menu and leaves only the first tab; leaving edit mode removes the buttons and restores the other
 * tabs. The periodic timer refreshes the tabs and the detail view.
 */
package art.client.GUI.components.devices.management.vehicles;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatDialog;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.vehicle.Vehicle;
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
import java.util.Arrays;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelVehiculos
	extends ArticPanel {

	/**
	 * Self reference so the resize adapter and the inner listeners can reach this panel's size and
	 * its delete method.
	 */
	private PanelVehiculos 					me;
	private FlatSplitPane 					flatSplitPane1;
	private FlatSplitPane 					flatSplitPane2;
	private FlatPanel 						panelVehiculoDatosContainer;
	private PanelVehiculoDatos 				panelVehiculoDatos;
	private FlatTableVerticalFilter 		tablaGrupos;
	private FlatPanel 						panel1;
	private FlatTabbedPane 					flatTabbedPane1;
	private FlatButton		 				buttonSave;
	private FlatButton		 				buttonDelete;

	/**
	 * Gates save and delete, which return early while false, and sets which buttons
	 * updateState-style logic enables; it is changed only through setEditable, which edit calls.
	 */
	private boolean 						editable 	= false;

	/**
	 * Order matters: index 0, the information tab, is the one delete reads and the only tab kept
	 * in edit mode; indexes 1 and up are removed and re-added by position.
	 */
	private List<PanelTablaVehiculos>		lPanelTablaVehiculos = new ArrayList<PanelTablaVehiculos>();

	private GroupsTableListener				myGroupsTableListener = new GroupsTableListener();
	private VehiclesTableListener			myVehiclesTableListener = new VehiclesTableListener();

	/**
	 * Constructor
	 * @param window
	 */
	public PanelVehiculos(ArticWindow window) {
		// The components must exist before reload fills the group table and fires the first group
		// selection.
		super(window);
		this.inicializar();
		this.reload();
	}

	private void inicializar() {
		this.me = this;

		this.flatSplitPane1 = new FlatSplitPane();
		this.flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		this.flatSplitPane1.setOneTouchExpandable();
		this.flatSplitPane1.changeDividerSize(16);
		// Zero minimum sizes let the one-touch dividers collapse either side completely.
		this.flatSplitPane1.setMinimumSize(new Dimension(0,0));

		this.flatSplitPane2 = new FlatSplitPane();
		this.flatSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		this.flatSplitPane2.setOneTouchExpandable();
		this.flatSplitPane2.changeDividerSize(16);
		this.flatSplitPane2.setPreferredSize(new Dimension(0,0));
		this.flatSplitPane2.setMinimumSize(new Dimension(0,0));

		this.panel1 = new FlatPanel();

		this.tablaGrupos = this.initialiseTableGroups();

		this.panel1.setLayout(new BorderLayout());
		this.panel1.add(this.tablaGrupos, BorderLayout.CENTER);
		this.panel1.setRaisedBorder(1, 0, 0, 0);

		this.flatTabbedPane1 = new FlatTabbedPane();
		this.flatTabbedPane1.allowTitleChange(false);

		this.lPanelTablaVehiculos.add(new PanelTablaVehiculosInformacion(this.window, Shared.getMessage("Information")));
		this.lPanelTablaVehiculos.add(new PanelTablaVehiculosEstado(this.window, Shared.getMessage("Status")));
		this.lPanelTablaVehiculos.add(new PanelTablaVehiculosAlarmas(this.window, Shared.getMessage("Alarms")));
		for (PanelTablaVehiculos panelTablaVehiculos: this.lPanelTablaVehiculos) {
			panelTablaVehiculos.setListener(this.myVehiclesTableListener);
			this.flatTabbedPane1.addTab(panelTablaVehiculos.name, panelTablaVehiculos);
		}
		this.flatTabbedPane1.setPreferredSize(new Dimension(0,0));
		this.flatTabbedPane1.setMinimumSize(new Dimension(0,0));

		this.flatSplitPane2.setTopComponent(this.panel1);
		this.flatSplitPane2.setBottomComponent(this.flatTabbedPane1);

		this.panelVehiculoDatosContainer = new FlatPanel();

		FlatPanel panelTabla = new FlatPanel();
		// Table used only for its header, giving the detail editor a title row.
		FlatTableInput tabla1 = new FlatTableInput(200);
		tabla1.addTitle(Shared.getMessage("Vehicle"), 24);

		panelTabla.setLayout(new BorderLayout());
		panelTabla.add(tabla1.getScrollPane(), BorderLayout.CENTER);
		panelTabla.setRaisedBorder(0, 0, 1, 0);

		this.panelVehiculoDatos = new PanelVehiculoDatos(this.getWindow());
		this.panelVehiculoDatos.setMinimumSize(new Dimension(0,0));

		this.panelVehiculoDatosContainer.setLayout(new BorderLayout());
		this.panelVehiculoDatosContainer.add(this.panelVehiculoDatos, BorderLayout.CENTER);
		this.panelVehiculoDatosContainer.add(panelTabla, BorderLayout.NORTH);

		this.flatSplitPane1.setLeftComponent(this.flatSplitPane2);
		this.flatSplitPane1.setRightComponent(this.panelVehiculoDatosContainer);
		// Keeps the right side 450 pixels wide and gives the groups a quarter of the height; for a
		// 1200 by 800 panel the dividers go to 750 and 200.
		this.addComponentListener( new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
				panelVehiculoDatosContainer.setPreferredSize(new Dimension(450, me.getHeight() / 2));
				panel1.setPreferredSize(new Dimension(0, me.getHeight() / 4));
				flatSplitPane1.setDividerLocation(me.getWidth()-450);
				flatSplitPane2.setDividerLocation(me.getHeight() / 4);
			}
		});

		this.buttonSave = new FlatButton( Shared.getMessage( "&Save" ) );
		this.buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		// Preferred width comes from the label text; height 0 leaves it to the menu layout.
		this.buttonSave.setPreferredSize(new Dimension( this.buttonSave.getStringWidth(), 0 ));
		this.buttonSave.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				save();
			}
		});

		this.buttonDelete = new FlatButton( Shared.getMessage( "&Delete" ) );
		this.buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
		this.buttonDelete.setPreferredSize(new Dimension( this.buttonDelete.getStringWidth(), 0 ));
		this.buttonDelete.addActionListener( new ActionListener() {
			public void actionPerformed( ActionEvent evt ) {
				delete( true );
			}
		});

		this.setRaisedBorder(0, 1, 1, 1);
		this.setLayout(new BorderLayout());
		this.add(this.flatSplitPane1, BorderLayout.CENTER);
	}

	private FlatTableVerticalFilter initialiseTableGroups() {
		FlatTableVerticalFilter tabla = new FlatTableVerticalFilter("Tabla grupos");

		TableDataColumn data = new TableDataColumn();
		data.editable = false;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = Shared.getMessage("Group");
		data.tooltip = "";
		data.visibility = true;
		data.widht = 1;
		data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
		data.editorType = TableDataColumn.EDITOR_TEXT;
		// Each row is a group object shown through its toString.
		data.field = "toString";
		data.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(data);

		// Called after the column is added so the table is built with it; the sort properties are
		// set afterwards.
		tabla.initialise();

		tabla.tableData.properties.sortNameColumn = Shared.getMessage("Group");
		tabla.tableData.properties.sortAscendent = false;
		tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tabla.setMinimumSize(new Dimension(0,0));
		// The group table is read-only and disabled; only its selection drives the other views.
		tabla.setEnabled(false);
		tabla.allowEditing(false);

		tabla.addFlatTableListener(this.myGroupsTableListener);

		return tabla;
	}

	public void reload() {
		// Selected row indexes are saved before the data is replaced and restored afterwards, even
		// if the reload throws, since the catch is empty. They are restored by position, not by
		// group value.
		int[] lselected = this.tablaGrupos.table.getSelectedRows();
		try {
			this.tablaGrupos.table.clearSelection();

			for (PanelTablaVehiculos panelTablaVehiculos: this.lPanelTablaVehiculos)
				panelTablaVehiculos.reload();

			this.tablaGrupos.tableData.setData(Shared.model.modelDevices.getGroups(Vehicle.class));
			this.tablaGrupos.repaint();
		} catch (Exception e) {}
		this.tablaGrupos.setSelectedRows(lselected);
		// Fires the group selection by hand so the vehicle tabs are filled again for the restored
		// groups.
		this.myGroupsTableListener.selection(this.tablaGrupos.getSelectedData());
	}

	public void grants() {
		// Without the Delete permission the button is taken off the window menu.
		if (!Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Delete")) {
			this.window.removeComponentMenu(new Component[] { this.buttonDelete });
		}
	}

	public void timer() {
		for (PanelTablaVehiculos panelTablaVehiculos: this.lPanelTablaVehiculos) {
			panelTablaVehiculos.timer();
		}
		// The detail view is refreshed only when exactly one vehicle is selected in the visible
		// tab; zero or several leave it unchanged.
		PanelTablaVehiculos panelTablaVehiculos = (PanelTablaVehiculos)this.flatTabbedPane1.getSelectedComponent();
		Object[] selecteds = panelTablaVehiculos.getSelected();
		if (selecteds.length==1) {
			this.panelVehiculoDatos.reload((Vehicle)selecteds[0]);
		}
	}

	public void help() {}
	public void print() {}

	/**
	 * Reapplies the current edit state, which puts the menu buttons back and sets the tabs.
	 */
	public void selection() {
		try {
			this.edit(this.editable);
		} catch (Exception e) {}
	}

	public void deselection() {
		try {
			this.window.removeComponentMenu(new Component[] { this.buttonSave });
			this.window.removeComponentMenu(new Component[] { this.buttonDelete });
			// A count of 1 means edit mode removed the other tabs, so tabs 1 and up are added back
			// in list order; tab 0 is never removed.
			if (this.flatTabbedPane1.getTabCount()==1) {
				for (int i=1; i<this.lPanelTablaVehiculos.size(); i++)
					this.flatTabbedPane1.addTab(this.lPanelTablaVehiculos.get(i).name, this.lPanelTablaVehiculos.get(i));
			}
		} catch (Exception e) {}
	}

	private void save() {
		// Does nothing outside edit mode, which covers keyboard or menu calls while not editing.
		if (!this.editable) return;

		try {
			// Any exception from the detail panel is shown in an error dialog and the reload is
			// skipped; on success the whole panel is reloaded.
			this.panelVehiculoDatos.getVehicle();
			this.reload();
		} catch (Exception e) {
			FlatDialog.showDialog(this.getWindow(this), Shared.getMessage("Error"), e, true, (byte)3);
		}
	}

	private void delete(boolean confirm) {
		if (!this.editable) return;

		try {
			// Reads the selection from the first tab, the only one left in edit mode; other tabs
			// mirror it through the vehicle listener.
			Object[] selecteds = this.lPanelTablaVehiculos.get(0).getSelected();
			if (selecteds.length==0) return;

			// A result of 0 lets the delete go ahead, so when confirm is false no dialog is shown
			// and the delete runs at once.
			int answer = 0;
			if (confirm)
				answer = FlatDialog.showDialog(this.window,
											   Shared.getMessage("Remove")+" "+Shared.getMessage("art.library.model.devices.vehicle.Vehicle"),
											   Shared.getMessage("Please confirm to delete selected %1 (total %2)").replace("%1", Shared.getMessage("art.library.model.devices.vehicle.Vehicle")).replace("%2", ""+selecteds.length),
											   true,
											   (byte)1);
			if (answer==0) {
				// Each device is deleted through its own controller, one identifier per call. If
				// one call throws, the rest are skipped and the local model is not updated.
				for (Object selected: selecteds) {
					Device device = (Device)selected;
					((ControllerDevice)Shared.model.getController(device)).deleteDevices(new String[] { device.getIdentifier() });
				}

				// Identifiers are collected so the local model drops them all in one call; three
				// selected vehicles give an array of three.
				String[] identifiers = new String[selecteds.length];
				for (int i=0; i<selecteds.length; i++) identifiers[i] = ((Device)selecteds[i]).getIdentifier();
				Shared.model.modelDevices.removeDevices(identifiers);
				this.reload();
			}
		} catch (Exception e) {
			FlatDialog.showDialog(this.getWindow(this), Shared.getMessage("Error"), e, true, (byte)3);
		}
	}

	private void actualizarEstadoBotones() {
		PanelTablaVehiculos panelTabla = (PanelTablaVehiculos)this.flatTabbedPane1.getSelectedComponent();
		// With no vehicle selected, Save follows editable and Delete is off. With one, both follow
		// editable. With several, Save is off and the detail editor is taken out of its container.
		// Cases 0 and 1 add it back.
		switch (panelTabla.getSelected().length) {
			case 0:	this.buttonSave.setEnabled(this.editable);
					this.buttonDelete.setEnabled(false);
					this.panelVehiculoDatosContainer.add(this.panelVehiculoDatos, BorderLayout.CENTER);
					this.panelVehiculoDatosContainer.repaint();
					break;
			case 1:	this.buttonDelete.setEnabled(this.editable);
					this.buttonSave.setEnabled(this.editable);
					this.panelVehiculoDatosContainer.add(this.panelVehiculoDatos, BorderLayout.CENTER);
					this.panelVehiculoDatosContainer.repaint();
					break;
			default:this.buttonSave.setEnabled(false);
					this.buttonDelete.setEnabled(this.editable);
					this.panelVehiculoDatosContainer.remove(this.panelVehiculoDatos);
					this.panelVehiculoDatosContainer.repaint();
					break;
		}
	}

	private void actualizarTablaDatos(Vehicle[] vehicles) {
		try {
			// The editor shows only a single vehicle; null clears it for zero or several.
			if (vehicles.length==1)
				this.panelVehiculoDatos.reload(vehicles[0]);
			else
				this.panelVehiculoDatos.reload(null);
		} catch (Exception e) {}

		this.actualizarEstadoBotones();
	}

	public void edit(boolean value) {

		// The flag is set first because the button state update and the detail editor both read
		// it.
		this.setEditable(value);
		this.panelVehiculoDatos.editable(value);
		if (value) {
			this.window.addButtonMenu(new FlatButton[] { this.buttonSave });
			if (Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow", "Delete")) {
				this.window.addButtonMenu(new FlatButton[] { this.buttonDelete });
			}
			// In edit mode only the information tab stays visible.
			for (int i=1; i<this.lPanelTablaVehiculos.size(); i++) {
				this.flatTabbedPane1.remove(this.lPanelTablaVehiculos.get(i));
			}
		}
		else this.deselection();
		this.actualizarEstadoBotones();
		this.repaint();
	}

	public void setEditable(boolean value) {
		this.editable = value;
	}

	private class GroupsTableListener
		extends FlatTableListener {

		public void selection(Object[] objects) {
			try {
				// Each tab is reloaded before it is given the vehicles of the selected groups.
				for (PanelTablaVehiculos panelTablaVehiculos: lPanelTablaVehiculos)
					panelTablaVehiculos.reload();

				// Expects each selected group to be a String; any other type throws and the catch
				// discards it, leaving the tabs as just reloaded.
				String[] lgroup = Arrays.asList(objects).toArray(new String[objects.length]);
				List<Device> ldevice = Shared.model.modelDevices.getDevices(Vehicle.class.getName(), lgroup);
				for (PanelTablaVehiculos panelTablaVehiculos: lPanelTablaVehiculos)
					panelTablaVehiculos.reload(ldevice.toArray(new Vehicle[0]));

				// One group is handed to the editor. With none or several, the editor is cleared.
				if (lgroup.length==1)
					panelVehiculoDatos.selectedGroup(lgroup[0]);
				else
					panelVehiculoDatos.reload(null);
			} catch (Exception e) {}
		}
		public void doubleClick(Object[] objects) {}
		public void modified(Object object) {}
		public void add(int i) {}
		public void delete(Object[] object, KeyEvent evt) {}
		public void button(Object source, Object[] objects) {}
	}

	protected class VehiclesTableListener
		extends FlatTableListener {

		public void selection(Object[] objects) {
			// Selected rows must be Vehicle instances for this array copy to succeed.
			actualizarTablaDatos(Arrays.asList(objects).toArray(new Vehicle[objects.length]));
			PanelTablaVehiculos component = (PanelTablaVehiculos)flatTabbedPane1.getSelectedComponent();

			// The source tab is skipped so its own selection is not set again, and the same
			// vehicles are selected in every other tab.
			for (PanelTablaVehiculos panelTablaVehiculos: lPanelTablaVehiculos) {
				if (component!=panelTablaVehiculos)
					panelTablaVehiculos.setSelected(objects);
			}
		}
		public void doubleClick(Object[] objects) {}
		public void modified(Object object) {}
		public void add(int i) {}
		public void delete(Object[] object, KeyEvent evt) {
			// Holding Shift deletes without the confirmation dialog.
			me.delete(!evt.isShiftDown());
		}
		public void button(Object source, Object[] objects) {}
	}
}
