/*
 * Builds the window for an application device: a tabbed pane with information, status and
 * effective-view panels, each built around the same Application. The window's reload, grants,
 * timer and edit calls go to every tab panel that exists, after the base window handles grants,
 * timer and edit itself. The tab panels are created only in initialise, which runs from the
 * constructor after the icon and title are set. If any step there throws, the error is logged and
 * the panels not yet built stay null, which is why every forward checks for null. Tab changes and
 * the window being shown both go through selection, which deselects the last selected panel before
 * selecting the current one.
 */
package art.client.GUI.components.devices.window.application;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.application.information.PanelApplicationInformation;
import art.client.GUI.components.devices.window.application.status.PanelApplicationStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.application.Application;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Window to check and manage an application's state
 */
public class WindowApplication extends DeviceWindow {

	private PanelApplicationInformation panelInformation = null;
	private PanelApplicationStatus		panelStatus = null;

	public WindowApplication(Device device) {
		super(device);
		setIcon			( Resources.getResourceURL("data/art.client/icons/24x24/server.png"));
		setTitle		( Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		initialise		( );
	}

	@Override
	public void reload() {
		if (panelInformation!=null){panelInformation.reload();}
		if (panelStatus!=null)		{panelStatus.reload();}
		if (panelEffectiveView!=null)		{panelEffectiveView.reload();}
	}
	@Override
	public void grants() {
		super.grants();
		if (panelInformation!=null){panelInformation.grants();}
		if (panelStatus!=null)		{panelStatus.grants();}
		if (panelEffectiveView!=null)		{panelEffectiveView.grants();}
	}

	@Override
	public void timer() {
		super.timer();
		if (panelInformation!=null)	{panelInformation.timer();}
		if (panelStatus!=null)		{panelStatus.timer();}
		if (panelEffectiveView!=null)		{panelEffectiveView.timer();}
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		if (panelInformation!=null)	{panelInformation.edit(value);}
		if (panelStatus!=null)		{panelStatus.edit(value);}
		if (panelEffectiveView!=null)		{panelEffectiveView.edit(value);}
	}

	@Override
	public void help() {}

	@Override
	public void dispose(){super.dispose();}

	private void initialise() {
		try {
			// Throws ClassCastException when the device is not an Application; the catch below
			// then logs it.
			Application 	application			= (Application) getDevice();
			FlatPanel 		panel 				= new FlatPanel();
			flatTabbedPane 	= new FlatTabbedPane();


			panelInformation 						= new PanelApplicationInformation(application);
			panelStatus 							= new PanelApplicationStatus(application);
			panelEffectiveView							= new PanelEffectiveView(application);

			flatTabbedPane.addTab( Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab( Shared.getMessage("Status"), 		panelStatus);
			flatTabbedPane.addTab( Shared.getMessage("Effective view"), 		panelEffectiveView);
			// This runs before the change listener is added, so it does not trigger selection; the
			// first selection happens when the window is shown.
			flatTabbedPane.setSelectedIndex(0);
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addChangeListener(e1 -> selection());

			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);

			addComponentListener(new ComponentAdapter(){
				@Override
				public void componentShown(ComponentEvent e) {
					selection();
				}
			});

			setContent(panel);

		}
		catch(Exception e) {
			String message = Shared.getMessage("Error: The device that you want to use for this window is null");
			// The message assumes a null or wrong-typed device, and it names the device class
			// whenever a device is present, whatever the exception was.
			if (device != null) {message = Shared.getMessage("Error: I couldn't cast the current device: ") + device.getClassName();}
			Logger.getLogger(WindowApplication.class.getName()).log(Level.INFO, message, e);
		}
	}


	@Override
	protected void selection() {
		try {
			if (panelSelected != null) {
				panelSelected.deselection();
			}
			// If the selected tab is not an ArticPanel, this throws and the error is only printed.
			// panelSelected then still points at the old panel, which has already been deselected.
			panelSelected = (ArticPanel)flatTabbedPane.getSelectedComponent();
			if  (panelSelected != null) {
				panelSelected.selection();
			}
		} catch (Exception e) {  
			e.printStackTrace(); 
		}
	}



}
