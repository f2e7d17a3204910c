/*
 * Lets the user pick which stable phase number a phase in a structure uses. A combo box lists the
 * subcontroller's stable phase numbers above a diagram of the structure around this phase. reload
 * selects the phase's number while the combo listener is detached. A user choice calls
 * structure.updatePhase with the old and new numbers and then reloads. The shared plan diagram is
 * reloaded only when the number actually changed.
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
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class PanelConfigurationSubcontrollerDataStructurePhase extends PanelConfigurationGeneric{
	private M_ControllerConfiguration  m_controllerConfiguration  = null;
	private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
	private ALUVISA_Plan structure = null;
	private ALUVISA_Phase phase = null;
	private FlatTableInput table = null;
	private FlatPanel panel = null;
    /**
     * Plan diagram shared with other panels; it is reloaded after the phase number changes.
     */
    private DiagramPlan diagramPlan = null;
    private DiagramALUVISAPhases diagramPhases = null;
	private MyActionListener myActionListener = null;
	
	public PanelConfigurationSubcontrollerDataStructurePhase(M_ControllerConfiguration  m_controllerConfiguration,M_SubcontrollerConfiguration m_subcontrollerConfiguration,ALUVISA_Plan structure,ALUVISA_Phase phase,DiagramPlan diagramPlan){
		this.m_controllerConfiguration = m_controllerConfiguration;
		this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
		this.structure = structure;
		this.phase = phase;
		this.diagramPlan = diagramPlan;
		initialise();
		reload();
	}

    
	private void initialise(){
		myActionListener = new MyActionListener();
		table = new FlatTableInput(200);
		// The choices are read from getPhasesStablesNumbers once, when the panel is built.
		table.addComboBox(Shared.getMessage("Phase number"),m_subcontrollerConfiguration.getPhasesStablesNumbers(),22);
		table.revalidate();
		
        FlatPanel panel1 = new FlatPanel();
        panel1.setLayout(new BorderLayout());
		panel1.add(table.getScrollPane(),BorderLayout.CENTER);
		// The preferred height is exactly the table's height, with no extra pixel and no border.
		panel1.setPreferredSize(new Dimension(0,table.getDimensionHeight()));
	
	
		FlatPanel panel2 = new FlatPanel();
		// The diagram is created here, after the table, with all five of its field flags off.
		diagramPhases = new  DiagramALUVISAPhases(m_controllerConfiguration,m_subcontrollerConfiguration,structure,phase);
		diagramPhases.showFields(new boolean[]{false,false,false,false,false});
		panel2.setLayout(new BorderLayout());
		panel2.add(diagramPhases,BorderLayout.CENTER);
				
		this.setLayout(new BorderLayout());
		this.add(panel1,BorderLayout.NORTH);
		this.add(panel2,BorderLayout.CENTER);
	}
	
	public void reload(){
		disableEvents();
		try {
			// The selection is cleared first and then set to the number as text, e.g. phase 4
			// selects "4".
			table.setValue(Shared.getMessage("Phase number"),"");
			table.setValue(Shared.getMessage("Phase number"),phase.number+"");
			diagramPhases.reload();
		}catch (Exception e){}		
		// The listener is attached again only after the combo box shows the model's value.
		enableEvents();
	}
	
	/**
	 * Only the table changes mode; the phase diagram's edit state is left as it is.
	 */
	public void editable(boolean value){
		super.editable(value);
		table.setEditable(value);	
	}
	
	private void enableEvents(){
		// remove first so the listener is never registered twice
		disableEvents();
		((FlatComboBox)table.getComponentValue(Shared.getMessage("Phase number"))).addActionListener(myActionListener);
	}
	
	private void disableEvents(){
		((FlatComboBox)table.getComponentValue(Shared.getMessage("Phase number"))).removeActionListener(myActionListener);

	}

	/**
	 * Example: a phase numbered 3 and a user choice of 5 give previousNumber 3 and newNumber 5.
	 * The code calls updatePhase(...,3,5), then reload, and then reloads the plan because 3
	 * differs from 5. reload runs even if reading or updating threw.
	 */
	private class MyActionListener implements ActionListener{
		public void actionPerformed(ActionEvent e){
			int previousNumber = 0;
			int newNumber      = 0;

			try {
				previousNumber = phase.number;
				// The combo value is read as a String and converted with getInteger.
				newNumber      =  getInteger((String)table.getValue(Shared.getMessage("Phase number")));
				structure.updatePhase(m_subcontrollerConfiguration,previousNumber,newNumber);
			}catch (Exception ex){}
			reload();
            
            // Choosing the same number again leaves the plan diagram untouched.
            if (previousNumber!=newNumber) {
            	diagramPlan.reload();
            }
		}
	}
}
