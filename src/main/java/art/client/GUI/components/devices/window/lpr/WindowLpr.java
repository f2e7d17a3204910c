/*
 * Builds the device window for a neural camera as a tabbed pane with Information, Status, History,
 * Effective view and Actions panels. Lifecycle calls from the base window (reload, timer, edit,
 * grants) are passed on to whichever child panels exist. Switching tabs, or showing the window,
 * deselects the previously selected panel and selects the newly visible one. Setup is wrapped in
 * one try block, so a failure part way leaves later panels null and the window without content,
 * which the null checks in the forwarding methods cover.
 */
package art.client.GUI.components.devices.window.lpr;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.lpr.actions.PanelLprActions;
import art.client.GUI.components.devices.window.lpr.information.PanelLprInformation;
import art.client.GUI.components.devices.window.lpr.status.PanelLprStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.NeuralCameraCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

public class WindowLpr extends DeviceWindow {
	private PanelLprStatus panelStatus = null;
	private PanelLprInformation panelInformation = null;
	private PanelDeviceHistory panelDeviceHistory = null;
	private PanelLprActions panelLprActions = null;
	
	public WindowLpr(Device device) { 
		// Supplies a new NeuralCameraCommands instance as the commands the Actions panel is built
		// with.
		this(device, new NeuralCameraCommands()); 
	}
	
	public WindowLpr(Device device, DeviceCommands commands) {
		super(device);
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/lprserver.png"));
		// The title is the localized device class name, a space, then the device's configured
		// name.
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		// Runs after super(device) because initialise reads the device through getDevice().
		initialise(commands);
	}
	
	@Override
	public void reload() {
		// Forwards the reload to the four panels this class declares.
		if (panelStatus != null) panelStatus.reload();
		if (panelInformation != null) panelInformation.reload();
		if (panelDeviceHistory != null) panelDeviceHistory.reload();
		if (panelLprActions != null) panelLprActions.reload();
	}
	
	@Override
	public void timer() {
		super.timer();
		if (panelStatus!=null) panelStatus.timer();
		if (panelInformation!=null) panelInformation.timer();
		if (panelDeviceHistory!=null) panelDeviceHistory.timer();
		if (panelLprActions!=null) panelLprActions.timer();
	}
	
	@Override
	public void edit(boolean value) {
		super.edit(value);
		// The base window's edit state is applied first, then passed to each child panel.
		if (panelStatus!=null) panelStatus.edit(value);
		if (panelInformation!=null) panelInformation.edit(value);
		if (panelDeviceHistory!=null) panelDeviceHistory.edit(value);
		if (panelLprActions!=null) panelLprActions.edit(value);
	}
	
	private void initialise(DeviceCommands commands) {
		try {
			// A device that is not a NeuralCamera throws here; the catch prints it, so no panels
			// are created and no content is set.
			NeuralCamera lpr = (NeuralCamera)getDevice();
			FlatPanel panel = new FlatPanel();
			flatTabbedPane = new FlatTabbedPane(); 
			panelInformation = new PanelLprInformation(lpr);
			panelStatus = new PanelLprStatus(lpr);
			panelDeviceHistory = new PanelDeviceHistory(device);
			// flatTabbedPane and panelEffectiveView are not declared in this class, so they are
			// fields of DeviceWindow.
			panelEffectiveView = new PanelEffectiveView(device);
			// A commands object that is not NeuralCameraCommands fails here, after the first four
			// panels already exist, so they stay set but no tab is added.
			panelLprActions = new PanelLprActions(lpr, (NeuralCameraCommands)commands);
			
			flatTabbedPane.addTab(Shared.getMessage("Information"),  panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Status"),       panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("History"),      panelDeviceHistory);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"),     panelEffectiveView);
			flatTabbedPane.addTab(Shared.getMessage("Actions"),      panelLprActions);
			flatTabbedPane.allowTitleChange(false);
			// Index 0 is the Information tab, the first one added.
			flatTabbedPane.setSelectedIndex(0); // DefaultTab
            // The listener is added after the initial selection, so building the tabs fires no
            // selection(); the componentShown listener below does the first one when the window
            // appears.
            flatTabbedPane.addChangeListener(e -> selection());
			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane, BorderLayout.CENTER);
			addComponentListener(new ComponentAdapter() {
				public void componentShown(ComponentEvent e) {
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
		// previous
		if (panelSelected != null) panelSelected.deselection();
		// new selected
		panelSelected = (ArticPanel)flatTabbedPane.getSelectedComponent();
		if (panelSelected!=null) panelSelected.selection();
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
		// Grants go to the Information, Status, Effective view and History panels.
		super.grants();
		if (panelInformation!=null) panelInformation.grants();
		if (panelStatus!=null) panelStatus.grants();
		if (panelEffectiveView!=null) panelEffectiveView.grants();
		if (panelDeviceHistory!=null) panelDeviceHistory.grants();
	}
}
