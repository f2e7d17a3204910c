/*
 * Builds a window whose content is one PanelMeteosHistorical filling a BorderLayout panel, with
 * toolbar buttons to reload, get data and remove all tabs. The constructor sets the icon and
 * title, then runs menuBar, menuButtons, content and events in that order. Button clicks and the
 * reload, timer, edit and help methods act through the historical panel. The forwarding methods
 * check that panel for null first, since it stays null when its constructor throws.
 */
package art.client.GUI.components.window.meteo.historical;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatPanel;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

/**
 * Window showing the historical data of meteo sensors.
 * 
 */
public class MeteosHistoricalWindow extends ArticWindow {
	private FlatPanel panel;
	
	private FlatMenuItem menuReload = null;
	private FlatMenuItem menuGetData = null;
	
	private FlatButton buttonReload = null;
	private FlatButton buttonGetData = null;
	
	private FlatButton buttonRemoveAllTabs=null;
	
	private PanelMeteosHistorical panelMeteoHistorical;
	
	/**
	 * Default constructor.
	 */
	public MeteosHistoricalWindow() {
		super();
		
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/car189.png"));
		setTitle(Shared.getMessage("Historical Meteos' Sensors Window"));
		
		menuBar();
		// Buttons are built before content() creates the historical panel; this works because
		// their listeners read that field only when clicked.
		menuButtons();		
		content();
		events();
	}
		
	/**
	 * Reload data.
	 * 
	 */
	public void reload(){
		if(panelMeteoHistorical != null) panelMeteoHistorical.reload();
	}
	
	/**
	 * Grant permissions.
	 */
	public void grants(){
		super.grants();
	}
	
	/**
	 * Periodic update.
	 */
	public void timer() {
		// Runs the window's own periodic work before passing the tick on to the historical panel.
		super.timer();
		if(panelMeteoHistorical != null) panelMeteoHistorical.timer();
	};
	
	@Override
	public void edit(boolean value){
		if(panelMeteoHistorical != null) panelMeteoHistorical.edit(value);
	}
	
	@Override
	public void help(){
		if(panelMeteoHistorical != null) panelMeteoHistorical.help();
	}
	
	private void menuBar(){

	}
		
	/**
	 * Sets the menu buttons.
	 */
	private void menuButtons(){
		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent evt) { 
				reload();
			}			
		});
		addButtonMenu(buttonReload);
		// A separator follows Reload and Get Data but not the last button, Remove All.
		addButtonSeparator();
		
		buttonGetData = new FlatButton(Shared.getMessage("&Get Data"));
		buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png"));
		buttonGetData.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				panelMeteoHistorical.getData();
			}				
		});
		addButtonMenu(buttonGetData);
		addButtonSeparator();
		
		buttonRemoveAllTabs = new FlatButton(Shared.getMessage("&Remove All"));
		buttonRemoveAllTabs.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
		buttonRemoveAllTabs.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				panelMeteoHistorical.removeAllTabs();
			}				
		});
		addButtonMenu(buttonRemoveAllTabs);

	}
	
	
	/**
	 * Sets the content.
	 */
	private void content(){		
		panel = new FlatPanel();
			
		panel.setLayout(new BorderLayout());	
				
		// A failure building the historical panel is printed and the window is still built.
		try{
		panelMeteoHistorical = new PanelMeteosHistorical();
		}
		catch(Exception ex){
			ex.printStackTrace();
		}
		
		// CENTER makes the historical panel take all the space of the content panel.
		panel.add(panelMeteoHistorical, BorderLayout.CENTER);

		
		setContent(panel);
	}
	
	public void addDevicesTab(String nodeName,List<Device> ldevice){

	}
	

	private void events(){

	}
}
