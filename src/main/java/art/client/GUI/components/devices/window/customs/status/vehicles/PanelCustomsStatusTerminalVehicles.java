/*
 * Lists vehicle records for a customs device in a read-only, filterable table that takes in new
 * batches as they arrive. getData sends the device a "getTerminalVehiclesLastChange" request
 * carrying the inherited timestamp. It wraps each returned record as a ParkingStatusVehicleBean
 * and passes the whole batch to the inherited updateTableAndScroll. getTableVerticalFilter defines
 * the columns, each bound to a getter name. It sorts the table on the Timestamp column in
 * descending order and caps it at 10000 rows.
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

public class PanelCustomsStatusTerminalVehicles extends PanelCustomsStatusGenericVehicles {

	public PanelCustomsStatusTerminalVehicles(Customs device) {
		super(device);
	}

	@Override
	protected void getData() throws SerializationException {
		
		// The current thread is renamed with the request name and a wall-clock time, such as
		// "Processing - getTerminalVehicles - 14:05:09", so a slow or stuck request can be picked
		// out in a thread dump. The name stays on the thread after this method returns.
		Thread.currentThread().setName("Processing - getTerminalVehicles - " + LocalTime.now().format( DateTimeFormatter.ofPattern( "HH:mm:ss" ) ));
		
	    // The inherited timestamp is sent as its String.valueOf text next to the request name, and
	    // this method never changes it.
	    InteropResponse response = InvokesCustoms.getVehicles(device, "getTerminalVehiclesLastChange", String.valueOf( timestamp ));

	    // A null response, a table whose data model is not set, or a null or empty result array
	    // skips the update entirely, leaving rows and selection as they were.
	    if ( response != null && tableRealtime.tableData != null && response.getValue() != null && response.getValue().length > 0 ) {

		    List<ParkingStatusVehicleBean> realtimeList = new ArrayList<ParkingStatusVehicleBean>();

		    Arrays.asList( response.getValue() ).forEach(result -> {
		
			    // Every element must be a ParkingStatusVehicle. Any other type throws
			    // ClassCastException out of forEach, and the whole batch is then dropped before it
			    // reaches the table.
			    ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle)result;
			    ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);
		
			    realtimeList.add(vehicle);
		
	    	});
		    
		    // The beans go over in one call and in the order the device returned them, so the
		    // table is updated once per poll, not once per record.
		    updateTableAndScroll(realtimeList);
	    }
	}

	@Override
	protected FlatTableVerticalFilter getTableVerticalFilter() {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
    	// Columns must be added before initialise. Each pairs a localized header with the getter
    	// name whose value fills it, plus a date pattern for time columns and a float size value.
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime( Shared.getMessage( "Timestamp" ), "getTimestamp", "dd/MM HH:mm:ss", 0.125F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Parking" ), "getParkingName", 0.2F, false, true, SwingConstants.LEFT ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Plate" ), "getPlate", 0.1F, false, true, SwingConstants.LEFT ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric( Shared.getMessage( "Length (m)" ), "getLength", 0.085F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime( Shared.getMessage( "Time to leave" ), "getTimeToLeave", "dd/MM HH:mm:ss", 0.125F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime( Shared.getMessage( "Time exit parking" ), "getExitTimestamp", "dd/MM HH:mm:ss", 0.125F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime( Shared.getMessage( "Time barrier 1" ), "getBarrier1Timestamp", "dd/MM HH:mm:ss", 0.125F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime( Shared.getMessage( "Time barrier 2" ), "getBarrier2Timestamp", "dd/MM HH:mm:ss", 0.125F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Access method" ), "getBarrier2AccessMethod", 0.125F, false, true, SwingConstants.LEFT ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean( Shared.getMessage( "Exit on time" ), "isExitOnTime", 0.075F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean( Shared.getMessage( "Priority" ), "isPriority", 0.075F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean( Shared.getMessage( "Manual" ), "isAddedManualy", 0.075F, false, true, SwingConstants.CENTER ));
    	tableVertical.initialise();
    	// The sort column is named with the same Shared.getMessage("Timestamp") text used as that
    	// column's header, so the two strings must match for the descending sort to apply.
    	tableVertical.tableData.properties.sortNameColumn = Shared.getMessage( "Timestamp" );
    	tableVertical.tableData.properties.sortAscendent = false;
    	tableVertical.tableData.setMaximumRows(10000);
    	// SINGLE_INTERVAL_SELECTION lets the user select one contiguous run of rows, never
    	// scattered ones.
    	tableVertical.table.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );

    	tableVertical.setMinimumSize( new Dimension( 0, 0 ) );

    	// Editing, deleting and adding rows are all switched off. Indexing is left on, which
    	// differs from the total-vehicles panel.
    	tableVertical.setEditable( false );
    	tableVertical.allowEditing( false );
    	tableVertical.setDeletable( false );
    	tableVertical.setNewable( false );
    	tableVertical.setIndexable( true );
    	return tableVertical;
	}
}
