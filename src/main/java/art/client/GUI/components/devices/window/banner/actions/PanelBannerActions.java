/*
 * Builds the Actions tab of a banner window as an inner tabbed pane that pairs a commands panel
 * with a results panel, both sharing one results table. It tracks the selected inner tab, so
 * switching tabs deselects the old panel and selects the new one. The lifecycle methods (reload,
 * grants, help, timer, print, edit, selection, deselection) each forward to both child panels when
 * they exist.
 */
package art.client.GUI.components.devices.window.banner.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.vms.banner.Banner;
import art.library.model.devices.vms.banner.BannerCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelBannerActions extends ArticPanel {

	/**
	 * Holds whichever inner tab was last selected; the change listener updates it, and initialise
	 * sets it once at the end.
	 */
	public 	FlatPanel         			panelSelected 				= null;

	private PanelBannerCommands  		panelBannerCommands      	= null;
	private PanelDeviceCommandsResult   panelDeviceCommandsResult 	= null;
	
	private Banner 						banner 						= null;

	public PanelBannerActions(Banner banner,BannerCommands bannerCommands) {
		this.banner = banner;
		initialise(banner,bannerCommands);
	}

	public void initialise(Banner banner,BannerCommands bannerCommands) {
		// One table instance goes to both the results panel and the commands panel, and the
		// commands panel also receives the tabbed pane, so both panels work on the same results
		// table.
		FlatTableVerticalFilter           tableResults        = new FlatTableVerticalFilter("actions.results");
		FlatTabbedPane                    flatTabbedPane	  = new FlatTabbedPane();
		
		panelDeviceCommandsResult        = new PanelDeviceCommandsResult(tableResults);
		panelBannerCommands  			 = new PanelBannerCommands(banner,bannerCommands,tableResults,flatTabbedPane);

		flatTabbedPane.allowTitleChange(false);
		// On each tab change the previous panel is deselected before the new one is selected; the
		// cast requires every tab to be a FlatPanel.
		flatTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (panelSelected != null)
					panelSelected.deselection();
				panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();			
				if(panelSelected != null)
					panelSelected.selection();
			}
		});
		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addTab(Shared.getMessage("Actions"),panelBannerCommands);
		flatTabbedPane.addTab(Shared.getMessage("Results"),panelDeviceCommandsResult);
		
		setLayout(new BorderLayout());
		add(flatTabbedPane,BorderLayout.CENTER);
		// Records the tab that is selected once both tabs exist, so the first switch has a panel
		// to deselect.
		panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
	}
	
	@Override
	public void reload() {
		if(panelBannerCommands != null)
			panelBannerCommands .reload();
		if(panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.reload();
	}
	
	@Override
	public void grants() {
		if(panelBannerCommands != null)
			panelBannerCommands.grants();	
		if(panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.grants();
	}
	
	@Override
	public void help() {
		if(panelBannerCommands != null)
			panelBannerCommands .help();
		if(panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.help();
	}
	
	@Override
	public void timer() {
		if(panelBannerCommands != null)
			panelBannerCommands .timer();
		if(panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.timer();
	}
	
	@Override
	public void print() {
		if(panelBannerCommands != null)
			panelBannerCommands .print();
		if(panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.print();
	}
	
	@Override
	public void edit(boolean editable) {
		if(panelBannerCommands != null)
			panelBannerCommands.edit(editable);
		if(panelDeviceCommandsResult != null)
			panelDeviceCommandsResult .edit(editable);
	}
	
	@Override
	public void selection() {
		if(panelBannerCommands != null)
			panelBannerCommands.selection();
		if(panelDeviceCommandsResult != null)
			panelDeviceCommandsResult .selection();	
	}
	
	@Override
	public void deselection() {
		if(panelBannerCommands != null)
			panelBannerCommands.deselection();
		if(panelDeviceCommandsResult != null)
			panelDeviceCommandsResult .deselection();	
	}

}
