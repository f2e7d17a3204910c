/*
 * Shows every controller subcontroller in the device model as a junction row in a table, and shows
 * a network diagram of the area configuration beside it. The constructor builds the widgets and
 * then calls reload, which fills the table and reloads the diagram. The selected and editing flags
 * together decide which buttons this panel places on the enclosing FlatWindow's menu bar. Each
 * table selection change recomputes those buttons, so Include and Exclude appear only while rows
 * are selected. Include and Exclude write junctions into the area configuration. The Junctions and
 * Links toggles switch the diagram between its two operations.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.Device;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

@SuppressWarnings("serial")
public class PanelAreaConfigurationNetwork extends FlatPanel{

	/**
	 * The area configuration being edited; include and exclude change it directly, so it is shared
	 * with the caller and with the diagram.
	 */
	private AreaConfigurationArea areaConfiguration=null;
	
	private FlatSplitPane flatSplitPane1=null;

		private FlatTableVerticalFilter table1=null;

		private PanelAreaConfigurationNetworkDiagram panelAreaConfigurationNetworkDiagram=null;

	
	/**
	 * In editing mode the table lists every subcontroller and the menu gets buttons; otherwise it
	 * lists only junctions already in the area and adds no buttons.
	 */
	private boolean editing=false;
	/**
	 * Remembered so that reload and table selection changes can rebuild the menu buttons without
	 * the caller repeating the call.
	 */
	private boolean selected=false;
	
	private FlatToggleButton buttonJunction=null;
	private FlatToggleButton buttonLink=null;
	
	private FlatButton buttonAllow=null;
	private FlatButton buttonDeny=null;
	
	private List<ActionListener> llistener=new ArrayList<ActionListener>();
	
	
	/**
	 * initialise must run first because reload uses table1 and the diagram it creates. The diagram
	 * is built while the fields are still unset, and gets the real configuration and mode in
	 * reload.
	 */
	public PanelAreaConfigurationNetwork(AreaConfigurationArea areaConfiguration,boolean editing){
		this.initialise();
		this.reload(areaConfiguration,editing);
	}
	
	
	////selection
	public void selection(boolean value){
		this.selected=value;
		if(this.selected==true) this.selectionInternal();
		else this.deselectionInternal();
	}

	public void selection(){
		this.selection(true);
	}
	
	public void deselection(){
		this.selection(false);
	}
	
	/**
	 * Does nothing unless the panel is both selected and editing. If the root is not a FlatWindow,
	 * the cast or a call throws and the empty catch drops it.
	 */
	private void selectionInternal(){
		try{
			if(this.selected==true && this.editing==true){
				FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
				// Include and Exclude are only offered while at least one row is selected; with no
				// selection they are taken off the menu again.
				if(this.table1.getSelectedData().length>0){
					window.addButtonSeparator();
					window.addButtonMenu(this.buttonAllow);
					window.addButtonMenu(this.buttonDeny);
				}else{
					window.removeComponentMenu(this.buttonAllow);
					window.removeComponentMenu(this.buttonDeny);
				}
				window.addButtonSeparator();
				window.addButtonMenu(this.buttonJunction);
				window.addButtonMenu(this.buttonLink);
				window.revalidate();
			}
		}catch(Exception e){}
	}
	
	/**
	 * Removes all four buttons whatever the flags are. reload calls it first, so a change of mode
	 * never leaves stale buttons on the menu.
	 */
	private void deselectionInternal(){
		try{
			FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
			window.removeComponentMenu(this.buttonAllow);
			window.removeComponentMenu(this.buttonDeny);
			window.removeComponentMenu(this.buttonJunction);
			window.removeComponentMenu(this.buttonLink);
			window.revalidate();
		}catch(Exception e){}
	}
	
	
	public void reload(AreaConfigurationArea areaConfiguration,boolean editing){
		this.areaConfiguration=areaConfiguration;
		this.editing=editing;
		
		this.deselectionInternal();
		
		List<MyJunction> ljunction=new ArrayList<MyJunction>();
		
		M_Controller mcontroller;
		M_SubcontrollerConfiguration msubcontroller;
		String identifier;
		boolean exists;
		// Builds one row for each subcontroller of each M_Controller device, keyed by the
		// identifier from getIdentifier.
		for(Device controller:Shared.model.modelDevices.getDevices(M_Controller.class.getName())){
			mcontroller=(M_Controller)controller;
			M_ControllerConfiguration configuration=mcontroller.getDeviceConfiguration();
			for(M_SubcontrollerConfiguration aux:configuration.lsubcontroller){
				msubcontroller=aux;
				identifier=this.getIdentifier(mcontroller,msubcontroller);
				exists=areaConfiguration.existsJunction(identifier);
				// In view mode only junctions the area already contains are listed; in editing
				// mode every one is listed, with its checkbox showing membership.
				if(exists==true || editing==true) ljunction.add(new MyJunction(mcontroller,msubcontroller,exists));
			}
		}
		// Clears the selection before swapping the data, so a selection left from the old rows
		// does not carry over to the new ones.
		this.table1.table.clearSelection();
		this.table1.tableData.setData(ljunction.toArray());
		
		this.panelAreaConfigurationNetworkDiagram.reload(areaConfiguration,editing);
		 
		// Re-applies the stored selection flag so the menu buttons match the new editing mode and
		// the now empty selection.
		this.selection(this.selected);
		
		this.repaint();
	}
	
	
	public void addListener(ActionListener listener){
		this.llistener.add(listener);
	}
	
	
	private void initialise(){
		try{
			
			// Each button's preferred width comes from its text width.
			this.buttonAllow=new FlatButton(Shared.getMessage("&Include"));
			this.buttonAllow.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/up-hand.png"));
			this.buttonAllow.setPreferredSize(new Dimension(this.buttonAllow.getStringWidth(),0));
			this.buttonAllow.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					PanelAreaConfigurationNetwork.this.include();
				}
			});
			
			this.buttonDeny=new FlatButton(Shared.getMessage("&Exclude"));
			this.buttonDeny.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/down-hand.png"));
			this.buttonDeny.setPreferredSize(new Dimension(this.buttonDeny.getStringWidth(),0));
			this.buttonDeny.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					PanelAreaConfigurationNetwork.this.exclude();
				}
			});
		
			
			// Junctions starts selected and Links does not, so the two toggles begin in opposite
			// states.
			this.buttonJunction=new FlatToggleButton(Shared.getMessage("&Junctions"));
			this.buttonJunction.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/share.png"));
			this.buttonJunction.setPreferredSize(new Dimension(this.buttonJunction.getStringWidth(),0));
			this.buttonJunction.setSelected(true);
			this.buttonJunction.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					// Keeps the two toggles opposite before switching the diagram to junction
					// mode.
					PanelAreaConfigurationNetwork.this.buttonLink.setSelected(!PanelAreaConfigurationNetwork.this.buttonJunction.isSelected());
					PanelAreaConfigurationNetwork.this.panelAreaConfigurationNetworkDiagram.operationJunctions();
				}
			});
			
			this.buttonLink=new FlatToggleButton(Shared.getMessage("&Links"));
			this.buttonLink.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/crossed-arrows.png"));
			this.buttonLink.setPreferredSize(new Dimension(this.buttonLink.getStringWidth(),0));
			this.buttonLink.addActionListener(new ActionListener(){
				public void actionPerformed(ActionEvent evt){
					PanelAreaConfigurationNetwork.this.panelAreaConfigurationNetworkDiagram.operationLinks();
					PanelAreaConfigurationNetwork.this.buttonJunction.setSelected(!PanelAreaConfigurationNetwork.this.buttonLink.isSelected());
				}
			});

			
			///////////////////////////////////////////////////////////////
			///////////////////////////////////////////////////////////////
			///////////////////////////////////////////////////////////////
			
			this.flatSplitPane1=new FlatSplitPane();
			
				FlatPanel panel1=new FlatPanel();
			
					this.table1=new FlatTableVerticalFilter("Table junctions");
					// Columns bind to MyJunction fields by name: assigned, group and identifier.
					// Their width fractions 0.10, 0.60 and 0.30 add up to 1.
					this.table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(" ","assigned",0.10f,false,true,SwingConstants.CENTER));
					this.table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"),"group",0.60f,false,true,SwingConstants.LEFT));
					this.table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Junction"),"identifier",0.30f,false,true,SwingConstants.LEFT));
					this.table1.addFlatTableListener(new MyFlatTableListener());
					this.table1.initialise();
					// The sort column is named by the same translated text used as the Junction
					// column title, so the table sorts by identifier in ascending order.
					this.table1.tableData.properties.sortNameColumn=Shared.getMessage("Junction");
					this.table1.tableData.properties.sortAscendent=true;
					this.table1.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
					this.table1.setMinimumSize(new Dimension(0,0));
					this.table1.setEditable(true);
					this.table1.allowEditing(false);
					
				panel1.setLayout(new BorderLayout());
				panel1.add(table1,BorderLayout.CENTER);
				panel1.add(this.getPanelTitle(Shared.getMessage("Junctions")),BorderLayout.NORTH);
				panel1.setMinimumSize(new Dimension(0,0));
				// The left panel prefers 450 pixels, matching the divider position restored on
				// every resize.
				panel1.setPreferredSize(new Dimension(450,450));
				
				FlatPanel panel2=new FlatPanel();
				
					this.panelAreaConfigurationNetworkDiagram=new PanelAreaConfigurationNetworkDiagram(areaConfiguration,editing);

				panel2.setLayout(new BorderLayout());
				panel2.add(this.getPanelTitle(Shared.getMessage("Diagram")),BorderLayout.NORTH);
				panel2.add(this.panelAreaConfigurationNetworkDiagram,BorderLayout.CENTER);
				panel2.setMinimumSize(new Dimension(0,0));
				panel2.setPreferredSize(new Dimension(0,0));
				
			this.flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			this.flatSplitPane1.setOneTouchExpandable();
			this.flatSplitPane1.changeDividerSize(16);
			this.flatSplitPane1.setLeftComponent(panel1);
			this.flatSplitPane1.setRightComponent(panel2);

		
			this.addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					// Every resize moves the divider back to 450, so a position the user dragged
					// to is lost when the panel changes size.
					if(PanelAreaConfigurationNetwork.this.flatSplitPane1!=null) PanelAreaConfigurationNetwork.this.flatSplitPane1.setDividerLocation(450);
				}
            });
			
			///////////////////////////////////////////////////////////////
			///////////////////////////////////////////////////////////////
			///////////////////////////////////////////////////////////////
			
		this.setLayout(new BorderLayout());
		this.add(this.flatSplitPane1,BorderLayout.CENTER);
		
		}catch(Exception e){}
	}
	
	
	/**
	 * The only handler that does anything is selection, which recomputes the menu buttons after
	 * the selected rows change.
	 */
	private class MyFlatTableListener extends FlatTableListener{

		public void selection(Object[] lo){
			PanelAreaConfigurationNetwork.this.selection(PanelAreaConfigurationNetwork.this.selected);
		}
		public void doubleClick(Object[] lo){}
		public void modified(Object o){}
		public void add(int number){}
		public void delete(Object[] lo,KeyEvent e){}
		public void button(Object source,Object[] lo){}
	}

	
	///////////////////

	private class MyJunction{
		
		public String identifier;
		public String controller=null;
		public int subcontroller=0;
		
		public boolean assigned=false;
		public String group=null;
		public String location=null;
		
		public MyJunction(){}
		public MyJunction(M_Controller controller,M_SubcontrollerConfiguration subcontroller,boolean assigned){
			this.identifier=PanelAreaConfigurationNetwork.this.getIdentifier(controller,subcontroller);
			this.controller=controller.getIdentifier();
			this.subcontroller=subcontroller.number;
			this.assigned=assigned;
			this.group=controller.information.group;
			this.location=controller.information.location;
		}
	}
	
	///////////////////
	
	private void include(){
		if(this.table1.getSelectedData().length>0){
			for(Object o:this.table1.getSelectedData()){
				MyJunction junction=(MyJunction)o;
				this.areaConfiguration.addJunction(junction.identifier,junction.controller,junction.subcontroller);
				junction.assigned=true;
			}
		}
		this.repaint();
	}
	
	/**
	 * Removes each selected row's identifier from the area and clears its checkbox. The row stays
	 * listed, so it can be included again.
	 */
	private void exclude(){
		if(this.table1.getSelectedData().length>0){
			for(Object o:this.table1.getSelectedData()){
				MyJunction junction=(MyJunction)o;
				this.areaConfiguration.removeJunction(junction.identifier);
				junction.assigned=false;
			}
		}
		this.repaint();
	}
	
	
	///////////////////
	
	private FlatPanel getPanelTitle(String title){
		FlatPanel panel=new FlatPanel();
		FlatTableInput table=new FlatTableInput(200);
		table.addTitle(title,24);
		table.revalidate();
		
		panel.setLayout(new BorderLayout());
		panel.setPreferredSize(new Dimension(0,table.getDimensionHeight()+1));
		panel.add(table.getScrollPane(),BorderLayout.NORTH);
		panel.setRaisedBorder(0,0,1,0);
		return panel;
	}

	/**
	 * Joins the controller number, zero-padded to four digits, with one subcontroller suffix. A
	 * controller with exactly one subcontroller always gets suffix 0, whatever that
	 * subcontroller's number is. For example, controller 12 with one subcontroller gives 00120,
	 * and with subcontrollers 1 and 2 it gives 00121 and 00122. A subcontroller numbered 10 gives
	 * 001210, and controller numbers above 9999 give more than four digits.
	 */
	private String getIdentifier(Device controller,M_SubcontrollerConfiguration subcontroller){
		DecimalFormat formato1=new DecimalFormat("0000");
		M_Controller mcontroller=(M_Controller)controller;
		String identifier=formato1.format(mcontroller.information.number);
		if(mcontroller.getDeviceConfiguration().lsubcontroller.size()==1){
			return identifier+"0";
		}else{
			return identifier+subcontroller.number;
		}
	}
	
}
