/*
 * Edits how many intergreen transitions a link inside a structure has. It keeps the structure's
 * copy of that link in step. A combo box of counts 0 to 127 sits above a diagram built from the
 * structure and the link's transitions. A user choice resizes the link through updateIntergreens,
 * pushes the new list into the structure through updateStructureLink, and calls reload. reload
 * detaches the listener while it sets the combo box, repaints the shared plan diagram when
 * present, and attaches the listener again. Edits made in the diagram only repaint the plan
 * diagram.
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
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PanelConfigurationSubcontrollerDataStructureLink extends PanelConfigurationGeneric{
	private M_ControllerConfiguration  m_controllerConfiguration  = null;
	private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
	/**
	 * Structure that holds this link; it is updated with the link's new transitions after each
	 * count change.
	 */
	private ALUVISA_Plan structure = null;
	private ALUVISA_Link link = null;
	private FlatTableInput table   = null;
    private MyActionListenerIntergreens myActionListenerIntergreens = null;
    private DiagramALUVISAPhases  diagram       = null;
    private DiagramPlan           diagramPlan   = null;
    private FlatPanel      panel = null;
	
	public PanelConfigurationSubcontrollerDataStructureLink(M_ControllerConfiguration  m_controllerConfiguration,M_SubcontrollerConfiguration m_subcontrollerConfiguration,DiagramPlan diagramPlan,ALUVISA_Plan structure,ALUVISA_Link link){
		this.m_controllerConfiguration = m_controllerConfiguration ;
		this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
		this.structure = structure;
		this.link = link;
		this.diagramPlan = diagramPlan;
		// The diagram is built from both the structure and the link's transitions; colours are
		// locked and only the first field is shown.
		diagram = new DiagramALUVISAPhases(m_controllerConfiguration,m_subcontrollerConfiguration,structure,link.lTransition);
		diagram.colorEditable(false);
		diagram.showFields(new boolean[] {true,false,false,false,false});
		// Diagram edits only repaint the plan diagram; this panel is not reloaded.
		diagram.setActionListener(new ActionListener(){            
			public void actionPerformed(ActionEvent e){
				if (diagramPlan!=null) diagramPlan.repaint();
			}
		});
		initialise();
		reload();
	}
	
	private void initialise(){
        myActionListenerIntergreens = new MyActionListenerIntergreens();
		// 128 choices where entry i holds the value i, so the selection equals the count, from 0
		// to 127.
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
		// The preferred height is the table's height plus one pixel, sizing the row to its single
		// field.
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
		// Detaching first keeps the programmatic setValue from re-entering MyActionListenerIntergreens.
		disableEvents();
		try{
			// Selects the link's current count, e.g. 4 transitions selects the item 4, and makes
			// the table editable according to the panel's state.
			table.setValue(Shared.getMessage("Number of intergreens"),new Integer(link.lTransition.size()));
            table.setEditable(isEditable());
            table.revalidate();
			diagram.setConfiguration(m_controllerConfiguration,m_subcontrollerConfiguration,link.lTransition);
        }catch(Exception e){}
        // Runs even when the model read above failed, so the plan is redrawn either way.
        if (diagramPlan!=null) {
            diagramPlan.repaint();
        }
        // Attaching the listener again after the write means only user choices reach
        // MyActionListenerIntergreens.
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
	 * Handles a new intergreen count. The link is resized first, and then the structure is updated
	 * from the resulting lTransition. Swapping the two calls would give the structure the old
	 * list. For example, choosing 2 on a link with 3 transitions shrinks the link and then passes
	 * the new list to the structure. reload runs whether or not these calls threw.
	 */
	private class MyActionListenerIntergreens implements ActionListener{
		public void actionPerformed(ActionEvent e){
			try {
				int total = (Integer)table.getValue(Shared.getMessage("Number of intergreens"));
				link.updateIntergreens(m_subcontrollerConfiguration,total);
				// Keeps the structure's view of this link in step with the list that was just
				// resized.
				m_subcontrollerConfiguration.updateStructureLink(structure, link.lTransition);
			}catch (Exception ex){
            
            }
			reload();
		}
	}
	 
	/**
	 * Switches edit mode for the table and the diagram. Colours stay locked, and the count row is
	 * shown only while editing.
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
