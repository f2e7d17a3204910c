/*
 * Shows the ticket machine registers of a customs device in a read-only, filterable table, passing
 * showAnprImage on to the base panel. getData sends a "getTicketMachineRegisters" request with the
 * inherited timestamp and wraps the results as TicketMachineStatusRegisterBean rows. It inserts
 * them above the existing rows and shifts the user's selection so it stays on the same register.
 * It then restores the scroll position and stores the timestamp of row 0 for the next request.
 * getTableVerticalFilter builds the columns and attaches FlatCellRenderImpl to the Result column.
 * That renderer draws "Ok" as a green-ticked checkbox and any other text as a centered label.
 */
package art.client.GUI.components.devices.window.customs.status.vehicles;

import art.client.GUI.components.devices.window.customs.status.beans.TicketMachineStatusRegisterBean;
import art.client.invokes.InvokesCustoms;
import art.client.models.Shared;
import art.library.gui.flat.FlatCheck;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.ticketmachine.status.TicketMachineStatusRegister;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

/**
 * Unlike the other two panels, this one handles the insert, selection shift and timestamp
 * bookkeeping itself instead of calling updateTableAndScroll.
 */
public class PanelCustomsStatusTicketMachine extends PanelCustomsStatusGenericVehicles {
	
	
	public PanelCustomsStatusTicketMachine(Customs device, boolean showAnprImage) {
		super(device, showAnprImage);
	}
	
	@Override
	protected void getData() throws SerializationException {
		
		// Renaming the thread with the request name and the current time makes this request
		// identifiable in a thread dump. The name stays set after the method returns.
		Thread.currentThread().setName("Processing - getTicketMachineRegisters - " + LocalTime.now().format( DateTimeFormatter.ofPattern( "HH:mm:ss" ) ));
		
		
	    // The timestamp sent here is the one saved at the end of the previous non-empty batch.
	    // This request name has no LastChange suffix, unlike the terminal and total-vehicles
	    // panels.
	    InteropResponse response = InvokesCustoms.getVehicles(device, "getTicketMachineRegisters", String.valueOf( timestamp ));

	    // Any null or empty response returns without touching the table, so timestamp keeps its
	    // value and the next call sends the same one again.
	    if ( response != null && tableRealtime.tableData != null && response.getValue() != null && response.getValue().length > 0 ) {

		    List<TicketMachineStatusRegisterBean> realtimeList = new ArrayList<TicketMachineStatusRegisterBean>();

		    Arrays.asList( response.getValue() ).forEach(result -> {
		    	
			    // Each element must be a TicketMachineStatusRegister. Any other type throws
			    // ClassCastException out of forEach, and the batch is lost before the table
			    // changes.
			    TicketMachineStatusRegister ticketMachineStatusRegister = (TicketMachineStatusRegister)result;
			    TicketMachineStatusRegisterBean vehicle = new TicketMachineStatusRegisterBean(ticketMachineStatusRegister);
		
			    realtimeList.add(vehicle);
		
	    	});
		

	    	// Scroll position and selected row are captured before addData, because the insert
	    	// moves rows under the viewport. With no selection, getSelectedRow gives -1.
	    	Rectangle rectangle = tableRealtime.getScrollPosition();

	    	int selectedRow = tableRealtime.table.getSelectedRow();
	    	
	    	// Incoming number of lines, append to the top
	    	int addedRows = realtimeList.size();
	    	
	    	// New rows land above the existing ones, which is why the old selection index has to
	    	// be shifted by the batch size below.
	    	tableRealtime.tableData.addData( realtimeList.toArray());
	    	
	    	// Move selection row
	    	if (tableRealtime.table.isRowSelected( selectedRow ) ) {
	    		
	    		// This block is reached only if the old index is still selected after the insert.
	    		// A prior selection of -1 is rejected by isRowSelected, so no selection is
	    		// invented. Clearing first leaves only the shifted row selected.
	    		tableRealtime.clearSelection();
	    		
	    		// For example, if row 3 was selected and 5 registers arrive, that register now
	    		// sits at row 8, so selection moves to 3 + 5 = 8.
	    		tableRealtime.setSelectedRow(selectedRow + addedRows);
	    	}
	    
	    	// Restoring the saved rectangle puts the viewport back where it was before the insert,
	    	// so adding rows does not scroll the user's view.
	    	tableRealtime.setScrollPosition( rectangle );
	    	
	    	updateTitleText();

        	// Layout is recomputed before the repaint so the enlarged table is drawn at its new
        	// size. Right after this, row 0 is taken as the newest register and its timestamp
        	// becomes the value sent on the next request.
        	tableRealtime.revalidate();
        	tableRealtime.repaint();
        	
        	 // Get Last Row
            TicketMachineStatusRegisterBean row = (TicketMachineStatusRegisterBean)tableRealtime.tableData.getData(0);
             
            // Save the last timestamp
            timestamp = row.getTimestamp();
	    }
	}

