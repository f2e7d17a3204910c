/*
 * Builds and refreshes the General status page for an SOS device as a split pane: the left half
 * holds the shared device summary and an SVG view, and the right half holds a detail table, Inputs
 * and Outputs tables and an alarms panel. The constructor runs initialise to build every widget
 * and then reload to fill them. reload reads the device's SosStatus and turns its integer codes
 * into localized labels through the three mapping methods. The I/O tables are reached later only
 * by tab index and the MyTablePanel type, so the tab order in initialise and the indexes in reload
 * must agree.
 */
package art.client.GUI.components.devices.window.vms.sos.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosStatus;
import art.library.model.devices.sos.status.SosStatusIO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelSosStatusGeneral extends FlatPanel{
    private Sos device=null;

    //*** GUI ***
    private FlatSplitPane flatSplitPane1=null;
    private Dimension symmetricalWidthDimension;
    private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
    private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
    private FlatTableInput tableInputDetail;   
    private FlatTabbedPane tabbedPane;

    public PanelSosStatusGeneral(Sos device) {
        this.device=device;
        initialise();
        reload();
    }
    
    //*** PUBLIC ***
    public void timer() {
        // timer is forwarded only to the SVG panel; the other sub-panels change only on reload.
        panelDeviceStatusGeneralSvg.timer();
    }   
   
    public void edit(boolean value) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

    public void reload() {
        if(panelDeviceStatusGeneral!=null)panelDeviceStatusGeneral.reload();
        if(panelDeviceStatusGeneralAlarms!=null)panelDeviceStatusGeneralAlarms.reload();
        if(panelDeviceStatusGeneralSvg!=null)panelDeviceStatusGeneralSvg.reload();
        // When the device has no status yet, only the sub-panels are reloaded, and the detail
        // fields and tables keep their previous values.
        if(device.getDeviceStatus()!=null){
            SosStatus status=device.getDeviceStatus();
            //tableInputDetail
            tableInputDetail.setValue(Shared.getMessage("State"),getStateStringValue(status.state));
            tableInputDetail.setValue(Shared.getMessage("Microphone volume"),status.microphoneVolume);
            tableInputDetail.setValue(Shared.getMessage("Speaker volume"),status.speakerVolume);
            // The Audio, Tone and Message fields are left untouched when the status has no audio
            // block.
            if(status.audio!=null){
                tableInputDetail.setValue(Shared.getMessage("Audio"), getStatusValue(status.audio.audio));
                tableInputDetail.setValue(Shared.getMessage("Tone"), getStatusValue(status.audio.tone));
                tableInputDetail.setValue(Shared.getMessage("Message"), getStatusValue(status.audio.message));
            }
            // The Beacon row exists only if a beacon was present when initialise ran, and this
            // value is written only when the current status carries a beacon.
            if(status.beacon!=null){
                tableInputDetail.setValue(Shared.getMessage("Beacon"),getStatusValue(status.beacon.state));
            }
            //tables
            if(status.inputs!=null)((MyTablePanel)tabbedPane.getTab(0).componente).reloadTable(status.inputs.toArray());
            if(status.outputs!=null)((MyTablePanel)tabbedPane.getTab(1).componente).reloadTable(status.outputs.toArray());
            
            panelDeviceStatusGeneralSvg.reload();
        }
    }  

    //*** PRIVATE ***
    private void initialise() {
        //Generate GUI
        try{            
            //SplitPane
            flatSplitPane1=new FlatSplitPane();
            //Left panel
            FlatPanel panelLeft=new FlatPanel();
                //tableInputOverview
                panelDeviceStatusGeneral=new PanelDeviceStatusGeneral(device);
                panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
                //PanelSvgDevice
                panelDeviceStatusGeneralSvg=new PanelDeviceStatusGeneralSvg(device);
                //Generate GUI
                panelLeft.setMinimumSize(new Dimension(0, 0));
                panelLeft.setPreferredSize(symmetricalWidthDimension);
                panelLeft.setRaisedBorder(0, 1, 0, 0);
                panelLeft.setLayout(new BorderLayout());
                panelLeft.add(panelDeviceStatusGeneral,BorderLayout.NORTH);
                panelLeft.add(panelDeviceStatusGeneralSvg,BorderLayout.CENTER);
                // This replaces the preferred size set above, so the left half is sized from the
                // summary table's dimension.
                panelLeft.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
            //Right panel
            FlatPanel panelRight=new FlatPanel();
                FlatPanel panelTableInputDetail=new FlatPanel();
                    //Top
                    FlatPanel panelTableTopBorders=new FlatPanel();
                        //tableInputDetail
                        tableInputDetail=new FlatTableInput(200);
                        tableInputDetail.addTitle(Shared.getMessage("Detail status"),26);                      
                        tableInputDetail.addTextField(Shared.getMessage("State"),22);
                        // The volume fields take numbers from 0.0 to 100.0.
                        tableInputDetail.addNumericTextField(Shared.getMessage("Microphone volume"), 0.0, 100.0);
                        tableInputDetail.addNumericTextField(Shared.getMessage("Speaker volume"), 0.0, 100.0);
                        tableInputDetail.addTextField( Shared.getMessage("Audio"),22);
                        tableInputDetail.addTextField( Shared.getMessage("Tone"),22);
                        tableInputDetail.addTextField(Shared.getMessage("Message"),22);
                        //TableInput for beacon
                        if(device.getDeviceStatus()!=null && device.getDeviceStatus().beacon!=null){
                            tableInputDetail.addTextField(Shared.getMessage("Beacon"));
                        }                    
                        //Generate GUI
                        panelTableTopBorders.setLayout(new BorderLayout());
                        panelTableTopBorders.add(tableInputDetail.getScrollPane(),BorderLayout.CENTER);
                        panelTableTopBorders.setRaisedBorder(0, 0, 1, 0);
                    //Bottom
                    tabbedPane=new FlatTabbedPane();
                        // Each call builds a separate table panel; this order fixes tab 0 as
                        // Inputs and tab 1 as Outputs for reload.
                        tabbedPane.addTab(Shared.getMessage("Inputs"),getPanelStatusIO());
                        tabbedPane.addTab(Shared.getMessage("Outputs"),getPanelStatusIO());                    
                        //Generate GUI
                        tabbedPane.allowTitleChange(false);
                        tabbedPane.setPreferredSize(new Dimension(0,250));
                    //Generate GUI
                    panelTableInputDetail.setMinimumSize(new Dimension(0,0));
                    panelTableInputDetail.setLayout(new BorderLayout());
                    panelTableInputDetail.add(panelTableTopBorders,BorderLayout.CENTER);
                    panelTableInputDetail.add(tabbedPane,BorderLayout.SOUTH);
                    panelTableInputDetail.setRaisedBorder(0, 0, 1, 0);
                //panelAlarmsLog
                panelDeviceStatusGeneralAlarms=new PanelDeviceStatusGeneralAlarms(device);
                panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());
                //Generate GUI
                panelRight.setMinimumSize(new Dimension(0, 0));
                panelRight.setPreferredSize(symmetricalWidthDimension);
                panelRight.setLayout(new BorderLayout());
                panelRight.add(panelTableInputDetail,BorderLayout.NORTH);
                panelRight.add(panelDeviceStatusGeneralAlarms,BorderLayout.CENTER);
                // Both halves take their preferred size from the same summary table dimension, so
                // they start at equal width.
                panelRight.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
            //Generate GUI
            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panelLeft);
            flatSplitPane1.setRightComponent(panelRight);
            //Event listeners
            addComponentListener(new ComponentAdapter() {
               // On every resize the divider returns to the middle, so a divider the user has
               // dragged is reset the next time this panel changes size.
               public void componentResized(ComponentEvent event) {
                   //Control JSplitPane1
                   if(flatSplitPane1!=null)
                       flatSplitPane1.setDividerLocation(0.5);
               }
            });
            //Generate GUI
            setLayout(new BorderLayout());
            add(flatSplitPane1,BorderLayout.CENTER);
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }  
           
    /**
     * Gives reload a typed handle on each I/O tab, so it can push new rows without holding
     * references to the tables themselves.
     */
    private abstract class MyTablePanel extends FlatPanel{
        public abstract void reloadTable(Object[]o);        
    } 
         
    private FlatPanel getPanelStatusIO(){
        //Table
        FlatTable table=new FlatTable();
        //Table columns
        //Column 1
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Number"),"number",0.2f,false,true,SwingConstants.LEFT));
        //Column 2
        table.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Level"),this,"getIoStatus",0.8f,false,true,SwingConstants.LEFT));
        //Generate table
        table.initialise();
        //Set properties (order by)
        table.tableData.properties.sortNameColumn=Shared.getMessage("Number");
        // Sorting is ascending by the column titled with the translated Number message set above,
        // so both title strings must stay the same.
        table.tableData.properties.sortAscendent=true;
        //Single selection
        table.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.setMinimumSize(new Dimension(0,0));
        table.setEditable(false);
        table.allowEditing(false);
        //Panel that reloads the table data
        MyTablePanel panelOutput=new MyTablePanel(){
            // The anonymous panel captures the local table, so reloadTable writes straight into
            // it.
            public void reloadTable(Object[] o){
                table.tableData.setData(o);
            }
        };
        //Generate GUI
        panelOutput.setLayout(new BorderLayout());
        panelOutput.add(table);
        return panelOutput;
    }

    /**
     * The cast expects each row to be a SosStatusIO: state 0 gives Off, 1 gives On, and any other
     * value, such as 5, gives Unknown.
     */
    public String getIoStatus(Object io){
        int state=((SosStatusIO)io).state;
        switch (state) {
            case 0:    return Shared.getMessage("Off");
            case 1:    return Shared.getMessage("On");
            default:   return Shared.getMessage("Unknown");
        }
    }
   
    /**
     * Maps the call state: 0 is waiting, 1 is pending and 2 is active; any other value, such as 3
     * or -1, gives Unknown.
     */
    private String getStateStringValue(int state){
        switch(state){
            case 0:return Shared.getMessage("Waiting call");
            case 1:return Shared.getMessage("Pending call");
            case 2:return Shared.getMessage("Active call");
            default: return Shared.getMessage("Unknown");
        }
    }
    
    /**
     * Uses the same mapping as getIoStatus (0 Off, 1 On, otherwise Unknown) for the audio, tone,
     * message and beacon codes.
     */
    private String getStatusValue(int state){
        switch(state){
            case 0:return Shared.getMessage("Off");
            case 1:return Shared.getMessage("On");
            default: return Shared.getMessage("Unknown");
        }
    }
}
