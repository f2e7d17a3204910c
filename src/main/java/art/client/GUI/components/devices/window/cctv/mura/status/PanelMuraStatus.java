/*
 * Status view for a Mura device that shows a General tab and a Current layout tab in the tabbed
 * pane inherited from PanelDeviceStatus. The constructor builds both tabs and then fills them, and
 * timer, reload, selection and deselection pass on to the tabs. A change listener on the tabbed
 * pane deselects the tab that was showing and selects the new one, keeping track of it in
 * panelSelected.
 */
package art.client.GUI.components.devices.window.cctv.mura.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.cctv.mura.Mura;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelMuraStatus extends PanelDeviceStatus
{
    private PanelMuraStatusGeneral panelMuraStatusGeneral=null;
    private PanelMuraStatusLayout panelMuraStatusLayout=null;
    
    
    public PanelMuraStatus(Mura device)
    {
        super(device);
        
        initialise();    
        // reload runs after initialise; its null checks cover a setup that stopped before one of
        // the tabs was created.
        reload();
    }
    
    public void timer()
    {
        super.timer();
        
        // Only the layout tab receives timer ticks; the general tab is refreshed only through
        // reload.
        if(panelMuraStatusLayout!=null)
            panelMuraStatusLayout.timer();
    }

    public void edit(boolean command)
    {
    }
    
    public void selection()
    {
        // If no tab is selected or the selected one is not a FlatPanel, the exception is discarded
        // and the window is still revalidated below.
        try
        {
            ((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();
        }
        catch(Exception e)
        {            
        }
        
        FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
        
        if(window!=null)
            window.revalidate();            
    }
    
    public void deselection()
    {                    
        // Both tabs are deselected, not just the visible one.
        if(panelMuraStatusGeneral!=null)
            panelMuraStatusGeneral.deselection();
        if(panelMuraStatusLayout!=null)
            panelMuraStatusLayout.deselection();

            
        FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
        
        if(window!=null)
            window.revalidate();            
    }
    
    public void reload()
    {        
        if(panelMuraStatusGeneral!=null)
            panelMuraStatusGeneral.reload();        
        if(panelMuraStatusLayout!=null)
            panelMuraStatusLayout.reload();

    }
    
    
    
    
    
    
    
    
    protected void initialise()
    {      
        try
        {            
            panelMuraStatusGeneral=new PanelMuraStatusGeneral((Mura)getDevice());
            
            panelMuraStatusLayout=new PanelMuraStatusLayout((Mura)getDevice());            

            
            
            flatTabbedPane=new FlatTabbedPane();
            flatTabbedPane.addTab(Shared.getMessage("General"),panelMuraStatusGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Current layout"),panelMuraStatusLayout);
            flatTabbedPane.addChangeListener(new ChangeListener() 
            {       
                public void stateChanged(ChangeEvent e) 
                {    
                    // The old tab is deselected before the new one is selected; on the first
                    // change, panelSelected holds the tab recorded at the end of initialise.
                    if(panelSelected!=null)
                        panelSelected.deselection();

                    panelSelected=(FlatPanel)flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }        
            }); 

            this.setLayout(new BorderLayout());
            this.add(flatTabbedPane,BorderLayout.CENTER);

            // Records whichever tab is selected once both are added, so the first change event has
            // a tab to deselect.
            panelSelected=(FlatPanel)flatTabbedPane.getSelectedComponent();
        }
        catch(Exception e)
        {
        }
    }




    
    
}
