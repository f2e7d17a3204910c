/*
 * Builds the window for a travel-time section device. It shows a tabbed pane with Information,
 * Configuration, Status and Effective view tabs, and passes the window's reload, timer, edit and
 * grants calls on to the child panels. The constructor sets the icon and title, then initialise
 * creates the panels. Tab changes and the window being shown both go through selection(), which
 * deselects the panel chosen before and selects the one now on top.
 */
package art.client.GUI.components.devices.window.traveltime.section;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.traveltime.section.configuration.PanelSectionConfiguration;
import art.client.GUI.components.devices.window.traveltime.section.information.PanelSectionInformation;
import art.client.GUI.components.devices.window.traveltime.section.status.PanelSectionStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.traveltime.section.Section;
import art.library.model.devices.traveltime.section.SectionCommands;
import art.library.model.devices.traveltime.section.SectionConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowSection extends DeviceWindow {
	private PanelSectionStatus panelStatus = null;
	private PanelSectionInformation panelInformation = null;
	private PanelSectionConfiguration panelConfiguration = null;
	private PanelDeviceHistory panelDeviceHistory = null;

	/**
	 * Uses a new SectionCommands as the default command set.
	 */
	public WindowSection(Device device) {
		this(device, new SectionCommands());
	}
	
	@SuppressWarnings("ucd")
	public WindowSection(Device device, DeviceCommands actions) {
		super(device);
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/section.png"));
		// The title is the localised device class name, a space, then the device's own name.
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		// Runs after super(device) because initialise reads the device stored by the parent.
		initialise(actions);
	}

	@Override
	public void reload() {
		if (panelStatus != null)
			panelStatus.reload();
		if (panelInformation != null)
			panelInformation.reload();
		if (panelDeviceHistory != null)
			panelDeviceHistory.reload();
		if (panelConfiguration != null)
			panelConfiguration.reload((SectionConfiguration) device.getDeviceConfiguration());
	}

	@Override
	public void timer() {
		// The parent's timer runs first, then each panel's.
		super.timer();
		if (panelStatus != null)
			panelStatus.timer();
		if (panelInformation != null)
			panelInformation.timer();
		if (panelDeviceHistory != null)
			panelDeviceHistory.timer();
		if (panelConfiguration != null)
			panelConfiguration.timer();
	}

	@Override
	public void edit(boolean edit) {
		super.edit(edit);
		if (panelStatus != null)
			panelStatus.edit(edit);
		if (panelInformation != null)
			panelInformation.edit(edit);
		if (panelDeviceHistory != null)
			panelDeviceHistory.edit(edit);
		if (panelConfiguration != null)
			panelConfiguration.edit(edit);
	}
	
	/**
	 * The cast to Section throws if the device is of another type. The catch then prints the trace
	 * and leaves the window without content.
	 */
	private void initialise(DeviceCommands actions) {
		try {
			Section section = (Section) getDevice();

			FlatPanel panel = new FlatPanel();
			flatTabbedPane = new FlatTabbedPane();
		
			panelInformation = new PanelSectionInformation(section);
			panelStatus = new PanelSectionStatus(section);
			panelConfiguration = new PanelSectionConfiguration((SectionConfiguration) device.getDeviceConfiguration());
			panelDeviceHistory = new PanelDeviceHistory(device);
			// flatTabbedPane, panelEffectiveView and panelSelected are inherited fields.
			panelEffectiveView = new PanelEffectiveView(device);
			
			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Configuration"), panelConfiguration);
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
			
			flatTabbedPane.allowTitleChange(false);
			
		    // This listener is added after the tabs, so it does not see the first tab becoming
		    // selected while the tabs are added.
		    flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					selection();
				}
			});

			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);

			// When the window is first shown, this selects whatever tab is on top, because no
			// change event has fired for it yet.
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
			if (panelSelected != null)
				panelSelected.deselection();
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
			if (panelSelected != null)
				panelSelected.selection();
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
        
        if(panelInformation != null)
        	panelInformation.grants();
        if(panelStatus != null)
        	panelStatus.grants();
        if(panelEffectiveView != null)
        	panelEffectiveView.grants();
        if(panelDeviceHistory != null)
        	panelDeviceHistory.grants();
	}
}
