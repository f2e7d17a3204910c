/*
 * Hosts seven vehicle sub-panels for one customs device in a tab pane and passes timer, reload,
 * deselection and refresh calls on to them. The sub-panels are built lazily. The first
 * `selection()` call, recognised by the ticket machine panel still being null, runs `initialise()`
 * and then `getServerData()`. Until then every pass-through method finds null children and does
 * nothing. A change listener keeps `panelSelected` on the visible tab, deselecting the old one
 * before selecting the new one. `timer()` lets child timers run only once at least two whole
 * seconds have passed since the last pass.
 */
package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.devices.window.customs.status.PanelCustomsStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.rzeszow.customs.Customs;

import java.awt.BorderLayout;
import java.time.Duration;
import java.time.Instant;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Panello dei veicoli, con un tab per ognuna delle sezioni
 * (macchine ticket, parcheggio, permessi, transito, confine, totali, terminal)
 * 
 */

@SuppressWarnings("serial")
public class PanelCustomsStatusVehicles extends PanelCustomsStatus {

	/**
	 * These stay null until `initialise()` runs. `panelCustomsStatusTicketMachine` also serves as
	 * the "already initialised" marker checked in `selection()`.
	 */
	private PanelCustomsStatusTicketMachine panelCustomsStatusTicketMachine;
	private PanelCustomsStatusParkingVehicles panelCustomsStatusParkingVehicles;
	private PanelCustomsStatusTransitVehicles panelCustomsStatusTransitVehicles;
	private PanelCustomsStatusBorderVehicles panelCustomsStatusBorderVehicles;
	private PanelCustomsStatusAllowedVehicles panelCustomsStatusAllowedVehicles;
	private PanelCustomsStatusTerminalVehicles panelCustomsStatusTerminalVehicles;
	private PanelCustomsStatusTotalVehicles panelCustomsStatusRegisteredTotal;

	/**
	 * Stays null when the constructor receives null, and the sub-panels are then built with that
	 * null device.
	 */
	private Customs device;
	
	/**
	 * Start of the current timer interval, set at construction and after each pass in which the
	 * children ran.
	 */
	private Instant instant;
	
	
	/**
	 * Costruttore
	 * 
	 * @param device
	 */
	public PanelCustomsStatusVehicles(Customs device) {

		if (device!=null)
		{
			this.device = device;
		}
		instant=Instant.now();
	}
	/**
	 * Aggiorna periodicamente i sotto-pannelli
	 */
	public void timer(Customs device)
	{
		// `getSeconds()` truncates, so "greater than 1" needs two whole seconds. For example, 1.9
		// s gives 1 and skips the pass, while 2.0 s gives 2 and runs it.
		if(Duration.between(instant, Instant.now()).getSeconds()>1 )
		{
			
			if (panelCustomsStatusTicketMachine!= null)
				panelCustomsStatusTicketMachine.timer();
			if (panelCustomsStatusParkingVehicles!= null)
				panelCustomsStatusParkingVehicles.timer();			
			if (panelCustomsStatusBorderVehicles!= null)
				panelCustomsStatusBorderVehicles.timer();				
			if (panelCustomsStatusTransitVehicles!= null)
				panelCustomsStatusTransitVehicles.timer();				
			if (panelCustomsStatusAllowedVehicles!= null)
				panelCustomsStatusAllowedVehicles.timer();			
			if (panelCustomsStatusTerminalVehicles!= null)
				panelCustomsStatusTerminalVehicles.timer();			
			if (panelCustomsStatusRegisteredTotal!= null)
				panelCustomsStatusRegisteredTotal.timer();			
			
			Instant instant = this.instant;
			// Taken after the children have run, so the time they spend does not count toward the
			// next interval.
			this.instant=Instant.now();
		}
	}

	/**
	 * Modifica dei campi: in questo pannello non fa nulla
	 * 
	 * @param value
	 */
	@Override
	public void edit(boolean value) {
	}
	
