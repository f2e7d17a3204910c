/*
 * Hosts one PanelDevicesList in a border-layout panel and adds a Reload menu item and toolbar
 * button that both call reload(). The constructor sets icon and title, then builds the menu, the
 * toolbar button, the content and the events in that order. Reload, timer, edit and help are
 * passed on to the list panel whenever it exists, and addDevicesTab and getMapDevicesList pass tab
 * management through to it.
 */
package art.client.GUI.components.devices.list;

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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DevicesListWindow extends ArticWindow{
	
	private FlatPanel panel;
	
	private FlatMenuItem menuReload=null;
	
	private FlatButton buttonReload=null;
	 
	private PanelDevicesList panelDevicesList;
	
	public DevicesListWindow(String nodeName,List<Device> ldevice){
		
		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/line20.png"));
		this.setTitle(Shared.getMessage("List Devices Window"));
		
		this.menuBar();
		this.menuButtons();
		this.content(nodeName,ldevice);
		this.events();
	
	}
	
	public DevicesListWindow(){
		// Passes an empty name and an empty, non-null list, so PanelDevicesList still creates one
		// tab titled with the empty string and holding no rows.
		this("",new ArrayList<Device>());
	}
	
	@Override
	public void reload() {
		if(panelDevicesList!=null){
			panelDevicesList.reload();
		}
	}

	@Override
	public void grants() {
	}

	@Override
	public void timer() {
		// The window's own timer work runs before the list panel's, and PanelDevicesList.timer has
		// an empty body.
		super.timer();
		if(panelDevicesList!=null){
			panelDevicesList.timer();
		}
	}

	@Override
	public void edit(boolean value) {
		if(panelDevicesList!=null){
			panelDevicesList.edit(value);
		}
	}

	@Override
	public void help() {
		if(panelDevicesList!=null){
			panelDevicesList.help();
		}
	}
	
	private void menuBar(){
		
		menuReload=new FlatMenuItem();
		menuReload.setText(Shared.getMessage("&Reload"));
		menuReload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				// Reloads only the tab currently selected in the list panel.
				reload();
			}
		});
		menu.add(menuReload);
		menu.addSeparator();
	}
	
	private void menuButtons(){
		
		buttonReload=new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				reload();
			}
		});

		this.addButtonMenu(new FlatButton []{buttonReload});
		this.addButtonSeparator();
		
	}	
	
	private void content(String nodeName,List<Device> ldevice){
		
		panel=new FlatPanel();
		panel.setLayout(new BorderLayout());
	
		// If construction throws, the exception is only printed and panelDevicesList stays null,
		// which is why the forwarding methods check it for null.
		try{
			panelDevicesList=new PanelDevicesList (nodeName,ldevice);			
		}
		catch(Exception ex){
			ex.printStackTrace();
		}	
		panel.add(panelDevicesList,BorderLayout.CENTER);
		
		setContent(panel);
	}
	
	public void addDevicesTab(String nodeName,List<Device> ldevice){
		if(panelDevicesList!=null){			
			panelDevicesList.addDevicesTab(nodeName,ldevice);
		}
	}
	
	public HashMap<String, List<Device>> getMapDevicesList(){
		return panelDevicesList.getMapDevicesList();	
	}
	
	private void events(){
		
	}
	
}
