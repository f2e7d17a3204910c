/*
 * Displays and edits a UPS's general information in a horizontal split. The left half holds the
 * shared device information panel; the right half holds a FlatTableInput with the UPS type, two
 * polling values and the Modbus TCP address, port, timeout and slave. The constructor builds the
 * layout first and then calls reload, which pushes the current values into the table and binds
 * each row to the matching field of the information object. edit switches both halves between
 * read-only and editable and then reloads, so the rows are bound again to the current objects. The
 * split is kept at its midpoint on every resize.
 */
package art.client.GUI.components.devices.window.ups.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsConfiguration;
import art.library.model.devices.electricity.ups.UpsInformation;
import art.library.model.devices.electricity.ups.information.UpsInformationConnectionModbusTCP;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSplitPane;

public class PanelUpsInformationGeneral extends FlatPanel
{
    /**
     * Replaced on each reload; the table rows are bound to this object or to its
     * connectionModbusTCP child.
     */
    private UpsInformation information=null;
    private UpsConfiguration configuracion=null;
    
    private FlatSplitPane flatSplitPane1=null;
    private FlatPanel panel4=null;
    private FlatTableInput tableDetailed=null;
    
    private PanelDeviceInformationGeneral panelDeviceInformationGeneral=null;
    
    // Variables
    private boolean editing=false;
    private boolean selected=false;
    /**
     * Passed as the last argument when each title row (26) and each field row (22) is added to the
     * table.
     */
    private final int TABLE_FIELD_HEIGTH=22, 
                      TABLE_TITLE_HEIGTH=26;
    
    // Constructor
    public PanelUpsInformationGeneral(Ups ups)
    {
        // The panel starts from the device's current information and configuration; reload can
        // replace the information later.
        this.information=ups.getDeviceInformation();
        this.configuracion=ups.getDeviceConfiguration();
        
        // The layout must exist before reload, which writes into tableDetailed and the general
        // panel.
        initialise();
        
        reload(this.information, this.configuracion);
    }
    
    // Methods for the edition
    public void edit(boolean value)
    {
        this.editing=value;

        // Edition the general Panel
        panelDeviceInformationGeneral.edit(this.editing);
        
        // Edition the table détail        
        tableDetailed.setEditable(value);
        
        // Rebinds every row to the stored objects after the mode changes.
        reload(this.information, this.configuracion);
    }
    
    public void reload(UpsInformation information, UpsConfiguration configuracion) 
    {
        // The passed information replaces the stored one, so later edits and reloads work on the
        // caller's object.
        this.information=information;
        
        // A null argument is replaced by a fresh UpsInformation, and a missing connectionModbusTCP
        // is created likewise, so the lookups below never read through null; the table then shows
        // that new object's values.
        if (this.information==null) this.information=new UpsInformation();
        
        // General
        panelDeviceInformationGeneral.reload(this.information);
        
        // Details
        if (this.information.connectionModbusTCP==null) this.information.connectionModbusTCP=new UpsInformationConnectionModbusTCP();
        
        // Type and polling are the UPS's own settings; the connection rows show the Modbus TCP ones.
        tableDetailed.setValueIndex(Shared.getMessage("Type"), this.information.type);
        // Type is filled through setValueIndex, and bound below through setFieldIndex, against the
        // combo row whose entries are General then Merawex as added in initialise; the other rows
        // take plain values.
        tableDetailed.setValue(Shared.getMessage("Polling status"), this.information.pollingStatus);
        tableDetailed.setValue(Shared.getMessage("Polling realtime"), this.information.pollingRealtime);
        tableDetailed.setValue(Shared.getMessage("Address"), this.information.connectionModbusTCP.address);
        tableDetailed.setValue(Shared.getMessage("Port"), this.information.connectionModbusTCP.port);
        tableDetailed.setValue(Shared.getMessage("Timeout"), this.information.connectionModbusTCP.timeout);
        tableDetailed.setValue(Shared.getMessage("Slave"), this.information.connectionModbusTCP.slave);

        // Binds each row to its field, where edits are written back.
        tableDetailed.setFieldIndex(Shared.getMessage("Type"), this.information, "type");
        tableDetailed.setField(Shared.getMessage("Polling status"), this.information, "pollingStatus");
        tableDetailed.setField(Shared.getMessage("Polling realtime"), this.information, "pollingRealtime");
        tableDetailed.setField(Shared.getMessage("Slave"), this.information.connectionModbusTCP, "slave");
        tableDetailed.setField(Shared.getMessage("Address"), this.information.connectionModbusTCP, "address");
        tableDetailed.setField(Shared.getMessage("Port"), this.information.connectionModbusTCP, "port");
        tableDetailed.setField(Shared.getMessage("Timeout"), this.information.connectionModbusTCP, "timeout");
        tableDetailed.setField(Shared.getMessage("Slave"), this.information.connectionModbusTCP, "slave");
    }
    
