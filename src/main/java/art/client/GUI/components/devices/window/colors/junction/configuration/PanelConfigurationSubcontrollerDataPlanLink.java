/*
 * Shows the intergreen transitions of one link in a phase diagram that fills the panel. The
 * constructor builds the diagram over link.lTransition with its colours locked. reload hands the
 * diagram the current configuration again and repaints, so list changes made elsewhere are drawn.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramALUVISAPhases;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.ALUVISA_Link;

import java.awt.BorderLayout;

public class PanelConfigurationSubcontrollerDataPlanLink extends PanelConfigurationGeneric{
	private M_ControllerConfiguration  m_controllerConfiguration = null;
	private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
	private ALUVISA_Link link = null;
	private DiagramALUVISAPhases diagram = null;
	
	public PanelConfigurationSubcontrollerDataPlanLink(M_ControllerConfiguration  m_controllerConfiguration,M_SubcontrollerConfiguration m_subcontrollerConfiguration,ALUVISA_Link link){
		this.m_controllerConfiguration = m_controllerConfiguration;
		this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
		this.link = link;
		diagram = new DiagramALUVISAPhases(m_controllerConfiguration,m_subcontrollerConfiguration,link.lTransition);
		diagram.colorEditable(false);
		// Five flags select which diagram fields are drawn; the first, second and fifth are on.
		diagram.showFields(new boolean[]{true,true,false,false,true});
		initialise();
		reload();
	}
	
	private void initialise(){
        FlatPanel panel1 = new FlatPanel();
		panel1.setLayout(new BorderLayout());
		panel1.add(diagram,BorderLayout.CENTER);
		
		this.setLayout(new BorderLayout());
		this.add(panel1,BorderLayout.CENTER);
	}
	
	/**
	 * Points the diagram at link.lTransition again; if that throws, the previous drawing stays and
	 * the panel is only repainted.
	 */
	public void reload(){
		try{
			diagram.setConfiguration(m_controllerConfiguration,m_subcontrollerConfiguration,link.lTransition);
		}catch(Exception e){}
		repaint();
	}
	
	public void editable(boolean value){
		super.editable(value);
		// Two-element flag array: the first flag stays false and the second follows value, so edit
		// mode opens only that second part of the diagram.
		diagram.editable(new boolean[] {false,value});
		diagram.colorEditable(false);
		revalidate();
	}
}
