/*
 * Device configuration panel for a Mura that holds a single "Layouts" tab backed by
 * PanelMuraActionsLayouts. Selection, deselection and reload from the framework are all forwarded
 * to that child. The constructor passes the device to the superclass, builds the tab in
 * initialise, then calls reload.
 */
package art.client.GUI.components.devices.window.cctv.mura.layouts;

import art.client.GUI.components.devices.window.PanelDeviceConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.cctv.mura.Mura;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelMuraActions extends PanelDeviceConfiguration {

	private PanelMuraActionsLayouts panelMuraActionsLayouts = null;
	
	public PanelMuraActions(Mura mura) {
		super(mura);
		initialise();
		reload();
	}

	@Override
	public void selection() {
		// The null checks let these overrides be called before initialise has created the child,
		// and in that case they do nothing.
		if(panelMuraActionsLayouts != null)
			panelMuraActionsLayouts.selection();
	}	
	
	@Override
	public void deselection() {
		if(panelMuraActionsLayouts != null)
			panelMuraActionsLayouts.deselection();
	}
	
	@Override
	public void reload() {
		// Passes the device returned by getDevice at call time, so the child reloads against the
		// current Mura.
		if(panelMuraActionsLayouts != null)
			panelMuraActionsLayouts.reload((Mura)getDevice());
	}
	
	@Override
	protected void initialise() {
		// flatTabbedPane is not declared here, so it is a field inherited from
		// PanelDeviceConfiguration.
		flatTabbedPane = new FlatTabbedPane();
    	// The child is built from getDevice, which the superclass constructor already set.
    	panelMuraActionsLayouts = new PanelMuraActionsLayouts((Mura)getDevice());
    	flatTabbedPane.allowTitleChange(false);
    	flatTabbedPane.addTab(Shared.getMessage("Layouts"), panelMuraActionsLayouts);
    	flatTabbedPane.addChangeListener(new ChangeListener() { public void stateChanged(ChangeEvent e) {}} );
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
	}
	
}
