/*
 * Shows and edits the settings of one group inside a phase in a single input table. The settings
 * are its type, the share of the phase assigned to it, entry and exit times, and two calculation
 * flags. PanelAreaConfigurationJunctionStructureSequencePhase creates one instance per group tab.
 * The constructor builds the table in initialise and then fills it in reload, which depends on
 * that table. The group object is passed by reference, and each row is handed that object and a
 * field name, so the panel works on the same group held in the phase's group list.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationGroup;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelAreaConfigurationJunctionStructureSequencePhaseGroup extends FlatPanel{
    private AreaConfigurationArea areaConfiguration = null;
    private AreaConfigurationJunction junctionConfiguration = null;
    private AreaConfigurationGroup groupConfiguration = null;
    
    private FlatTableInput groupTable = null; 
    /**
     * Fixed at construction and applied to the table on each reload.
     */
    private boolean editing = false;
    private boolean selected = false;
    
    /**
     * Creates a new instance of PanelAreaConfigurationJunctionStructureSequencePhaseGroup
     * @param areaConfiguration
     * @param junctionConfiguration
     * @param groupConfiguration
     * @param editing
     */
    public PanelAreaConfigurationJunctionStructureSequencePhaseGroup(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, AreaConfigurationGroup groupConfiguration, boolean editing){
        this.areaConfiguration = areaConfiguration; 
        this.junctionConfiguration = junctionConfiguration; 
        this.groupConfiguration = groupConfiguration;
        this.editing = editing;
        initialise();
        // initialise must come first: reload writes into groupTable, which is null until then, and
        // any exception inside reload's try block would leave the table unfilled.
        reload();
    }
    
    /**
    * Represents the selection state of a panel.
    * 
    * @param value A boolean representing the selection state
    */
    public void selection(boolean value){
        // The flag is stored before dispatching; both hooks in this class have empty bodies, so
        // only the flag changes.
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
        
    }
    
    /**
    * Contains the actions which are performed upon deselection of a panel.
    * 
    */
    private void deselectionInternal(){
        
    }
    
    /**
    * Refreshes the data displayed in the panel.
    * 
    */
    public void reload(){
        deselectionInternal();
        try{
            // initialise leaves the table read-only; each reload applies the constructor's editing
            // flag instead.
            groupTable.setEditable(editing);

            // The type is used as a position in the types list built in initialise, so 0 selects
            // the first entry and 3 the fourth; the array's order must stay in step with the
            // stored type values.
            groupTable.setValueIndex(Shared.getMessage("Group Type"), groupConfiguration.type);
            // Numeric values are turned into strings by concatenation, while the two checkbox rows
            // below take their booleans directly.
            groupTable.setValue(Shared.getMessage("Time of phase assigned"), groupConfiguration.percentageAssigned+"");
            groupTable.setValue(Shared.getMessage("Transition time (entry)"), groupConfiguration.entryTransitionTime+"");
            groupTable.setValue(Shared.getMessage("Green delay time (entry)"), groupConfiguration.entryGreenDelay+"");
            groupTable.setValue(Shared.getMessage("Green extension time (entry)"), groupConfiguration.entryGreenExtension+"");
            groupTable.setValue(Shared.getMessage("Green extension time (exit)"), groupConfiguration.exitGreenExtension+"");
            groupTable.setValue(Shared.getMessage("Used for lost time calculation"), groupConfiguration.usedForLostTimeCalculation);
            groupTable.setValue(Shared.getMessage("Used for split calculation"), groupConfiguration.usedForSplitCycleCalculation);

            // The combo row uses the index variants for both value and field, to match the
            // position-based type, while the other seven rows use setValue and setField with the
            // field names whose values were written above.
            groupTable.setFieldIndex(Shared.getMessage("Group Type"), groupConfiguration, "type");
            groupTable.setField(Shared.getMessage("Time of phase assigned"), groupConfiguration, "percentageAssigned");
            groupTable.setField(Shared.getMessage("Transition time (entry)"), groupConfiguration, "entryTransitionTime");
            groupTable.setField(Shared.getMessage("Green delay time (entry)"), groupConfiguration, "entryGreenDelay");
            groupTable.setField(Shared.getMessage("Green extension time (entry)"), groupConfiguration, "entryGreenExtension");
            groupTable.setField(Shared.getMessage("Green extension time (exit)"), groupConfiguration, "exitGreenExtension");
            groupTable.setField(Shared.getMessage("Used for lost time calculation"), groupConfiguration, "usedForLostTimeCalculation");
            groupTable.setField(Shared.getMessage("Used for split calculation"), groupConfiguration, "usedForSplitCycleCalculation");
        }catch (Exception e){}
        
        selectionInternal();
        revalidate();
        repaint();
    }
    
    /**
    * Initialises the panel.
    * 
    */
    private void initialise(){        
        FlatPanel tablePanel = new FlatPanel();
        
        groupTable = new FlatTableInput(300);        
        
        // The order of these labels defines which stored type value each entry stands for;
        // inserting or reordering an entry changes what existing type values display.
        String [] types = {Shared.getMessage("Unknown"), Shared.getMessage("Input"), Shared.getMessage("Middle"), Shared.getMessage("Output"), Shared.getMessage("Pedestrian")};
        
        // Rows appear in the order they are added, and reload addresses each one by these same
        // translated labels.
        groupTable.addComboBox(Shared.getMessage("Group Type"), types, 24);
        groupTable.addNumericTextField(Shared.getMessage("Time of phase assigned"), 0, 100, 24);
        groupTable.addNumericTextField(Shared.getMessage("Transition time (entry)"), 0, 0, 24);
        groupTable.addNumericTextField(Shared.getMessage("Green delay time (entry)"), 0, 0, 24);
        groupTable.addNumericTextField(Shared.getMessage("Green extension time (entry)"), 0, 0, 24);
        groupTable.addNumericTextField(Shared.getMessage("Green extension time (exit)"), 0, 0, 24); 
        groupTable.addCheckBox(Shared.getMessage("Used for lost time calculation"), Shared.getMessage("Yes"), Shared.getMessage("No"), 24);
        groupTable.addCheckBox(Shared.getMessage("Used for split calculation"), Shared.getMessage("Yes"), Shared.getMessage("No"), 24);

        // Only the five numeric rows get units: percent for the share of the phase and seconds for
        // the four times; the combo and checkbox rows have none.
        groupTable.setMeasurementUnits(Shared.getMessage("Time of phase assigned"), Shared.getMessage("%"), 100, 0);
        groupTable.setMeasurementUnits(Shared.getMessage("Transition time (entry)"), Shared.getMessage("seconds"), 100, 0);
        groupTable.setMeasurementUnits(Shared.getMessage("Green delay time (entry)"), Shared.getMessage("seconds"), 100, 0);
        groupTable.setMeasurementUnits(Shared.getMessage("Green extension time (entry)"), Shared.getMessage("seconds"), 100, 0);
        groupTable.setMeasurementUnits(Shared.getMessage("Green extension time (exit)"), Shared.getMessage("seconds"), 100, 0);

        // Starts read-only until reload applies the editing flag.
        groupTable.setEditable(false);        
        groupTable.revalidate();

        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(groupTable.getScrollPane(), BorderLayout.CENTER);
        // Width 0 lets BorderLayout stretch the table across the panel, while the height keeps it
        // one pixel taller than its rows.
        tablePanel.setPreferredSize(new Dimension(0, groupTable.getDimensionHeight()+1));

        this.setLayout(new BorderLayout());
        // The table panel fills the whole of this panel, which sits inside one tab of the phase
        // panel's group tabs.
        this.add(tablePanel, BorderLayout.CENTER);
    }
}
