/*
 * Hosts a PanelReports in a window with three menu buttons. Reload reloads the panel, Get Report
 * asks the selected report panel for its data, and Remove All clears that panel's tabs. The
 * window's reload, timer, selection and deselection callbacks are forwarded to the panel when it
 * exists.
 */
package art.client.GUI.components.window.reports;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class WindowReports extends ArticWindow {    	
    /**
     * Created in initialise; the null checks in the callbacks cover any call that reaches them
     * before that.
     */
    private PanelReports panelReports;
    private FlatButton buttonReload, buttonGetData, buttonRemoveAllTabs;
    
    public WindowReports() {
        initialise();
        // Runs after initialise so the forwarded selection reaches an existing panel.
        selection();
    }
        
    private void initialise() {
        // set icon
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/report.png"));
        
        // set title
        setTitle(Shared.getMessage("Reports generator"));

        // panel
        panelReports = new PanelReports();            
        
        // buttonReload
        buttonReload = new FlatButton(Shared.getMessage("&Reload"));
        buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
        buttonReload.addActionListener(new ActionListener() {                        
            @Override
            public void actionPerformed(ActionEvent evt) {
                reload();
            }
        });

        // buttonGetData
        buttonGetData = new FlatButton(Shared.getMessage("&Get Report"));
        buttonGetData.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/execute.png"));
        // The width comes from the label text via getStringWidth; the height is passed as 0.
        buttonGetData.setPreferredSize(new Dimension(buttonGetData.getStringWidth(), 0));
        buttonGetData.addActionListener(new ActionListener() {                        
            @Override
            public void actionPerformed(ActionEvent evt) {
                // get the report
                if ((panelReports != null) && (panelReports.panelSelected != null)) {                
                    panelReports.panelSelected.getData();
                }
            }
        });
                        
        // buttonRemoveAllTabs
        buttonRemoveAllTabs = new FlatButton(Shared.getMessage("&Remove All"));
        buttonRemoveAllTabs.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/001-garbage-bin.png"));
        buttonRemoveAllTabs.addActionListener(new ActionListener(){
            @Override
            public void actionPerformed(ActionEvent e){ 
                if ((panelReports != null) && (panelReports.panelSelected != null)) {                
                    // Acts only on the selected report panel's tabs.
                    panelReports.panelSelected.removeAllTabs();
                }
            }
        }); 
                
        // add the buttons to the menu        
        addButtonMenu(buttonReload);
        addButtonSeparator();        
        addButtonMenu(buttonGetData);                
        addButtonSeparator();        
        addButtonMenu(buttonRemoveAllTabs);
        
        // add panel to content
        setContent(panelReports);                
    }
    
    @Override
    public void reload() {
        if (panelReports != null)
            panelReports.reload();
    }
        
    @Override
    public void help() {
    }

    @Override
    public void edit(boolean value) {
    }
    
    @Override
    public void timer() {
        // The window's own timer work runs before the panel's.
        super.timer();
        
        if (panelReports != null)            
            panelReports.timer();
    }
    
    public void selection() {
        if (panelReports != null)
            panelReports.selection();
    }
    
    public void deselection() {
        if (panelReports != null)
            panelReports.deselection();
    }
}
