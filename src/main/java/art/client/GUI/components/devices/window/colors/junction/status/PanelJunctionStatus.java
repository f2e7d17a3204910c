package art.client.GUI.components.devices.window.colors.junction.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.model.devices.colors.controller.M.M_Controller;

import java.awt.BorderLayout;

/**
 * Status tab of a junction controller: the general state and alarms of the controller, and one
 * tab per subcontroller with its state, maps and the plan in force (the phase and second of the
 * cycle marked every second).
 */
public class PanelJunctionStatus extends PanelDeviceStatus {

	private PanelJunctionStatusGeneral panelGeneral = null;
	private PanelJunctionStatusSubcontrollers panelSubcontrollers = null;

	public PanelJunctionStatus(M_Controller controller) {
		super(controller);
		initialise();
	}

	@Override
	protected void initialise() {
		// Runs before anything is added to flatTabbedPane, which this class never creates.
		super.initialise();
		M_Controller controller = (M_Controller) device;
		panelGeneral = new PanelJunctionStatusGeneral(controller);
		panelSubcontrollers = new PanelJunctionStatusSubcontrollers(controller);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelGeneral);
		flatTabbedPane.addTab(Shared.getMessage("Subcontrollers"), panelSubcontrollers);
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
	}

	@Override
	public void reload() {
		panelGeneral.reload();
		panelSubcontrollers.reload();
	}

	/**
	 * Reloads when the controller reported a new state (the junctions window has no other refresh)
	 * and marks the phase and second of the cycle in force.
	 */
	@Override
	public void timer() {
		// Reloads first, so the timer marks work on the latest state.
		reloadChanges();
		panelSubcontrollers.timer();
	}

	/**
	 * Shows the subcontrollers, each with the first path of its plan.
	 */
	public void selectPath1() {
		flatTabbedPane.setSelectedComponent(panelSubcontrollers);
	}

}
