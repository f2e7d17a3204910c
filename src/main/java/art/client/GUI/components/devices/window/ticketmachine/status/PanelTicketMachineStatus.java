/*
 * Builds the status view of a ticket machine as a tabbed pane that holds one "General" tab, and
 * passes selection, deselection and reload on to that tab's panel. The constructor runs initialise
 * before reload, so the general panel exists before its first refresh. A change listener on the
 * tabs deselects the previously tracked panel and selects the newly chosen one, keeping the
 * inherited panelSelected field current.
 */
package art.client.GUI.components.devices.window.ticketmachine.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.ticketmachine.TicketMachine;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelTicketMachineStatus extends PanelDeviceStatus {

	private PanelTicketMachineStatusGeneral panelStatusGeneral = null;
	public PanelTicketMachineStatus(TicketMachine device) {
		super(device);
		initialise();
		this.reload();
	}

	@Override
	public void timer() {
		super.timer();
	}

	@Override
	public void edit(boolean value) {}

	@Override
	public void selection() {
		// Any failure here is ignored, such as an empty pane or a tab that is not a FlatPanel, so
		// the window is still revalidated.
		try {((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();}
		catch (Exception e) {}
		// getRoot returns null while the panel is not yet inside a window, and the revalidate is
		// then skipped.
		FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
		if (window != null) window.revalidate();
	}

	@Override
	public void deselection() {
		// Deselection goes straight to the general panel rather than to the selected tab; with a
		// single tab these are the same panel.
		if (this.panelStatusGeneral != null) this.panelStatusGeneral.deselection();
		FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
		if (window != null) window.revalidate();
	}

	@Override
	public void reload() {
		// The null check covers a call made before initialise has built the panel, or after it
		// failed.
		if (this.panelStatusGeneral != null) this.panelStatusGeneral.reload();
	}

	@Override
	protected void initialise() {
		try {
			this.panelStatusGeneral = new PanelTicketMachineStatusGeneral((TicketMachine)this.getDevice());
			this.flatTabbedPane = new FlatTabbedPane();
			this.flatTabbedPane.allowTitleChange(false);
			this.flatTabbedPane.addTab(Shared.getMessage("General"), this.panelStatusGeneral);
			this.flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// On the first tab change, panelSelected already holds the tab seeded at the
					// end of initialise.
					if (panelSelected != null) panelSelected.deselection();
					panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
			});
			this.setLayout(new BorderLayout());
			this.add(this.flatTabbedPane, BorderLayout.CENTER);
			this.panelSelected = (FlatPanel)this.flatTabbedPane.getSelectedComponent();
		} catch (Exception e) {}
	}
}
