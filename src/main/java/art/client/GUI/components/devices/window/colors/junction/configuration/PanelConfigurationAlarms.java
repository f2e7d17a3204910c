/*
 * Shows the configuration's alarm management in a diagram and refreshes it whenever the tab is
 * selected. The panel's edit state is passed to the diagram both directly and through grants.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.GUI.components.devices.window.colors.junction.components.DiagramAlarmsManagement;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

import java.awt.BorderLayout;

public class PanelConfigurationAlarms extends PanelConfigurationGeneric {

	private M_ControllerConfiguration m_controllerConfiguration = null;
	private DiagramAlarmsManagement diagram = null;

	public PanelConfigurationAlarms(M_ControllerConfiguration m_controllerConfiguration) {
		super();
		this.m_controllerConfiguration = m_controllerConfiguration;
		initialise();
		reload();
	}

	public void editable(boolean editable) {
		super.editable(editable);
		if (diagram != null) {
			diagram.editable(editable);
		}
		grants();
	}

	public void selection() {
		reload();
	}

	public void deselection() {
	}

	public void grants() {
		try {
			// Errors are swallowed, for example when the diagram could not be built and is null.
			diagram.editable(isEditable());
		} catch (Exception exception) {
		}
	}

	/**
	 * Resets the diagram to the configuration's current alarms on each selection, then reapplies
	 * the edit state.
	 */
	private void reload() {
		diagram.setAlarms(m_controllerConfiguration.alarmsManagement);
		grants();
	}

	private void initialise() {
		try {
			diagram = new DiagramAlarmsManagement(m_controllerConfiguration.alarmsManagement);
			setLayout(new BorderLayout());
			add(diagram, BorderLayout.CENTER);
		} catch (Exception exception) {
		}
		grants();
	}
}
