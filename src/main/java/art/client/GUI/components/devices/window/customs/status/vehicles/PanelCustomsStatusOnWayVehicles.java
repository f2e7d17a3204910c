/*
 * Shows the vehicles the server reports as on their way, polling only for changes since the
 * inherited timestamp. getData turns each returned ParkingStatusVehicle into a
 * ParkingStatusVehicleBean and passes the whole batch to the inherited updateTableAndScroll.
 * getTableVerticalFilter builds the read-only table those beans fill, newest timestamp first and
 * capped at 10000 rows. Both methods override hooks of PanelCustomsStatusGenericVehicles, which
 * owns the device, the timestamp and tableRealtime they use.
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
 * The on-way variant of the generic vehicles panel; it differs from its siblings only in the
 * server operation it names and in its column set.
 */
public class PanelCustomsStatusOnWayVehicles extends PanelCustomsStatusGenericVehicles {	

	//**************************		METHODS		******************************

	public PanelCustomsStatusOnWayVehicles(Customs device) {
		super(device);
	}
	
	@Override
	protected void getData() throws SerializationException {
		// Renames the worker thread with the current wall-clock time, so the thread reads, for
		// example, "Processing - getRegisteredOnWayVehicles - 14:05:09" while this request runs.
		Thread.currentThread().setName("Processing - getRegisteredOnWayVehicles - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));
		// The operation is chosen by its name string, and the inherited timestamp goes as text, so
		// the server is asked only for changes after that point.
		InteropResponse response = InvokesCustoms.getVehicles(device, "getRegisteredOnWayVehiclesLastChange", String.valueOf(timestamp));
		// Nothing is touched when there is no response, when the table data is not built yet, or
		// when the value array is null or empty, so an empty poll leaves the rows as they were.
		if(response != null && tableRealtime.tableData != null && response.getValue() != null && response.getValue().length > 0) {
			List<ParkingStatusVehicleBean> realtimeList = new ArrayList<ParkingStatusVehicleBean>();
			Arrays.asList(response.getValue()).forEach(result -> {
				// Every element is cast, so an element of any other type throws ClassCastException
				// out of getData and drops the whole batch.
				ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle)result;
				ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);
				realtimeList.add(vehicle);
			});
			// The whole batch goes to the table in one call rather than one call per vehicle.
			updateTableAndScroll(realtimeList);
		}
	}

	@Override
	protected FlatTableVerticalFilter getTableVerticalFilter() {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
		// Each column reads its cell from the named getter of ParkingStatusVehicleBean; the float
		// is the column's width share, and the header text goes through Shared.getMessage.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "getType", 0.125f, false, true, 2));
		// Its header text is the key that the sort setting below looks up, so this column and that
		// setting must use the same message.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getTimestamp", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Parking"), "getParkingName", 0.2f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "getPlate", 0.1f, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length (m)"), "getLength", 0.085f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time ticket"), "getTimeTiket", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave"), "getTimeToLeave", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time exit parking"), "getExitTimestamp", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time barrier 1"), "getBarrier1Timestamp", "dd/MM HH:mm:ss", 0.125f, false, true, 0));
		// The two barrier-2 columns pass false where the other columns pass true as their second
		// flag.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time barrier 2"), "getBarrier2Timestamp", "dd/MM HH:mm:ss", 0.125f, false, false, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Access method"), "getBarrier2AccessMethod", 0.125f, false, false, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Exit on time"), "isExitOnTime", 0.075f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"), "isPriority", 0.075f, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"), "isAddedManualy", 0.075f, false, true, 0));
		// All columns are added before initialise, and the sort options are set after it.
		tableVertical.initialise();
		// The sort column is found by its translated header text, so if the "Timestamp" message
		// changes here it must change for the column as well.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;
		// Only this panel caps its rows; the sibling tables set no maximum.
		tableVertical.tableData.setMaximumRows(10000);
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		// Editing, deleting, adding and indexing are all switched off, so the table only displays
		// data.
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		tableVertical.setDeletable(false);
		tableVertical.setNewable(false);
		tableVertical.setIndexable(false);
		return tableVertical;
	}

}
