/*
 * Builds the configuration view for one Mura device as four tabs: sources, layouts, images and
 * synchronization. Each tab is a sub-panel given the device configuration and the current editing
 * flag. An Edit toggle, placed in the host window's menu while this panel is selected, sets that
 * flag, and reload() passes the flag and configuration to every sub-panel that exists. Selecting
 * the panel first deselects everything and then selects the visible tab, and switching tabs
 * repeats that sequence.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.GUI.components.devices.window.PanelDeviceConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelMuraConfiguration extends PanelDeviceConfiguration {

    //GUI
    private FlatToggleButton buttonEdit                                     =null;
    //Vars
    private boolean editing                                                 =false;
    /**
     * Whether this panel is currently selected; the tab listener re-applies this state when the
     * visible tab changes.
     */
    private boolean selected                                                =false;
    //GUI
    private PanelMuraConfigurationSources panelMuraConfigurationSources     =null;
    private PanelMuraConfigurationImages panelMuraConfigurationImages       =null;
    private PanelMuraConfigurationLayouts panelMuraConfigurationLayouts     =null;
    private PanelMuraConfigurationSynchro panelMuraConfigurationSynchro     =null;

    //Constructors
    public PanelMuraConfiguration(Mura mura) {
        //Init
        super(mura);
        //Initialise
        initialise();
        //Reload
        reload();
    }
    
    @Override public void timer() {     
    }
    
    @Override public void edit(boolean editing) {
        // Stored so that later reload() calls pass the current mode to the sub-panels.
        this.editing=editing;
        super.edit(editing);
    }
    
    public void selection(boolean selected) {
        this.selected=selected;
        if (selected) selection();
        else deselection();
    }
    
    @Override public void selection() {
        // Clearing first removes the menu button before it is added again and deselects all four
        // sub-panels, so an earlier tab does not stay selected.
        this.deselection();
        super.selection();
        // Set after deselection(), which resets it to false.
        selected=true;
        //Menu
        try { 
           // The cast or the call throws, and the exception is swallowed, when the root is not a
           // FlatWindow or the panel has no window yet.
           FlatWindow window=(FlatWindow)SwingUtilities.getRoot(PanelMuraConfiguration.this); 
           window.addButtonMenu(buttonEdit);        
        } catch (Exception e) { }
        // Only the tab whose component is the selected one gets selection(); if no tab is
        // selected, no sub-panel is selected.
        for (int i=0;i<flatTabbedPane.getTabCount();i++) {
           if (flatTabbedPane.getSelectedComponent()==flatTabbedPane.getComponentAt(i)) {
               ((FlatPanel)this.flatTabbedPane.getSelectedComponent()).selection();
           }
        }
    }
    
    @Override public void deselection() {
        this.selected=false;
        super.deselection();
        //Menu
        try { 
           FlatWindow window=(FlatWindow)SwingUtilities.getRoot(PanelMuraConfiguration.this); 
           window.removeComponentMenu(new Component[] { buttonEdit });        
        } catch (Exception e) { }
        //Panels
        if (panelMuraConfigurationLayouts!=null) panelMuraConfigurationLayouts.selection(false);
        // All four sub-panels are deselected, whichever tab is shown.
        if (panelMuraConfigurationSources!=null) panelMuraConfigurationSources.selection(false);
        if (panelMuraConfigurationImages!=null) panelMuraConfigurationImages.selection(false);
        if (panelMuraConfigurationSynchro!=null) panelMuraConfigurationSynchro.selection(false);
    }
    
    
    @Override public void reload() {
        MuraConfiguration muraConfiguration=(MuraConfiguration)getDeviceConfiguration();
        // Null checks are needed because initialise() swallows exceptions; for example, if
        // building the images panel throws, the layouts and synchronization panels stay null.
        if (this.panelMuraConfigurationLayouts!=null) panelMuraConfigurationLayouts.reload(muraConfiguration,editing);
        if (this.panelMuraConfigurationSources!=null) panelMuraConfigurationSources.reload(muraConfiguration,editing);
        if (this.panelMuraConfigurationImages!=null) panelMuraConfigurationImages.reload(muraConfiguration,editing);      
        if (this.panelMuraConfigurationSynchro!=null) panelMuraConfigurationSynchro.reload(muraConfiguration,editing);
    }
    
    //Initialise
    @Override protected void initialise() {
        try {
            //INIT
            super.initialise();
            //Buttons
            buttonEdit                                                          =new FlatToggleButton(Shared.getMessage("&Edit"));
                buttonEdit.setIcon                                              (Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));  
                buttonEdit.setPreferredSize                                     (new Dimension(buttonEdit.getStringWidth(),0));            
                // The toggle's state becomes the editing flag through edit().
                buttonEdit.addActionListener(new ActionListener() { @Override public void actionPerformed(ActionEvent evt) { edit(buttonEdit.isSelected());  }});
            //Configuration
            MuraConfiguration muraConfiguration                                 =(MuraConfiguration)getDeviceConfiguration(); 
            //Tab                
            panelMuraConfigurationSources                                       =new PanelMuraConfigurationSources((Mura)getDevice(),muraConfiguration,editing);
            // Creation order differs from tab order; if one constructor throws, the panels created
            // after it are never built and no tabs are added.
            panelMuraConfigurationImages                                        =new PanelMuraConfigurationImages(muraConfiguration,editing);
            panelMuraConfigurationLayouts                                       =new PanelMuraConfigurationLayouts((Mura)getDevice(),muraConfiguration,editing);
            panelMuraConfigurationSynchro                                       =new PanelMuraConfigurationSynchro((Mura)getDevice(),muraConfiguration,editing);
            flatTabbedPane                                                      =new FlatTabbedPane();
            flatTabbedPane.addTab(Shared.getMessage("Sources"),panelMuraConfigurationSources);
            flatTabbedPane.addTab(Shared.getMessage("Layouts"),panelMuraConfigurationLayouts);
            flatTabbedPane.addTab(Shared.getMessage("Images"),panelMuraConfigurationImages); 
            flatTabbedPane.addTab(Shared.getMessage("Synchronization"),panelMuraConfigurationSynchro);
            flatTabbedPane.allowTitleChange(false);
            // Any tab change re-runs selection(selected): when this panel is selected, the new tab
            // is selected after all are cleared, otherwise all stay deselected and the menu button
            // is removed.
            flatTabbedPane.addChangeListener (new ChangeListener(){ @Override public void stateChanged(ChangeEvent e) { selection(selected); }});
            //Main panel
            setLayout                                                           (new BorderLayout(0, 0));   
            add                                                                 (this.flatTabbedPane, BorderLayout.CENTER);            
        } catch (Exception exception) {}
    }
    
   
}
