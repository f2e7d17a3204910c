/*
 * Shows an Etd device's status as three tabs (general, traffic and realtime vehicles) and passes
 * the window's lifecycle calls on to them. The constructor builds the tabs in initialise and then
 * calls reload, which refreshes each sub-panel. Timer ticks go only to the vehicles panel, the one
 * tab whose timer does anything. When the tab changes, the old panel is deselected before the new
 * one is selected, so a panel that put buttons in the window toolbar takes them out when it loses
 * focus.
 */
package art.client.GUI.components.devices.window.etd.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.etd.Etd;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelEtdStatus extends PanelDeviceStatus {
	private PanelEtdStatusGeneral panelStatusGeneral;
	private PanelEtdStatusTraffic panelEtdStatusTraffic;
	private PanelEtdStatusRealtime panelEtdStatusRealtime;
	
	public PanelEtdStatus(Etd device) {
		super(device);
		
		this.initialise();
		this.reload();
	}
	
	
	/**
	 * After the superclass tick, the tick goes to the vehicles panel, whose own timer decides
	 * whether to poll.
	 */
	public void timer() {
		super.timer();
		if (panelEtdStatusRealtime != null) {
			panelEtdStatusRealtime.timer();
		}
	}

	public void edit(boolean value) {
	}

	/**
	 * Only the visible tab is told it was selected; the enclosing window is then revalidated so
	 * any toolbar changes made by that tab are laid out.
	 */
	public void selection() {
		if (flatTabbedPane != null && flatTabbedPane.getSelectedComponent() != null) {
			((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();
		}
		//Revalida todos los componentes del marco padre.
		FlatWindow flatWindow = (FlatWindow)SwingUtilities.getRoot(this);
		flatWindow.revalidate();
	}

	/**
	 * Every tab is deselected, not only the visible one, so no tab leaves its buttons behind in
	 * the window toolbar.
	 */
	public void deselection() {
		if (panelStatusGeneral != null) {
			panelStatusGeneral.deselection();
		}
		if (panelEtdStatusTraffic != null) {
			panelEtdStatusTraffic.deselection();
		}
		if (panelEtdStatusRealtime != null) {
			panelEtdStatusRealtime.deselection();
		}
		
		//Revalida todos los componentes del marco padre.
		FlatWindow flatWindow = (FlatWindow)SwingUtilities.getRoot(this);
		flatWindow.revalidate();	
	}

	public void reload() {
		if (panelStatusGeneral != null) {
			this.panelStatusGeneral.reload();
		}
		if (panelEtdStatusRealtime != null) {
			this.panelEtdStatusRealtime.reload();
		}
		if (panelEtdStatusTraffic != null) {
			this.panelEtdStatusTraffic.reload();
		}
	}

	protected void initialise() {
		panelStatusGeneral = new PanelEtdStatusGeneral((Etd)getDevice());
		panelEtdStatusTraffic = new PanelEtdStatusTraffic((Etd)getDevice());
		panelEtdStatusRealtime = new PanelEtdStatusRealtime((Etd)getDevice());
		
		//Pestanas
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);
		flatTabbedPane.addTab(Shared.getMessage("Traffic"), panelEtdStatusTraffic);
		flatTabbedPane.addTab(Shared.getMessage("Vehicles"), panelEtdStatusRealtime);
		// The previous panel is deselected first; without this, the vehicles tab's toolbar buttons
		// would stay after switching to another tab.
		flatTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				if (panelSelected != null) {
					panelSelected.deselection();
				}
				panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
				panelSelected.selection();
			}
		});
		
		//Pantalla principal.
		this.setLayout(new BorderLayout());
		this.add(flatTabbedPane, BorderLayout.CENTER);
		
		//Panel seleccionado.
		this.panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
	}
}
