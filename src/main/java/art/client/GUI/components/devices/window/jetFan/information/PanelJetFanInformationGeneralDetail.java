/*
 * Shows a JetFan's general information in a two-column input table: its type, whether direct and
 * reverse running are available, the start and stop wait times, and the polling interval. The
 * constructor takes the information object from the device, builds and binds the table, then fills
 * it. reload copies model values into the rows, and edit and timer both call it. Each row is bound
 * either to a private setter named by string or to a field of the information object, which is how
 * user input reaches the model.
 */
package art.client.GUI.components.devices.window.jetFan.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashMap;

/**
 * This panel shows the general detail information parameters of a JetFan.
 *
 */
public class PanelJetFanInformationGeneralDetail extends FlatPanel
{

    private FlatPanel panelTop;
    private FlatTableInput tableDetail;    
    private boolean editing;
    private final int SPLIT_ADDED_PIXELS = 17;
    /**
     * Must be set before initialise runs, because the wait-time and polling rows are bound to this
     * object there.
     */
    private JetFanInformation information;
    private FlatTableInput tableInfo;
    private FlatSplitPane verticalFlatSplitPane;
    
    //mJetFanTypes maps each known JetFan type code to its display name.
    private HashMap<Byte, String> mJetFanTypes;
    
    //Configuration panel for JetFan information general detail.
    public PanelJetFanInformationGeneralDetail(JetFan jetFan)
    {
        // Assigned before initialise so the field bindings at the end of initialise see a non-null
        // object.
        information = jetFan.getDeviceInformation();
        initialise();
        reload(information);
    }

    /*
        Reloads the device information on the detail panel.
    */
    public void timer()
    {
        // Called periodically; it has no effect while the table is editable, because reload
        // returns early then.
        reload(information);
    }

    /**
     * Switching editing on leaves the rows as they are; switching it off makes reload refill them
     * from the model.
     */
    public void edit(boolean value)
    {
        editing = value;
        tableDetail.setEditable(editing);
        reload(information);
    }

    //reloading device information in the detail tables.
    public void reload(JetFanInformation information)
    {
        if (information != null)
        {
            // Stops timer refreshes from overwriting what the user is typing, and the passed
            // object is not stored in this case.
            if (tableDetail.isEditable()) //detail information table will not be loaded if it is being edited.
            {
                return;
            }
            this.information = information;
            try
            {
                tableDetail.setValue(Shared.getMessage("Type"), getTypeStringValue(information.type));
                // Index 0 is "Yes" and 1 is "No", the order in which initialise added the options,
                // so direct = true selects index 0.
                tableDetail.setValueIndex(Shared.getMessage("Direct available"), information.direct ? 0 : 1);                
                tableDetail.setValueIndex(Shared.getMessage("Reverse available"), information.reverse ? 0 : 1);                
                tableDetail.setValue(Shared.getMessage("Start wait time"), information.startTime);
                tableDetail.setValue(Shared.getMessage("Stop wait time"), information.stopTime);
                tableDetail.setValue(Shared.getMessage("Polling"), information.polling);
            }
            catch (Exception ex)
            {
                // Any failure while filling the rows resets them all to blank, false or zero, so
                // stale values are not left showing.
                tableDetail.setValue(Shared.getMessage("Type"), "");
                tableDetail.setValue(Shared.getMessage("Direct available"), false);
                tableDetail.setValue(Shared.getMessage("Reverse available"), false);                
                tableDetail.setValue(Shared.getMessage("Start wait time"), 0);
                tableDetail.setValue(Shared.getMessage("Stop wait time"), 0);
                tableDetail.setValue(Shared.getMessage("Polling"), 0);
            }
        }
    }

