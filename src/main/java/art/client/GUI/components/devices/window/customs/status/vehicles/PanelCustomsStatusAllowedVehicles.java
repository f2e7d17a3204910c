/*
 * Lists a customs device's allowed vehicles in a read-only table that sorts on timestamp, newest
 * first. The superclass drives the panel: getTableVerticalFilter supplies the table layout, and
 * getData pulls rows from the device's "getAllowedVehiclesLastChange" call, passing the inherited
 * timestamp field as text. getData wraps each returned vehicle in a bean and passes the batch to
 * the inherited updateTableAndScroll.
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
import javax.swing.SwingConstants;

public class PanelCustomsStatusAllowedVehicles extends PanelCustomsStatusGenericVehicles {

	public PanelCustomsStatusAllowedVehicles(Customs device) {

		super(device);

	}

	@Override
	protected void getData() throws SerializationException {

		// Names the worker thread after the request and the current time, so thread dumps show
		// which fetch is running.
		Thread.currentThread().setName("Processing - getAllowedVehicles - " + LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss")));

		InteropResponse response = InvokesCustoms.getVehicles(device, "getAllowedVehiclesLastChange", String.valueOf(timestamp));

		// Nothing is updated when the response is missing, has no values, or the table has no data
		// model yet, so an empty reply leaves the rows as they were.
		if (response != null && tableRealtime.tableData != null && response.getValue() != null && response.getValue().length > 0) {

			List<ParkingStatusVehicleBean> realtimeList = new ArrayList<ParkingStatusVehicleBean>();

			Arrays.asList(response.getValue()).forEach(result -> {

				// Each returned value must be a ParkingStatusVehicle; any other type throws
				// ClassCastException here and stops the update.
				ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle)result;
				ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);
				realtimeList.add(vehicle);

			});

			// The whole batch goes to the table in a single call.
			this.updateTableAndScroll(realtimeList);

		}

	}

	@Override
	protected FlatTableVerticalFilter getTableVerticalFilter() {

		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();

		// Each column reads its value through the named getter on ParkingStatusVehicleBean, so a
		// renamed bean method leaves that column unfilled. The floats are the columns' relative
		// widths.
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "getTimestamp", "dd/MM HH:mm:ss", 0.20f, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Parking"), "getParkingName", 0.20f, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "getPlate", 0.20f, false, true, SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length (m)"), "getLength", 0.10f, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time ticket"), "getTimeTiket", "dd/MM HH:mm:ss", 0.20f, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave"), "getTimeToLeave", "dd/MM HH:mm:ss", 0.20f, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Time to leave real"), "getTimeToLeaveReal", "dd/MM HH:mm:ss", 0.20f, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Priority"), "isPriority", 0.075f, false, true, SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean(Shared.getMessage("Manual"), "isAddedManualy", 0.075f, false, true, SwingConstants.CENTER));

		tableVertical.initialise();

		// The sort column is found by its title, so this string must match the Timestamp column's
		// label; sorting is set after initialise.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;

		// Users can select only one unbroken run of rows.
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

		tableVertical.setMinimumSize(new Dimension(0, 0));
		// No editing, deleting or adding of rows; indexing stays on.
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		tableVertical.setDeletable(false);
		tableVertical.setNewable(false);
		tableVertical.setIndexable(true);

		return tableVertical;

	}

}