    // Initialisation
    private void initialise()
    {
        try
        {
            // FlatSplitPane général
            flatSplitPane1=new FlatSplitPane();

            // Panel 1
            FlatPanel panel1=new FlatPanel();
            
            // Panel : General information
            panelDeviceInformationGeneral=new PanelDeviceInformationGeneral(this.information,
                                                                                  art.library.model.devices.electricity.ups.Ups.class.getName());
            
            // Panel 1 : Définition at the layout
            panel1.setLayout(new BorderLayout());
            
            // Panel 1 : Add the general information panel to panel 1
            panel1.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
            
            // Panel 1 : definition of the borders
            panel1.setRaisedBorder(0, 0, 0, 1);
            
            // Panel 1 : Dimensions
            panel1.setPreferredSize(new Dimension(getWidth()/2, 0));
            
            // Panel 4
            panel4=new FlatPanel();            
                        
            // Table : Detailed information at the panel 4
            tableDetailed=new FlatTableInput(200);
                        
            // Add of the fields to the table details
            List<String> typeUps=new ArrayList<String>();
    
            // This entry order defines the combo positions used by the Type row.
            typeUps.add(Shared.getMessage("General"));
            typeUps.add(Shared.getMessage("Merawex"));
            
            // Rows appear in the order added: a Detailed information title with the type and
            // polling rows, then a Connection title with address, port, timeout and slave.
            tableDetailed.addTitle(Shared.getMessage("Detailed information"), TABLE_TITLE_HEIGTH);
            tableDetailed.addComboBox(Shared.getMessage("Type"), typeUps);
            tableDetailed.addNumericTextField(Shared.getMessage("Polling status"), 0, 0, TABLE_FIELD_HEIGTH);
            tableDetailed.setMeasurementUnits(Shared.getMessage("Polling status"), Shared.getMessage("seconds"), 100, 0);
            tableDetailed.addNumericTextField(Shared.getMessage("Polling realtime"), 0, 0, TABLE_FIELD_HEIGTH);
            tableDetailed.setMeasurementUnits(Shared.getMessage("Polling realtime"), Shared.getMessage("seconds"), 100, 0);

            tableDetailed.addTitle(Shared.getMessage("Connection"), TABLE_TITLE_HEIGTH);
            tableDetailed.addTextField(Shared.getMessage("Address"), TABLE_FIELD_HEIGTH);
            tableDetailed.addNumericTextField(Shared.getMessage("Port"), 0, 0, TABLE_FIELD_HEIGTH);
            tableDetailed.addNumericTextField(Shared.getMessage("Timeout"), 0, 0, TABLE_FIELD_HEIGTH);
            tableDetailed.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("seconds"), 100, 0);

            tableDetailed.addNumericTextField(Shared.getMessage("Slave"), 0, 0, TABLE_FIELD_HEIGTH);
            
            // Definition of the parameters of the table des details
            tableDetailed.setEditable(false);

            tableDetailed.revalidate();
                        
            // Panel 4 : Définition at the layout
            panel4.setLayout(new BorderLayout());
            
            // Panel 4 : Add la information details table at the panel 4
            panel4.add(tableDetailed.getScrollPane(), BorderLayout.CENTER);
            
            // Panel 4 : Dimensions
            panel4.setPreferredSize(new Dimension(getWidth()/2, 0));
            
            // Définition of the FlatSplitPane
            flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
            flatSplitPane1.setOneTouchExpandable();
            flatSplitPane1.changeDividerSize(16);
            flatSplitPane1.setLeftComponent(panel1);
            flatSplitPane1.setRightComponent(panel4);
            // 0.5 places the divider at half of the split's width; the resize listener below
            // applies it again so both halves stay equal as the panel changes size.
            flatSplitPane1.setDividerLocation(0.5);
            
            // Events the FlatSplitPane
            addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentResized(ComponentEvent e)
                {
                    // For example, widening the panel from 800 to 1000 pixels moves the divider
                    // from about 400 to about 500.
                    if(flatSplitPane1!=null) flatSplitPane1.setDividerLocation(0.5);
                }
            });
                        
            // Add components the panel
            setLayout(new BorderLayout());
            add(flatSplitPane1, BorderLayout.CENTER);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
