/*
 * Window for a Poi device with two tabs, "Information" and "Effective view", placed inside a panel
 * that becomes the window content. The constructor sets the icon and title, then initialise builds
 * the tabs. reload, timer and edit are forwarded to both tab panels. selection keeps panelSelected
 * in step with the visible tab: it deselects the old panel and selects the new one. It runs on
 * every tab change and whenever the window is shown.
 */
package art.client.GUI.components.devices.window.poi;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.poi.Poi;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowPoi extends DeviceWindow
{
    //GRAPHIC COMPONENTS
    private PanelPoiInformation panelInformation = null;

    
    public WindowPoi(Device device){
        super(device);

        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/sagrada-familia.png"));
        // The title is the translated class name, a space, then the device name. The device and
        // its information are dereferenced here, before the error handling in initialise.
        setTitle(Shared.getMessage(device.getClassName())+" "+device.getDeviceInformation().getName());
              
        // Runs after icon and title are set; any failure inside is logged instead of thrown.
        initialise();
    }
    
    @Override
    public void reload()
    {
        if (panelInformation!=null)
            panelInformation.reload();
        
        if (panelEffectiveView!=null)
            panelEffectiveView.reload();
    }
    
    @Override
    public void timer()
    {
        // The base window's timer runs before the two tab panels.
        super.timer();
        
        if (panelInformation!=null)
            panelInformation.timer();
        
        if (panelEffectiveView!=null)
            panelEffectiveView.timer();
    }
    
    @Override
    public void edit(boolean value)
    {
        super.edit(value);
        
        if (panelInformation!=null)
            panelInformation.edit(value);
        
        if (panelEffectiveView!=null)
            panelEffectiveView.edit(value);
    }
    
    private void initialise()
    {
        try {
            // A device that is not a Poi makes this cast throw, so no tabs are built and the
            // window gets no content.
            Poi poi = (Poi) getDevice();
            FlatPanel panel = new FlatPanel();

            //TABBED PANEL
            flatTabbedPane=new FlatTabbedPane();           

            //DEVICE INFORMATION PANEL
            panelInformation = new PanelPoiInformation(poi);
            //INTERNAL
            panelEffectiveView = new PanelEffectiveView(poi);

            //ADD COMPONENTS
            //DEVICE INFORMATION
            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            //INTERNAL
            flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);

            flatTabbedPane.allowTitleChange(false);

            // Every tab switch moves the selected and deselected calls to the new tab's panel.
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    selection();
                }
            });
            
            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);
            
            // Selects the current tab's panel when the window becomes visible, so the first tab
            // gets its selection call without a tab change.
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent event) {
                    selection();
                }
            });
            
            setContent(panel);
            
        } catch (Exception e) {
            // The message depends on whether the device field is null; either way it is logged at
            // INFO level together with the exception.
            String message = Shared.getMessage("Error: The device that you want to use for this window is null");
            if(device!=null){
                message = Shared.getMessage("Error: I couldn't cast the current device: ")+device.getClassName();
            }
            Logger.getLogger(WindowPoi.class.getName()).log(Level.INFO, message, e);
        }
    }

    /**
     * Deselects the previously recorded panel before recording and selecting the current tab's
     * panel, so at most one tab panel is in the selected state.
     */
    @Override
    protected void selection()
    {
        try {
            if (panelSelected!=null)
                panelSelected.deselection();
            
            // If the selected tab is not an ArticPanel, the cast throws and the empty catch leaves
            // panelSelected on the panel that was just deselected.
            panelSelected=(ArticPanel)flatTabbedPane.getSelectedComponent();
            
            if (panelSelected!=null)
                panelSelected.selection();
            
        } catch (Exception e) {
        
        }
    }

    @Override
    public void help()
    {
    
    }
    
    /**
     * Only delegates to the base window; the tab panels get no disposal call of their own.
     */
    @Override
    public void dispose()
    {
        super.dispose();
    }
}
