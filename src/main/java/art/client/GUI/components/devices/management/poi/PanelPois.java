/*
 * Builds the POI device-management panel: a group table at top left, tabbed POI tables below it,
 * and a detail editor on the right. Selecting groups refills every POI table with the devices of
 * those groups. It then either seeds the detail panel with the single group or clears it.
 * Selecting POIs keeps the other tabs in step, fills the detail panel when exactly one POI is
 * chosen, and sets the Save and Delete states. Edit mode puts those buttons in the window menu and
 * hides every tab but the first; deselection takes them out and restores the tabs. Save and delete
 * do nothing unless editable, and both end with reload(), which keeps the group selection.
 */
package art.client.GUI.components.devices.management.poi;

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
import art.library.model.devices.poi.Poi;
import art.library.model.devices.poi.PoiInformation;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelPois extends ArticPanel {

	private FlatSplitPane flatSplitPane1;
	private FlatSplitPane flatSplitPane2;
	private FlatPanel panelPoiDatosContainer;
	private PanelPoisDatos panelPoiDatos;
	private FlatTableVerticalFilter tablaGrupos;
	private FlatPanel panel1;
	private FlatTabbedPane flatTabbedPane1;
	private FlatButton buttonSave;
	private FlatButton buttonDelete;
	
	private boolean editable = false;
	/**
	 * POI tables shown as tabs. Index 0 stays visible in edit mode, and delete reads its selection
	 * from it.
	 */
	private List<PanelTablaPois> lPanelTablaPois = new ArrayList();
	/**
	 * A single instance, used by the group table and also called directly by reload().
	 */
	private GroupsTableListener myGroupsTableListener = new GroupsTableListener();
	private PoisTableListener myPoisTableListener = new PoisTableListener();

	/**
	 * Constructor
	 * @param window
	 */
	public PanelPois(ArticWindow window) {
		super(window);
		inicializar();
		reload();
	}

	/**
	 * Inicializa componentes
	 */
	private void inicializar() {
		
		//Crea componentes
		flatSplitPane1 = new FlatSplitPane();
		flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize(16);
		flatSplitPane1.setMinimumSize(new Dimension(0,0));

		flatSplitPane2 = new FlatSplitPane();
		flatSplitPane2.setOrientation(JSplitPane.VERTICAL_SPLIT);
		flatSplitPane2.setOneTouchExpandable();
		flatSplitPane2.changeDividerSize(16);
		flatSplitPane2.setPreferredSize(new Dimension(0,0));
		flatSplitPane2.setMinimumSize(new Dimension(0,0));
		
		panel1 = new FlatPanel();
		tablaGrupos = this.initialiseTableGroups();
		panel1.setLayout(new BorderLayout());
		panel1.add(tablaGrupos,BorderLayout.CENTER);
		panel1.setRaisedBorder(1,0,0,0);
	
		flatTabbedPane1 = new FlatTabbedPane();
		flatTabbedPane1.allowTitleChange(false);
		// Tables are listed first; the loop below gives each one the shared POI listener and a
		// tab.
		lPanelTablaPois.add(new PanelTablaPoisInformacion(window,Shared.getMessage("Information")));
				
		for(PanelTablaPois panelTablaPois : lPanelTablaPois) {
			panelTablaPois.setListener(myPoisTableListener);
			flatTabbedPane1.addTab(panelTablaPois.name,panelTablaPois); 		
		}
		
		flatTabbedPane1.setPreferredSize(new Dimension(0,0));
		flatTabbedPane1.setMinimumSize(new Dimension(0,0));

		flatSplitPane2.setTopComponent(panel1);
		flatSplitPane2.setBottomComponent(flatTabbedPane1);
	
		panelPoiDatosContainer = new FlatPanel();
		
		FlatPanel panelTabla = new FlatPanel();
		FlatTableInput tabla1 = new FlatTableInput(200);
		tabla1.addTitle(Shared.getMessage("POI"),24);
		panelTabla.setLayout(new BorderLayout());
		panelTabla.add(tabla1.getScrollPane(),BorderLayout.CENTER);
		panelTabla.setRaisedBorder(0,0,1,0);

		panelPoiDatos = new PanelPoisDatos(getWindow());						
		panelPoiDatos.setMinimumSize(new Dimension(0,0));
		
		panelPoiDatosContainer.setLayout(new BorderLayout());
		panelPoiDatosContainer.add(panelPoiDatos,BorderLayout.CENTER);
		panelPoiDatosContainer.add(panelTabla,BorderLayout.NORTH);

		flatSplitPane1.setLeftComponent(flatSplitPane2);
		flatSplitPane1.setRightComponent(panelPoiDatosContainer);

		// On every resize the right side is held at 450 px wide and the group table at a quarter
		// of the height; e.g. at 1200x800 the main divider goes to 750 and the vertical one to
		// 200.
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent e) {
			    panelPoiDatosContainer.setPreferredSize(new Dimension(450,PanelPois.this.getHeight()/2));
			    panel1.setPreferredSize(new Dimension(0,PanelPois.this.getHeight()/4));
			    flatSplitPane1.setDividerLocation(PanelPois.this.getWidth()-450);
			    flatSplitPane2.setDividerLocation(PanelPois.this.getHeight()/4);
			}
		});

		buttonSave=new FlatButton(Shared.getMessage("&Save"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		// Width comes from the label text; the height of 0 is left to the layout.
		buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(),0));
		buttonSave.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				save();
			}
		});

		buttonDelete=new FlatButton(Shared.getMessage("&Delete"));
		buttonDelete.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
		buttonDelete.setPreferredSize(new Dimension(buttonDelete.getStringWidth(),0));
		buttonDelete.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt){
				delete(true);
			}
		});
		
		this.setRaisedBorder(0, 1, 1, 1);
		this.setLayout(new BorderLayout());
		this.add(flatSplitPane1,BorderLayout.CENTER);	
	}

	private class GroupsTableListener extends FlatTableListener {

		public void selection(Object[] objects) {
			// Any failure is swallowed, which can leave the POI tables empty after the clearing
			// pass below.
			try {
				for(PanelTablaPois panelTablaPois : lPanelTablaPois) {
					panelTablaPois.reload();
				}
				// Rows must be group-name strings; any other type makes toArray throw, and the
				// catch absorbs it.
				String[] lgroup = Arrays.asList(objects).toArray(new String[objects.length]);
				List<Device> ldevice = Shared.model.modelDevices.getDevices(Poi.class.getName(), lgroup);
				for(PanelTablaPois panelTablaPois : lPanelTablaPois) {
					panelTablaPois.reload(ldevice.toArray(new Poi[0]));
				}
				// With one group the detail panel is seeded with it, so a new POI can go there.
				// With none or several, the panel is cleared.
				if(lgroup.length==1) {
					panelPoiDatos.selectedGroup(lgroup[0]);
				} else {
					panelPoiDatos.reload(null);					
				}
			} catch(Exception e) {
			} 
		}

		public void doubleClick(Object[] objects) {
		}	

		public void modified(Object object) {
		}

		public void add(int x) {
		}

		public void delete(Object[] object, KeyEvent e) {
		}

		public void button(Object object, Object[] objects) {
		}
	}

	protected class PoisTableListener extends FlatTableListener {

		public void selection(Object[] objects) {
			Poi[] lpoi = Arrays.asList(objects).toArray(new Poi[objects.length]);
			PanelPois.this.actualizarTablaDatos(lpoi);
			// The active tab is where the selection came from, so only the other tabs get it
			// copied.
			PanelTablaPois component = (PanelTablaPois)PanelPois.this.flatTabbedPane1.getSelectedComponent();
			for(PanelTablaPois panelTablaPois : lPanelTablaPois) {
				if(component!=panelTablaPois) {
					panelTablaPois.setSelected(objects);
				}
			}
			reloadSelected();
		}

		public void doubleClick(Object[] objects) {
		}	

		public void modified(Object object) {
		}

		public void add(int x) {
		}

		public void delete(Object[] object, KeyEvent e) {
			// Holding Shift with the delete key skips the confirmation dialog.
			PanelPois.this.delete(!e.isShiftDown());
		}

		public void button(Object object, Object[] objects) {
		}
	}

	@Override
	public void reload() {
		// Selected row indices are saved before clearing, because the data refresh below would
		// lose them.
		int[] lselected = tablaGrupos.table.getSelectedRows();
		try {
			tablaGrupos.table.clearSelection();
			for(PanelTablaPois panelTablaPois : lPanelTablaPois) {
				panelTablaPois.reload();
			}
			tablaGrupos.tableData.setData(Shared.model.modelDevices.getGroups(Poi.class));
			tablaGrupos.repaint();
		} catch(Exception e) {
		}
		// Rows are restored by position, so if the group list changed order, another group may end
		// up selected. The listener is then called directly to refill the POI tables for that
		// selection.
		tablaGrupos.setSelectedRows(lselected);
		myGroupsTableListener.selection(tablaGrupos.getSelectedData());
	}

	@Override
	public void grants() {
		// Without the Delete feature permission, the Delete button is taken out of the window
		// menu.
		if(!Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow","Delete")) {
			window.removeComponentMenu(new Component[]{buttonDelete});
		}
	}

	@Override
	public void timer() {
	}
	
	/**
	 * Each table's timer refreshes its rows. The detail panel is reloaded only when the active tab
	 * has exactly one selection; otherwise it is left as it was.
	 */
	public void reloadSelected() {
		for(PanelTablaPois panelTablaPois : lPanelTablaPois) {
			panelTablaPois.timer();
		}
        PanelTablaPois panelTablaPois = (PanelTablaPois)flatTabbedPane1.getSelectedComponent();
        Object[] selecteds = panelTablaPois.getSelected();
        if(selecteds.length==1) {
        	panelPoiDatos.reload((Poi)selecteds[0]);
        }
	}

	@Override
	public void help() {
	}

	@Override
	public void print() {
	}

	@Override
	public void selection() {
		try {
			edit(editable);
		}  catch(Exception e) {
		}
	}

	@Override
	public void deselection() {
		try {
			window.removeComponentMenu(new Component[]{buttonSave});
			window.removeComponentMenu(new Component[]{buttonDelete});
			// A tab count of 1 means edit mode hid the others, so tabs from index 1 on are added
			// back in list order.
			if(flatTabbedPane1.getTabCount()==1) {
				for(int i=1;i<lPanelTablaPois.size();i++) {
					flatTabbedPane1.addTab(lPanelTablaPois.get(i).name,lPanelTablaPois.get(i));
				}
			}
		}  catch(Exception e) {
		}
	}
	
	private void save() {
		if(!editable) {
			return;
		}
		try{
			// The POI comes from the detail editor. Its server address and port pick the
			// controller, which gets it through addDevices with type "poi".
			PoiInformation information = panelPoiDatos.getPoi();
			((ControllerDevice)Shared.model.getController(information.serverAddress, information.serverPort)).addDevices("poi",new PoiInformation[]{information});
			reload();
		} catch(Exception e) {
			// Errors from the editor or the controller are shown in an error dialog, and the
			// tables are not reloaded.
			FlatDialog.showDialog(this.getWindow(this),Shared.getMessage("Error"),e, true, (byte)3);	
		} 
	}
	
	private void delete(boolean confirm) {
		if(!editable) {
			return;
		}
		try{
			// The selection always comes from the first tab, whichever tab is active.
			Object[] selecteds = lPanelTablaPois.get(0).getSelected();
			if(selecteds.length==0) {
				return;
			}
			// 0 means go ahead. It stays 0 when no confirmation is asked for; otherwise it takes
			// the dialog's result, and any non-zero answer cancels.
			int seleccion = 0;
			if(confirm) {
				seleccion = FlatDialog.showDialog(this.window, Shared.getMessage("Remove")+" "+Shared.getMessage(Poi.class.getName()),  Shared.getMessage("Please confirm to delete selected %1 (total %2)").replace("%1",Shared.getMessage(Poi.class.getName())).replace("%2",""+selecteds.length), true, (byte)1);
			}
			if(seleccion==0) {
				// Devices are grouped by server address joined to port, e.g. "hostA" and 80 give
				// "hostA80". Each server then gets one deleteDevices call.
				HashMap<String,List<Device>> mapIdentifiers = new HashMap();
				for(Object selected : selecteds) {
					Device device = (Device)selected;
					List<Device> lDevice = mapIdentifiers.get(device.information.serverAddress+device.information.serverPort);
					if(lDevice==null) {
						lDevice = new ArrayList();
						lDevice.add(device);
						mapIdentifiers.put(device.information.serverAddress+device.information.serverPort,lDevice);
					} else {
						lDevice.add(device);
					}
				}
				for(Map.Entry<String, List<Device>> entry: mapIdentifiers.entrySet()) {
					List<Device> lDevice = entry.getValue();
					String[] lIdentifier = new String[lDevice.size()];
					for(int i=0;i<lDevice.size();i++) {
						lIdentifier[i] = lDevice.get(i).getIdentifier();
					}
					((ControllerDevice)Shared.model.getController(lDevice.get(0))).deleteDevices(lIdentifier);
					Shared.model.modelDevices.removeDevices(lIdentifier);
				}
				reload();
			}
		} catch(Exception e) {
			FlatDialog.showDialog(this.getWindow(this),Shared.getMessage("Error"),e, true, (byte)3);	
		} 		
	}
	
	/**
	 * Actualiza los componentes de pestañas de la derecha y los estados o enables de los botones
	 */
	private void actualizarEstadoBotones(){
		// Save with nothing selected stays enabled while editable, for creating a POI. With one
		// selected, both buttons follow editable. With several, Save is disabled and the editor is
		// removed, so only deletion applies.
		PanelTablaPois panelTabla =	(PanelTablaPois)flatTabbedPane1.getSelectedComponent();
		switch(panelTabla.getSelected().length) {
			case 0 :
				buttonSave.setEnabled(editable);
				buttonDelete.setEnabled(false);
				// Adding it back restores the editor after a multi-selection removed it.
				panelPoiDatosContainer.add(panelPoiDatos,BorderLayout.CENTER);
				panelPoiDatosContainer.repaint();
				break;
			case 1 :
				buttonDelete.setEnabled(editable);
				buttonSave.setEnabled(editable);
				panelPoiDatosContainer.add(panelPoiDatos,BorderLayout.CENTER);
				panelPoiDatosContainer.repaint();
				break;
			default:
				buttonSave.setEnabled(false);
				buttonDelete.setEnabled(editable);
				panelPoiDatosContainer.remove(panelPoiDatos);
				panelPoiDatosContainer.repaint();
				break;
        }
	}

	/**
	 * Actualiza los componentes de la derecha de borrar y guardar
	 * @param lpoi
	 */
	private void actualizarTablaDatos(Poi[] lpoi){
		// Errors while loading are ignored so that the button states are still updated below.
		try{
			if(lpoi.length==1) {
				panelPoiDatos.reload(lpoi[0]);
			} else {
				panelPoiDatos.reload(null);
			}
		} catch(Exception e) {
		}	
		actualizarEstadoBotones();
	}

	@Override
	public void edit(boolean value) {
		// The flag gates save and delete, and the editor gets the same mode.
		setEditable(value);
		panelPoiDatos.editable(value);
		if(value){
			window.addButtonMenu(new FlatButton[]{buttonSave});
			// Delete appears only with the Delete feature permission, the same check as in
			// grants().
			if(Shared.model.currentSession.getPermissionFeature("art.client.GUI.DeviceManagerWindow","Delete")) {
				window.addButtonMenu(new FlatButton[]{buttonDelete});
			}
			// Edit mode leaves only the first tab, the one delete reads from.
			for(int i=1;i<lPanelTablaPois.size();i++) {
				flatTabbedPane1.remove(lPanelTablaPois.get(i));
			}
		} else {
			// Leaving edit mode uses deselection() to take the buttons out and restore the hidden
			// tabs.
			deselection();
		}
		actualizarEstadoBotones();
		repaint();
	}

	public void setEditable(boolean value){
		this.editable=value;

	}

	/**
	 * Creates a single-column table whose cell shows each row's toString(). Multiple-interval
	 * selection lets the POIs of several groups be listed together through the group listener.
	 */
	private FlatTableVerticalFilter initialiseTableGroups(){
		FlatTableVerticalFilter tabla = new FlatTableVerticalFilter("Tabla grupos");
		TableDataColumn data=null;
		
		//Group
		data= new TableDataColumn();
		data.editable = false;
		data.maxWidth = 9999;
		data.minWidth = 0;
		data.name = Shared.getMessage("Group");
		data.tooltip = "";
		data.visibility = true;
		data.widht = 1;
		data.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
		data.editorType = TableDataColumn.EDITOR_TEXT;
		data.field = "toString";
		data.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(data);
		
		tabla.initialise();

		tabla.tableData.properties.sortNameColumn = Shared.getMessage("Group");
		tabla.tableData.properties.sortAscendent = false;
		tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tabla.setMinimumSize(new Dimension(0,0));
		tabla.setEnabled(false);
		tabla.allowEditing(false);
		tabla.addFlatTableListener(myGroupsTableListener);
		return tabla;
	}

	
}
