/*
 * Shows and edits one phase of a junction sequence. A table of phase-wide values sits at the top;
 * below it, a split pane holds one tab per group of the phase on the left and a table of the
 * phase's movements on the right. The constructor builds every component in initialise and then
 * fills them in reload. Reload writes the phase values, rebuilds the group tabs as
 * PanelAreaConfigurationJunctionStructureSequencePhaseGroup panels and rebuilds the movement list.
 * The phase object is shared with the tables and group panels, and reloadMovements rewrites its
 * movement list in place, so a reload also changes the model.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationGroup;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationMovement;
import art.library.model.devices.colors.area.configuration.AreaConfigurationPhaseMovement;
import art.library.model.devices.colors.area.configuration.AreaConfigurationPhaseSequence;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelAreaConfigurationJunctionStructureSequencePhase extends FlatPanel{
    private AreaConfigurationArea areaConfiguration = null;
    private AreaConfigurationJunction junctionConfiguration = null;
    private AreaConfigurationPhaseSequence phaseConfiguration = null;
    
    private FlatTableInput phaseTable = null; 
    private FlatTableVerticalFilter movementTable = null;
    private FlatSplitPane splitPane = null;
    private FlatPanel groupsPanel = null;
    private FlatPanel movementsPanel = null;    
    
    /**
     * Fixed at construction; each reload applies it to the phase table, to every group panel it
     * creates and to the movement table.
     */
    private boolean editing = false;
    private boolean selected = false;
    
    /**
     * Creates a new instance of PanelAreaConfigurationJunctionStructureSequencePhase
     * @param areaConfiguration
     * @param junctionConfiguration
     * @param phaseConfiguration
     * @param editing
     */
    public PanelAreaConfigurationJunctionStructureSequencePhase(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, AreaConfigurationPhaseSequence phaseConfiguration, boolean editing){
        this.areaConfiguration = areaConfiguration; 
        this.junctionConfiguration = junctionConfiguration; 
        this.phaseConfiguration = phaseConfiguration;
        this.editing = editing;
        // initialise must run first, because reload writes into phaseTable, groupsPanel and
        // movementTable, which exist only after it; in the other order the null references would
        // throw inside reload's try blocks and the panel would stay empty.
        initialise();
        reload();
    }
    
    /**
     * Represents the selection state of a panel.
     * 
     * @param value A boolean representing the selection state
     */
    public void selection(boolean value){
        // The flag is stored before dispatching, and both selection hooks of this panel have empty
        // bodies, so selecting or deselecting changes only this flag.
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
            // initialise leaves the table read-only; from here on its editability follows the
            // constructor's flag.
            phaseTable.setEditable(editing);
            
            // Numeric values become strings by concatenation with an empty string, while the
            // checkbox row takes the boolean as it is; rows are addressed by the same translated
            // labels used when they were added in initialise.
            phaseTable.setValue(Shared.getMessage("Saturation index"), phaseConfiguration.saturationIndex+"");
            phaseTable.setValue(Shared.getMessage("Minimum phase time"), phaseConfiguration.minimumPhaseTime+"");
            phaseTable.setValue(Shared.getMessage("Maximum phase time"), phaseConfiguration.maximumPhaseTime+"");
            phaseTable.setValue(Shared.getMessage("Apply split to phase"), phaseConfiguration.applySplitToPhase);
            
            // Each row is also handed phaseConfiguration and the name of one of its fields,
            // matching the four fields whose values were written just above.
            phaseTable.setField(Shared.getMessage("Saturation index"), phaseConfiguration, "saturationIndex");
            phaseTable.setField(Shared.getMessage("Minimum phase time"), phaseConfiguration, "minimumPhaseTime");
            phaseTable.setField(Shared.getMessage("Maximum phase time"), phaseConfiguration, "maximumPhaseTime");
            phaseTable.setField(Shared.getMessage("Apply split to phase"), phaseConfiguration, "applySplitToPhase");
        }catch (Exception e){}
        
        // Groups are rebuilt before movements, and both read the same lgroup list, so the tabs and
        // the movement table reflect one group list.
        reloadGroups();
        reloadMovements();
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
        
        phaseTable = new FlatTableInput(350);
         
        phaseTable.addNumericTextField(Shared.getMessage("Saturation index"), 0, 100, 24);
        phaseTable.addNumericTextField(Shared.getMessage("Minimum phase time"), 0, 0, 24);
        phaseTable.addNumericTextField(Shared.getMessage("Maximum phase time"), 0, 0, 24);
        phaseTable.addCheckBox(Shared.getMessage("Apply split to phase"), Shared.getMessage("Yes"), Shared.getMessage("No"), 24);

        phaseTable.setMeasurementUnits(Shared.getMessage("Saturation index"), Shared.getMessage("%"), 100, 0);
        phaseTable.setMeasurementUnits(Shared.getMessage("Minimum phase time"), Shared.getMessage("seconds"), 100, 0);  
        phaseTable.setMeasurementUnits(Shared.getMessage("Maximum phase time"), Shared.getMessage("seconds"), 100, 0);

        // Starts read-only until reload applies the editing flag.
        phaseTable.setEditable(false);        
        phaseTable.revalidate();

        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(phaseTable.getScrollPane(), BorderLayout.CENTER);
        // Width 0 lets the NORTH slot of BorderLayout stretch the table across the panel, while
        // the height keeps it one pixel taller than its rows.
        tablePanel.setPreferredSize(new Dimension(0, phaseTable.getDimensionHeight()+1)); 
        
        splitPane = new FlatSplitPane();
        // This divider position is only initial; the resize listener below moves it to half the
        // width, e.g. a panel 800 pixels wide gets its divider at 400.
        splitPane.setDividerLocation(4);
        
        groupsPanel = new FlatPanel();
        groupsPanel.setLayout(new BorderLayout());
        groupsPanel.add(getPanelTitle(Shared.getMessage("Groups")), BorderLayout.NORTH);
        // Zero minimum sizes on both sides let the divider move to any position, since JSplitPane
        // does not shrink a side below its minimum size.
        groupsPanel.setMinimumSize(new Dimension(0, 0));
        groupsPanel.setPreferredSize(new Dimension(0, 0));
        
        movementsPanel = new FlatPanel();
        
        // Each column names a property of the row objects, which are the phase movement entries
        // that reloadMovements places in the table.
        movementTable = new FlatTableVerticalFilter ("Table movements");
        movementTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Movement"), "movement", 0.33f, false, true, SwingConstants.CENTER));
        movementTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Traffic load correction"), "percentageTrafficLoadCorrection", 0.33f, true, true, SwingConstants.CENTER));
        movementTable.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Traffic intensity correction"), "percentageTrafficIntensityCorrection", 0.33f, true, true, SwingConstants.CENTER));
        movementTable.initialise();
        // Rows can't be added or deleted here; reloadMovements later sets editability from the
        // panel's flag, but rows still come only from the groups' movements.
        movementTable.allowEditing(false);  
        movementTable.setNewable(false);
        movementTable.setDeletable(false);
        // Rows are sorted ascending by the Movement column.
        movementTable.tableData.properties.sortNameColumn = Shared.getMessage("Movement");
        movementTable.tableData.properties.sortAscendent = true;
        movementTable.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        movementTable.setMinimumSize(new Dimension(0, 0));
        
        movementsPanel.setLayout(new BorderLayout());
        movementsPanel.add(getPanelTitle(Shared.getMessage("Movements")), BorderLayout.NORTH);
        movementsPanel.add(movementTable, BorderLayout.CENTER);
        movementsPanel.setMinimumSize(new Dimension(0, 0));
        movementsPanel.setPreferredSize(new Dimension(0, 0));
        
        splitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setOneTouchExpandable();
        splitPane.changeDividerSize(16);
        splitPane.setLeftComponent(groupsPanel); 
        splitPane.setRightComponent(movementsPanel); 
        
        this.addComponentListener(new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                // Runs on every resize, so a divider dragged by hand returns to the middle the
                // next time the panel changes size.
                if (splitPane != null) splitPane.setDividerLocation(getWidth()/2);
            }
        });

        setLayout(new BorderLayout());
        add(tablePanel, BorderLayout.NORTH);
        add(splitPane, BorderLayout.CENTER);
    }
    
    /**
    * Builds a title panel showing the given text.
    * 
    * @param message A String with the title of the panel
    */
    private FlatPanel getPanelTitle(String message){
        // Builds a header panel holding a one-row input table with only a title, sized one pixel
        // taller than that table; it is used for both the Groups and Movements sides.
        FlatPanel panel = new FlatPanel();
        FlatTableInput table = new FlatTableInput(200);
        table.addTitle(message, 24);

        table.revalidate();

        panel.setLayout(new BorderLayout());
        panel.setPreferredSize(new Dimension (0, table.getDimensionHeight()+1));
        panel.add(table.getScrollPane(), BorderLayout.NORTH);
        panel.setRaisedBorder(0, 0, 1, 0);

        return panel;
    }
    
    /**
    * Refreshes the data displayed in the groups panel.
    */
    private void reloadGroups(){
        try{
            FlatTabbedPane flatTabbedPane = new FlatTabbedPane ();
            flatTabbedPane.allowTitleChange(false);
            for (AreaConfigurationGroup groupConfiguration : phaseConfiguration.lgroup){
                PanelAreaConfigurationJunctionStructureSequencePhaseGroup panelAreaConfigurationJunctionStructureSequencePhaseGroup = new PanelAreaConfigurationJunctionStructureSequencePhaseGroup (areaConfiguration, junctionConfiguration, groupConfiguration, editing);
                // Tab titles are the group numbers, e.g. group 2 gets a tab titled "2", and each
                // tab's panel works on the group object taken from the phase.
                flatTabbedPane.addTab(groupConfiguration.number+"", panelAreaConfigurationJunctionStructureSequencePhaseGroup);                
            }   
            
            // The new tabs are built first, so an exception while creating them leaves the old
            // content in place; removeAll also drops the title, which is why a fresh title is
            // added before the tabs.
            groupsPanel.removeAll();
            groupsPanel.add(getPanelTitle(Shared.getMessage("Groups")), BorderLayout.NORTH);
            // Without a constraint, BorderLayout places the tabs in CENTER.
            groupsPanel.add(flatTabbedPane); 
        }catch (Exception e){}
    }
    
    /**
    * Refreshes the data displayed in the movements panel.
    * 
    */
    private void reloadMovements(){
        try{
            List<AreaConfigurationMovement> lmovement = new ArrayList<>();
            // A movement that belongs to more than one group of the phase is collected once per
            // group, so it appears more than once.
            for (AreaConfigurationGroup group : phaseConfiguration.lgroup){
                lmovement.addAll(junctionConfiguration.getMovementsGroup(group.number));
            }
            // For example, suppose group 1 has movements 3 and 5, group 2 has movement 5, and the
            // old list held only an entry for 5. The new list is a new entry for 3 followed by the
            // old entry for 5 twice. An old entry for a movement in no group, say 7, is dropped.
            List<AreaConfigurationPhaseMovement> result = new ArrayList<>();
            for (AreaConfigurationMovement movement : lmovement){
                result.add(getPhaseMovement(movement));
            }
            // The result is built before clearing because getPhaseMovement searches the old list;
            // clearing first would discard every stored entry and make all of them new.
            phaseConfiguration.lmovement.clear();
            phaseConfiguration.lmovement.addAll(result);
            
            movementTable.setEditable(editing);
            // Clearing the selection first keeps no row selected from the previous list.
            movementTable.table.clearSelection();
            // The table gets the phase's own list, so it shows the same entry objects held in the
            // model.
            movementTable.tableData.setData(phaseConfiguration.lmovement);
        }catch (Exception e){}      
    }
    /**
     * Returns the first existing phase entry whose movement number equals movement.number, or a
     * new entry carrying only that number; the new entry is not added to any list here, because
     * reloadMovements does that.
     */
    private AreaConfigurationPhaseMovement getPhaseMovement(AreaConfigurationMovement movement){
        for (AreaConfigurationPhaseMovement phasemovement : phaseConfiguration.lmovement){
            if (phasemovement.movement == movement.number) return phasemovement;
        }
        AreaConfigurationPhaseMovement phasemovement = new AreaConfigurationPhaseMovement();
        phasemovement.movement = movement.number;
        return phasemovement;
    }
}
