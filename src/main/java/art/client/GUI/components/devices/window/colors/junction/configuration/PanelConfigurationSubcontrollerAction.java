package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_ActionOnDemand;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

/**
 * One action of a subcontroller on a demand: the demand, what is done and the stable phase it is
 * done to. Choices are written into the action as they are made.
 */
public class PanelConfigurationSubcontrollerAction extends PanelConfigurationGeneric {

	private static final String DEMAND = "Demand";
	private static final String ACTION = "Action";
	private static final String PHASE = "Phase";

	private M_ControllerConfiguration m_controllerConfiguration = null;
	private M_SubcontrollerConfiguration m_subcontrollerConfiguration = null;
	private M_ActionOnDemand m_action = null;
	private FlatTableInput table = null;
	/**
	 * Held in one field so that removeActionListener gets the same instance that was added. A
	 * fresh lambda would never match.
	 */
	private ActionListener listener = e -> changed();

	public PanelConfigurationSubcontrollerAction(M_ControllerConfiguration m_controllerConfiguration, M_SubcontrollerConfiguration m_subcontrollerConfiguration, PanelConfigurationSubcontrollerActions panelActions, M_ActionOnDemand m_action) {
		this.m_controllerConfiguration = m_controllerConfiguration;
		this.m_subcontrollerConfiguration = m_subcontrollerConfiguration;
		this.m_action = m_action;
		initialise();
		reload();
	}

	public M_ActionOnDemand getAction() {
		return m_action;
	}

	@Override
	public void editable(boolean value) {
		super.editable(value);
		// The table follows the new editable state at once.
		grants();
	}

	@Override
	public void grants() {
		try {
			table.setEditable(isEditable());
		} catch (Exception e) {
		}
	}

	@Override
	public void selection() {
		reload();
	}

	private void reload() {
		// Listeners are off while values are loaded. Otherwise each setValue would fire changed()
		// and write half-loaded values back into the action.
		enableEvents(false);
		try {
			table.setValue(Shared.getMessage(DEMAND), "" + m_action.demand);
			// The action type is used directly as an index into the types list built in
			// initialise.
			table.setValueIndex(Shared.getMessage(ACTION), m_action.type);
			table.setValue(Shared.getMessage(PHASE), "" + m_action.phase);
		} catch (Exception e) {
		}
		grants();
		enableEvents(true);
	}

	private void initialise() {
		// The position is the stored type code: 0 None, 1 Call phase, 2 Extend phase, 3 Skip
		// phase. Reordering changes what saved actions mean.
		String[] types = {Shared.getMessage("None"), Shared.getMessage("Call phase"), Shared.getMessage("Extend phase"), Shared.getMessage("Skip phase")};
		table = new FlatTableInput(200);
		table.addComboBox(Shared.getMessage(DEMAND), m_controllerConfiguration.getDemandsNumbers(), 22);
		table.addComboBox(Shared.getMessage(ACTION), types, 22);
		table.addComboBox(Shared.getMessage(PHASE), m_subcontrollerConfiguration.getPhasesStablesNumbers(), 22);
		table.revalidate();
		setLayout(new BorderLayout());
		add(table.getScrollPane(), BorderLayout.CENTER);
	}

	private void enableEvents(boolean value) {
		for (String name : new String[]{DEMAND, ACTION, PHASE}) {
			FlatComboBox comboBox = (FlatComboBox) table.getComponentValue(Shared.getMessage(name));
			// Removing first means the listener is never attached twice, however often events are
			// enabled.
			comboBox.removeActionListener(listener);
			if (value) comboBox.addActionListener(listener);
		}
	}

	/**
	 * The blank demand or phase is 0.
	 */
	private void changed() {
		m_action.demand = getInteger(String.valueOf(table.getValue(Shared.getMessage(DEMAND))).trim());
		// No selection gives index -1, which is stored as 0 (None).
		m_action.type = Math.max(0, table.getValueIndex(Shared.getMessage(ACTION)));
		m_action.phase = getInteger(String.valueOf(table.getValue(Shared.getMessage(PHASE))).trim());
	}
}
