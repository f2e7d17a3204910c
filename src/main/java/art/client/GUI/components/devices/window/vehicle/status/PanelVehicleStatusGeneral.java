/*
 * Shows one vehicle's status in a horizontal split pane. The left half holds the shared general
 * status panel. The right half holds a read-only "Detailed State" table of the latest position
 * and, while the device status reports one, a bus priority table. reload fills the position rows,
 * preferring the realtime position over the stored status position; timer adds or removes the bus
 * priority table. A resize listener puts the divider back in the middle. The constructor must run
 * initialise before reload, because reload and the bus priority check use table2, dateFormat and
 * panel2, which initialise creates.
 */
package art.client.GUI.components.devices.window.vehicle.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.Device;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vehicle.VehiclePosition;
import art.library.model.devices.vehicle.VehicleRealtime;
import art.library.model.devices.vehicle.status.VehicleStatusBusPriority;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;
import java.util.Arrays;

import javax.swing.JSplitPane;

public class PanelVehicleStatusGeneral extends FlatPanel {

	// Connected device
	private Vehicle device = null;
	
	/**
	 * Left side holds the general status and the right side holds panel2. The divider is reset to
	 * the centre on every resize.
	 */
	private FlatSplitPane flatSplitPane1 = null;
	
	// Bus priority panel
	private FlatPanel panelBusPriority;

	// Timestamp format
	private SimpleDateFormat dateFormat;

	// Components
	private FlatTableInput table2 = null;
	/**
	 * Row heights in table2 for its fields and its title.
	 */
	private final int TABLE_FIELD_HEIGTH = 22;
	private final int TABLE_TITLE_HEIGTH = 26;
	
	/**
	 * One preferred size shared by both halves of the split. Its width is whatever the general
	 * panel reports during initialise.
	 */
	private Dimension symmetricalWidthDimension;
	
	// General status panel
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	
	// General status alarms panel
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	
	// Cached information
	private VehicleRealtime deviceRealtime;
	
	/**
	 * Right half of the split: the detail table sits at NORTH and the bus priority panel, when
	 * present, at CENTER.
	 */
	private FlatPanel panel2;

    // Constructor
    public PanelVehicleStatusGeneral(Vehicle device) {

        // Reference to the selected device
        this.device = device;
        deviceRealtime = device.getDeviceRealtime();

        // Construction of the panel
        initialise();
        // Runs after initialise so the table rows and date format already exist.
        reload();

    }

    // Timer - periodic update
    public void timer() {

		// Check priority bus status
		checkBusPriorityStatus();

	}

    // Edit mode
    public void edit(boolean value) {}

    // Panel visible
    @Override
    public void selection() {}

    // Panel invisible
    @Override
    public void deselection() {}

	// Reload
    public void reload() {

    	// Exceptions are caught and ignored. A failure part way through leaves the rows set before
    	// it with new values and the rest unchanged.
    	try {

    		// General status reload
    		if (panelDeviceStatusGeneral != null) panelDeviceStatusGeneral.reload();

    		if (panelDeviceStatusGeneralAlarms != null) panelDeviceStatusGeneralAlarms.reload();

    		// Position (Geoposition) - if update available use it, otherwise, use the information in device status
	    	VehiclePosition vehiclePosition = (device.getDeviceRealtime() != null)?((device.getDeviceRealtime().position != null)?device.getDeviceRealtime().position:device.getDeviceStatus().position):device.getDeviceStatus().position;
			if (vehiclePosition != null) {
				table2.setValue(Shared.getMessage("Timestamp"), dateFormat.format(vehiclePosition.timestamp));
				// Elapsed time is narrowed to int before display.
				table2.setValue(Shared.getMessage("Time elapsed"), (int)vehiclePosition.timeElapsed);
				table2.setValue(Shared.getMessage("Longitude"), vehiclePosition.longitude);
				table2.setValue(Shared.getMessage("Latitude"), vehiclePosition.latitude);
				table2.setValue(Shared.getMessage("Accuracy"), vehiclePosition.accuracy);
				table2.setValue(Shared.getMessage("Horizontal speed"), vehiclePosition.speed);
				table2.setValue(Shared.getMessage("Direction"), vehiclePosition.direction);
				// ISSI comes from device information, not from the position, so it is filled in
				// both branches.
				table2.setValue(Shared.getMessage("ISSI"), device.getDeviceInformation().ISSI);
			} else {
				// With no position, every position row is blanked while ISSI is still shown.
				table2.setValue(Shared.getMessage("Timestamp"),  "");
				table2.setValue(Shared.getMessage("Time elapsed"),  "");
				table2.setValue(Shared.getMessage("Longitude"), "");
				table2.setValue(Shared.getMessage("Latitude"), "");
				table2.setValue(Shared.getMessage("Accuracy"),  "");
				table2.setValue(Shared.getMessage("Horizontal speed"), "");
				table2.setValue(Shared.getMessage("Direction"), "");
				table2.setValue(Shared.getMessage("ISSI"),  device.getDeviceInformation().ISSI);
			}

    	} catch (Exception ex) {
    		
    	}
    	
    }

