/*
 * A tabbed container for registered vehicles, built the first time it is shown. Its tabs are, in
 * order: all parkings, one tab per parking area of the device, vehicles on their way, and a total.
 * timer, deselection, reload and getServerData each pass the call on to every child panel that
 * exists. timer is throttled, so child timers fire only when more than one full second has passed
 * since the last time they fired. A change listener moves the selection from the tab being left to
 * the tab being opened.
 */
package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.devices.window.customs.status.PanelCustomsStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.rzeszow.customs.Customs;

import java.awt.BorderLayout;
import java.time.Duration;
import java.time.Instant;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Holds no table of its own; all data lives in the child panels.
 */
public class PanelCustomsStatusRegisteredCars extends PanelCustomsStatus {
	
	/**
	 * Also serves as the built flag: selection builds the tabs while this is null, and a failed
	 * build sets it back to null.
	 */
	private PanelCustomsStatusOnWayVehicles panelCustomsStatusRegisteredOnWay;
	/**
	 * One panel per parking area, in area order, which is also their tab order.
	 */
	private List<PanelCustomsStatusParkingRegisteredVehicles> parkings = new ArrayList<PanelCustomsStatusParkingRegisteredVehicles>();
	private PanelCustomsStatusParkingRegisteredVehicles panelCustomsStatusRegisteredParkings;
	private PanelCustomsStatusTotalVehicles panelCustomsStatusRegisteredTotal;
	private Customs device;
	/**
	 * When the child timers last fired.
	 */
	private Instant instant;
	
	private boolean needInitialise = true;
		
	//**************************		METHODS		******************************

	public PanelCustomsStatusRegisteredCars(Customs device) {
		super();
		// A null device leaves the field null; initialise then fails, and its catch block resets
		// the panel.
		if(device != null) this.device = device;
		instant = Instant.now();
	}

	public void timer(Customs device) {
		// getSeconds counts whole seconds, so 1.9 s counts as 1 and does not pass; the children
		// fire once 2 s have passed.
		if(Duration.between(instant, Instant.now()).getSeconds() > 1) {
			if(panelCustomsStatusRegisteredOnWay != null) panelCustomsStatusRegisteredOnWay.timer();
			if(panelCustomsStatusRegisteredParkings != null) panelCustomsStatusRegisteredParkings.timer();
			if(panelCustomsStatusRegisteredTotal != null) panelCustomsStatusRegisteredTotal.timer();
			parkings.forEach((parking) -> {
				if(parking != null) parking.timer();
			});
			Instant instant = this.instant;
			// Reset only after the children have fired.
			this.instant = Instant.now();
		}
	}
	
	@Override
	public void edit(boolean value) {
	}
	
	@Override
	public void selection() {
		// The tabs are built the first time the panel is shown
		if(panelCustomsStatusRegisteredOnWay == null) {
			// Builds the tabs and fetches their first data; if the build fails, the next selection
			// tries again.
			initialise();
			getServerData();
		}
		// Passes the selection on to the visible tab.
		if(flatTabbedPane != null && flatTabbedPane.getSelectedComponent() != null) ((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();
		// This expects the root of the component tree to be a FlatWindow; the window is
		// revalidated so newly added tabs get laid out.
		FlatWindow flatWindow = (FlatWindow)SwingUtilities.getRoot(PanelCustomsStatusRegisteredCars.this);
		flatWindow.revalidate();
	}
	
	@Override
	public void deselection() {
		// Every child that exists is deselected, whether or not it is the visible tab.
		if(panelCustomsStatusRegisteredOnWay != null) panelCustomsStatusRegisteredOnWay.deselection();
		if(panelCustomsStatusRegisteredParkings != null) panelCustomsStatusRegisteredParkings.deselection();
		if(panelCustomsStatusRegisteredTotal != null) panelCustomsStatusRegisteredTotal.deselection();
		parkings.forEach((parking) -> {
			if(parking != null) parking.deselection();
		});
	}
	
	public void reload(Customs device) {
		// Passes reload on to every child that exists.
		if(panelCustomsStatusRegisteredOnWay != null) panelCustomsStatusRegisteredOnWay.reload();
		if(panelCustomsStatusRegisteredParkings != null) panelCustomsStatusRegisteredParkings.reload();
		if(panelCustomsStatusRegisteredTotal != null) panelCustomsStatusRegisteredTotal.reload();
		parkings.forEach((parking) -> {
			if(parking != null) parking.reload();
		});
	}

	@Override
	protected void initialise() {
		try {
			// A null identifier makes this the combined all-parkings tab.
			panelCustomsStatusRegisteredParkings = new PanelCustomsStatusParkingRegisteredVehicles(device, null);			
			panelCustomsStatusRegisteredOnWay = new PanelCustomsStatusOnWayVehicles(device);			
			panelCustomsStatusRegisteredTotal = new PanelCustomsStatusTotalVehicles(device);
			
			// Makes one child panel for each area that has a parking.
			device.getDeviceStatus().larea.forEach(area -> {
				if(area.parking != null) {
					Parking parking = (Parking) Shared.model.modelDevices.getDevice(area.parking.parking);
					parkings.add(new PanelCustomsStatusParkingRegisteredVehicles(device, area.parking.parking));
				}
			});
			
			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
			// The combined tab comes first and is the one selected at the start.
			flatTabbedPane.addTab(Shared.getMessage("Parkings"), panelCustomsStatusRegisteredParkings);

			// Starts at 1 and counts only parkings whose device is not found, so the second such
			// parking is titled "Parking 2" whatever its place among the tabs.
			AtomicInteger count = new AtomicInteger(1);
			parkings.forEach((parkingTab) -> {
				Parking parking = (Parking) Shared.model.modelDevices.getDevice(parkingTab.parkingIdentifier);
				// A parking that is found takes its device name as the tab title, passed through
				// the message lookup.
				if(parking != null) flatTabbedPane.addTab(Shared.getMessage(parking.getDeviceInformation().getName()), parkingTab);
				else flatTabbedPane.addTab(Shared.getMessage("Parking " + count.getAndIncrement()), parkingTab);
			});
			
			flatTabbedPane.addTab(Shared.getMessage("On way"), panelCustomsStatusRegisteredOnWay);
			flatTabbedPane.addTab(Shared.getMessage("Total"), panelCustomsStatusRegisteredTotal);
			
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// The tab being left is deselected before the new one is selected, so only one
					// tab is in the selected state at a time.
					if(PanelCustomsStatusRegisteredCars.this.panelSelected != null) PanelCustomsStatusRegisteredCars.this.panelSelected.deselection();
					PanelCustomsStatusRegisteredCars.this.panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
					PanelCustomsStatusRegisteredCars.this.panelSelected.selection();
				}
			});
			
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			// Records the starting tab without selecting it; selection later passes the call on to
			// it.
			panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
		} catch(Exception e) {
			e.printStackTrace();
			// Resetting these makes the next selection rebuild; clearing the list stops a rebuild
			// from adding each parking twice.
			panelCustomsStatusRegisteredOnWay = null;
			parkings.clear();
			flatTabbedPane = null;
		}		
	}
	
	public void getServerData() {
		// Asks every child panel that exists to fetch its data from the server.
		if(panelCustomsStatusRegisteredOnWay != null) panelCustomsStatusRegisteredOnWay.getServerData();
		if(panelCustomsStatusRegisteredParkings != null) panelCustomsStatusRegisteredParkings.getServerData();
		if(panelCustomsStatusRegisteredTotal != null) panelCustomsStatusRegisteredTotal.getServerData();
		parkings.forEach((parking) -> {
			if(parking != null) parking.getServerData();
		});
	}

}
