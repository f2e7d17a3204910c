/*
 * Wraps the layer configuration editor in a window whose content is a tabbed pane holding one
 * PanelConfigurationLayersV2 tab. Reload, grants, edit and help are forwarded to whichever tab is
 * selected, cast to ArticPanel, so every tab must be an ArticPanel. Switching tabs also reloads
 * the newly selected one. The toolbar offers a reload button and a save button, and saving runs
 * the panel's sendLayerConfiguration on a separate thread. The constructor builds the menu,
 * buttons and content in that order, and only then attaches the tab listener.
 */
package art.client.GUI.components.window.gismanager.configurationLayers;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.PanelSimpleLogin;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.GUI.listener.LoginListener;
import art.client.models.Shared;
import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowConfigurationLayer extends ArticWindow {

	/**
	 * Formats day/month/year with 24-hour time, using the configured locale.
	 */
	public SimpleDateFormat sdfh=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss",Shared.configuration.getLocale());

	private PanelSimpleLogin panelSimpleLogin=new PanelSimpleLogin();
	private FlatPanel panel=null;
	private FlatMenuItem menuReload=null;


	private FlatButton buttonReload=null;
	private FlatToggleButton buttonEdit=null;
	private FlatButton buttonSend=null;


	private FlatMenuItemCheck menuEdit=null;

	private FlatTabbedPane flatTabbedPane=null;

	/**
	 * The tab that saveConfig() sends from; it is created in content().
	 */
	private PanelConfigurationLayersV2 panelConfigurationLayers=null;

	public WindowConfigurationLayer() {
		
		super(Shared.configuration.getLocale());
			
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/map30.png"));
		setTitle(Shared.getMessage("Configuration Layers"));

		flatTabbedPane=new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		
	  menuBar();
		menuButtons();
		content();
		// Registered after content() has added the tab, so adding that first tab cannot trigger a
		// reload during construction.
		flatTabbedPane.addChangeListener(new MyChangeListener());
	}
	
	/**
	 * Reloads the panel of the newly selected tab on each selection change; a tab that is not an
	 * ArticPanel would make the cast throw ClassCastException.
	 */
	private class MyChangeListener implements ChangeListener {  		  
			/**
			  *  State Changed.
			*/
		  	@Override
			public void stateChanged (ChangeEvent e) {
		  		((ArticPanel)(flatTabbedPane.getSelectedComponent())).reload();}
			}
	/**
	 * Reload.
	 *
	 */
	@Override
	public void reload() {
		
		((ArticPanel)(flatTabbedPane.getSelectedComponent())).reload();
	}
	
	/**
	 * Grants.
	 *
	 */
	@Override
	public void grants () {
	// Without this feature permission, the window is withdrawn and the method returns before the
	// base class and the selected panel receive grants.
	if (!Shared.model.currentSession.getPermissionFeature("General","Show art.client.GUI.ConfigurationLayerWindow")) {
		GuiManager.removeWindowFromPermissions(this);
		return; }
	super.grants();
	((ArticPanel)(flatTabbedPane.getSelectedComponent())).grants();
		
	}
	@Override
	public void timer() { 
		super.timer();
	}
	@Override
	public void edit(boolean value) {
		((ArticPanel)(flatTabbedPane.getSelectedComponent())).edit(value);
		}	
	/**
	 * Help.
	 *
	 */
	@Override
	public void help() {
		
		((ArticPanel)(flatTabbedPane.getSelectedComponent())).help();
	}
	/**
	 * Barra de menús.
	 *
	 */
	private void menuBar() {
			
	menuReload=new FlatMenuItem();
	menuReload.setText(Shared.getMessage("&Reload"));
	menuReload.addActionListener(new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent evt) { reload(); } });	
	// Adds the item to the base window's menu; it reloads the selected tab just as the toolbar
	// button does.
	menu.add(menuReload);
	
	}	
	/** 
	 * Caracteristicas del area de trabajo con los botones estandar.
	 *
	 */
	private void menuButtons () {
		buttonReload=new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		buttonReload.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) {reload(); } });
		
		buttonSend=new FlatButton(Shared.getMessage("&Save Configuration"));
		buttonSend.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSend.setMnemonic('S');
		buttonSend.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent evt) { saveConfig(); } });
		// Reload and save go into separate button groups, split by a separator, in that order.
		addButtonMenu(new FlatButton[] { buttonReload});
		addButtonSeparator();
		addButtonMenu(new FlatButton[] { buttonSend});

	}

	
	/**
	 * Insercion de componentes.
	 *
	 */
	private void content () {
		
	  	panel=new FlatPanel();
	  	panel.setLayout(new BorderLayout());
	  	panel.removeAll();
		panelConfigurationLayers=new PanelConfigurationLayersV2(this);
		flatTabbedPane.addTab(Shared.getMessage("Configuration Layer"), panelConfigurationLayers);
			panel.add(flatTabbedPane,BorderLayout.CENTER);
		// The tab must already be added, because edit() forwards to the selected component, and an
		// empty tabbed pane has none to forward to.
		edit(true);
		setContent(panel); }
	
	/**
	 * Salir.
	 *
	 */
	private void salir() {
		dispose();
		}

	
	private void print() {
		((ArticPanel)(flatTabbedPane.getSelectedComponent())).print();}
	
	
    /**
     * Runnable used by saveConfig(); it reads panelConfigurationLayers when the thread runs, not
     * when the Runnable is created.
     */
    class MySenderThread implements Runnable{                  
        @Override
        public void run(){
        	 panelConfigurationLayers.sendLayerConfiguration();} }
	
	private void saveConfig() {
		// A new thread starts on every click, so the send does not block the window's event
		// handling, and repeated clicks each start their own send.
		Thread tSend=new Thread(new MySenderThread());
	    tSend.start(); }
		
	private void events() {
		
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentShown(ComponentEvent e) {
			}

			@Override
			public void componentHidden(ComponentEvent e) {
				panelSimpleLogin.clearFields();
				panel.removeAll();
				panel.add(panelSimpleLogin, BorderLayout.CENTER);
				revalidate();
			}
		});
		panelSimpleLogin.addListener(new LoginListener() {
			@Override
			public void accept (String user, String password) {
				
					try {
					panel.removeAll();
					setCursor(FlatGUI.lookDesign.getCursor("cursor.rollover"));

							panelConfigurationLayers=new PanelConfigurationLayersV2(WindowConfigurationLayer.this);

							flatTabbedPane.addTab(Shared.getMessage("Configuration Layer"), panelConfigurationLayers);
							panel.add(flatTabbedPane,BorderLayout.CENTER);
						edit(true);
						revalidate();
						repaint(); }
				
					
					catch (Exception e) { e.printStackTrace(); } }
			@Override
			public void cancel () {
				panelSimpleLogin.clearFields(); }
		});
	}
}
