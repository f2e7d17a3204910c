/*
 * Specializes the generic device commands panel for a UPS. The shorter constructors default to a
 * new UpsCommands and to no results table or tabbed pane. The full constructor builds and loads
 * the panel once the base class is set up.
 */
package art.client.GUI.components.devices.window.ups.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.electricity.ups.UpsCommands;

public class PanelUpsCommands extends PanelDeviceCommands
{
    private UpsCommands commands;
    
    // Constructor
    public PanelUpsCommands(Device device)
    {
        this(device, new UpsCommands(), null, null);
    }
    
    public PanelUpsCommands(Device device, UpsCommands deviceCommands)
    {
        this(device, deviceCommands, null, null);
    }
    
    public PanelUpsCommands(Device device, UpsCommands deviceCommands, FlatTableVerticalFilter tableResults,
                            FlatTabbedPane flatTabbedPane)
    {
        super(device, deviceCommands, tableResults, flatTabbedPane);
        
        this.commands=deviceCommands;
        
        // initialise builds the panel before reload fills it.
        initialise();
        reload();        
    }

    /**
     * Left empty, so this class adds no commands of its own.
     */
    @Override
    public void fillCommands()
    {
    }
}
