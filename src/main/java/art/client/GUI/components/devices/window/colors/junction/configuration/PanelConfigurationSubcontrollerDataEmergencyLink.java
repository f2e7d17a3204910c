/*
 * Edits how many intergreen transitions one link has and draws those transitions in a phase
 * diagram. The constructor builds the diagram over link.lTransition. It lays out a combo box of
 * counts 0 to 127 above the diagram, then calls reload to copy the model into the widgets.
 * Choosing a count fires the listener, which resizes the link's transitions through
 * updateIntergreens and calls reload again. reload detaches that listener while it writes to the
 * combo box and attaches it again afterwards. Edits made inside the phase diagram only repaint the
 * shared plan diagram, when one was given.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramALUVISAPhases;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramPlan;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PanelConfigurationSubcontrollerDataEmergencyLink extends PanelConfigurationGeneric{
	private M_ControllerConfiguration  m_controllerConfiguration  = null;
	private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
	/**
	 * Link whose lTransition list feeds both the diagram and the combo box; the list size is the
	 * intergreen count shown.
	 */
	private ALUVISA_Link link = null;
	private FlatTableInput table   = null;
    /**
     * One listener instance is kept so that removeActionListener is given the same object that
     * addActionListener registered.
     */
    private MyActionListenerIntergreens myActionListenerIntergreens = null;
    private DiagramALUVISAPhases  diagram       = null;
    /**
     * Plan diagram shared with other panels; it may be null, so each use here checks it first.
     */
    private DiagramPlan           diagramPlan   = null;
    /**
     * Row holding the intergreen table; it is shown only while the panel is editable.
     */
    private FlatPanel      panel = null;
	
	public PanelConfigurationSubcontrollerDataEmergencyLink(M_ControllerConfiguration  m_controllerConfiguration,M_SubcontrollerConfiguration m_subcontrollerConfiguration,ALUVISA_Link link,DiagramPlan diagramPlan){
		this.m_controllerConfiguration  = m_controllerConfiguration ;
		this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
		this.link = link;
		this.diagramPlan = diagramPlan;
		diagram = new DiagramALUVISAPhases(m_controllerConfiguration,m_subcontrollerConfiguration,link.lTransition);
		// Five flags select which diagram fields are drawn; here the first, second and fifth are
		// on.
		diagram.showFields(new boolean[]{true,true,false,false,true});
		// Edits in the phase diagram only repaint the plan diagram; they do not reload this panel.
		diagram.setActionListener(new ActionListener(){            
			public void actionPerformed(ActionEvent e){
				if (diagramPlan!=null) diagramPlan.repaint();
			}
		});
		// initialise must run first, because reload reads the table and combo box that it creates.
		initialise();
		reload();
	}
	
	private void initialise(){
        myActionListenerIntergreens = new MyActionListenerIntergreens();
		// 128 choices where entry i holds the value i, so the selected item equals the count
		// itself, from 0 to 127.
		Integer intergreens[] = new Integer[128];
		for (int i=0;i<=127;i++ ){
			intergreens[i] = i;
		}
        FlatPanel panel1 = new FlatPanel();
        
		panel = new FlatPanel();
        table = new FlatTableInput(200);
        table.addComboBox(Shared.getMessage("Number of intergreens"),intergreens,22);
		table.revalidate();
		panel.setRaisedBorder(0,0,1,0);
		panel.setLayout(new BorderLayout());
		panel.add(table.getScrollPane(),BorderLayout.CENTER);
		// The preferred height is the table's own height plus one pixel, so the row takes only the
		// space its fields need.
		panel.setPreferredSize(new Dimension(0,table.getDimensionHeight()+1));
		
        FlatPanel panel3 = new FlatPanel();
        panel3.setLayout(new BorderLayout());
		panel3.add(diagram,BorderLayout.CENTER);
		
        panel1.setLayout(new BorderLayout());
		panel1.add(panel,BorderLayout.NORTH);
		panel1.add(panel3,BorderLayout.CENTER);
		
		this.setLayout(new BorderLayout());
		this.add(panel1,BorderLayout.CENTER);
	}
	
	public void reload(){
		// Listeners are detached while the combo box is set from the model, so the programmatic
		// change does not fire MyActionListenerIntergreens and loop back into reload().
		disableEvents();
		try{
			// Selects the current count, e.g. a link with 3 transitions selects the item 3, and
			// makes the table editable according to the panel's state.
			table.setValue(Shared.getMessage("Number of intergreens"),new Integer(link.lTransition.size()));
            table.setEditable(isEditable());
            table.revalidate();
			// The diagram is given the list again so that it draws the transitions after any
			// resize.
			diagram.setConfiguration(m_controllerConfiguration,m_subcontrollerConfiguration,link.lTransition);
       }catch(Exception e){}
		// This repaint and the steps after it run even when the try block failed.
		if (diagramPlan!=null) diagramPlan.repaint();
        // The listener is attached again only after the model has been copied into the combo box.
        enableEvents();
        repaint();
	}
	
	private void enableEvents(){
		// remove first so the listener is never registered twice
		disableEvents();
		((FlatComboBox)table.getComponentValue(Shared.getMessage("Number of intergreens"))).addActionListener(myActionListenerIntergreens);

	}
	
	private void disableEvents(){
		((FlatComboBox)table.getComponentValue(Shared.getMessage("Number of intergreens"))).removeActionListener(myActionListenerIntergreens);
	}
	
	/**
	 * Applies the user's choice: it reads the selected count and asks the link to resize its
	 * transitions for this subcontroller. reload then shows the result. For example, choosing 5 on
	 * a link with 3 transitions calls updateIntergreens(...,5) and then shows lTransition.size().
	 * If reading or updating throws, reload still runs and resets the combo box to the model's
	 * count.
	 */
	private class MyActionListenerIntergreens implements ActionListener{
		public void actionPerformed(ActionEvent e){
			try {
				int total = (Integer)table.getValue(Shared.getMessage("Number of intergreens"));
				link.updateIntergreens(m_subcontrollerConfiguration,total);
			}catch (Exception ex){}
			reload();
		}
	}
	 
	/**
	 * Switches edit mode for the table and the diagram. Diagram colours stay locked in both modes,
	 * and the combo box row is visible only while editing.
	 */
	public void editable(boolean value){
		super.editable(value);
		table.setEditable(value);
		diagram.editable(value);
		diagram.colorEditable(false);
		table.setEditable(value);
		panel.setVisible(value);
		revalidate();
	}
}