    // -----------------------------------------------------------------------------------------------------
    // Initialise construction of the panel
	// -----------------------------------------------------------------------------------------------------

    private void initialise() {

        try {
        	
        	flatSplitPane1 = new FlatSplitPane();
        	
        	FlatPanel panel1 = new FlatPanel();
        	
        	// General status panel
        	panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device, true);

        	// Zero minimum sizes on both halves let the split divider move right up to either
        	// edge.
        	panel1.setMinimumSize(new Dimension(0,0));
            panel1.setLayout(new BorderLayout());
            panel1.add(panelDeviceStatusGeneral, BorderLayout.CENTER);
            
            symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(),0);
            
            
            // --- PANEL 2 ------------------------------------------------------------------------     
            
            
            panel2 = new FlatPanel();
            
          
            FlatPanel panel2a = new FlatPanel();
            
            // Creation of panels and elements --------------------------------------------------------
            
            // Creation of table
            table2 = new FlatTableInput(200);
          
            
            
            // --- DETAILED PANEL ---------------------------------------------------------------------------
            
            table2.addTitle(Shared.getMessage("Detailed State"),TABLE_TITLE_HEIGTH);
          
            table2.addTextField(Shared.getMessage("ISSI"), TABLE_FIELD_HEIGTH);
            table2.addTextField(Shared.getMessage("Timestamp"), TABLE_FIELD_HEIGTH);
            table2.addNumericTextField(Shared.getMessage("Longitude"), 0, 0, TABLE_FIELD_HEIGTH);
            table2.addNumericTextField(Shared.getMessage("Latitude"), 0, 0, TABLE_FIELD_HEIGTH);
            table2.addNumericTextField(Shared.getMessage("Direction"), 0, 0, TABLE_FIELD_HEIGTH);
            table2.addNumericTextField(Shared.getMessage("Time elapsed"), 0, 0, TABLE_FIELD_HEIGTH);
            table2.addNumericTextField(Shared.getMessage("Accuracy"), 0, 0, TABLE_FIELD_HEIGTH);
            table2.addNumericTextField(Shared.getMessage("Horizontal speed"), 0, 0, TABLE_FIELD_HEIGTH);
            
            // Units are attached by label, so they are set after the matching rows have been
            // added.
            table2.setMeasurementUnits(Shared.getMessage("Time elapsed"), Shared.getMessage("seconds"), 100, 0);
            table2.setMeasurementUnits(Shared.getMessage("Accuracy"), Shared.getMessage("meters"), 100, 0);
            table2.setMeasurementUnits(Shared.getMessage("Horizontal speed"), Shared.getMessage("km/h"), 100, 0);
            table2.setMeasurementUnits(Shared.getMessage("Direction"), Shared.getMessage("ºN"), 100, 0);
            
            
            table2.setMeasurementUnits(Shared.getMessage("Reason"), Shared.getMessage("meters"), 100, 0);
            
            // Display only; the user cannot edit the values.
            table2.setEditable(false);

            // --- TABLE -------------------------------------------------------------------------------------------------------------------------
            table2.revalidate();
            

