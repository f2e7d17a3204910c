/*
 * Shows a PVV device's status in a tabbed pane whose only tab, "General", is a
 * PanelPvvStatusGeneral created in initialise. The constructor runs initialise and then reload.
 * reload, timer and deselection are passed on to that child panel. A change listener on the tabs
 * calls deselection on the previously selected panel and selection on the new one, keeping the
 * current tab in panelSelected.
 */
package art.client.GUI.components.devices.window.vms.pvv.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.vms.pvv.Pvv;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panel status for PVV
 */
public class PanelPvvStatus extends PanelDeviceStatus {
	// Variables declaration
	private PanelPvvStatusGeneral panelStatusGeneral = null;
	// End of variables declaration
	
	/**
	 * Constructor of panel.
	 */
	public PanelPvvStatus(Pvv device) {
		super(device);
		initialise();
		// reload must come after initialise, because reload does nothing while panelStatusGeneral
		// is still null.
		reload();
	}
	
	/**
	 * Checks timer event.
	 * @see art.client.GUI.components.devices.window.PanelDeviceStatus#timer()
	 */
	@Override
	public void timer() {
		super.timer();
		// There is no null check here, so this relies on the constructor having already created
		// panelStatusGeneral through initialise.
		panelStatusGeneral.timer();
	}
	
	/**
	 * Allows to set enable to edition (nothing to do).
	 * @see art.client.GUI.components.devices.window.PanelDeviceStatus#edit(boolean)
	 */
	@Override
	public void edit(boolean value) {
	}
	
	/**
	 * On selection.
	 * @see art.client.GUI.components.devices.window.PanelDeviceStatus#selection()
	 */
	@Override
	public void selection() {
		// Any failure here is swallowed, so the window still revalidates below. This covers a
		// selected component that is not a FlatPanel, or no tab being selected, which makes
		// getSelectedComponent return null.
		try {
			((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
		} catch (Exception e) {
		}
		
		// getRoot returns the top-level ancestor, or null while this panel is not yet inside a
		// window. The cast assumes that ancestor is a FlatWindow.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		
		if (window != null) {
			window.revalidate();
		}
	}
	
	/**
	 * On deselection.
	 * @see art.client.GUI.components.devices.window.PanelDeviceStatus#deselection()
	 */
	@Override
	public void deselection() {
		if (panelStatusGeneral != null) {
			panelStatusGeneral.deselection();
		}
		
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		
		if (window != null) {
			window.revalidate();
		}
	}
	
	/**
	 * Reloads status data.
	 * @see art.client.GUI.components.devices.window.PanelDeviceStatus#reload()
	 */
	@Override
	public void reload() {
		if (panelStatusGeneral != null) {
			panelStatusGeneral.reload();
		}
	}
	
	/**
	 * Initialise all panel content.
	 */
	@Override
	protected void initialise() {
		super.initialise();
		
		// The child is created before the tabbed pane so that it can be added as the single tab.
		// The inherited device field is cast to Pvv for it.
		panelStatusGeneral = new PanelPvvStatusGeneral((Pvv) device);
		
		// GUI creation
		try {
			// Status panel
			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);
			
			// On each tab change the old panel is deselected before panelSelected is replaced, so
			// only one tab at a time is treated as selected.
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					if (panelSelected != null) {
						panelSelected.deselection();
					}
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
			});
			
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			
			// Sets panelSelected to the first tab, General, so the first change event has a panel
			// to deselect.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		} catch (Exception e) {
		}
	}
}