    //initialises the whole panel.
    private void initialise()
    {
        //known JetFan types
        mJetFanTypes = new HashMap<>();
        // Only this one type is registered, so the Type combo offers a single option.
        mJetFanTypes.put(JetFanInformation.TYPE_LUENGO, Shared.getMessage("Type luengo"));
                
        //top detail panel.
        panelTop = new FlatPanel();
        
        //Detail information table.
        tableDetail = new FlatTableInput(200);
        tableDetail.addTitle(Shared.getMessage("Detail Information"), 26);        
        // The options come from the map's display names, so a type code missing from the map
        // cannot be chosen.
        tableDetail.addComboBox(Shared.getMessage("Type"), mJetFanTypes.values().toArray(new String[]{}));
        tableDetail.addComboBox(Shared.getMessage("Direct available"), new String[]
        {
            Shared.getMessage("Yes"), Shared.getMessage("No")
        }); 
        
        tableDetail.addComboBox(Shared.getMessage("Reverse available"), new String[]
        {
            Shared.getMessage("Yes"), Shared.getMessage("No")
        }); 
        tableDetail.addNumericTextField(Shared.getMessage("Start wait time"), 0.0, 0.0);
        tableDetail.setMeasurementUnits(Shared.getMessage("Start wait time"), Shared.getMessage("seconds"), 100, 0);
        tableDetail.addNumericTextField(Shared.getMessage("Stop wait time"), 0.0, 0.0);
        tableDetail.setMeasurementUnits(Shared.getMessage("Stop wait time"), Shared.getMessage("seconds"), 100, 0);
        tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0);
        tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);

        //set the field of input values
        tableDetail.setField(Shared.getMessage("Type"), this, "setFieldType");
        // Index bindings pass the selected combo position to the named setter instead of its text.
        tableDetail.setFieldIndex(Shared.getMessage("Direct available"), this, "setFieldDirect");
        tableDetail.setFieldIndex(Shared.getMessage("Reverse available"), this, "setFieldReverse");
        // These three rows write straight into the named fields of the information object captured
        // at this point.
        tableDetail.setField(Shared.getMessage("Start wait time"), information, "startTime");
        tableDetail.setField(Shared.getMessage("Stop wait time"), information, "stopTime");
        tableDetail.setField(Shared.getMessage("Polling"), information, "polling");

        tableDetail.revalidate();

        panelTop.setLayout(new BorderLayout());
        panelTop.setMinimumSize(new Dimension(0, 0));
        // The panel's preferred height is the table's full height plus one pixel.
        panelTop.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight() + 1));
        panelTop.add(tableDetail.getScrollPane(), BorderLayout.CENTER);        
        panelTop.setRaisedBorder(0, 0, 1, 0);

        addComponentListener(new ComponentAdapter()
        {
            @Override
            public void componentResized(ComponentEvent e)
            {
                if (verticalFlatSplitPane != null && tableInfo != null && tableInfo.getPreferredSize() != null)
                {
                    // The divider is placed so the lower table keeps its preferred height; for
                    // example a height of 500 and a table height of 200 give 500 - 200 - 17 = 283.
                    verticalFlatSplitPane.setDividerLocation((int) (getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
                }
            }
        });

        setLayout(new BorderLayout());
        add(panelTop, BorderLayout.CENTER);
        setMinimumSize(new Dimension(0, 0));
        // A zero preferred size leaves the actual size to the parent layout.
        setPreferredSize(new Dimension(0, 0));
    }

    //returns the display name of the given type code.
    private String getTypeStringValue(int type)
    {
        // The int code is compared with each unboxed Byte key, so a key of 1 matches type 1, and
        // the matching name is then looked up by the code cast to byte.
        for (Byte val : mJetFanTypes.keySet())
        {
            if (type == val)
            {
                return mJetFanTypes.get((byte) type);
            }

        }
        // Codes with no registered name are shown with this label instead of an empty cell.
        return Shared.getMessage("Unknown type");
    }

    //information setter for field type.
    private void setFieldType(String value)
    {
        // Reverse lookup from display name to code; if no name matches, type stays unchanged, and
        // with duplicate names the last match found wins.
        for (Byte key : mJetFanTypes.keySet())
        {
            if (mJetFanTypes.get(key).equals(value))
            {
                information.type = key;
            }
        }
    }

    //information setter for field direct.
    private void setFieldDirect(int index)
    {
        // Only index 0 or 1 changes the flag; any other index leaves direct as it was.
        switch (index)
        {
            case 0:
                information.direct = true;
                break;
            case 1:
                information.direct = false;
                break;
        }
    }

    //information setter for field reverse.
    private void setFieldReverse(int index)
    {
        // Same mapping as setFieldDirect: 0 means available, 1 means not, other indexes change
        // nothing.
        switch (index)
        {
            case 0:
                information.reverse = true;
                break;
            case 1:
                information.reverse = false;
                break;
        }
    }

    /**
     * Lets containers size this panel to the table's full height.
     */
    public int getTableDimensionHeight()
    {
        return tableDetail.getDimensionHeight();
    }
}
