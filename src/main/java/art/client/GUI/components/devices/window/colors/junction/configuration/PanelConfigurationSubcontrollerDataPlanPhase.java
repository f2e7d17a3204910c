/*
 * Shows and edits the timings of one phase in a plan. A table of phase number, duration, minimum
 * and extension sits above a diagram of the phase. The three timing fields are bound to the
 * phase's maximumTime, minimumTime and extensionTime through setField. Each text change repaints
 * the shared plan diagram and reloads the phase diagram. reload copies the phase values back into
 * the table, and revalidate is overridden to do the same. The phase number is displayed but is
 * never editable.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramALUVISAPhases;
import art.client.GUI.components.devices.window.colors.junction.components.DiagramPlan;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Phase;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

public class PanelConfigurationSubcontrollerDataPlanPhase extends PanelConfigurationGeneric{
	private M_ControllerConfiguration  m_controllerConfiguration  = null;
	private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
	private ALUVISA_Phase phase = null;
	private FlatTableInput table = null;
	private DiagramALUVISAPhases diagramPhases = null;
	/**
	 * Plan diagram shared with other panels; it is repainted whenever a timing changes here.
	 */
	private DiagramPlan diagramPlan = null;
	private MyTextListener textListener = null;	
	
	public PanelConfigurationSubcontrollerDataPlanPhase(M_ControllerConfiguration  m_controllerConfiguration,M_SubcontrollerConfiguration m_subcontrollerConfiguration,DiagramPlan diagramPlan,ALUVISA_Phase phase){
		this.m_controllerConfiguration  = m_controllerConfiguration ;
		this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
		this.phase = phase;
		// Created before initialise, which places it in the layout; only its first field is shown.
		diagramPhases = new DiagramALUVISAPhases(m_controllerConfiguration,m_subcontrollerConfiguration,phase);
		diagramPhases.showFields(new boolean[]{true,false,false,false,false});
		this.diagramPlan = diagramPlan;
		initialise();
        // Applies the inherited edit state once the table exists, which also locks the phase
        // number field.
        editable(isEditable());
		reload();
	}
	
	/**
	 * Any revalidate call on this panel re-reads the phase into the table instead of only laying
	 * it out again.
	 */
	public void revalidate(){
		reload();
    }
	
	private void initialise(){
		textListener = new MyTextListener();

		Integer phases[] = new Integer[m_subcontrollerConfiguration.lphaseStable.size()];
		for (int i=0;i<m_subcontrollerConfiguration.lphaseStable.size();i++){
			phases[i] = m_subcontrollerConfiguration.lphaseStable.get(i).number;
		}
		
		table = new FlatTableInput(200);
		// Bounds for each numeric field: the phase number runs from 0 to 127, and each timing from
		// 1 to 120.
		table.addNumericTextField(Shared.getMessage("Phase number"),0.0,127.0,22);
		table.addNumericTextField(Shared.getMessage("Duration"),1.0,120.0,22);
		table.addNumericTextField(Shared.getMessage("Minimum"),1.0,120.0,22);
		table.addNumericTextField(Shared.getMessage("Extension"),1.0,120.0,22);
		// Binds each timing field to the named attribute of the phase object, so the table is tied
		// to the model fields by name.
		table.setField(Shared.getMessage("Duration"),phase,"maximumTime");
		table.setField(Shared.getMessage("Minimum"),phase,"minimumTime");
		table.setField(Shared.getMessage("Extension"),phase,"extensionTime");

		((FlatTextField)table.getComponentValue(Shared.getMessage("Duration"))).setTextListener(textListener);
		((FlatTextField)table.getComponentValue(Shared.getMessage("Minimum"))).setTextListener(textListener);
		((FlatTextField)table.getComponentValue(Shared.getMessage("Extension"))).setTextListener(textListener);

		// Each timing field shows a "seconds" unit label; the same width of 75 is used for all
		// three fields.
		table.setMeasurementUnits(Shared.getMessage("Duration"),Shared.getMessage("seconds"),75,0);
		table.setMeasurementUnits(Shared.getMessage("Minimum"),Shared.getMessage("seconds"),75,0);
		table.setMeasurementUnits(Shared.getMessage("Extension"),Shared.getMessage("seconds"),75,0);
		
		
		table.revalidate();
		
        FlatPanel panel1 = new FlatPanel();
		panel1.setLayout(new BorderLayout());
		panel1.add(table.getScrollPane(),BorderLayout.CENTER);
		// The preferred height is the table's height plus one pixel, so the row stays as tall as
		// its fields.
		panel1.setPreferredSize(new Dimension(0,table.getDimensionHeight()+1));
		panel1.setRaisedBorder(0,0,1,0);

		FlatPanel panel2 = new FlatPanel();
		panel2.setLayout(new BorderLayout());
		panel2.add(diagramPhases,BorderLayout.CENTER);
		
		setLayout(new BorderLayout());
		add(panel1,BorderLayout.NORTH);
        add(panel2,BorderLayout.CENTER);
	}
	
	/**
	 * Writes each value into the table as text, e.g. a maximumTime of 30 becomes "30". If any step
	 * throws, including a diagram repaint, clear empties the fields.
	 */
	public void reload(){
		try{
			table.setValue(Shared.getMessage("Phase number"),phase.number+"");
			table.setValue(Shared.getMessage("Duration"),phase.maximumTime+"");
			table.setValue(Shared.getMessage("Minimum"),phase.minimumTime+"");
			table.setValue(Shared.getMessage("Extension"),phase.extensionTime+"");
		   	diagramPhases.repaint();
		   	diagramPlan.repaint();
		}catch(Exception e){
			clear();
		}
	}
	
	/**
	 * The order matters here. The whole table is set first, and then the phase number is locked
	 * again. Reversing the two calls would let the bulk call unlock that field.
	 */
	public void editable(boolean value){
		super.editable(value);
		table.setEditable(value);
		table.setEditable(Shared.getMessage("Phase number"),false);
	}
	
	/**
	 * Blanks the fields after a failed reload; any exception raised while doing so is ignored.
	 */
	private void clear(){
		try{
			table.setValue("Number","");
			table.setValue("Duration","");
			table.setValue("Minimum","");
			table.setValue("Extension","");
		}catch(Exception e){}
	}
	
	/**
	 * Runs on each text change in the three timing fields. It repaints the plan diagram if one
	 * exists and reloads the phase diagram so the new timing is drawn.
	 */
	private class MyTextListener implements TextListener{
		public void textValueChanged(TextEvent e){
			if (diagramPlan!=null)diagramPlan.repaint();
			if (diagramPhases!=null)diagramPhases.reload();
		}
	}
}