	/**
	 * Mostra il pannello (Selezionato)
	 */
	@Override
	public void selection() {

		// Builds and fills the sub-panels on first display. If `initialise()` failed before
		// creating the ticket machine panel, this retries on the next selection.
		if (panelCustomsStatusTicketMachine==null)
		{
			initialise();
			getServerData();
		}

		// Only the tab currently shown is told it is selected; the others stay inactive until the
		// listener switches to them.
		if (flatTabbedPane != null && flatTabbedPane.getSelectedComponent() != null) {
			((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
		}

		// Assumes the panel sits inside a `FlatWindow`; the cast fails for any other root.
		// `revalidate` lays out the tab pane that `initialise()` may just have added.
		FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);
		flatWindow.revalidate();
	}

	/**
	 * Nasconde il pannello (Deelezionato)
	 */
	@Override
	public void deselection() {
		// Unlike `selection()`, which reaches only the visible tab, this deselects every child
		// that exists.
		if (panelCustomsStatusTicketMachine!= null)
			panelCustomsStatusTicketMachine.deselection();
		if (panelCustomsStatusParkingVehicles!= null)
			panelCustomsStatusParkingVehicles.deselection();			
		if (panelCustomsStatusBorderVehicles!= null)
			panelCustomsStatusBorderVehicles.deselection();				
		if (panelCustomsStatusTransitVehicles!= null)
			panelCustomsStatusTransitVehicles.deselection();				
		if (panelCustomsStatusAllowedVehicles!= null)
			panelCustomsStatusAllowedVehicles.deselection();			
		if (panelCustomsStatusTerminalVehicles!= null)
			panelCustomsStatusTerminalVehicles.deselection();			
		if (panelCustomsStatusRegisteredTotal!= null)
			panelCustomsStatusRegisteredTotal.deselection();	
	}

	/**
	 * Ricarica i sotto-pannelli
	 */
	public void reload(Customs device)
	{
		// Only the parking and border panels receive the device argument; the other children
		// reload without it.
		if (panelCustomsStatusTicketMachine!= null)
			panelCustomsStatusTicketMachine.reload();
		if (panelCustomsStatusParkingVehicles!= null)
			panelCustomsStatusParkingVehicles.reload(device);			
		if (panelCustomsStatusBorderVehicles!= null)
			panelCustomsStatusBorderVehicles.reload(device);				
		if (panelCustomsStatusTransitVehicles!= null)
			panelCustomsStatusTransitVehicles.reload();				
		if (panelCustomsStatusAllowedVehicles!= null)
			panelCustomsStatusAllowedVehicles.reload();			
		if (panelCustomsStatusTerminalVehicles!= null)
			panelCustomsStatusTerminalVehicles.reload();			
		if (panelCustomsStatusRegisteredTotal!= null)
			panelCustomsStatusRegisteredTotal.reload();			
	}
	
	/**
	 * Allestimento del pannello
	 */
	@Override
	protected void initialise() {

		// Any exception is printed and swallowed, so children created after the failure point stay
		// null. The null checks in the other methods tolerate that.
		try {

			// Crea gli elementi
			panelCustomsStatusTicketMachine = new PanelCustomsStatusTicketMachine(device,false);
			panelCustomsStatusParkingVehicles = new PanelCustomsStatusParkingVehicles(device);
			panelCustomsStatusBorderVehicles = new PanelCustomsStatusBorderVehicles(device);
			panelCustomsStatusTransitVehicles = new PanelCustomsStatusTransitVehicles(device);
			panelCustomsStatusAllowedVehicles = new PanelCustomsStatusAllowedVehicles(device);
			panelCustomsStatusTerminalVehicles = new PanelCustomsStatusTerminalVehicles(device);
			panelCustomsStatusRegisteredTotal = new PanelCustomsStatusTotalVehicles(device);

			// Crea il flatTabbedPane
			flatTabbedPane = new FlatTabbedPane();

			// Evita che l'utente possa modificare il titolo
			flatTabbedPane.allowTitleChange(false);

			// Aggiungo i tab ad ognuna delle sezioni del pannello
			flatTabbedPane.addTab(Shared.getMessage("Ticket machines"), panelCustomsStatusTicketMachine);
			// Tab order here differs from the order the children were created in; tab order alone
			// sets the positions the user sees.
			flatTabbedPane.addTab(Shared.getMessage("Parking"), panelCustomsStatusParkingVehicles);
			flatTabbedPane.addTab(Shared.getMessage("Allowed"), panelCustomsStatusAllowedVehicles);
			flatTabbedPane.addTab(Shared.getMessage("Transit"), panelCustomsStatusTransitVehicles);
			flatTabbedPane.addTab(Shared.getMessage("Border"), panelCustomsStatusBorderVehicles);
			flatTabbedPane.addTab(Shared.getMessage("Total"), panelCustomsStatusRegisteredTotal);
			flatTabbedPane.addTab(Shared.getMessage("Terminal"), panelCustomsStatusTerminalVehicles);
			
			flatTabbedPane.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {
					
					// On the first tab change, `panelSelected` holds the tab saved at the end of
					// `initialise()`, so the initially shown panel is deselected correctly.
					if (panelSelected!=null)
						panelSelected.deselection();
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}


				
			});

			setLayout(new BorderLayout());
			// After this, the initially selected tab is stored in `panelSelected`, because no
			// change event fires for it.
			add(flatTabbedPane, BorderLayout.CENTER);
			
			//Salva un elemento visibile al primo giro (caso in cui non c'è il cambio tab)
			this.panelSelected=(FlatPanel) flatTabbedPane.getSelectedComponent();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 *  Per fare il refresh della pagina
	 */
	public void getServerData() {
		
		// Refreshes every child that exists, whether or not its tab is visible.
		if (panelCustomsStatusTicketMachine!= null)
			panelCustomsStatusTicketMachine.getServerData();
		if (panelCustomsStatusParkingVehicles!= null)
			panelCustomsStatusParkingVehicles.getServerData();			
		if (panelCustomsStatusBorderVehicles!= null)
			panelCustomsStatusBorderVehicles.getServerData();				
		if (panelCustomsStatusTransitVehicles!= null)
			panelCustomsStatusTransitVehicles.getServerData();				
		if (panelCustomsStatusAllowedVehicles!= null)
			panelCustomsStatusAllowedVehicles.getServerData();			
		if (panelCustomsStatusTerminalVehicles!= null)
			panelCustomsStatusTerminalVehicles.getServerData();			
		if (panelCustomsStatusRegisteredTotal!= null)
			panelCustomsStatusRegisteredTotal.getServerData();			
	}
}
