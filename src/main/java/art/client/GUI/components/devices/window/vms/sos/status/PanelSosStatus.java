/*
 * Shows an SOS device's status as a tabbed pane with one General tab, and passes the container's
 * lifecycle calls on to it. The constructor builds the tab through initialise and then fills it
 * with reload. timer, deselection and reload go to the general panel, while selection goes to
 * whichever tab is currently selected. After a selection or deselection, the root window is
 * revalidated so that layout changes made by the tab are shown.
 */
package art.client.GUI.components.devices.window.vms.sos.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.sos.Sos;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSosStatus extends PanelDeviceStatus{
    private PanelSosStatusGeneral panelStatusGeneral=null;

    public PanelSosStatus(Sos device) {
        super(device);
        initialise();
        reload();
    }
    
    //*** PUBLIC ***
    @Override
    public void timer() {
        super.timer();
        panelStatusGeneral.timer();
    } 

    @Override
    public void edit(boolean value) {
    }
      
    @Override
    public void selection() {
        // Any exception here, such as no tab being selected or the selected tab not being a
        // FlatPanel, is swallowed so that the revalidation below still runs.
        try{((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();}catch(Exception ex){}
        FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
        if(window!=null)window.revalidate();
    }

    @Override
    public void deselection() {
        if(panelStatusGeneral!=null)panelStatusGeneral.deselection();
        FlatWindow window=(FlatWindow)SwingUtilities.getRoot(this);
        if(window!=null)window.revalidate();
    }
     
    @Override
    public void reload() {
        // The null check keeps reload harmless when the general panel has not been created.
        if(panelStatusGeneral!=null)panelStatusGeneral.reload();
    }        
    
    //*** PRIVATE ***
    @Override
    protected void initialise() {
        super.initialise();
        // Created before the try block, so the field is set even if building the tabbed pane
        // fails.
        panelStatusGeneral=new PanelSosStatusGeneral((Sos)device);
        //Generate GUI
        try{
            //Tabbed pane
            flatTabbedPane=new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(false);
            //General panel
            flatTabbedPane.addTab(Shared.getMessage("General"),panelStatusGeneral);
            //Event listeners
            flatTabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    // The previously selected tab is deselected before the new one is selected, so
                    // only one tab is active at a time; panelSelected keeps that tab between
                    // changes.
                    if(panelSelected!=null)
                        panelSelected.deselection();
                    panelSelected=(FlatPanel)flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
                }
            });
            //Generate GUI
            setLayout(new BorderLayout());
            add(flatTabbedPane,BorderLayout.CENTER);
            //Initial selected
            panelSelected=(FlatPanel)flatTabbedPane.getSelectedComponent();
        }catch(Exception ex){
        }
    }
}
