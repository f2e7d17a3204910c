/*
 * Shows a growing table of vehicles reported by one parking device, with a Realtime toggle and a
 * Clear button that the panel puts on its host window's top menu while it is selected. Data
 * arrives through getServerData, which asks the server for vehicles using the stored timestamp,
 * appends the reply on a one-off worker thread and keeps the first row's timestamp for the next
 * request. The constructor runs one fetch at once; later fetches come from switching the toggle on
 * or from timer while the toggle is on. A write lock on mutex is held from the start of each fetch
 * until its worker finishes, and timer skips polling while it is held.
 */
package art.client.GUI.components.devices.window.parking.realtime;

import art.client.GUI.components.ArticPanel;
import art.client.invokes.InvokesParking;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropResponse;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.utils.resources.Resources;
import art.library.utils.synchro.Mutex;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class PanelParkingRealtime extends ArticPanel
{
	private FlatTableVerticalFilter tableRealtime;
	private FlatToggleButton        buttonRealTime;
	private FlatButton              buttonClear;
	
	/**
	 * Passed to every vehicle request; it stays null when the constructor is given null.
	 */
	private Parking device;
	
    /**
     * Held for writing while a fetch is in flight; timer reads isWriteLocked so it does not start
     * a second one.
     */
    private Mutex mutex = new Mutex();
    
	/**
	 * Cursor sent to the server as a decimal string, starting at 0 so the first request sends "0";
	 * after each non-empty reply it takes the timestamp of the table's first row.
	 */
	private long timestamp;
	
	//-----------------------------------------------------------------------------------------------------
    public PanelParkingRealtime (Parking device)
	{
		if (device != null)
		    this.device = device;
		
		// The table must exist before the first fetch, because the worker writes into
		// tableRealtime.tableData.
		initialise();
		
		getServerData();
	}
	
	//-----------------------------------------------------------------------------------------------------
	private void initialise ()
	{
		try
		{
		    timestamp = 0;
		    
		    /*
		     * Button - Flat Button
		     */
		    buttonRealTime = new FlatToggleButton(Shared.getMessage("&Realtime"));
            buttonRealTime.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/runer-silhouette-running-fast.png"));
            buttonRealTime.setPreferredSize(new Dimension(buttonRealTime.getStringWidth(), 0));
            buttonRealTime.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed (ActionEvent evt) 
                {
                    // Only switching on fetches at once; switching off needs no action, since
                    // timer checks the same selected state before polling.
                    if (buttonRealTime.isSelected())
                    {
                        getServerData();
                    }
                }
            });
            
            buttonClear = new FlatButton(Shared.getMessage("&Clear"));
            buttonClear.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
            buttonClear.setPreferredSize(new Dimension(buttonClear.getStringWidth(), 0));
            buttonClear.addActionListener(new ActionListener()
            {
                @Override
                public void actionPerformed (ActionEvent evt) 
                {
                    // The selection is dropped before the rows; timestamp is left as it is, so the
                    // next fetch still sends the last stored value.
                    tableRealtime.table.clearSelection();
                    tableRealtime.tableData.clearData();
                }
            });     
            
			/*
			 * Main Table - Flat Table Vertical Filter
			 */
			tableRealtime = new FlatTableVerticalFilter();
			// Three columns, each given a third of the width, bound to the timestamp, plate and
			// length properties of the rows.
			tableRealtime.tableData.addTableColumn(TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "timestamp", 0.33f, false, true, SwingConstants.CENTER));
			tableRealtime.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Plate"), "plate", 0.33f, false, true, SwingConstants.CENTER));
			tableRealtime.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length (m)"), "length", 0.33f, false, true, SwingConstants.LEFT));
			tableRealtime.initialise();
			// The table is set to sort by the Timestamp column, descending, which the fetch relies
			// on when it reads row 0 as its next cursor.
			tableRealtime.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
            tableRealtime.tableData.properties.sortAscendent = false;
            tableRealtime.tableData.setMaximumRows(10000);
            tableRealtime.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
			tableRealtime.setMinimumSize(new Dimension(0, 0));
            tableRealtime.setEditable(false);
            tableRealtime.allowEditing(false);
            tableRealtime.setNumberOfRows(1, 1000, 5000);

            setLayout(new BorderLayout());
            add(new FlatTitle(Shared.getMessage("Vehicles"), 26), BorderLayout.NORTH);
			add(tableRealtime, BorderLayout.CENTER);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
    public void reload ()
    {
	}
	
	private void getServerData ()
	{
		// Taken on the calling thread before the worker starts, so a timer tick right after
		// already sees the lock as held.
		mutex.lockWrite();
		
		// A new single-thread executor for each fetch; shutting it down in finally lets its thread
		// end once this one task is done.
		ExecutorService executor = Executors.newSingleThreadExecutor();
		
		executor.submit(() -> 
		{
			try
			{
				Thread.currentThread().setName("Parking-RealTime");
				
				InteropResponse response = InvokesParking.getVehicles(device, String.valueOf(timestamp));
    
				// A null response, or one with no values, leaves both the table and the cursor
				// unchanged.
				if (response != null && tableRealtime.tableData != null && response.getValue().length > 0)
				{
	                 tableRealtime.tableData.addData(response.getValue());
	                 
	                 // Read after the append; the timestamp of row 0 becomes the cursor for the
	                 // next request.
	                 ParkingStatusVehicle row = (ParkingStatusVehicle)tableRealtime.tableData.getData(0);
	                 timestamp = row.timestamp;
				}
	        }
			catch (Exception e)
			{			    
			    e.printStackTrace();
	        }
			finally
			{
			    executor.shutdown();
			    
			    // Released in every case, on success or after an exception, so polling can resume
			    // on the next tick.
			    mutex.releaseWrite();
			}
		});
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void grants ()
	{
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void help ()
	{
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void timer ()
	{
	    /*
	     * If not locked by write... check for new data...
	     */
        if (buttonRealTime.isSelected() && mutex.isWriteLocked() == false)
        {
            // Fetches only when the Realtime toggle is on and no earlier fetch still holds the
            // lock.
            getServerData();
        }
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void print ()
	{
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void edit (boolean editable)
	{
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void selection ()
	{
		// Removing the buttons first keeps repeated selection from adding them to the menu twice.
		deselection();

		/*
		 * Top
		 */
		try
        {
            // The root is expected to be a FlatWindow; any exception, such as a failed cast, is
            // printed and the remaining menu steps are skipped.
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            
            window.addButtonSeparator();
            
            window.addButtonMenu(new FlatToggleButton[] {buttonRealTime});
            
            window.addButtonMenu(new FlatButton[]{buttonClear});
            
            // Revalidate and repaint so the newly added menu buttons are laid out and shown.
            window.revalidate();
            window.repaint();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void deselection ()
	{
		/*
		 * Top
		 */
		try
		{ 
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
			
			window.removeComponentMenu(new Component[] {buttonRealTime});
			window.removeComponentMenu(new Component[] {buttonClear});
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
