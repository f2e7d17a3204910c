/*
 * Lays out a UPS actions area as two tabs, Actions and Results, that share one
 * FlatTableVerticalFilter: the same table instance goes to both the commands panel and the results
 * panel. The commands panel also receives the tabbed pane itself. Each lifecycle call (reload,
 * grants, help, timer, print, edit, selection, deselection) is forwarded to both sub-panels,
 * skipping any that is null. Meanwhile a change listener tracks which tab is shown and moves
 * selection to it.
 */
package art.client.GUI.components.devices.window.ups.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelUpsActions extends ArticPanel
{
    // Variables des panels
    public FlatPanel panelSelected=null;
    private PanelUpsCommands panelUpsCommands=null;
    private PanelDeviceCommandsResult panelDeviceCommandsResult=null;
    
    private Ups device;
    
    // Constructor
    public PanelUpsActions(Ups device, UpsCommands deviceCommands)
    {
        this.device=device;
        
        initialise(device, deviceCommands);
    }
    
    // Initialisation
    public void initialise(Ups device, UpsCommands deviceCommands)
    {
        // Created once here and passed to both sub-panels, so they work on the same table.
        FlatTableVerticalFilter tableResults=new FlatTableVerticalFilter("actions.results");
        FlatTabbedPane flatTabbedPane=new FlatTabbedPane();
        
        panelDeviceCommandsResult=new PanelDeviceCommandsResult(tableResults);
        panelUpsCommands=new PanelUpsCommands(device, deviceCommands, tableResults, flatTabbedPane);
        
        flatTabbedPane.allowTitleChange(false);
        // On each tab change the previously shown panel is deselected before the new one is
        // selected; panelSelected can be null at first.
        flatTabbedPane.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
                if (panelSelected!=null) panelSelected.deselection();

                // Tabs are handled as FlatPanel instances, so anything added to this pane must be
                // one.
                panelSelected=(FlatPanel)flatTabbedPane.getSelectedComponent();

                if (panelSelected!=null) panelSelected.selection();
            }
        });
        flatTabbedPane.addTab(Shared.getMessage("Actions"), panelUpsCommands);
        flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);

        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
        
        // Records the tab selected once both are added, so the first tab change deselects it.
        panelSelected=((FlatPanel)flatTabbedPane.getSelectedComponent());
    }
    
    @Override
    public void reload()
    {
        if (panelUpsCommands!=null) panelUpsCommands.reload();
        if (panelDeviceCommandsResult!=null) panelDeviceCommandsResult.reload();
    }
    
    @Override
    public void grants()
    {
        if (panelUpsCommands!=null) panelUpsCommands.grants();
        if (panelDeviceCommandsResult!=null) panelDeviceCommandsResult.grants();
    }
    
    @Override
    public void help()
    {
        if (panelUpsCommands!=null) panelUpsCommands.help();
        if (panelDeviceCommandsResult!=null) panelDeviceCommandsResult.help();
    }
    
    @Override
    public void timer()
    {
        if (panelUpsCommands!=null) panelUpsCommands.timer();
        if (panelDeviceCommandsResult!=null) panelDeviceCommandsResult.timer();
    }

    @Override
    public void print()
    {
        if (panelUpsCommands!=null) panelUpsCommands.print();
        if (panelDeviceCommandsResult!=null) panelDeviceCommandsResult.print();
    }
    
    @Override
    public void edit(boolean value)
    {
        if (panelUpsCommands!=null) panelUpsCommands.edit(value);
        if (panelDeviceCommandsResult!=null) panelDeviceCommandsResult.edit(value);
    }

    @Override
    public void selection()
    {
        // Selection and deselection reach both sub-panels whichever tab is shown; switching
        // between tabs is handled by the change listener above.
        if (panelUpsCommands!=null) panelUpsCommands.selection();
        if (panelDeviceCommandsResult!=null) panelDeviceCommandsResult.selection();
    }

    @Override
    public void deselection()
    {
        if (panelUpsCommands!=null) panelUpsCommands.deselection();
        if (panelDeviceCommandsResult!=null) panelDeviceCommandsResult.deselection();
    }
}
