package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSequence;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStructure;

import java.awt.BorderLayout;
import java.awt.Component;

/**
 * Tabbed panel with one PanelAreaConfigurationJunctionStructureSequence per entry in
 * structureConfiguration.lsequence.
 */
public class PanelAreaConfigurationJunctionStructureSequences extends FlatPanel{
    private AreaConfigurationArea areaConfiguration = null;
    private AreaConfigurationJunction junctionConfiguration = null;
    private AreaConfigurationStructure structureConfiguration = null;
    private FlatTabbedPane sequencesTabbedPane = null;
    
    private boolean editing = false;
    private boolean selected = false;
    
    /**
     * Creates a new instance of PanelAreaConfigurationJunctionStructureSequences.
     * @param areaConfiguration
     * @param junctionConfiguration
     * @param structureConfiguration
     * @param editing
     */
    public PanelAreaConfigurationJunctionStructureSequences(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, AreaConfigurationStructure structureConfiguration, boolean editing){            
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.structureConfiguration = structureConfiguration;
        this.editing = editing;
        initialise();
        reload();
    }
    
    /**
    * Represents the selection state of a panel.
    * 
    * @param value A boolean representing the selection state
    */
    public void selection(boolean value){
        selected=value;
        if (selected) selectionInternal();
        else deselectionInternal();
    }
    
    /**
    * Calls the selection state of the panel.
    * 
    */
    @Override
    public void selection(){
        selection (true);
    }
    
    /**
    * Calls the deselection state of the panel.
    * 
    */
    @Override
    public void deselection(){
        selection(false);
    }
    
    /**
    * Contains the actions which are performed upon selection of a panel.
    * 
    */
    private void selectionInternal(){
        // Only the visible tab is told it is selected; the other tabs keep whatever state they
        // had.
        try{
            Component component = sequencesTabbedPane.getSelectedComponent();
            if (component instanceof PanelAreaConfigurationJunctionStructureSequence) ((PanelAreaConfigurationJunctionStructureSequence)component).selection();
        }catch (Exception e){}
    }
    
    /**
    * Contains the actions which are performed upon deselection of a panel.
    * 
    */
    private void deselectionInternal(){
        try{
            // Every tab is deselected, not just the visible one, so no hidden tab keeps its
            // selected state.
            for (int i=0; i<sequencesTabbedPane.getTabCount(); i++) {
                Component component = sequencesTabbedPane.getComponentAt(i);
                if (component instanceof PanelAreaConfigurationJunctionStructureSequence) ((PanelAreaConfigurationJunctionStructureSequence)component).deselection();
            }
        }catch (Exception e){}
    }
    
    /**
    * Refreshes the data displayed in the panel.
    * 
    */
    public void reload(){
        // Tabs are deselected before the rebuild and the visible one is selected again after it.
        deselectionInternal();
        reloadSequences();
        selectionInternal();
        revalidate();
        repaint();
    }
    
    /**
    * Initialises the panel.
    * 
    */
    private void initialise(){
        try{
            FlatPanel tabbedPanel = new FlatPanel();
            sequencesTabbedPane = new FlatTabbedPane();

            tabbedPanel.setLayout(new BorderLayout());
            tabbedPanel.add(sequencesTabbedPane, BorderLayout.CENTER);

            setLayout(new BorderLayout());
            add(tabbedPanel, BorderLayout.CENTER);
        }catch (Exception e){}
    }
    
    /**
     * Refreshes the sequences configuration tabbed panel.
     * 
     */
    private void reloadSequences(){
        try{
            // Old tabs are removed before one tab per sequence is appended.
            sequencesTabbedPane.removeAll();
            for (AreaConfigurationSequence sequenceConfiguration : structureConfiguration.lsequence){
                PanelAreaConfigurationJunctionStructureSequence panelAreaConfigurationJunctionStructureSequence = new PanelAreaConfigurationJunctionStructureSequence(areaConfiguration, junctionConfiguration, sequenceConfiguration, editing);
                // The tab title is the translated word followed by the sequence number, so two
                // sequences with the same number get the same title.
                sequencesTabbedPane.addTab(Shared.getMessage("Sequence")+" "+sequenceConfiguration.number, panelAreaConfigurationJunctionStructureSequence);
            }   
        }catch (Exception e){}
    }
}
