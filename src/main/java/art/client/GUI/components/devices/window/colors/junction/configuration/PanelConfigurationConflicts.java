/*
 * Shows the configuration's conflicts in a diagram, reloading the whole configuration into it on
 * each selection. The panel's edit state reaches the diagram only through grants.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramConflicts;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

import java.awt.BorderLayout;

public class PanelConfigurationConflicts extends PanelConfigurationGeneric {

	private M_ControllerConfiguration m_controllerConfiguration = null;
	private DiagramConflicts diagram = null;

	public PanelConfigurationConflicts(M_ControllerConfiguration m_controllerConfiguration) {
		super();
		this.m_controllerConfiguration = m_controllerConfiguration;
		initialise();
		reload();
	}

	public void editable(boolean editable) {
		super.editable(editable);
		grants();
	}

	public void selection() {
		reload();
	}

	public void deselection() {
	}

	public void grants() {
		try {
			diagram.editable(isEditable());
		} catch (Exception exception) {
		}
	}

	/**
	 * Public, unlike the other panels' reload; it rereads the whole shared configuration.
	 */
	public void reload() {
		diagram.setConfiguration(m_controllerConfiguration);
		grants();
	}

	private void initialise() {
		diagram = new DiagramConflicts(m_controllerConfiguration);
		setLayout(new BorderLayout());
		add(diagram, BorderLayout.CENTER);
	}
}
