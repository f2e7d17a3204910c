/*
 * Shows one closable tab per node, each holding a PanelTableDevicesList, and manages an Open
 * selection toolbar button on the enclosing window. The table listener of the first tab stores the
 * selected devices in ldevice and calls selection(). That call shows the button on the root
 * FlatWindow when ldevice is non-empty and marks the selected tab as selected, while deselection
 * removes the button again. Switching tabs and adding tabs also re-run selection, and the button
 * opens the properties of the first stored device.
 */
package art.client.GUI.components.devices.list;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.listeners.FlatTabbedPaneListener;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelDevicesList extends ArticPanel{
	
	private FlatButton buttonOpenDevices;
	
	/**
	 * Holds the devices last reported as selected by a table listener. Only the tab built in
	 * initialise gets such a listener, so tabs added through addDevicesTab never change it.
	 */
	private List <Device> ldevice = new ArrayList<>();

	private FlatTabbedPane flatTabbedPane=null;
	public List<FlatTabbedPane> tabbedPaneDevices = new ArrayList<FlatTabbedPane> ();
	protected ArticPanel panelSelected=null;
	
	
	public PanelDevicesList(String nodeName,List<Device> ldevice){
		
		this.initialise(nodeName,ldevice);
	
	}
	
	@Override
	public void reload() {
		((ArticPanel)flatTabbedPane.getSelectedComponent()).reload();
	}

	@Override
	public void grants() {
		
	}

	@Override
	public void help() {
		
	}

	@Override
	public void timer() {
		
		
	}

	@Override
	public void print() {
		
	}

	@Override
	public void edit(boolean value) {
		
	}

	@Override
	public void selection(){
		
		// Starts from a cleared state: the button is removed from the window and the current tab
		// is deselected before the button may be added again.
		this.deselection();
		try{
			if(ldevice.size()>0){
				// Throws when the panel is not yet inside a window or its root is not a
				// FlatWindow; the exception is printed and the toolbar step is skipped.
				FlatWindow window=(FlatWindow)SwingUtilities.getRoot(PanelDevicesList.this);
				window.addButtonMenu(new FlatButton []{buttonOpenDevices});
				window.revalidate();
				window.repaint();
			}
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		// panelSelected is the tab selected on the previous call, so the old tab is deselected
		// before the new one is selected.
		if(panelSelected!=null)panelSelected.deselection();
		
		panelSelected=(ArticPanel)flatTabbedPane.getSelectedComponent();
		if(panelSelected!=null){
			panelSelected.selection();
		}
		
	}
	
	@Override
	public void deselection(){
		
		try{
			FlatWindow window=(FlatWindow)SwingUtilities.getRoot(PanelDevicesList.this);
			window.removeComponentMenu(new Component []{buttonOpenDevices});
			window.revalidate();
			window.repaint();
		}
		catch(Exception e){
			e.printStackTrace();
		}
		
		
		if(flatTabbedPane.getSelectedComponent()!=null)((ArticPanel)flatTabbedPane.getSelectedComponent()).deselection();
		
		
	}
	
	
	private class MyPanelTableDevicesListListener implements PanelTableDevicesList.PanelTableDevicesListListener{

		@Override
		public void selection(List<Device> ldevice) {
			// The table uses single selection, so this list holds zero or one device.
			PanelDevicesList.this.ldevice = ldevice;
			PanelDevicesList.this.selection();
		}
		
	}
	
	private void initialise(String nodeName,List<Device> ldevice){
		
		buttonOpenDevices=new FlatButton(Shared.getMessage("&Open selection"));
		buttonOpenDevices.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/windows.png"));
		buttonOpenDevices.setPreferredSize(new Dimension(buttonOpenDevices.getStringWidth(),0));
		buttonOpenDevices.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {
				if(PanelDevicesList.this.ldevice.size()>0){
					GuiManager.openDeviceWindowProperties(PanelDevicesList.this.ldevice.get(0));
				}
			}
		});
		
		flatTabbedPane=new FlatTabbedPane();
		// Fixed titles keep tab names equal to node names, which getMapDevicesList uses as keys.
		flatTabbedPane.allowTitleChange(false);
		
		// With a null name or a null list, the pane starts with no tab and no tab listener.
		if(nodeName!=null && ldevice!=null){
			PanelTableDevicesList panelTableDevicesList = new PanelTableDevicesList(ldevice);
			panelTableDevicesList.setPanelTableDevicesListListener(new MyPanelTableDevicesListListener());
			flatTabbedPane.addTabClose(nodeName, panelTableDevicesList);
			flatTabbedPane.setFlatTabbedPaneListener(new FlatTabbedPaneListener() {
				
				@Override
				public void open(FlatTabbedPane paneTab, int order, Component component) {
					
				}
				@Override
				public void name(FlatTabbedPane paneTab, int order, Component component, String name) {
					
				}
				@Override
				public void close(FlatTabbedPane paneTab, int order, Component component) {
					paneTab.remove(component);
				}
			});
		}

		flatTabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				// Any change of the selected tab re-runs selection, so the toolbar button and
				// panelSelected follow the new tab.
				PanelDevicesList.this.selection();
			}
		});
		
		FlatPanel panelTabs;
		panelTabs=new FlatPanel();
		panelTabs.setLayout(new BorderLayout());
		panelTabs.setBorder(new EmptyBorder(10, 5, 5, 5));
		panelTabs.add(flatTabbedPane,BorderLayout.CENTER);
		
		
		this.setLayout(new BorderLayout());
		this.add(panelTabs,BorderLayout.CENTER);
		
	}
	
	public void addDevicesTab(String nodeName,List<Device> ldevice){
		if(flatTabbedPane!=null){			
			flatTabbedPane.addTabClose(nodeName, new PanelTableDevicesList(ldevice));			
			this.selection();
		}
	}
	
	public HashMap<String, List<Device>> getMapDevicesList(){
		
		HashMap<String, List<Device>> mDevicesListTabs =new HashMap<String, List<Device>>();
		
		for(int i=0;i<flatTabbedPane.getTabCount();i++){
			// Keys are tab titles, so two tabs with the same node name yield one entry holding the
			// later tab's list. The cast holds because both paths that add tabs add a
			// PanelTableDevicesList.
			mDevicesListTabs.put(flatTabbedPane.getTab(i).getTitle(), ((PanelTableDevicesList)flatTabbedPane.getTab(i).componente).getLdevice());
		}
		
		return mDevicesListTabs;
	}
	
}
