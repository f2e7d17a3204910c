/*
 * Builds the window for a single UPS device: a flat tabbed pane with Information, Status, History
 * and Effective view panels goes into a container panel, which becomes the window content. The
 * window passes reload, timer, edit and grants on to each child panel. It checks each panel for
 * null because a failure inside initialise stops construction partway and leaves the later panels
 * unset. Changing tab, or showing the window, calls selection(), which deselects the previously
 * selected panel and selects the new one through the inherited panelSelected field.
 */
package art.client.GUI.components.devices.window.ups;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.ups.information.PanelUpsInformation;
import art.client.GUI.components.devices.window.ups.status.PanelUpsStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowUps extends DeviceWindow 
{
    private PanelUpsStatus panelStatus=null;
    private PanelUpsInformation panelInformation=null;
    private PanelDeviceHistory panelDeviceHistory=null;
      
    // Constructor
    public WindowUps(Device device)
    {
        // Without explicit commands a fresh UpsCommands is supplied.
        this(device, new UpsCommands());
    }
    public WindowUps(Device device, DeviceCommands deviceCommands)
    {
        super(device);
        
        // The icon comes from a fixed resource path under data/art.client.
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/merawex.png"));
        // The title is the localized device class name, a space, then the device's configured
        // name.
        setTitle(Shared.getMessage(device.getClassName())+" "+device.getDeviceInformation().getName());
        
        // Runs after super(device), so getDevice() and the inherited device field already hold the
        // device when the panels are built.
        initialise(deviceCommands);
    }
    
    // Methods for Communications
    @Override
    public void reload()
    {
        if (panelStatus!=null) panelStatus.reload();
        if (panelInformation!=null) panelInformation.reload();
        if (panelDeviceHistory!=null) panelDeviceHistory.reload();

    }
    @Override
    public void timer()
    {
        // The base window's timer work runs before the children's.
        super.timer();
        
        if (panelStatus!=null) panelStatus.timer();
        if (panelInformation!=null) panelInformation.timer();
        if (panelDeviceHistory!=null) panelDeviceHistory.timer();
    }
    
    // Methods for the edition
    @Override
    public void edit(boolean value)
    {
        super.edit(value);
        
        if (panelStatus!=null) panelStatus.edit(value);
        if (panelInformation!=null) panelInformation.edit(value);
        if (panelDeviceHistory!=null) panelDeviceHistory.edit(value);
    }
    
    // Initialisation
    private void initialise(DeviceCommands deviceCommands)
    {
        try
        {
            // A device that is not a Ups throws ClassCastException here; it is caught below, and
            // then no content or panels are created.
            Ups ups=(Ups) getDevice();
            
            // Panel contenedor
            FlatPanel panel=new FlatPanel();
            
            // Flat tabbed pane
            flatTabbedPane=new FlatTabbedPane();
            
            // Panels creation
            panelInformation=new PanelUpsInformation(ups);
            panelStatus=new PanelUpsStatus(ups);
            panelDeviceHistory=new PanelDeviceHistory(device);
            // panelEffectiveView is an inherited field, unlike the three panels declared in this
            // class.
            panelEffectiveView=new PanelEffectiveView(device);
            
            // Añadir componentes at the TabbedPane
            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
            flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
            flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
            
            // Parameter of the FlatTabbedPane
            flatTabbedPane.allowTitleChange(false);
            
            // Events the FlatTabbedPane
            flatTabbedPane.addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e)
                {
                    // Each tab change hands selection to the newly shown panel.
                    selection();
                }
            });
            
            // Panel contenedor
            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);

            // Events Panel
            addComponentListener(new ComponentAdapter()
            {
                @Override
                public void componentShown(ComponentEvent event)
                {
                    // The change listener is registered only after the tabs are added, so the
                    // first selected tab gets its selection() call from this show event rather
                    // than from a tab change.
                    selection();
                }
            });
            // Define the content of the window.
            setContent(panel);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    // Selection
    @Override
    protected void selection()
    {
        try
        {
            // panelSelected is null on the first call, so nothing is deselected then.
            if (panelSelected!=null) panelSelected.deselection();
            
            // Every tab must be an ArticPanel; any other component throws ClassCastException,
            // which is caught and printed below.
            panelSelected=(ArticPanel)flatTabbedPane.getSelectedComponent();

            if (panelSelected!=null) panelSelected.selection();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public void help() 
    {
        
    }
    
    // Dispose
    @Override
    public void dispose()
    {
        super.dispose();
    }   
    
    // Grants
    @Override
    public void grants()
    {
        // The base window applies its grants first, then each child in turn, including the
        // inherited effective view panel.
        super.grants();
        
        if (panelInformation!=null) panelInformation.grants();
        if (panelStatus!=null) panelStatus.grants();
        if (panelEffectiveView!=null) panelEffectiveView.grants();
        if (panelDeviceHistory!=null) panelDeviceHistory.grants();
    }
}
