/*
 * Lists the vehicles registered in parkings, either for one parking or, when no identifier is
 * given, for all of them in one request. getData picks the request from parkingIdentifier, sends
 * the inherited timestamp so only later changes come back, wraps each ParkingStatusVehicle in a
 * ParkingStatusVehicleBean and hands the batch to updateTableAndScroll. getTableVerticalFilter
 * builds the read-only table, newest timestamp first. PanelCustomsStatusRegisteredCars makes one
 * of these for each parking tab and one with a null identifier for its combined tab.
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

import java.awt.Dimension;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.ListSelectionModel;

/**
 * One class serves both the per-parking tabs and the combined tab; only parkingIdentifier tells
 * them apart.
 */
public class PanelCustomsStatusParkingRegisteredVehicles extends PanelCustomsStatusGenericVehicles {	

	/**
	 * Public because the tab container reads it to find the parking device for the tab title; null
	 * selects the all-parkings request.
	 */
	public String parkingIdentifier;
	
	//**************************		METHODS		******************************

	public PanelCustomsStatusParkingRegisteredVehicles(Customs device, String parkingIdentifier) {
		super(device);
		// Set once in the constructor; getData reads it on every poll.
		this.parkingIdentifier = parkingIdentifier;
	}
	
	@Override
	protected void getData() throws SerializationException {
		InteropResponse response = null;
		// The thread name gets the current time, for example "Processing -
		// getRegisteredParkingVehicles - 09:30:00".
		Thread.currentThread().setName("Processing - getRegisteredParkingVehicles - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		// Without a parking identifier the vehicles of all parkings are requested
		if(parkingIdentifier != null) response = InvokesCustoms.getRegisteredParkingVehiclesLastChange(device, parkingIdentifier, String.valueOf(timestamp));
		else response = InvokesCustoms.getVehicles(device, "getRegisteredParkingVehiclesLastChange", String.valueOf(timestamp));
		// A null response, an unbuilt table or an empty array all leave the table unchanged.
		if(response != null && tableRealtime.tableData != null && response.getValue() != null && response.getValue().length > 0) {
			List<ParkingStatusVehicleBean> realtimeList = new ArrayList<ParkingStatusVehicleBean>();
			Arrays.asList(response.getValue()).forEach(result -> {
				// An element that is not a ParkingStatusVehicle throws ClassCastException and the
				// batch is lost.
				ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle)result;
				ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);
				realtimeList.add(vehicle);
			});
			// One update per poll, with the whole batch.
			updateTableAndScroll(realtimeList);
		}
	}

	@Override
	protected FlatTableVerticalFilter getTableVerticalFilter() {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
		// Columns read cells through the named bean getters; the float is the width share.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "getType", 0.125f, false, true, 2));
		// "Timestamp" is also the sort key set below, so both must use the same message.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getTimestamp", "dd/MM HH:mm:ss", 0.2f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Parking"), "getParkingName", 0.2f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "getPlate", 0.2f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length (m)"), "getLength", 0.1f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time ticket"), "getTimeTiket", "dd/MM HH:mm:ss", 0.2f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave"), "getTimeToLeave", "dd/MM HH:mm:ss", 0.2f, false, true, 0));
		// Shows the real leave time next to the planned one, unlike the on-way table.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave real"), "getTimeToLeaveReal", "dd/MM HH:mm:ss", 0.2f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"), "isPriority", 0.075f, false, true, 0));
		// The Manual column passes 2 as its last argument where Priority passes 0.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"), "isAddedManualy", 0.075f, false, true, 2));
		// Columns are added first, then initialise runs, then the sort settings are applied.
		tableVertical.initialise();
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;
		// Only one contiguous range of rows can be selected; unlike the on-way table, no row cap
		// is set.
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		// Every edit, delete, add and index action is switched off.
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		tableVertical.setDeletable(false);
		tableVertical.setNewable(false);
		tableVertical.setIndexable(false);
		return tableVertical;
	}
}
