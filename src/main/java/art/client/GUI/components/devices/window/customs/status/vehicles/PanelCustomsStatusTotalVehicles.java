/*
 * Lists all registered vehicle records for a customs device in a read-only, filterable table.
 * getData sends a "getRegisteredTotalVehiclesLastChange" request with the inherited timestamp. It
 * turns each result into a ParkingStatusVehicleBean and passes the batch to the inherited
 * updateTableAndScroll. A null or empty answer changes nothing. getTableVerticalFilter builds a
 * Type column followed by timing, barrier and flag columns, sorted on Timestamp in descending
 * order and capped at 10000 rows.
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

public class PanelCustomsStatusTotalVehicles extends PanelCustomsStatusGenericVehicles {

	public PanelCustomsStatusTotalVehicles(Customs device) {
		super(device);
	}

	@Override
	protected void getData() throws SerializationException {
		
		// The thread name carries the request name and the current time, so a slow request shows
		// up in a thread dump. The name remains after the method returns.
		Thread.currentThread().setName("Processing - getRegisteredTotalVehicles - " + LocalTime.now().format( DateTimeFormatter.ofPattern( "HH:mm:ss" ) ));
		
	    // The inherited timestamp is sent as its String.valueOf text, and this method never
	    // updates it.
	    InteropResponse response = InvokesCustoms.getVehicles(device, "getRegisteredTotalVehiclesLastChange", String.valueOf( timestamp ));

	    // All four checks must pass: a response exists, the table has a data model, and the result
	    // array is non-null and non-empty. Otherwise the table stays as it was.
	    if ( response != null && tableRealtime.tableData != null && response.getValue() != null && response.getValue().length > 0 ) {

		    List<ParkingStatusVehicleBean> realtimeList = new ArrayList<ParkingStatusVehicleBean>();

		    Arrays.asList( response.getValue() ).forEach(result -> {
		
			    // A result that is not a ParkingStatusVehicle throws ClassCastException out of
			    // forEach, and then no part of the batch reaches the table.
			    ParkingStatusVehicle parkingStatusVehicle = (ParkingStatusVehicle)result;
			    ParkingStatusVehicleBean vehicle = new ParkingStatusVehicleBean(parkingStatusVehicle);
		
			    realtimeList.add(vehicle);
		
	    	});
		    
		    // The whole batch is handed over in one call, in the order the device returned it.
		    updateTableAndScroll(realtimeList);
	    }

	}

	@Override
	protected FlatTableVerticalFilter getTableVerticalFilter() {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
    	// Type is the one column this panel adds ahead of the fields it shares with the terminal
    	// panel. Each column binds a localized header to a getter name, with a date pattern for
    	// time columns.
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Type" ), "getType", 0.125F, false, true, SwingConstants.LEFT ));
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
    	// The sort column is identified by the same localized Timestamp text as its header, so
    	// both must resolve to the same string for the descending sort to take effect.
    	tableVertical.tableData.properties.sortNameColumn = Shared.getMessage( "Timestamp" );
    	tableVertical.tableData.properties.sortAscendent = false;
    	// Row cap and sort settings are applied after initialise, once the columns exist.
    	tableVertical.tableData.setMaximumRows(10000);
    	// Users can select only one contiguous run of rows.
    	tableVertical.table.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );

    	tableVertical.setMinimumSize( new Dimension( 0, 0 ) );

    	tableVertical.setEditable( false );
    	tableVertical.allowEditing( false );
    	tableVertical.setDeletable( false );
    	tableVertical.setNewable( false );
    	// Indexing is switched off here, unlike the terminal and ticket machine panels. Apart from
    	// the Type column, this is the only table setting that differs from the terminal panel.
    	tableVertical.setIndexable( false );
    	return tableVertical;
	}
	
}
