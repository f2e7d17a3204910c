package art.client.GUI.components.devices.window.semaphore;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.semaphore.actions.PanelSemaphoreActions;
import art.client.GUI.components.devices.window.semaphore.configurations.PanelSemaphoreConfiguration;
import art.client.GUI.components.devices.window.semaphore.information.PanelSemaphoreInformation;
import art.client.GUI.components.devices.window.semaphore.status.PanelSemaphoreStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.semaphore.SemaphoreCommands;
import art.library.model.devices.tunnel.semaphore.SemaphoreConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Window with Semaphore information.<BR>
 */
public class WindowSemaphore extends DeviceWindow {

	/**
	 * Each panel field stays null until initialise() assigns it, and it stays null if an exception
	 * cuts that method short, so every delegating method checks for null first.
	 */
	private PanelSemaphoreStatus panelStatus = null;
	private PanelSemaphoreInformation panelInformation = null;
	private PanelDeviceHistory panelDeviceHistory = null;
	private PanelSemaphoreConfiguration panelSemaphoreConfiguration = null;
	private PanelSemaphoreActions panelActions;

	/**
	 * Constructor with a Semaphore.
	 *
	 * @param device Semaphore
	 */
	public WindowSemaphore(final Device device) {
		// Supplies a fresh SemaphoreCommands because initialise() casts the commands to
		// SemaphoreCommands for the actions panel.
		this(device, new SemaphoreCommands());
	}

	/**
	 * Constructor with a Semaphore and actions
	 * on Semaphore.
	 *
	 * @param device   Semaphore
	 * @param commands Variables with actions on
	 *                 Semaphore
	 */
	public WindowSemaphore(final Device device, final DeviceCommands commands) {
		super(device);
		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/eru.png"));
		this.setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		// The icon and title are set first, so the window has them even when initialise() fails
		// partway.
		this.initialise(commands);
	}

	/**
	 * Reloads Semaphore window in real time
	 * by reloading status, information,
	 * history and configuration panels.
	 */
	@Override
	public void reload() {
		if (panelStatus != null) {
			panelStatus.reload();
		}
		if (panelInformation != null) {
			panelInformation.reload();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.reload();
		}
		if (panelSemaphoreConfiguration != null) {
			panelSemaphoreConfiguration.reload();
		}
	}

	/**
	 * Runs timer on status, information,
	 * history and actions panels.
	 */
	@Override
	public void timer() {
		// The base timer runs before the panels do; the configuration panel gets no timer call
		// here, and the actions panel gets no reload or edit call.
		super.timer();
		if (panelStatus != null) {
			panelStatus.timer();
		}
		if (panelInformation != null) {
			panelInformation.timer();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.timer();
		}
		if (panelActions != null) {
			panelActions.timer();
		}
	}

	/**
	 * Edit with status, information,
	 * history and configuration panels.
	 */
	@Override
	public void edit(boolean value) {
		super.edit(value);
		if (panelStatus != null) {
			panelStatus.edit(value);
		}
		if (panelInformation != null) {
			panelInformation.edit(value);
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.edit(value);
		}
		if (panelSemaphoreConfiguration != null) {
			panelSemaphoreConfiguration.edit(value);
		}
	}

	/**
	 * Sets layout of Semaphore window,
	 * creates panels for every Semaphore function.
	 *
	 * @param commands Variables with actions on
	 *                 Semaphore
	 */
	private void initialise(DeviceCommands commands) {

		try {

			// Assumes the device is a Semaphore; any other device raises ClassCastException, which
			// the catch below prints, leaving the window without content.
			Semaphore semaphore = (Semaphore) getDevice();

			// CREATE COMPONENTS
			FlatPanel panel = new FlatPanel();
			flatTabbedPane = new FlatTabbedPane();
			panelStatus = new PanelSemaphoreStatus(semaphore);
			panelInformation = new PanelSemaphoreInformation(semaphore);
			panelEffectiveView = new PanelEffectiveView(device);
			panelDeviceHistory = new PanelDeviceHistory(device);
			panelActions = new PanelSemaphoreActions((Semaphore) device, (SemaphoreCommands) commands);
			// The configuration panel is created and reloaded, but it is never added as a tab, so
			// it is not shown.
			panelSemaphoreConfiguration = new PanelSemaphoreConfiguration((SemaphoreConfiguration) semaphore.configuration);

			// ADD COMPONENTS
			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
			flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);

			flatTabbedPane.allowTitleChange(false);
			// Selecting index 0 here fires no selection(); the first tab is only activated when
			// the window is shown or the tab changes.
			flatTabbedPane.setSelectedIndex(0);

			// APPEARANCE
			// Listeners
			flatTabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					selection();
				}
			});

			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);

			// On show, selection() gives the initially selected tab its selection() call, since no
			// tab change has happened yet.
			this.addComponentListener(new ComponentAdapter() {

				public void componentShown(ComponentEvent event) {
					selection();
				}
			});

			setContent(panel);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs deselection() from Artic panel that looses focus
	 * and runs selection() from Artic panel that gets focus.
	 */
	protected void selection() {

		try {
			if (panelSelected != null) {
				panelSelected.deselection();
			}
			// Every tab component must be an ArticPanel; otherwise the cast fails silently and
			// panelSelected keeps the panel that was just deselected.
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
			if (panelSelected != null) {
				panelSelected.selection();
			}
		} catch (Exception e) {
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see art.client.GUI.components.devices.window.DeviceWindow#help()
	 */
	public void help() {
		return;
	}

	/**
	 * Disposes the window.
	 */
	@Override
	public void dispose() {
		super.dispose();
	}

	/**
	 * initialise grants on all panels
	 */
	public void grants() {
		// Grants go to information, status, effective view, history and actions only; the
		// configuration panel is left out.
		super.grants();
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
