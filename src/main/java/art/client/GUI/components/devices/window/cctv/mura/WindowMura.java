/*
 * Builds the device window for a Mura video wall. The constructor sets the icon and a title taken
 * from the device, then initialise casts the device to Mura and places four tab panels
 * (information, configuration, layouts, status) in a tabbed pane. The window's reload, grants,
 * timer and edit calls are each passed on to the four panels. Grants, timer and edit run the
 * inherited behaviour first. Tab changes and the window being shown both go through selection,
 * which keeps panelSelected on the visible tab and tells the old and new tabs when they lose or
 * gain focus.
 */
package art.client.GUI.components.devices.window.cctv.mura;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.cctv.mura.configuration.PanelMuraConfiguration;
import art.client.GUI.components.devices.window.cctv.mura.information.PanelMuraInformation;
import art.client.GUI.components.devices.window.cctv.mura.layouts.PanelMuraActions;
import art.client.GUI.components.devices.window.cctv.mura.status.PanelMuraStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.mura.Mura;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JFrame;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Mura window. */
public class WindowMura extends DeviceWindow
{
    /**
     * The four tab panels are created in initialise. If creation stops with an exception, any
     * panel not yet reached stays null, which is why every forwarding method checks each one for
     * null.
     */
    private PanelMuraInformation panelInformation = null;
    private PanelMuraConfiguration panelConfiguration = null;
    private PanelMuraStatus panelStatus = null;
    private PanelMuraActions panelLayouts = null;
    
    /**
     * Initialise runs after the title is set and needs getDevice to return a Mura. When
     * Shared.isMura is set, closing this window ends the whole application through EXIT_ON_CLOSE
     * rather than only disposing of the window.
     */
    public WindowMura(Device device)
    {
        super(device);
        
        // set window icon and title
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/videowall.png"));
        // The title is the localised device class name, a space, then the device's own name.
        setTitle(Shared.getMessage(device.getClassName()) + " " +
                device.getDeviceInformation().getName());
        
        // initialise
        initialise();
        
        // additional settings
        if (Shared.isMura)
            setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    }

    /**
     * Unlike grants, timer and edit, reload does not call the inherited version. It only refreshes
     * the four panels, in creation order.
     */
    @Override
    public void reload()
    {
        if (panelInformation != null)
            panelInformation.reload();
        if (panelConfiguration != null)
            panelConfiguration.reload();
        if (panelStatus != null)
            panelStatus.reload();
        if (panelLayouts != null)
            panelLayouts.reload();
    }

    @Override
    public void grants()
    {
        // Inherited permission handling runs first, then each panel updates its own controls.
        super.grants();
        if (panelInformation != null)
            panelInformation.grants();
        if (panelConfiguration != null)
            panelConfiguration.grants();
        if (panelStatus != null)
            panelStatus.grants();
        if (panelLayouts != null)
            panelLayouts.grants();
    }

    @Override
    public void timer()
    {
        super.timer();
        if (panelInformation != null)
            panelInformation.timer();
        if (panelConfiguration != null)
            panelConfiguration.timer();
        if (panelStatus != null)
            panelStatus.timer();
        if (panelLayouts != null)
            panelLayouts.timer();
    }

    @Override
    public void edit(boolean value)
    {
        // Edit mode is applied to the window and then to every tab, so all tabs switch together
        // even though only one is visible.
        super.edit(value);
        if (panelInformation != null)
            panelInformation.edit(value);
        if (panelConfiguration != null)
            panelConfiguration.edit(value);
        if (panelStatus != null)
            panelStatus.edit(value);
        if (panelLayouts != null)
            panelLayouts.edit(value);
    }

    /** initialise window components */
    private void initialise()
    {
        try
        {
            // cast device class instance
            Mura mura = (Mura) getDevice();
            
            // panels
            FlatPanel panel = new FlatPanel();
            // flatTabbedPane is inherited and must be set before selection can run, because
            // selection reads the selected tab from it.
            flatTabbedPane = new FlatTabbedPane();
            
            // tab panels  
            panelInformation = new PanelMuraInformation(mura);
            panelConfiguration = new PanelMuraConfiguration(mura);
            panelStatus = new PanelMuraStatus(mura);
            panelLayouts = new PanelMuraActions(mura);
            
            // tab panel titles
            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Configuration"), panelConfiguration);
            // Tabs are added as Information, Configuration, Layouts, Status. Layouts is therefore
            // index 2 and Status index 3, even though the status panel is built before the layouts
            // panel.
            flatTabbedPane.addTab(Shared.getMessage("Layouts"), panelLayouts);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
            flatTabbedPane.allowTitleChange(false);
            
            // preselect information panel
            flatTabbedPane.setSelectedIndex(0);
            
            // tab pane listener
            flatTabbedPane.addChangeListener(new ChangeListener()
            { 
                @Override
                public void stateChanged(ChangeEvent e) 
                {
                    // The listener is added after setSelectedIndex(0), so that initial selection
                    // does not reach here. The first tab is instead selected by the componentShown
                    // handler.
                    selection();
                }
            });

            // panel content
            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);
            
            // add show window listener
            addComponentListener(new ComponentAdapter()
            {  
                @Override
                public void componentShown(ComponentEvent event)
                {  
                    // Runs each time the window becomes visible. If the same tab was showing
                    // before, it is deselected and then selected again, because panelSelected
                    // still holds it.
                    selection();
                }
            });
            
            // window content
            setContent(panel);
        }
        catch (Exception e)
        {
            // A failure is only printed. In that case setContent is never reached, and the panels
            // created so far stay assigned.
            e.printStackTrace();
        }
    }

    /** deselects the previous panel and selects the currently shown one */
    @Override
    protected void selection()
    {
        try
        {
            // Deselecting before reassigning means a switch from tab A to tab B calls
            // A.deselection and then B.selection, in that order.
            if (panelSelected != null)
                panelSelected.deselection();
            // If the selected component is not an ArticPanel, the cast throws and the exception is
            // discarded. panelSelected then keeps the old tab, which has already been deselected.
            panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
            if (panelSelected != null)
                panelSelected.selection();
        }
        catch (Exception e)
        {
        }
    }
    
    @Override
    public void help()
    {
    }
    
    @Override
    public void dispose()
    {
        // dispose window
        super.dispose();
    }
}
