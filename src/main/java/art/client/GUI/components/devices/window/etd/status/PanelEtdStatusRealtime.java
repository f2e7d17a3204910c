/*
 * Lists the vehicles an Etd device reports. While the Realtime toggle is on, each timer tick polls
 * the device for new vehicles. Each poll runs on its own single-thread executor and asks for
 * vehicles after the stored timestamp. It then moves that timestamp forward and adds the new rows
 * on the Swing event thread. A write lock on the mutex is held from the start of a poll until it
 * ends, and timer skips the tick while it is held, so timer-driven polls do not overlap. When the
 * panel is selected it adds the toggle and a Clear button to the window toolbar, and deselection
 * removes them.
 */
package art.client.GUI.components.devices.window.etd.status;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.status.EtdStatusVehicle;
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

public class PanelEtdStatusRealtime extends ArticPanel {
    
	private FlatTableVerticalFilter tableVerticalEtdRealTime;
	private final Etd etd;
    private FlatToggleButton buttonRealTime;
    private FlatButton buttonClear;
    /**
     * The newest vehicle timestamp received so far. It is 0 until a response with vehicles arrives
     * and is sent as a parameter with every request.
     */
    private long timestamp;
    private Mutex mutex = new Mutex();    
    public PanelEtdStatusRealtime(Etd device) {
        // initialise runs before etd is assigned; the button listeners read etd only when clicked,
        // and by then it is set.
        this.initialise();
        this.etd = device;
        // One fetch is made at construction, whatever the state of the toggle.
        this.reload(device);
    }
    
    private void initialise() {
        timestamp = 0;
        
    	buttonRealTime = new FlatToggleButton(Shared.getMessage("&Realtime"));
    	buttonRealTime.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/runer-silhouette-running-fast.png"));
    	buttonRealTime.setPreferredSize(new Dimension(buttonRealTime.getStringWidth(), 0));
    	buttonRealTime.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
    			// Switching the toggle on fetches at once instead of waiting for the next tick;
    			// switching it off needs nothing here, since timer checks the toggle state.
    			if(buttonRealTime.isSelected()) {
    				reload(etd);
    			}
			}
		});    	

    	buttonClear = new FlatButton(Shared.getMessage("&Clear"));
    	buttonClear.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
    	buttonClear.setPreferredSize(new Dimension(buttonClear.getStringWidth(), 0));
    	buttonClear.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The stored timestamp is not reset, so later polls still ask only for vehicles
				// newer than the ones cleared.
				tableVerticalEtdRealTime.table.clearSelection();
				tableVerticalEtdRealTime.tableData.clearData();
			}
		});
    	
        FlatPanel panelTable = new FlatPanel();

        tableVerticalEtdRealTime = getTableVerticalFilter();
        
        panelTable.setLayout(new BorderLayout());
        panelTable.add(new FlatTitle(Shared.getMessage("Vehicles"), 26), BorderLayout.NORTH);
        panelTable.add(tableVerticalEtdRealTime, BorderLayout.CENTER);

        setLayout(new BorderLayout());
        add(panelTable, BorderLayout.CENTER);
    }
    
    public void reload(Etd etd) {
    	// Taken on the calling thread and released in the worker's finally block; timer checks
    	// this lock so it does not start a second poll.
    	mutex.lockWrite();
    	
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.submit(() -> {
            try {
                Thread.currentThread().setName("Etd-RealtimeGetVehicles");

                InteropParameters parameters = new InteropParameters();
				parameters.addParameter(new InteropParameter("operation", "getVehicles"));
				parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
				parameters.addParameter(new InteropParameter("timestamp", String.valueOf(timestamp)));
             
                InteropResponse response = etd.invoke("get", parameters, 5000, Shared.isConnectionExternal);
                Object[] responseArray =  response.getValue();
                
				// A null or empty response adds nothing and leaves the timestamp unchanged.
				if (tableVerticalEtdRealTime.tableData != null && responseArray != null && responseArray.length > 0 ) 
				{
					Object name = response.getValue()[response.getValue().length-1];
					// The newest vehicle timestamp is kept so the next poll starts from there.
					for (Object item : responseArray) {
						// With a stored value of 200 and vehicles stamped 100, 250 and 180, the
						// running maximum ends at 250; every item must be an EtdStatusVehicle for
						// the cast to succeed.
						timestamp = Math.max(timestamp, ((EtdStatusVehicle)item).timestamp);
					}
					// Rows are added on the event dispatch thread, because Swing components are
					// meant to be changed only there.
					SwingUtilities.invokeLater(() -> tableVerticalEtdRealTime.tableData.addData(responseArray));
				}
                
            } catch (SerializationException ex) {
                // Only serialization failures are caught here; whatever fails, finally still shuts
                // the executor down and releases the lock, so polling can go on.
                ex.printStackTrace();
            } finally {
                // Each poll creates its own executor, so shutting it down here lets its single
                // thread end once the task returns.
                executor.shutdown();
                mutex.releaseWrite();
            }
        });
    }

    /**
     * Public way to poll the device this panel was built for.
     */
    public void getServerData() {
        reload(etd);
    }

	@Override
	public void grants() {		
	}


	@Override
	public void help() {		
	}


	@Override
	public void timer() {
		// Polls only while the toggle is on and no earlier poll still holds the write lock.
		if(buttonRealTime.isSelected())
			if(!this.mutex.isWriteLocked())
				reload(etd);
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
    	// The buttons are removed first, so selecting the panel again does not add them twice.
    	deselection();
    	// Any failure, such as the panel not yet being inside a FlatWindow, is ignored and the
    	// buttons are simply not shown.
    	try {
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
			window.addButtonSeparator();
			window.addButtonMenu(buttonRealTime);
			window.addButtonMenu(buttonClear);

			window.revalidate();
			window.repaint();
		} catch (Exception exception) {
		}		
	}

	@Override
	public void deselection() {
    	try {
			FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
			window.removeComponentMenu(buttonRealTime);
			window.removeComponentMenu(buttonClear);
		} catch (Exception exception) {
		}		
	}

	/**
	 * Left empty: the parent's reload does not refresh this list, and rows arrive only through
	 * reload(Etd).
	 */
	@Override
	public void reload() {		
	}

    /**
     * Builds the vehicle table. Each column links a label to a vehicle property name and a width
     * fraction. Rows are sorted by timestamp, newest first, and cannot be edited.
     */
    private FlatTableVerticalFilter getTableVerticalFilter() {

    	FlatTableVerticalFilter tableVertical = new FlatTableVerticalFilter();
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Lane"), "lane", 0.10f, false, true,
						SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Speed"), "speed", 0.10f, false, true,
						SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Length"), "length", 0.10f, false, true,
						SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Axles"), "axles", 0.10f, false, true,
						SwingConstants.CENTER));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("AxlesDescription"), "getAxlesDescription", 0.20f, false, true,
						SwingConstants.LEFT));
		tableVertical.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnDateTime(Shared.getMessage("Timestamp"), "timestamp", 0.30f, false, true,
						SwingConstants.CENTER));

		tableVertical.initialise();
		tableVertical.setNumberOfRows(1, 1000, 5000);
		// Sorting is keyed by the column's label, so this must stay the same message as the
		// Timestamp column's title.
		tableVertical.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
		tableVertical.tableData.properties.sortAscendent = false;
		tableVertical.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		tableVertical.setMinimumSize(new Dimension(0, 0));
		tableVertical.setEditable(false);
		tableVertical.allowEditing(false);
		return tableVertical;
    }    
}
