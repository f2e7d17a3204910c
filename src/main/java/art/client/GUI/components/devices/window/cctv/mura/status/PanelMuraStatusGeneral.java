/*
 * Read-only General tab for a Mura device, split side by side. The left table lists the status,
 * alarms and server messages, the update times, and one row for each alarm field. The right side
 * has check boxes for the device's display flags above a table of display outputs. initialise
 * creates the rows and columns once, and reload writes values into them by their translated
 * labels, so each label reload uses must match one that initialise added.
 */
package art.client.GUI.components.devices.window.cctv.mura.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraAlarms;
import art.library.model.devices.cctv.mura.MuraStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelMuraStatusGeneral extends FlatPanel 
{
    private Mura device=null;
    private FlatSplitPane flatSplitPane1=null;    
    /**
     * table1 is the left-hand list, table2 holds the flag check boxes and table3 lists the
     * displays.
     */
    private FlatTableInput table1=null;
    private FlatTableInput table2=null;
    private FlatTable table3=null;

        
    
    
    
    public PanelMuraStatusGeneral(Mura device)
    {            
        this.device=device;
        
        initialise();
        // reload must follow initialise because it writes into the tables that initialise creates.
        reload();
    }
    
        
    
    
    /**
     * No periodic or selection work is done here; values change only when reload is called.
     */
    public void timer()
    {        
    }
    
    public void edit(boolean command)
    {
    }
    
    public void selection()
    {
    }
    
    public void deselection()
    {                    
    }
    
    
    public void reload()
    {
        try
        {
            MuraStatus deviceStatus=device.getDeviceStatus();
            // A new formatter is made on each call, giving day/month/year with a 24-hour time to
            // the second.
            SimpleDateFormat dateFormat=new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        
            table1.setValue(Shared.getMessage("Status"),Shared.getMessage(deviceStatus.getStatusMessage()));
            table1.setValue(Shared.getMessage("Alarms"),Shared.getMessage(device.getDeviceAlarms().getAlarmsMessage()));
            table1.setValue(Shared.getMessage("Server"),Shared.getMessage(device.getDeviceInformation().getServerMessage()));
            table1.setValue(Shared.getMessage("Last update"),dateFormat.format(device.getLastTimestampUpdate()));            
            table1.setValue(Shared.getMessage("Last status update"),dateFormat.format(device.getLastTimestampUpdate()));            
            table1.setValue(Shared.getMessage("Last information update"),dateFormat.format(device.getLastTimestampInformationUpdate()));            
            table1.setValue(Shared.getMessage("Last configuration update"),dateFormat.format(device.getLastTimestampConfigurationUpdate()));            
            
            // The flags are strings, and the ones stated in the negative are inverted:
            // noBackground equal to "false" in any letter case ticks Background, while any other
            // text, such as "yes", leaves it unticked. A null flag throws, and the rest of reload,
            // including the alarms and the displays, is skipped.
            table2.setValue(Shared.getMessage("Background"),deviceStatus.noBackground.toLowerCase().equalsIgnoreCase("false"));            
            table2.setValue(Shared.getMessage("Static capture"),deviceStatus.staticCapture.toLowerCase().equalsIgnoreCase("true"));            
            table2.setValue(Shared.getMessage("Windows frame"),deviceStatus.noWindowsFrame.toLowerCase().equalsIgnoreCase("false"));            
            table2.setValue(Shared.getMessage("Always on top"),deviceStatus.alwaysOnTop.toLowerCase().equalsIgnoreCase("true"));            
            table2.setValue(Shared.getMessage("Layout"),deviceStatus.noLayout.toLowerCase().equalsIgnoreCase("false"));            
            table2.setValue(Shared.getMessage("Show identification"),deviceStatus.showID.toLowerCase().equalsIgnoreCase("true"));            

            // Walks the same alarm field names that initialise used to create the rows. A
            // timestamp of 0 or less blanks the row, and a positive one is formatted as epoch
            // milliseconds.
            for(String fieldname:device.getDeviceAlarms().getAlarmsFieldsNames())
            {
                long timestamp=device.getAlarm(fieldname);
                
                if(timestamp>0)
                    table1.setValue(Shared.getMessage(fieldname),dateFormat.format(timestamp));            
                else
                    table1.setValue(Shared.getMessage(fieldname),"");            
                
            }

            // The selection is cleared before the rows are replaced, so no old row index stays
            // selected against the new data.
            table3.table.clearSelection();
            table3.tableData.setData(deviceStatus.loutput);
        }
        catch(Exception e)
        {            
        }        
    }

    private void initialise()
    {
        try
        {                        
            // Alarm names are read once here, so the set of alarm rows is fixed when the panel is
            // built.
            MuraAlarms deviceAlarms=device.getDeviceAlarms();
                    
            flatSplitPane1=new FlatSplitPane();                        
                                

            FlatPanel panel1=new FlatPanel();
            
                table1=new FlatTableInput(200);                                    
                table1.addTitle(Shared.getMessage("State"),22);            
                table1.addTextField(Shared.getMessage("Status"),22);                        
                table1.addTextField(Shared.getMessage("Alarms"),22);
                table1.addTextField(Shared.getMessage("Server"),22);
                table1.addTitle(Shared.getMessage("Updates"),22);                    
                table1.addTextField(Shared.getMessage("Last update"),22);                
                table1.addTextField(Shared.getMessage("Last status update"),22);                
                table1.addTextField(Shared.getMessage("Last information update"),22);                
                table1.addTextField(Shared.getMessage("Last configuration update"),22);                
                table1.addTitle(Shared.getMessage("Alarms "),22);            

                // One read-only text field for each alarm field name, in the order the alarms
                // object returns them.
                for(String name:deviceAlarms.getAlarmsFieldsNames())
                    table1.addTextField(Shared.getMessage(name),22);

                table1.setEditable(false);
                table1.revalidate();            
            // A zero minimum size lets the split pane's divider shrink this side all the way.
            panel1.setMinimumSize(new Dimension(0,0));
            panel1.setLayout(new BorderLayout());
            panel1.add(table1.getScrollPane(),BorderLayout.CENTER);



                
            FlatPanel panel2=new FlatPanel();
            
            FlatPanel panel3=new FlatPanel();                
                table2=new FlatTableInput(200);
                table2.addTitle(Shared.getMessage("Detail"),22);
                table2.addCheckBox(Shared.getMessage("Background"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);                    
                table2.addCheckBox(Shared.getMessage("Static capture"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);                    
                table2.addCheckBox(Shared.getMessage("Always on top"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
                table2.addCheckBox(Shared.getMessage("Layout"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);                    
                table2.addCheckBox(Shared.getMessage("Show identification"),Shared.getMessage("Yes"),Shared.getMessage("No"),22);
                table2.setEditable(false);                
                table2.revalidate();                    
            panel3.setLayout(new BorderLayout());
            panel3.setRaisedBorder(0,0,1,0);
            // The preferred height fits the whole flag table; the +1 makes room for the 1 passed
            // to setRaisedBorder above.
            panel3.setPreferredSize(new Dimension(0,table2.getDimensionHeight()+1));
            panel3.add(table2.getScrollPane(),BorderLayout.CENTER);

                        

            FlatPanel panel4=new FlatPanel();                            
                table3=new FlatTable("Table displays");    
                // The width fractions 0.25, 0.30, 0.20 and 0.25 add up to 1.0; the second argument
                // names the field each column shows from the rows in loutput.
                table3.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Number"),"display",0.25f,false,true,SwingConstants.CENTER));
                table3.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Mode"),"mode",0.30f,false,true,SwingConstants.LEFT));
                table3.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Layout"),"outputLayout",0.20f,false,true,SwingConstants.CENTER));
                table3.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Position"),"position",0.25f,false,true,SwingConstants.LEFT));
                table3.initialise();
                // Sorting uses the translated header, so it must match the name given to the first
                // column above; rows are sorted by display number, ascending.
                table3.tableData.properties.sortNameColumn=Shared.getMessage("Number");
                table3.tableData.properties.sortAscendent=true;                                
                table3.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                table3.setMinimumSize(new Dimension(0,0));
                table3.setEditable(false);
                table3.allowEditing(false);
            panel4.setLayout(new BorderLayout());                
            panel4.add(new FlatTitle(Shared.getMessage("Displays"),24),BorderLayout.NORTH);
            panel4.add(table3,BorderLayout.CENTER);
            


                
            panel2.setMinimumSize(new Dimension(0,0));
            panel2.setLayout(new BorderLayout());                
            panel2.add(panel3,BorderLayout.NORTH);
            panel2.add(panel4,BorderLayout.CENTER);
                     

            // panel1, the state list, goes on the left and panel2, the flags and displays, goes on
            // the right.
            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();              
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panel1);            
            flatSplitPane1.setRightComponent(panel2);                        
            
            this.addComponentListener(new ComponentAdapter() 
            {  
                public void componentResized(ComponentEvent event) 
                {    
                    // Each resize puts the divider back at half the width, which also undoes any
                    // position the user dragged it to.
                    if(flatSplitPane1!=null)
                        flatSplitPane1.setDividerLocation(0.5);
                }  
            });  
            
            this.setLayout(new BorderLayout());
            this.add(flatSplitPane1,BorderLayout.CENTER);

        }
        catch(Exception e)
        {            
        }
    }
    

    
     
}
