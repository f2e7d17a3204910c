package art.client.GUI.components.devices.window.colors.junction.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.colors.controller.M.configuration.M_Plan;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

/**
 * Commands to one subcontroller of a junction controller: its colours mode, its operation mode and
 * its plan (back to the timetable, or a plan of the subcontroller run from the centre). The first
 * entry of each choice is no command.
 */
public class PanelJunctionCommands extends PanelDeviceCommands {

	private static final String SUBCONTROLLER = "Subcontroller";
	private static final String COLORS = "Colors";
	private static final String OPERATION = "Operation mode";
	private static final String PLAN = "Plan";

	private FlatTableInput table = null;

	public PanelJunctionCommands(M_Controller controller, M_ControllerCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane) {
		super(controller, commands, tableResults, flatTabbedPane);
		initialise();
	}

	@Override
	protected void initialise() {
		super.initialise();
		table = new FlatTableInput(200);
		// The subcontroller combo goes first, because getPlans() below reads the chosen
		// subcontroller from it.
		table.addComboBox(Shared.getMessage(SUBCONTROLLER), getSubcontrollers(), 24);
		table.addTitle(Shared.getMessage("Commands"), 24);
		// The order of the entries sets the value sent: the index minus 1 gives Off 0, Flashing 1
		// and Colors 2.
		table.addComboBox(Shared.getMessage(COLORS), messages("No change", "Off", "Flashing", "Colors"), 24);
		// The order of the entries sets the value sent: Fixed times 0, Semiactuated 1 and Fully
		// actuated 2.
		table.addComboBox(Shared.getMessage(OPERATION), messages("No change", "Fixed times", "Semiactuated", "Fully actuated"), 24);
		table.addComboBox(Shared.getMessage(PLAN), getPlans(), 24);
		table.setEditable(true);
		table.revalidate();
		// The plans offered are those of the subcontroller chosen.
		((FlatComboBox) table.getComponentValue(Shared.getMessage(SUBCONTROLLER))).addActionListener(e -> reloadPlans());

		FlatPanel panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.add(table.getScrollPane(), BorderLayout.CENTER);
		panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
		panel.setRaisedBorder(0, 0, 1, 0);

		setLayout(new BorderLayout());
		add(new FlatTitle(Shared.getMessage("Actions"), 36), BorderLayout.NORTH);
		add(panel, BorderLayout.CENTER);
	}

	private static String[] messages(String... keys) {
		String[] result = new String[keys.length];
		for (int i = 0; i < keys.length; i++) {
			result[i] = Shared.getMessage(keys[i]);
		}
		return result;
	}

	private M_Controller getController() {
		return (M_Controller) device;
	}

	private String[] getSubcontrollers() {
		List<String> result = new ArrayList<>();
		try {
			for (M_SubcontrollerConfiguration subcontroller : getController().getDeviceConfiguration().lsubcontroller) {
				result.add("" + subcontroller.number);
			}
		} catch (Exception e) {
		}
		return result.toArray(new String[0]);
	}

	private M_SubcontrollerConfiguration getSubcontroller() {
		try {
			// If there is no valid number chosen, the controller's default subcontroller is used.
			return getController().getDeviceConfiguration().getSubcontroller(Integer.parseInt((String) table.getValue(Shared.getMessage(SUBCONTROLLER))));
		} catch (Exception e) {
			return getController().getDeviceConfiguration().getSubcontroller();
		}
	}

	/**
	 * No change, the timetable, then the plans of the subcontroller chosen.
	 */
	private String[] getPlans() {
		List<String> result = new ArrayList<>();
		result.add(Shared.getMessage("No change"));
		result.add(Shared.getMessage("Timetable"));
		M_SubcontrollerConfiguration subcontroller = (table != null) ? getSubcontroller() : getController().getDeviceConfiguration().getSubcontroller();
		if (subcontroller != null) {
			for (M_Plan plan : subcontroller.lplan) {
				result.add("" + plan.number);
			}
		}
		return result.toArray(new String[0]);
	}

	private void reloadPlans() {
		FlatComboBox comboBox = (FlatComboBox) table.getComponentValue(Shared.getMessage(PLAN));
		comboBox.removeAllItems();
		for (String plan : getPlans()) {
			comboBox.addItem(plan);
		}
		// The plan choice goes back to No change, so a plan of the previous subcontroller is never
		// sent.
		comboBox.setSelectedIndex(0);
	}

	@Override
	public void sendActions() {
		fillCommands();
		// When every choice is No change, only a warning is shown and nothing is sent.
		if (getDeviceCommands().isEmpty()) {
			showWarningNoSelectedCommands();
		} else {
			super.sendActions();
		}
	}

	/**
	 * Each choice gives its command (-1 for no change); the subcontroller is set only when some
	 * command is.
	 */
	@Override
	public void fillCommands() {
		M_ControllerCommands commands = (M_ControllerCommands) getDeviceCommands();
		commands.deviceIdentifier = device.getIdentifier();
		// Index 0, No change, gives -1.
		commands.colorsMode = table.getValueIndex(Shared.getMessage(COLORS)) - 1;
		commands.operationMode = table.getValueIndex(Shared.getMessage(OPERATION)) - 1;
		int plan = table.getValueIndex(Shared.getMessage(PLAN));
		// Nothing selected (-1) or No change (0) gives -1 and Timetable gives 0. Any later entry
		// is sent as the plan number in its text, for example "5" gives 5.
		if (plan <= 0) {
			commands.plan = -1;
		} else if (plan == 1) {
			commands.plan = 0;
		} else {
			commands.plan = Integer.parseInt((String) table.getValue(Shared.getMessage(PLAN)));
		}
		boolean command = commands.colorsMode >= 0 || commands.operationMode >= 0 || commands.plan >= 0;
		M_SubcontrollerConfiguration subcontroller = getSubcontroller();
		// Subcontroller 0 goes with commands that change nothing.
		commands.subcontroller = (command && subcontroller != null) ? subcontroller.number : 0;
	}
}
