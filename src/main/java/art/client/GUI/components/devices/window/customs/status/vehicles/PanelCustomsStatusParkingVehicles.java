/*
 * Polls each parking of a customs device on its own and merges the results into one table. reload
 * reads the parkings from the device's areas into lParkings and then starts the inherited timer.
 * getData asks the server for each parking's changes since that parking's own timestamp, kept in
 * the inherited parkingTimestamp map, and moves that timestamp forward. It gathers the beans in a
 * set and updates the table once per round. getTableVerticalFilter builds the table, which, unlike
 * its siblings, is indexable.
 */
package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.devices.window.customs.status.beans.ParkingStatusVehicleBean;
import art.client.invokes.InvokesCustoms;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsStatus;
import art.library.model.devices.rzeszow.customs.status.CustomsStatusAreaParking;

import java.awt.Dimension;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.ListSelectionModel;

/**
 * Unlike its siblings, this panel ignores the shared timestamp and tracks one per parking.
 */
public class PanelCustomsStatusParkingVehicles extends PanelCustomsStatusGenericVehicles {	

	/**
	 * The last non-null device status seen by reload; a null status leaves it and the parking list
	 * as they were.
	 */
	private CustomsStatus status;
	/**
	 * Parking entries taken from the device's areas; it stays null until a reload sees a status,
	 * and getData does nothing while it is null or empty.
	 */
	private List<CustomsStatusAreaParking> lParkings;
	
	//**************************		METHODS		******************************

	public PanelCustomsStatusParkingVehicles(Customs device) {
		super(device);
		// Loads the parking list and starts the timer as soon as the panel is built.
		reload(device);
	}
	
	public void reload(Customs device) {	
		try {
			// This assumes the device status is a CustomsStatus; any failure here is printed
			// and the old parking list is kept.
			CustomsStatus customStatus = device.getDeviceStatus();
			if(customStatus != null) {
				status = customStatus;
				// A fresh list each time, so parkings removed from the device's areas drop out
				// instead of building up.
				lParkings = new ArrayList<CustomsStatusAreaParking>();
				status.larea.forEach(area -> {
					// Areas with no parking are skipped.
					if(area.parking != null) lParkings.add(area.parking);
				});
				
			}
			// The timer starts even when the status was null, in which case getData finds no
			// parkings.
			timer();			
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	@Override
	protected void getData() {
		// A set, so a bean received twice in a round is kept once, as far as the bean's equals and
		// hashCode allow.
		Set<ParkingStatusVehicleBean> realtimeList = new HashSet<ParkingStatusVehicleBean>();
		if(lParkings != null && !lParkings.isEmpty()) {
			lParkings.forEach(parking -> {
				try {					
					// Each parking keeps its own timestamp of the last change received
					long timestamp = 0;
					Thread.currentThread().setName("Processing - getParkingVehiclesLastChange - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
					// On the first visit 0 is stored, so the first request asks for all changes
					// and later lookups never return null.
					if(parkingTimestamp.get(parking.parking) != null) timestamp = parkingTimestamp.get(parking.parking);
					else parkingTimestamp.put(parking.parking, new Long(0));
					// One request per parking, so the cost of a round grows with the number of
					// parkings.
					InteropResponse response = InvokesCustoms.getParkingVehiclesLastChange(device, parking.parking, String.valueOf(timestamp));
					if(response != null && tableRealtime.tableData != null && response.getValue() != null && response.getValue().length > 0) {
						Arrays.asList(response.getValue()).forEach(result -> {
							ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle)result;
							ParkingStatusVehicleBean vehicleBean = new ParkingStatusVehicleBean(parkingStatusVehicle);
							realtimeList.add(vehicleBean);
						});
						// The list holds every bean gathered so far in this round, including those
						// from parkings polled earlier.
						List<ParkingStatusVehicleBean> list1 = new ArrayList<ParkingStatusVehicleBean>(realtimeList);
						// The largest timestamp from that list becomes the candidate for this
						// parking.
						timestamp = Shared.model.modelCustoms.getLastTimestamp(list1);
						// The stored value only moves forward: with 1000 stored and 900 computed,
						// it stays 1000.
						if(parkingTimestamp.get(parking.parking) < timestamp) parkingTimestamp.put(parking.parking, timestamp);	
					}
				} catch (SerializationException ex) {
					ex.printStackTrace();
				}
			});
			// The table is updated only when at least one parking returned vehicles.
			if(!realtimeList.isEmpty()) {
				// The set is copied into a list because updateTableAndScroll takes a List.
				List<ParkingStatusVehicleBean> list = new ArrayList<ParkingStatusVehicleBean>(realtimeList);
				updateTableAndScroll(list);
			}
		}
	}

	@Override
	protected FlatTableVerticalFilter getTableVerticalFilter() {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
		// No Type column here; the table starts with the timestamp, which is also the sort key.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getTimestamp", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Parking"), "getParkingName", 0.15f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "getPlate", 0.1f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length (m)"), "getLength", 0.1f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time ticket"), "getTimeTiket", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave"), "getTimeToLeave", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave real"), "getTimeToLeaveReal", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"), "isPriority", 0.075f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"), "isAddedManualy", 0.075f, false, true, 2));
		tableVertical.initialise();
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		tableVertical.setDeletable(false);
		tableVertical.setNewable(false);
		// The only one of these tables with indexing switched on.
		tableVertical.setIndexable(true);
		return tableVertical;
	}
	
}
