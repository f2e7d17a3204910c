package art.client.GUI.components.devices.window.vms.general;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.vms.general.actions.PanelVmsGeneralActions;
import art.client.GUI.components.devices.window.vms.general.information.PanelVmsGeneralInformation;
import art.client.GUI.components.devices.window.vms.general.status.PanelVmsGeneralStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Device window for a variable message sign: tabs for information, status (the sign's face),
 * history, effective view and actions (compose and send its messages).
 */
public class WindowVmsGeneral extends DeviceWindow
{
	private PanelVmsGeneralStatus 	panelStatus;
	private PanelVmsGeneralInformation panelInformation;
	private PanelVmsGeneralActions panelActions;
	private PanelDeviceHistory panelDeviceHistory;

	public WindowVmsGeneral(Device device, DeviceCommands deviceCommands)
	{
		super(device);
		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/vms.png"));
		this.setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		// deviceCommands has to be a VmsGeneralCommands; any other type throws ClassCastException
		// in initialise, which is printed there and leaves the window without content.
		this.initialise(deviceCommands);
	}

	public void reload()
	{
		// Each panel is null if initialise failed before it was built.
		if (this.panelStatus != null) this.panelStatus.reload();
		if (this.panelInformation != null) this.panelInformation.reload();
		if (this.panelActions != null) this.panelActions.reload();
		if (this.panelDeviceHistory != null) this.panelDeviceHistory.reload();
	}

	public void timer()
	{
		super.timer();
		if (this.panelStatus != null) this.panelStatus.timer();
		if (this.panelInformation != null) this.panelInformation.timer();
		if (this.panelActions != null) this.panelActions.timer();
		if (this.panelDeviceHistory != null) this.panelDeviceHistory.timer();
	}

	public void edit(boolean permission)
	{
		super.edit(permission);
		if (this.panelStatus != null) this.panelStatus.edit(permission);
		if (this.panelInformation != null) this.panelInformation.edit(permission);
		if (this.panelActions != null) this.panelActions.edit(permission);
		if (this.panelDeviceHistory != null) this.panelDeviceHistory.edit(permission);
	}

	private void initialise(DeviceCommands deviceCommands)
	{
		try
		{
			VmsGeneral vmsGeneral = (VmsGeneral) this.getDevice();
			VmsGeneralCommands vmsGeneralCommands = (VmsGeneralCommands) deviceCommands;

			FlatPanel panel = new FlatPanel();
			this.flatTabbedPane = new FlatTabbedPane();
			this.panelStatus = new PanelVmsGeneralStatus(vmsGeneral);
			this.panelInformation = new PanelVmsGeneralInformation(vmsGeneral);
			// panelEffectiveView is not called in reload, timer or edit; only grants() uses it.
			this.panelEffectiveView = new PanelEffectiveView(this.device);
			this.panelActions = new PanelVmsGeneralActions(vmsGeneral, vmsGeneralCommands);
			this.panelDeviceHistory = new PanelDeviceHistory(device);

			// Tab order decides which panel opens first: index 0, Information, is selected on the
			// next lines.
			this.flatTabbedPane.addTab(Shared.getMessage("Information"), this.panelInformation);
			this.flatTabbedPane.addTab(Shared.getMessage("Status"), this.panelStatus);
			this.flatTabbedPane.addTab(Shared.getMessage("History"), this.panelDeviceHistory);
			this.flatTabbedPane.addTab(Shared.getMessage("Effective view"), this.panelEffectiveView);
			this.flatTabbedPane.addTab(Shared.getMessage("Actions"), this.panelActions);

			this.flatTabbedPane.allowTitleChange(false);
			this.flatTabbedPane.setSelectedIndex(0);

			this.flatTabbedPane.addChangeListener
			(
				new ChangeListener()
				{
					public void stateChanged(ChangeEvent event)
					{
						selection();
					}
				}
			);
			panel.setLayout(new BorderLayout());
			panel.add(this.flatTabbedPane);
			// Also runs selection when the window is shown, because opening it does not change the
			// tab and so the change listener never fires.
			this.addComponentListener
			(
				new ComponentAdapter()
				{
					public void componentShown(ComponentEvent e)
					{
						selection();
					}
				}
			);
			this.setContent(panel);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Deselects the old panel before selecting the new one; a null selection is allowed and only
	 * clears panelSelected.
	 */
	protected void selection()
	{
		try
		{
			if (this.panelSelected != null) this.panelSelected.deselection();
			this.panelSelected = (ArticPanel) this.flatTabbedPane.getSelectedComponent();
			if (this.panelSelected != null) this.panelSelected.selection();
			this.flatTabbedPane.repaint();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public void help()
	{
	}

	public void dispose()
	{
		super.dispose();
	}

	/**
	 * panelActions is left out of the grants pass, unlike in reload, timer and edit.
	 */
	public void grants()
	{
		super.grants();
		if (this.panelInformation != null) this.panelInformation.grants();
		if (this.panelStatus != null) this.panelStatus.grants();
		if (this.panelEffectiveView != null) this.panelEffectiveView.grants();
		if (this.panelDeviceHistory != null) this.panelDeviceHistory.grants();
	}

}