	@Override
	protected FlatTableVerticalFilter getTableVerticalFilter() {
		FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
    	// Type comes first and Result last. Result's header text also serves as the key that
    	// attaches the custom renderer below.
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Type" ), "getType", 0.2F, false, true, SwingConstants.LEFT ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime( Shared.getMessage( "Timestamp" ), "getTimestamp", "dd/MM HH:mm:ss", 0.15F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Parking" ), "getParkingName", 0.2F, false, true, SwingConstants.LEFT ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Plate" ), "getPlate", 0.15F, false, true, SwingConstants.LEFT ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime( Shared.getMessage( "Time to leave" ), "getTimeToLeave", "dd/MM HH:mm:ss", 0.125F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean( Shared.getMessage( "Priority" ), "isPriority", 0.075F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnBoolean( Shared.getMessage( "Manual" ), "isAddedManualy", 0.075F, false, true, SwingConstants.CENTER ));
    	tableVertical.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric( Shared.getMessage( "Result" ), "getResult", 0.15F, false, true, SwingConstants.CENTER ));
    	tableVertical.initialise();
    	// The sort column is named by the same localized Timestamp text as its header, and the
    	// descending order is what places the newest register at row 0.
    	tableVertical.tableData.properties.sortNameColumn = Shared.getMessage( "Timestamp" );
    	tableVertical.tableData.properties.sortAscendent = false;
    	tableVertical.table.setSelectionMode( ListSelectionModel.SINGLE_INTERVAL_SELECTION );
    	
    	// The renderer is registered under the localized Result header, so the two must match
    	// exactly. The table passed in supplies the fonts and colors read in the renderer's
    	// constructor.
    	tableVertical.setFlatCellRender( Shared.getMessage( "Result" ), new FlatCellRenderImpl(tableVertical) );

    	tableVertical.setMinimumSize( new Dimension( 0, 0 ) );

    	tableVertical.setEditable( false );
    	tableVertical.allowEditing( false );
    	tableVertical.setDeletable( false );
    	tableVertical.setNewable( false );
    	tableVertical.setIndexable( true );
    	// The table keeps at most 10000 rows.
    	tableVertical.tableData.setMaximumRows( 10000 );
    	return tableVertical;
	}
	
	/**
	 * Renders Result cells by reusing four prebuilt components: a label and a checkbox, each in a
	 * normal and a selected style. Every call reconfigures and returns one of these shared
	 * instances instead of creating a component per cell.
	 */
	private class FlatCellRenderImpl extends FlatCellRender {

		/**
		 * The label pair shows any non-"Ok" text. The selected variant uses the table's
		 * selected-cell font and colors.
		 */
		private FlatLabel flatLabel;
		private FlatLabel flatLabelSelected;
	 	
	 	/**
	 	 * The checkbox pair stands for an "Ok" result, again split into normal and selected
	 	 * styles.
	 	 */
	 	private FlatCheck flatCheck;
	 	private FlatCheck flatCheckSelected;
	 	
	    public FlatCellRenderImpl(FlatTable flatTable) {
	    	
	    	super(flatTable);
	    	
	    	this.flatLabel = new FlatLabel();
	        this.flatLabelSelected = new FlatLabel();
	        this.flatCheck = new FlatCheck();
	        this.flatCheckSelected = new FlatCheck();
	        
	        // The table's look values are read once here, so later reassignments of the table's
	        // look fields do not reach this renderer.
	        flatLabel.getLook().font = flatTable.getLook().cellFont;
	        flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
	        flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
	        flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
	        flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
	 
	        
	        flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
	        flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
	        flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
	        flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
	        flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
	    	
	        flatCheck.getLook().font = flatTable.getLook().cellFont;
	        flatCheck.getLook().opaque = flatTable.getLook().cellOpaque;
	        flatCheck.getLook().colorBackground = flatTable.getLook().cellColorBackground;
	        flatCheck.getLook().colorForeground = flatTable.getLook().cellColorForeground;
	        flatCheck.getLook().horizontalAlignment = SwingConstants.CENTER;
	        // The checkbox is fixed as selected with a green selected foreground, so every "Ok"
	        // cell shows as a green tick.
	        flatCheck.getLook().colorForegroundSelected = Color.GREEN;
	        flatCheck.setSelected(true);
	        // Centering both the alignment and the text position keeps the box in the middle of
	        // the cell, since no text is set on it.
	        flatCheck.setHorizontalAlignment(SwingConstants.CENTER);
	        flatCheck.setHorizontalTextPosition(SwingConstants.CENTER);
	        
	        flatCheckSelected.getLook().font = flatTable.getLook().cellFontSelected;
	        flatCheckSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
	        flatCheckSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
	        flatCheckSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
	        flatCheckSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
	        flatCheckSelected.getLook().colorForegroundSelected = Color.GREEN;
	        flatCheckSelected.setSelected(true);
	        flatCheckSelected.setHorizontalAlignment(SwingConstants.CENTER);
	        flatCheckSelected.setHorizontalTextPosition(SwingConstants.CENTER);
	        
	    }

		@Override
	    public Component getTableCellRendererComponent(final JTable table, final Object value, final boolean isSelected, final boolean hasFocus, final int row, final int column) {
	        
			// flatLabel is what gets returned if anything below throws.
			Component returnComponent = flatLabel;
				   
	        try {

	        	// The comparison is exact and case-sensitive, so "OK" or " Ok" falls to the label
	        	// branch. Calling equals on the literal means a null value does not throw here.
	        	if ("Ok".equals(value)) {
	        		
	        		if (isSelected) {
		        		returnComponent = flatCheckSelected;
		        	} else {
		        		returnComponent = flatCheck;
		    		}
	        	} else {
			        				        	
			    	if (isSelected) {
			    		// A value that is not a String throws ClassCastException at this cast,
			    		// which is caught below.
			    		flatLabelSelected.setText( (String) value );
			    		returnComponent = flatLabelSelected;
			    	} else {
			    		flatLabel.setText( (String) value );
			    		returnComponent = flatLabel;
			    	}
	        	}

	        } catch (Exception e) {
	        	// The exception is only printed, so one bad value never stops table painting. The
	        	// cell then shows flatLabel with whatever text it last held.
	        	e.printStackTrace();
	        }

	        return returnComponent;
	        
	    }


	}
}
