/*
 * Loads transit vehicle records for one customs device into a read-only vertical-filter table. It
 * relies on the generic vehicle panel for the `timestamp`, `tableRealtime`, `updateTableAndScroll`
 * and `updateTitleText` members. `getData` asks the server only for changes since the stored
 * timestamp, wraps each returned `ParkingStatusVehicle` in a `ParkingStatusVehicleBean`, and hands
 * the batch to `updateTableAndScroll`. When nothing usable comes back it only refreshes the title.
 * `getTableVerticalFilter` defines the columns, sort order and editing limits of the table those
 * rows fill.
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

import javax.swing.ListSelectionModel;

/**
 * Mostra veicoli ed eventi di tipo TRANSITO
 *
 */
public class PanelCustomsStatusTransitVehicles extends PanelCustomsStatusGenericVehicles {

	/**
	 * Costruttore
	 * 
	 * @param device
	 */
	public PanelCustomsStatusTransitVehicles(Customs device) {
		super(device);
	}

	/**
	 * Legge i dati dal server
	 */
	@Override
	protected void getData() throws SerializationException {

		// The thread keeps this name after the method returns, so a worker thread shows its last
		// operation and start time, e.g. "Processing -  getTransitVehiclesLastChange - 14:05:09".
		Thread.currentThread().setName("Processing -  getTransitVehiclesLastChange - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));

		// Prendiamo il timestamp dei dati che abbiamo nella tabellona

		InteropResponse response = InvokesCustoms.getVehicles(device, "getTransitVehiclesLastChange", String.valueOf(timestamp));

		// All four checks must pass before the table is touched. A null response, a null table
		// data model, a null value array or an empty array all lead only to the title refresh, so
		// an empty delta leaves the current rows as they are.
		if (response != null && tableRealtime.tableData != null && response.getValue() != null && response.getValue().length > 0) {
			var realtimeList = new ArrayList<ParkingStatusVehicleBean>();
			Arrays.asList(response.getValue()).forEach(result -> {
				// The cast assumes this operation returns `ParkingStatusVehicle` objects; any
				// other element type throws `ClassCastException` out of `getData`.
				var parkingStatusVehicle = (ParkingStatusVehicle) result;
				var vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);
				realtimeList.add(vehicle);
			});
			// The beans are handed over as one batch, in the order the server returned them.
			updateTableAndScroll(realtimeList);
		} else {
			updateTitleText();
		}
	}

	/**
	 * Allestisce una tabella di tipo FILTRO VERTICALE per far vedere i dati
	 * 
	 * @return tableVertical
	 */
	@Override
	protected FlatTableVerticalFilter getTableVerticalFilter() {
	
		// Each column fetches its value through a getter named as a string, so these names must
		// match the row objects' methods exactly as spelled, including `getTimeTiket` and
		// `isAddedManualy`. Columns appear in the order they are added.
		var tableVertical = new FlatTableVerticalFilter();
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getTimestamp", "dd/MM HH:mm:ss", 0.125F, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Parking"), "getParkingName", 0.2F, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "getPlate", 0.1F, false, true, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length (m)"), "getLength", 0.085F, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time ticket"), "getTimeTiket", "dd/MM HH:mm:ss", 0.125F, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave"), "getTimeToLeave", "dd/MM HH:mm:ss", 0.125F, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time exit parking"), "getExitTimestamp", "dd/MM HH:mm:ss", 0.125F, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time barrier 1"), "getBarrier1Timestamp", "dd/MM HH:mm:ss", 0.125F, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time barrier 2"), "getBarrier2Timestamp", "dd/MM HH:mm:ss", 0.125F, false, false, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Access method"), "getBarrier2AccessMethod", 0.125F, false, false, 2));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Exit on time"), "isExitOnTime", 0.075F, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"), "isPriority", 0.075F, false, true, 0));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"), "isAddedManualy", 0.075F, false, true, 0));

		tableVertical.initialise();

		// The sort column is found by its translated header, so it must use the same
		// `Shared.getMessage("Timestamp")` key as the first column. Descending order puts the
		// newest records at the top.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;
		// The table holds at most 10,000 rows.
		tableVertical.tableData.setMaximumRows(10_000);

		// Single-interval selection together with the flags below makes the table view-only; only
		// indexing stays enabled.
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		tableVertical.setDeletable(false);
		tableVertical.setNewable(false);
		tableVertical.setIndexable(true);

		return tableVertical;
	}
}
