/*
 * Creates the "Order layers" window: it sets the icon and title, adds a Reload menu item and a
 * Reload toolbar button, and places a PanelLayersList_fromUser in its content area. grants()
 * checks the session for the feature permission and removes the window when it is missing;
 * otherwise the base class grants run. Both reload controls call this window's own reload().
 */
package art.client.GUI.components.window.layersList;

import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.GuiManager;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatMenuItem;
import art.library.gui.flat.FlatMenuItemCheck;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatToggleButton;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;


public 		class 		WindowLayersList
extends 	ArticWindow {

	private FlatPanel panel = null;
	
	private FlatMenuItem menuReload = null;
	
	private FlatButton buttonReload = null;

	private FlatToggleButton buttonEdit = null;

	private FlatMenuItemCheck menuEdit = null;

	private PanelLayersList_fromUser panelExternalLayers = null;

	public WindowLayersList() {
		// The base window is built with the configured locale before any text is looked up through
		// Shared.getMessage.
		super(Shared.configuration.getLocale());
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/mappoint.png"));
		setTitle(Shared.getMessage("Order layers"));

		// Menu and toolbar are built before content, so the Reload button is in the menu before
		// the inner panel adds its own buttons.
		menuBar();

		menuButtons();

		content();

	}

	public void reload() {

	}


	public void grants() {
		// An explicit false from the session removes the window; in that case super.grants() is
		// never called.
		if(Shared.model.currentSession.getPermissionFeature(
				"General", "Show art.client.GUI.LayersListWindow")==false) {
			GuiManager.removeWindowFromPermissions(this);
		} else {
			super.grants();
		}
	}

	public void timer() {
		super.timer();
	}

	public void edit(boolean enabled) {

	}

	public void help() {
	}

	private void menuBar() {
		menuReload = new FlatMenuItem();
		menuReload.setText(Shared.getMessage("&Reload"));
		menuReload.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				// WindowLayersList.this is needed because a bare reload() inside the anonymous
				// listener would not reach the window's method.
				WindowLayersList.this.reload();
			}

		});
		menu.add(menuReload);
		
	}

	private void menuButtons() {
		buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));

		buttonReload.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent evt) {
				WindowLayersList.this.reload();
			}

		});
		addButtonMenu(buttonReload);
	}

	private void content() {
		panel = new FlatPanel();
		panel.setLayout(new BorderLayout());
		panel.setPreferredSize(new Dimension(256,256));


		// Passing this window lets the inner panel add and remove its save and delete buttons in
		// this window's menu.
		panelExternalLayers = new PanelLayersList_fromUser(this);

		panel.add(panelExternalLayers, BorderLayout.CENTER);

		panel.revalidate();
		
		// The wrapper panel's 256x256 preferred size is the window's content size request.
		setContent(panel);
	}

	private void salir() {
		// Disposes the window and frees its native resources.
		this.dispose();
	}

	private void print() {
	}

	private class MyChangeListener implements ChangeListener {

		public void stateChanged(ChangeEvent evt) {
		}

	}

	private void events() {
		this.addComponentListener(
				new ComponentAdapter() {
					public void componentHidden(ComponentEvent evt) {
					}

					public void componentShown(ComponentEvent evt) {
					}
				});
	}
}
