/*
 * Builds the properties window for an Aid device as five tabs and passes the window's reload,
 * timer, edit and grants calls on to the tab panels. The constructor sets the icon and title, then
 * initialise builds the panels from the device cast to Aid and the commands cast to AidCommands.
 * When the selected tab changes or the window is shown, selection() deselects the previous panel
 * and selects the new one, so each tab can add and remove its own menu buttons.
 */
package art.client.GUI.components.devices.window.aid;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.aid.actions.PanelAidActions;
import art.client.GUI.components.devices.window.aid.information.PanelAidInformation;
import art.client.GUI.components.devices.window.aid.status.PanelAidStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.aid.AidCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowAid extends DeviceWindow {

	private PanelAidInformation panelInformation = null;
	private PanelAidStatus panelStatus = null;
	private PanelAidActions panelActions = null;
	private PanelDeviceHistory panelDeviceHistory = null;

	public WindowAid(Device device) {
		// Without explicit commands, a default AidCommands instance is used.
		this(device, new AidCommands());
	}

	public WindowAid(Device device, DeviceCommands commands) {
		super(device);
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/aid.png"));
		// The title joins the localized device class name and the device name, separated by a
		// space.
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		initialise(commands);
	}

	@Override
	public void reload() {
		// Every panel is checked for null because initialise catches its exceptions, and a failed
		// cast there can leave some or all panels unbuilt.
		if (panelStatus != null) {
			panelStatus.reload();
		}
		if (panelInformation != null) {
			panelInformation.reload();
		}
		if (panelActions != null) {
			panelActions.reload();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.reload();
		}
	}

	@Override
	public void timer() {
		// The base window's timer runs first, then each tab panel's timer.
		super.timer();
		if (panelStatus != null) {
			panelStatus.timer();
		}
		if (panelInformation != null) {
			panelInformation.timer();
		}
		if (panelActions != null) {
			panelActions.timer();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.timer();
		}
	}

	@Override
	public void edit(boolean mode) {
		super.edit(mode);
		if (panelStatus != null) {
			panelStatus.edit(mode);
		}
		if (panelInformation != null) {
			panelInformation.edit(mode);
		}
		if (panelActions != null) {
			panelActions.edit(mode);
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.edit(mode);
		}
	}

	private void initialise(DeviceCommands commands) {
		try {
			// If the device is not an Aid or the commands are not AidCommands, the cast throws,
			// the stack trace is printed and the window gets no content.
			Aid aid = (Aid) getDevice();
			AidCommands aidCommands = (AidCommands) commands;
			FlatPanel panel = new FlatPanel();
			flatTabbedPane = new FlatTabbedPane();
			panelStatus = new PanelAidStatus(aid);
			panelInformation = new PanelAidInformation(aid);
			panelEffectiveView = new PanelEffectiveView(device);
			panelActions = new PanelAidActions(aid, aidCommands);
			panelDeviceHistory = new PanelDeviceHistory(device);
			// Tab order is Information, Status, History, Effective view, Actions; the index used
			// below depends on this order.
			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
			flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
			flatTabbedPane.allowTitleChange(false);
			// Opens on the last tab, which is Actions.
			flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
			// The listener is added after the initial tab is chosen, so that choice does not
			// trigger selection(); the componentShown handler below selects it instead.
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					selection();
				}
			});
			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent event) {
					selection();
				}
			});
			setContent(panel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void selection() {
		try {
			// Deselecting the old panel before selecting the new one lets it remove its menu
			// buttons before the new panel adds its own.
			if (panelSelected != null) {
				panelSelected.deselection();
			}
			// Each tab is expected to be an ArticPanel; any other component makes the cast throw,
			// and the error is only printed.
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
			if (panelSelected != null) {
				panelSelected.selection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void help() {

	}

	@Override
	public void dispose() {
		super.dispose();
	}

	@Override
	public void grants() {
		super.grants();
		// Unlike reload, timer and edit, grants also reaches the effective view panel.
		if (panelInformation != null) {
			panelInformation.grants();
		}
		if (panelStatus != null) {
			panelStatus.grants();
		}
		if (panelEffectiveView != null) {
			panelEffectiveView.grants();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.grants();
		}
		if (panelActions != null) {
			panelActions.grants();
		}
	}
}
