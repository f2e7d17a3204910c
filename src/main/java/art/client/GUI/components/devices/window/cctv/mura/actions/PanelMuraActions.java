/*
 * Tab panel holding a single inner tab, the layouts panel for a Mura device, and passing
 * selection, deselection and reload straight through to it. The constructor builds the components
 * and then loads data, so reload has a panel to forward to.
 */
package art.client.GUI.components.devices.window.cctv.mura.actions;

import art.client.GUI.components.devices.window.PanelDeviceConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.cctv.mura.Mura;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelMuraActions extends PanelDeviceConfiguration
{
    private PanelMuraActionsLayouts panelMuraActionsLayouts = null;
    
    /**
     * Order matters: reload does nothing until initialise has created the layouts panel.
     */
    public PanelMuraActions(Mura mura)
    {
        super(mura);
        
        // initialise
        initialise();
        
        // load data
        reload();
    }

    @Override
    public void selection()
    {
        if (panelMuraActionsLayouts != null)
            panelMuraActionsLayouts.selection();
    }

    @Override
    public void deselection()
    {
        if (panelMuraActionsLayouts != null)
            panelMuraActionsLayouts.deselection();
    }

    @Override
    public void reload()
    {
        // The device is read from getDevice on each reload, so the inner panel receives whatever
        // device this panel currently holds.
        if (panelMuraActionsLayouts != null)
            panelMuraActionsLayouts.reload((Mura) getDevice());
    }

    @Override
    protected void initialise()
    {
        // create tabbed pane and layouts panel
        flatTabbedPane = new FlatTabbedPane();
        // The inner panel starts with the device held at construction time; any later device
        // reaches it only through reload.
        panelMuraActionsLayouts = new PanelMuraActionsLayouts((Mura) getDevice());
        
        // add layouts panel
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addTab(Shared.getMessage("Layouts"), panelMuraActionsLayouts);
        flatTabbedPane.addChangeListener(new ChangeListener()
        {
            @Override
            public void stateChanged(ChangeEvent e)
            {
            }
        });
        
        // set layout and add tabbed pane
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
    }
}
