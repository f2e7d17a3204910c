/*
 * Shows the status of an Infopark parking device in a horizontal split pane. The left side holds a
 * general device status panel. The right side is a scrollable column with a read-only detail table
 * above an SVG status panel. The constructor builds every component once in initialise, then
 * reload copies the device's current status and information into the table and sub-panels. reload
 * writes into the table, so it depends on initialise having run first. Both methods swallow any
 * exception, so a failure part way leaves the panel partly built or partly filled.
 */
package art.client.GUI.components.devices.window.parking.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.Calendar;

import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

public class PanelParkingStatusInfopark extends FlatPanel{

    /**
     * The same device object is handed to every sub-panel; reload reads its status afresh on each
     * call.
     */
    private Parking device = null;
    
    //GUI
    private FlatSplitPane flatSplitPane1 = null;
    private FlatTableInput detailedStatusTable = null;
    /**
     * Row heights handed to the detail table; their sum, through getDimensionHeight, later sets
     * the preferred height of the right-hand column.
     */
    private final int TABLE_FIELD_HEIGTH = 22;
    private final int TABLE_TITLE_HEIGTH = 26;
    /**
     * Taken from the left panel's width at construction time, with height 0, and used as the
     * preferred size of both halves.
     */
    private Dimension symmetricalWidthDimension;
    
    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
    
    /**
     * initialise must come before reload, because reload writes into detailedStatusTable, which
     * only initialise creates.
     */
    public PanelParkingStatusInfopark(Parking device) {
        this.device = device;

        initialise();
        reload();
    }

    /**
     * timer, edit, selection and deselection have empty bodies, so the panel changes only when
     * reload is called.
     */
    public void timer() {

    }

    public void edit(boolean value) {
    
    }
    
    @Override
    public void selection() {

    }

    @Override
    public void deselection() {
       
    }
       
    /**
     * Refreshes the three sub-panels, works out the state and timestamp texts, then writes five
     * table rows keyed by the same translated labels that initialise used to add them.
     */
    public void reload() {
        try{

            if(panelDeviceStatusGeneral!= null)
                panelDeviceStatusGeneral.reload();

            if(panelDeviceStatusGeneralAlarms!=null)
                panelDeviceStatusGeneralAlarms.reload();
            
            //UPDATE PANEL
            if(panelDeviceStatusGeneralSvg!=null)
                panelDeviceStatusGeneralSvg.reload();
                        
            // Stays "Unknown" when infopark is null or the state code is not 1, 2 or 3, for
            // example 0 or 4.
            String currentState = Shared.getMessage("Unknown");
            ParkingStatus deviceStatus = device.getDeviceStatus();
            // When infopark is null, the dereference at the "Free spaces" row throws, and the
            // outer catch ends reload, so the rows after "State" keep their previous values.
            if(deviceStatus.infopark != null){
                // 1: complete, 2: almost complete, 3: spaces
                switch (deviceStatus.infopark.state) {
                    case 1:
                        currentState = Shared.getMessage("Complete");
                        break;
                    case 2:
                        currentState = Shared.getMessage("Almost complete");
                        break;
                    case 3:
                        currentState = Shared.getMessage("Spaces");
                        break;
                    default:
                        break;
                }
            }
            
            // The inner try keeps a missing infopark or a conversion failure from aborting reload;
            // the text then stays "Unknown".
            String lastTimeStampUpdate = Shared.getMessage("Unknown");
            try {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(device.getDeviceStatus().infopark.lastTimestampUpdate);
                // Builds dd/MM/yyyy HH:mm:ss in the default time zone; Calendar.MONTH is
                // zero-based, hence +1. Example: 0 ms with a UTC default zone gives "01/01/1970
                // 00:00:00".
                lastTimeStampUpdate = String.format("%02d",calendar.get(Calendar.DAY_OF_MONTH)) + "/" + String.format("%02d",calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR) + " "+
                                     String.format("%02d",calendar.get(Calendar.HOUR_OF_DAY)) + ":" +String.format("%02d",calendar.get(Calendar.MINUTE)) +":"+String.format("%02d", calendar.get(Calendar.SECOND));
            } catch (Exception e) {}
                        
            detailedStatusTable.setValue(Shared.getMessage("Last timestamp update"), lastTimeStampUpdate);
            detailedStatusTable.setValue(Shared.getMessage("State"), currentState);
            detailedStatusTable.setValue(Shared.getMessage("Total spaces"), device.getDeviceInformation().infopark.spaces);    
            detailedStatusTable.setValue(Shared.getMessage("Free spaces"), deviceStatus.infopark.freeSpaces);
            // Occupied is total minus free, for example 200 − 35 = 165; the result is not clamped,
            // so it goes negative if free exceeds total.
            detailedStatusTable.setValue(Shared.getMessage("Occupied spaces"), (device.getDeviceInformation().infopark.spaces - deviceStatus.infopark.freeSpaces));
            
        } catch (Exception e) {
        
        }
    }

