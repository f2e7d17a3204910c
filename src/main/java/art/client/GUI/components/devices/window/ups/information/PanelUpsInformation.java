/*
 * Shows a UPS's information as two inner tabs, General and Documents, added to the tabbed pane
 * inherited from the generic device information panel. Selection is tracked through panelSelected:
 * a tab change deselects the old tab and selects the new one. Selecting or deselecting this panel
 * is passed down to the inner tabs and followed by revalidating the enclosing window. Reload and
 * edit reach the general tab with the UPS information and configuration.
 */
package art.client.GUI.components.devices.window.ups.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsConfiguration;
import art.library.model.devices.electricity.ups.UpsInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelUpsInformation extends PanelDeviceInformation
{
    private PanelUpsInformationGeneral panelUpsInformationGeneral;

    // Constructor
    public PanelUpsInformation(Ups ups)
    {
        super(ups);
        
        // reload runs before initialise, so the general tab is still null and skipped here; that
        // tab loads its own data in its constructor.
        reload();
        initialise();
    }
    
    /**
     * No periodic refresh is done for this panel.
     */
    @Override
    public void timer()
    {
        
    }
    
    // Methods for the edition
    @Override
    public void edit(boolean value)
    {
        super.edit(value);
        
        if (panelUpsInformationGeneral!=null) panelUpsInformationGeneral.edit(value);
    }
    
    // Methods for the selection and deselection
    @Override
    public void selection()
    {
        FlatWindow window;
        
        super.selection();
        
        if (panelSelected!=null) panelSelected.selection();
        
        // Refresh the window
        window=(FlatWindow)SwingUtilities.getRoot(this);
        window.revalidate();
    }
    @Override
    public void deselection()
    {
        FlatWindow window;
        
        super.deselection();
        
        // Only the general tab is deselected here, whichever tab is shown.
        if (panelUpsInformationGeneral!=null) panelUpsInformationGeneral.deselection();
        
        // Refresh the window
        window=(FlatWindow)SwingUtilities.getRoot(this);
        window.revalidate();
    }
    
    // Reload
    @Override
    public void reload()
    {
        super.reload();
        
        // The device's information and configuration must be the UPS types, or these casts throw.
        if (panelUpsInformationGeneral!=null) panelUpsInformationGeneral.reload((UpsInformation)getDeviceInformation(),
                                                                                      (UpsConfiguration)device.getDeviceConfiguration()); 
    }
    
    // Initialisation
    @Override
    protected void initialise()
    {
        super.initialise();
        
        try
        {
            UpsInformation information=(UpsInformation)getDeviceInformation();
            
            // The general tab reads from the whole device, while the documents tab receives only
            // the information object.
            panelUpsInformationGeneral=new PanelUpsInformationGeneral((Ups) device);
            panelDeviceInformationDocuments=new PanelDeviceInformationDocuments(information);

            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addTab(Shared.getMessage("General"), panelUpsInformationGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
            
            // Events the FlatTabbedPane
            flatTabbedPane.addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e)
                {
                    if (panelSelected!=null) panelSelected.deselection();

                    panelSelected=(FlatPanel)flatTabbedPane.getSelectedComponent();
                    
                    panelSelected.selection();
                }
            });

            // Panel contenedor
            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);
            
            // Stores the initially selected tab so the first change can deselect it.
            panelSelected=((FlatPanel)flatTabbedPane.getSelectedComponent());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
