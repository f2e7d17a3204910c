/*
 * Window that shows a video transcoder device. The constructor sets the icon and title, then
 * initialise casts the device to VideoTranscoder and builds four tabs (Information, Status,
 * Effective view and Actions), opening on Actions. reload, grants, timer and edit are sent to
 * every tab panel that exists, and grants, timer and edit call the superclass first. Both a tab
 * change and the window being shown go through selection(), which deselects the previously tracked
 * panel and selects the current tab. The commands object reaches only the actions panel.
 */
package art.client.GUI.components.devices.window.transcoder;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.transcoder.actions.PanelTranscoderActions;
import art.client.GUI.components.devices.window.transcoder.information.PanelTranscoderInformation;
import art.client.GUI.components.devices.window.transcoder.status.PanelTranscoderStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowTranscoder extends DeviceWindow {

	private PanelTranscoderInformation panelInformation = null;
	private PanelTranscoderStatus panelStatus = null;
	private PanelTranscoderActions panelActions = null;

	public WindowTranscoder(Device device) {
		// Without a commands argument, the actions panel receives a new, empty DeviceCommands.
		this(device, new DeviceCommands());
	}
	public WindowTranscoder(Device device, DeviceCommands commands) {
		super(device);
		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/security-camera.png"));
		this.setIconImage(Resources.getResourceImage("data/art.client/icons/24x24/security-camera.png"));
		// The title is the translated class name, a space and the device name; a device named "T1"
		// gives the translated class name followed by " T1". The device must be non-null here,
		// before initialise runs.
		this.setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		initialise(commands);
	}

	@Override
	public void reload() {
		// The null checks cover an initialise that threw part way through, which leaves the later
		// panels unset.
		if (this.panelInformation != null) this.panelInformation.reload();
		if (this.panelStatus != null) this.panelStatus.reload();
		if (this.panelEffectiveView != null) this.panelEffectiveView.reload();
		if (this.panelActions != null) this.panelActions.reload();
	}

	@Override
	public void grants() {
		super.grants();
		if (this.panelInformation != null) this.panelInformation.grants();
		if (this.panelStatus != null) this.panelStatus.grants();
		if (this.panelEffectiveView != null) this.panelEffectiveView.grants();
		if (this.panelActions != null) this.panelActions.grants();
	}

	@Override
	public void timer() {
		super.timer();
		if (this.panelInformation != null) this.panelInformation.timer();
		if (this.panelStatus != null) this.panelStatus.timer();
		if (this.panelEffectiveView != null) this.panelEffectiveView.timer();
		if (this.panelActions != null) this.panelActions.timer();
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		if (this.panelInformation != null) this.panelInformation.edit(value);
		if (this.panelStatus != null) this.panelStatus.edit(value);
		if (this.panelEffectiveView != null) this.panelEffectiveView.edit(value);
		if (this.panelActions != null) this.panelActions.edit(value);
	}

	private void initialise(DeviceCommands commands) {
		try {
			// A device that is not a VideoTranscoder throws here, and the catch below logs it,
			// leaving every panel null.
			VideoTranscoder transcoder = (VideoTranscoder)this.getDevice();
			FlatPanel panel = new FlatPanel();
			this.flatTabbedPane = new FlatTabbedPane();
			this.panelInformation = new PanelTranscoderInformation(transcoder);
			this.panelStatus = new PanelTranscoderStatus(transcoder);
			this.panelEffectiveView = new PanelEffectiveView(transcoder);
			this.panelActions = new PanelTranscoderActions(transcoder, commands);
			this.flatTabbedPane.addTab(Shared.getMessage("Information"), this.panelInformation);
			this.flatTabbedPane.addTab(Shared.getMessage("Status"), this.panelStatus);
			this.flatTabbedPane.addTab(Shared.getMessage("Effective view"), this.panelEffectiveView);
			this.flatTabbedPane.addTab(Shared.getMessage("Actions"), this.panelActions);
			// Index 3 is the fourth tab added, Actions. This is set before the listener exists, so
			// it does not trigger selection(); componentShown does that later.
			this.flatTabbedPane.setSelectedIndex(3);
			this.flatTabbedPane.allowTitleChange(false);
			this.flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					selection();
				}
			});
			panel.setLayout(new BorderLayout());
			panel.add(this.flatTabbedPane);
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent e) {
					selection();
				}
			});
			this.setContent(panel);
		} catch (Exception e) {
			// The message depends on whether the device is null or could not be cast. The cast
			// message ends with the device's class name, and it is logged at INFO level together
			// with the exception.
			String message = Shared.getMessage("Error: The device that you want to use for this window is null");
			if (this.device != null) message = Shared.getMessage("Error: I couldn't cast the current device: ") + this.device.getClassName();
			Logger.getLogger(WindowTranscoder.class.getName()).log(Level.INFO, message, e);
		}
	}

	@Override
	protected void selection() {
		try {
			// The previous panel is deselected before the new one is selected. If the tab cannot
			// be cast to ArticPanel, the exception is swallowed and panelSelected keeps its old
			// value.
			if (this.panelSelected != null) this.panelSelected.deselection();
			this.panelSelected = (ArticPanel)this.flatTabbedPane.getSelectedComponent();
			if (this.panelSelected != null) this.panelSelected.selection();
		} catch (Exception e) {}
	}

	@Override
	public void help() {}

	@Override
	public void dispose() {
		super.dispose();
	}
}