    /**
     * Builds the split pane: general status on the left, and on the right a scroll pane wrapping
     * the detail table and the SVG panel. Any exception here is swallowed, leaving the panel
     * partly built.
     */
    private void initialise() {

        try {
            flatSplitPane1 = new FlatSplitPane();
            
            //LEFT
            FlatPanel panelLeft = new FlatPanel();
            panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device, true);
                        
            panelLeft.setMinimumSize(new Dimension(0,0));
            panelLeft.setLayout(new BorderLayout());
            panelLeft.add(panelDeviceStatusGeneral,BorderLayout.CENTER);   
            
            symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(),0);
            
            //RIGHT
            FlatPanel panelRight = new FlatPanel();
                       
            //DETAILED
            FlatPanel panelDetailed = new FlatPanel(); 
            
            detailedStatusTable = new FlatTableInput(250);
            detailedStatusTable.addTitle(Shared.getMessage("Detailed State"), TABLE_TITLE_HEIGTH);
            detailedStatusTable.addTextField(Shared.getMessage("Last timestamp update"), TABLE_FIELD_HEIGTH);
            detailedStatusTable.addTextField(Shared.getMessage("State"), TABLE_FIELD_HEIGTH);  
            detailedStatusTable.addNumericTextField(Shared.getMessage("Total spaces"),0,0,TABLE_FIELD_HEIGTH);
            detailedStatusTable.addNumericTextField(Shared.getMessage("Free spaces"), 0,0,TABLE_FIELD_HEIGTH);   
            detailedStatusTable.addNumericTextField(Shared.getMessage("Occupied spaces"),0,0,TABLE_FIELD_HEIGTH);  
            // The table is read-only; values change only through setValue in reload.
            detailedStatusTable.setEditable(false);
            detailedStatusTable.revalidate();
            
            panelDetailed.setMinimumSize(new Dimension(0,0));
            panelDetailed.setLayout(new BorderLayout());
            panelDetailed.setRaisedBorder(0, 0, 1, 0);
            panelDetailed.add(detailedStatusTable.getScrollPane(),BorderLayout.CENTER);
            
            //BOTTOM
            panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
               
            //RIGHT COMPLETE
            panelRight.setMinimumSize(new Dimension(0,0));
            panelRight.setPreferredSize(symmetricalWidthDimension);
            panelRight.setRaisedBorder(0, 1, 0, 0);
            panelRight.setLayout(new BorderLayout());            
            panelRight.add(panelDetailed,BorderLayout.NORTH);
            panelRight.add(panelDeviceStatusGeneralSvg,BorderLayout.CENTER);
            
            //ADJUST SIZE
            panelLeft.setPreferredSize(symmetricalWidthDimension);   
            // Replaces the preferred size set at the earlier setPreferredSize call: width 0,
            // height equal to the table height. With horizontal scrolling off, the vertical bar
            // appears only when the viewport is shorter than that height.
            panelRight.setPreferredSize(new Dimension(0,detailedStatusTable.getDimensionHeight()));
            
            FlatScrollPane scroll = new FlatScrollPane(panelRight);
            scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
            scroll.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);  
            
            // With wheel scrolling disabled on the inner table pane, Swing passes wheel events on
            // to the enclosing scroll pane, so the whole right column scrolls.
            detailedStatusTable.getScrollPane().setWheelScrollingEnabled(false);
            
            //SPLITPANE
            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            
            flatSplitPane1.setLeftComponent(panelLeft);
            flatSplitPane1.setRightComponent(scroll);
            
            // Each resize puts the divider back at the middle, so a divider the user dragged is
            // reset at the next resize.
            addComponentListener(new ComponentAdapter(){ 
                 @Override
                 public void componentResized(ComponentEvent e) 
                 {
                    if(flatSplitPane1!=null){
                        flatSplitPane1.setDividerLocation(0.5);
                    }
                 }
            });   
                        
            //THIS PANEL
            setLayout(new BorderLayout());
            add(flatSplitPane1,BorderLayout.CENTER);
            
        } catch (Exception e) {
        
        }
    }  
}
