/*
 * Device window for a banner sign, with Information, Status and Actions tabs. The constructors set
 * the icon and title, then build the tabs in initialise. Afterwards reload, timer, edit and grants
 * fan out to whichever child panels were created and skip the null ones. A tab change and the
 * window being shown both run selection, which deselects the previously tracked panel and selects
 * the panel of the current tab.
 */
package art.client.GUI.components.devices.window.banner;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.banner.actions.PanelBannerActions;
import art.client.GUI.components.devices.window.banner.information.PanelBannerInformation;
import art.client.GUI.components.devices.window.banner.status.PanelBannerStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowBanner extends DeviceWindow {

	/**
	 * These stay null if initialise fails part way, which is why every forwarding method checks
	 * them before use.
	 */
	private PanelBannerStatus 		panelStatus 			= null;
	private PanelBannerInformation 	panelInformation 		= null;
	private PanelBannerActions  	panelActions    		= null;
		
	public WindowBanner(Device device) {
		// Defaults to a new BannerCommands so that the BannerCommands cast in initialise succeeds.
		this(device,new BannerCommands());
	}
	
	public WindowBanner(Device device,DeviceCommands deviceCommands) {
		super(device);
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/banner.png"));
		// The title is the translated device class name, a space, then the device's own name.
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		initialise(deviceCommands);
	}
	
	@Override
	public void reload() {
		if(panelStatus != null)
			panelStatus.reload();
		if(panelInformation != null)
			panelInformation.reload();
	}
	
	@Override
	public void timer() {
		// The base window's timer work runs before the child panels' timers.
		super.timer();
		if(panelStatus != null)
			panelStatus.timer();
		if(panelInformation != null)
			panelInformation.timer();
		if(panelActions != null)
			panelActions.timer();
	}
	
	@Override
	public void edit(boolean editable) {
		super.edit(editable);
		if(this.panelStatus != null)
			this.panelStatus.edit(editable);
		if(this.panelInformation != null)
			this.panelInformation.edit(editable);
		if(this.panelActions != null)
			this.panelActions.edit(editable);		
	}
	
	/**
	 * Any exception, such as a device that is not a Banner or commands that are not
	 * BannerCommands, is printed, leaving the window without content and the panels possibly
	 * null.
	 */
	private void initialise(DeviceCommands deviceCommands) {
		Banner 			 	banner;
		
		try {
			banner = (Banner) getDevice();
			FlatPanel 				panelMain 			= new FlatPanel();
			// flatTabbedPane and panelEffectiveView are inherited fields assigned here, so that
			// selection and grants can reach them later.
			flatTabbedPane  		= new FlatTabbedPane();
			
			panelStatus 			= new PanelBannerStatus(banner);
			panelInformation 		= new PanelBannerInformation(banner);
			panelEffectiveView 		= new PanelEffectiveView(device);
			// Both casts throw ClassCastException for the wrong device or command type, and the
			// catch below prints it.
			panelActions     		= new PanelBannerActions((Banner) device,(BannerCommands) deviceCommands); 
			
			/* tabbed pane */			
			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
			
			
			flatTabbedPane.allowTitleChange(false);
			// Index 0 is the Information tab, the first one added.
			flatTabbedPane.setSelectedIndex(0);
			flatTabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					selection();
				}
			});
			
			panelMain.setLayout(new BorderLayout());
			panelMain.add(flatTabbedPane);
	
			// Selection also runs when the window is shown, so the initially visible tab gets its
			// selection call even though no tab change happened.
			addComponentListener(new ComponentAdapter() {
				   public void componentShown(ComponentEvent e) {
					   selection();
				   }
			});
						
			setContent(panelMain);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void selection() {
		try {
			if(panelSelected != null)
				panelSelected.deselection();
			// A selected component that is not an ArticPanel throws here, and the empty catch
			// swallows it, leaving panelSelected pointing at the panel just deselected.
			panelSelected = (ArticPanel)flatTabbedPane.getSelectedComponent();
			if(panelSelected != null)
				panelSelected.selection();
		} catch (Exception e) {}
	}
	
	@Override
	public void help() {
	}
	
	public void dispose() {
		super.dispose();
	}
	
	@Override
	public void grants() {
		// The base window's grants run first, then each created panel's grants.
		super.grants();
		if(panelInformation != null)
			panelInformation.grants();
		if(panelStatus != null)
			panelStatus.grants();
		if(panelEffectiveView != null)
			panelEffectiveView.grants();
		if(panelActions != null)
			panelActions.grants();
	}

}