            panel2a.setMinimumSize(new Dimension(0,0));
            panel2a.setLayout(new BorderLayout());
            panel2a.setRaisedBorder(0, 0, 1, 0);
            // The table is added through its scroll pane, not directly.
            panel2a.add(table2.getScrollPane(), BorderLayout.CENTER);

            

            panel2.setMinimumSize(new Dimension(0,0));
            panel2.setPreferredSize(symmetricalWidthDimension);
            panel2.setRaisedBorder(0, 1, 0, 0);
            panel2.setLayout(new BorderLayout());
            // NORTH keeps the detail table at the top and leaves CENTER free for the bus priority
            // panel.
            panel2.add(panel2a, BorderLayout.NORTH);
            
            panel1.setPreferredSize(symmetricalWidthDimension);
            
            
            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panel1);
            flatSplitPane1.setRightComponent(panel2);
    		
    		
    		// Componente listener to handle panel resizing
	        addComponentListener(new ComponentAdapter() {  
	            // Runs on every resize of this panel, so a divider the user has dragged goes back
	            // to the middle at the next resize.
	            public void componentResized(ComponentEvent componentEvent) { 
	            	if (flatSplitPane1 != null) {
	            		flatSplitPane1.setDividerLocation(0.5);
	            		
	            	}
	            }
	        });
	        

            // Timestamp format
            dateFormat = new SimpleDateFormat(Shared.getMessage("dd/MM/yyyy HH:mm:ss"));
            
            
            // The split pane fills this panel.
            setLayout(new BorderLayout());
            add(flatSplitPane1, BorderLayout.CENTER);
            
            
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    // -----------------------------------------------------------------------------------------------------
    // Create and return bus priority panel
	// -----------------------------------------------------------------------------------------------------

    private FlatPanel getPanelBusPriority(VehicleStatusBusPriority vehicleStatusBusPriority) {

    	// Related light controller device
    	Device controllerDevice = Shared.model.modelDevices.getDevice(vehicleStatusBusPriority.lightcontroller);
    	
    	// Component creation
    	FlatPanel panel = new FlatPanel();
    	// Builds a new read-only table from one bus priority record. The values are a snapshot:
    	// checkBusPriorityStatus does not rebuild the table while bus priority stays present, and
    	// reload does not touch it.
    	FlatTableInput tableInput = new FlatTableInput(200);
    	
    	// Bus priority section
    	tableInput.addTitle(Shared.getMessage("Bus priority"));
    	tableInput.addTextField(Shared.getMessage("Timestamp"));
    	tableInput.addTextField(Shared.getMessage("Operation"));
    	tableInput.addNumericTextField(Shared.getMessage("Demand"), 0,0);
    	tableInput.addNumericTextField(Shared.getMessage("Vehicle latitude"), 0,0);
    	tableInput.addNumericTextField(Shared.getMessage("Vehicle longitude"), 0,0);
    	tableInput.addNumericTextField(Shared.getMessage("Direction"), 0,0);
    	tableInput.addNumericTextField(Shared.getMessage("Speed"), 0,0);
    	// Green time only shown for activations
    	if (vehicleStatusBusPriority.operation == 1) {
    		// The green time row exists only when operation is 1, which getOperationString shows
    		// as Activation; for other operations the row is never added.
    		tableInput.addNumericTextField(Shared.getMessage("Green time"), 0,0);
    		tableInput.setMeasurementUnits(Shared.getMessage("Green time"), Shared.getMessage("seconds"), 100, 2);
    		tableInput.setValue(Shared.getMessage("Green time"), vehicleStatusBusPriority.greenTime);
		}
    	
    	// Light controller section
    	tableInput.addTitle(Shared.getMessage("Light controller"));
    	tableInput.addTextField(Shared.getMessage("Name"));
    	tableInput.addTextField(Shared.getMessage("Latitude"));
    	tableInput.addTextField(Shared.getMessage("Longitude"));
    	
    	// Units for direction and speed are set only after both rows exist.
    	tableInput.setMeasurementUnits(Shared.getMessage("Direction"), Shared.getMessage("ºN"), 100, 2);
    	tableInput.setMeasurementUnits(Shared.getMessage("Speed"), Shared.getMessage("km/h"), 100, 2);
    	
    	// Relies on dateFormat, which initialise creates, so this must not run before construction
    	// finishes.
    	tableInput.setValue(Shared.getMessage("Timestamp"), dateFormat.format(vehicleStatusBusPriority.timestamp));
    	// The numeric operation code is turned into a label by getOperationString.
    	tableInput.setValue(Shared.getMessage("Operation"), getOperationString(vehicleStatusBusPriority));
    	tableInput.setValue(Shared.getMessage("Demand"), vehicleStatusBusPriority.demand);
    	tableInput.setValue(Shared.getMessage("Vehicle latitude"), vehicleStatusBusPriority.latitude);
    	tableInput.setValue(Shared.getMessage("Vehicle longitude"), vehicleStatusBusPriority.longitude);
    	tableInput.setValue(Shared.getMessage("Direction"), vehicleStatusBusPriority.direction);
    	tableInput.setValue(Shared.getMessage("Speed"), vehicleStatusBusPriority.speed);
   	
    	// If the lightcontroller reference matches no device in the model, the name shows
    	// "Unknown" and both coordinates show 0.
    	tableInput.setValue(Shared.getMessage("Name"), (controllerDevice != null)?controllerDevice.toString():Shared.getMessage("Unknown"));
    	tableInput.setValue(Shared.getMessage("Latitude"), (controllerDevice != null)?controllerDevice.getDeviceInformation().latitude:0); 
    	tableInput.setValue(Shared.getMessage("Longitude"), (controllerDevice != null)?controllerDevice.getDeviceInformation().longitude:0); 
    	
    	// Editable
    	tableInput.setEditable(false);
    	
    	// Add table to the bus priority panel
    	panel.setLayout(new BorderLayout());
    	panel.add(tableInput.getScrollPane(), BorderLayout.CENTER);
	
		// The caller places this panel in panel2 and keeps a reference to it.
		return panel;

	}
    
    // -----------------------------------------------------------------------------------------------------
    // Check priority bus status
	// -----------------------------------------------------------------------------------------------------
    
    private void checkBusPriorityStatus() {
    	
    	// Add bus priority panel
    	if (device.getDeviceStatus().busPriority != null && !Arrays.asList(panel2.getComponents()).contains(panelBusPriority)) {
        	// A new table is built only when bus priority is present and the current panel is not
        	// already in panel2; on the first tick panelBusPriority is null, so the contains test
        	// fails. For example: tick 1 has data, so the table is built; tick 2 has changed data,
        	// so the table is kept unchanged; tick 3 has null, so it is removed; tick 4 has data
        	// again, so it is rebuilt from the new record.
        	panelBusPriority = getPanelBusPriority(device.getDeviceStatus().busPriority);
        	// CENTER places it below the detail table, which sits at NORTH.
        	panel2.add(panelBusPriority, BorderLayout.CENTER);
    	} else if (device.getDeviceStatus().busPriority == null && Arrays.asList(panel2.getComponents()).contains(panelBusPriority)) {
    		// Remove bus priority panel
    		panel2.remove(panelBusPriority);
    	}
    	
    	// Revalidates and repaints on every timer tick, even when no panel was added or removed.
    	panel2.revalidate();
    	panel2.repaint();
    	
    }
    
    // -----------------------------------------------------------------------------------------------------
    // Returns a string corresponding to the operation carried out
	// -----------------------------------------------------------------------------------------------------

    private String getOperationString(VehicleStatusBusPriority vehicleStatusBusPriority) {
    	// Code 1 maps to Activation and 2 to Cancellation; any other value, including 0 or a
    	// negative number, shows as Nothing.
    	switch (vehicleStatusBusPriority.operation) {
    	case 1:
    		return Shared.getMessage("Activation");
    	case 2:
    		return Shared.getMessage("Cancellation");
    	default :
    		return Shared.getMessage("Nothing");
    	}
    }

    
}
