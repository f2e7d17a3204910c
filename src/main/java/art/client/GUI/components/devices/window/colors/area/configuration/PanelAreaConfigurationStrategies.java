/*
 * Shows an area's strategy list in a sortable, filterable table on the left of a split pane, and
 * on the right one tab per selected strategy, each holding a PanelAreaConfigurationStrategy. The
 * constructor builds the widgets once, then reload copies lstrategy into the table. Adding or
 * removing a strategy changes lstrategy in place and calls reload again. Picking table rows
 * rebuilds the tabs and keeps the visible one in panelSelected, which receives forwarded selection
 * and deselection calls. While the panel is selected and editing, the add button is placed on the
 * root FlatWindow's button menu, and the remove button too when rows are picked; deselection takes
 * both off.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatWindow;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStrategy;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;

import javax.swing.JSplitPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAreaConfigurationStrategies extends FlatPanel {

    /**
     * Area whose lstrategy list the table shows and the buttons change in place; it is replaced on
     * every reload.
     */
    private AreaConfigurationArea areaConfiguration = null;
    private FlatSplitPane flatSplitPane1 = null;
    private FlatTableVerticalFilter table1 = null;
    private FlatPanel panel2 = null;
    private FlatButton buttonAdd = null,buttonRemove = null;
    /**
     * Detail panel of the visible tab; it is null until the first row selection, so earlier
     * forwarding calls throw inside their try blocks and are skipped.
     */
    private PanelAreaConfigurationStrategy panelSelected = null;
    /**
     * editing decides whether menu buttons appear; selected records the last selection state and
     * is handed to each new detail panel.
     */
    private boolean editing = false, selected = false;
    
    
    /** Creates new panel
    * @param areaConfiguration */
    public PanelAreaConfigurationStrategies(AreaConfigurationArea areaConfiguration,boolean editing) {
        // save data
        this.areaConfiguration = areaConfiguration;
        // initialise components
        initialise();
        // reload data
        reload(areaConfiguration,editing);
    }
    
    
    /** Selects or deselects the panel and its menu buttons */
    public void selection(boolean value) {
        // Set before branching because selectionInternal checks it before adding buttons.
        selected = value;
        if (value) {
            selectionInternal();
        } else {
            deselectionInternal();
        }
    }
    
    
    @Override
    public void selection() {
        selection(true);
    }
    
    
    @Override
    public void deselection() {
        selection(false);
    }
    
    
    /**
     * Removes the buttons first so a repeated selection re-adds them rather than stacking another
     * copy.
     */
    private void selectionInternal() {
        deselectionInternal();
        try {
            if (selected && editing) {
                // A root that is not a FlatWindow makes this cast throw, skipping the rest
                // including the forward to panelSelected.
                FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
                window.addButtonSeparator();
                window.addButtonMenu(new FlatButton[]{buttonAdd});
                // With no rows picked only the separator and add button are added; remove needs at
                // least one selected strategy.
                if (table1.getSelectedData().length > 0) {
                    window.addButtonMenu(new FlatButton[]{buttonRemove});                    
                }
            }
            // Forwarded whether or not editing is on.
            panelSelected.selection();
        } catch(Exception e) {}
    }
    
    
    /**
     * One try covers every step, so a missing window or null panelSelected quietly ends removal
     * there.
     */
    private void deselectionInternal() {
        try {
            FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
            window.removeComponentMenu(new Component[]{buttonAdd});
            window.removeComponentMenu(new Component[]{buttonRemove});
            panelSelected.deselection();
        } catch(Exception e) {}
    }
    
    
    /** Load data information into panel
    * @param areaConfiguration */
    public void reload(final AreaConfigurationArea areaConfiguration, boolean editing) {
        // save data
        this.areaConfiguration = areaConfiguration;
        // Must be stored before selectionInternal below, which reads it.
        this.editing = editing;
        // load information
        deselectionInternal();
        try {
            // With the row choice cleared, remove is offered again only once the user picks rows.
            table1.table.clearSelection();
            // The table receives an array copy, so changes to lstrategy appear only after another
            // reload.
            table1.tableData.setData(areaConfiguration.lstrategy.toArray());
        } catch(Exception e) {}
        selectionInternal();
        revalidate();
        repaint();
    }
    
    
    /** Initialise components */
    private void initialise() {
        // All building sits in one try; an exception part-way leaves the later widgets, including
        // the split pane, unbuilt.
        try {
            buttonAdd = new FlatButton(Shared.getMessage("&Add strategy"));
            buttonAdd.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/002-music.png"));
            // Width follows the label text; height 0 is left to the menu layout.
            buttonAdd.setPreferredSize(new Dimension(buttonAdd.getStringWidth(),0));
            buttonAdd.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    addStrategy();
                }
            });
            buttonRemove = new FlatButton(Shared.getMessage("&Remove strategy"));
            buttonRemove.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/003-music.png"));
            buttonRemove.setPreferredSize(new Dimension(buttonRemove.getStringWidth(),0));
            buttonRemove.addActionListener(new ActionListener() {
                public void actionPerformed(final ActionEvent evt) {
                    removeStrategy();
                }
            });
            
            flatSplitPane1 = new FlatSplitPane();
            FlatPanel panel1 = new FlatPanel();
                table1 = new FlatTableVerticalFilter("Table strategy");
                // Number is a numeric column while Group and Name are text; the weights 0.2, 0.3
                // and 0.5 sum to 1, and each column reads the named field from a strategy object.
                table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Number"),"number",0.2f,false,true,SwingConstants.CENTER));
                table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"),"group",0.3f,false,true,SwingConstants.LEFT));
                table1.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"),"name",0.5f,false,true,SwingConstants.LEFT));
                // Runs after the columns are added so the table is built with all three.
                table1.initialise();
                // The sort column is named by localized header text.
                table1.tableData.properties.sortNameColumn = Shared.getMessage("Strategy");
                table1.tableData.properties.sortAscendent = true;
                // Several rows may be picked together, each becoming its own tab.
                table1.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
                table1.addFlatTableListener(new MyFlatTableListener());
                table1.setMinimumSize(new Dimension(0,0));            
                table1.setEditable(true);
                // Rows can be picked, but cell editing stays off.
                table1.allowEditing(false);
            panel1.setLayout(new BorderLayout());
            panel1.add(table1,BorderLayout.CENTER);
            panel1.add(getPanelTitle(Shared.getMessage("Strategies")),BorderLayout.NORTH);
            panel1.setMinimumSize(new Dimension(0,0));
            // This 640 preferred width matches the divider position the resize listener sets.
            panel1.setPreferredSize(new Dimension(640,0));
            panel2 = new FlatPanel();
                panel2.setLayout(new BorderLayout());
            panel2.setMinimumSize(new Dimension(0,0));
            panel2.setPreferredSize(new Dimension(0,0));
            panel2.setLayout(new BorderLayout());
        panel2.setDoubleBuffered(true);

        flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
        flatSplitPane1.setOneTouchExpandable();
        flatSplitPane1.changeDividerSize(16);
        flatSplitPane1.setLeftComponent(panel1);
        // Left holds the list under its title; right holds the title and the tabs filled in by the
        // table listener.
        flatSplitPane1.setRightComponent(panel2);
        
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentResized(final ComponentEvent e) {
                if (flatSplitPane1 != null) {
                    // Every resize puts the divider back at 640 pixels, undoing any drag.
                    flatSplitPane1.setDividerLocation(640);
                }
            }
        });
        
        setLayout(new BorderLayout());
        add(flatSplitPane1,BorderLayout.CENTER);
        
        } catch(final Exception e) { }
    }
    
    
    /** Add strategy. */
    private void addStrategy() {
        try {
            final AreaConfigurationStrategy areaConfigurationStrategy = new AreaConfigurationStrategy();
            // A new strategy is named with the localized word for Strategy; its other fields keep
            // their defaults.
            areaConfigurationStrategy.name = Shared.getMessage("Strategy");
            areaConfiguration.lstrategy.add(areaConfigurationStrategy);
            // Unlike removal, reload sits inside the try here, so if adding throws the table is
            // not refreshed.
            reload(areaConfiguration,this.editing);
        } catch(final Exception e) { }
    }
    
    
    /** Remove strategy. */
    public void removeStrategy() {
        try {
            // Each selected row object is removed from lstrategy; a failure stops the loop,
            // keeping removals made so far.
            for (final Object data : table1.getSelectedData()) {
                areaConfiguration.lstrategy.remove(data);
            }
        } catch(final Exception e) { }
        // Runs outside the try, so the table and buttons refresh even after a failed removal.
        reload(areaConfiguration,editing);
    }
    
    
    /**
     * Header strip built from a FlatTableInput with a 24-high title row; the extra pixel in the
     * height leaves room for the 1-pixel raised bottom border.
     */
    private FlatPanel getPanelTitle(final String title) {
        FlatPanel panel = new FlatPanel();
            FlatTableInput table = new FlatTableInput(200);
            table.addTitle(title,24);
        table.revalidate();
        panel.setLayout(new BorderLayout());
        panel.setPreferredSize(new Dimension(0,table.getDimensionHeight() + 1));
        panel.add(table.getScrollPane(),BorderLayout.NORTH);
        panel.setRaisedBorder(0,0,1,0);
        return panel;
    }
    
    
    /** Class to handle line selection of table */
    private class MyFlatTableListener extends FlatTableListener {
        
        // selection data
        @Override
        public void selection(final Object[] data) {
            // deselection current panel
            deselection();
            // By now deselection has removed the buttons and released the old detail panel, so the
            // tabs can be rebuilt.
            try {
                // add data panel
                FlatTabbedPane flatTabbedPane1 = new FlatTabbedPane();
                    flatTabbedPane1.setDoubleBuffered(true);
                    // Tab titles stay fixed to the strategy names.
                    flatTabbedPane1.allowTitleChange(false);
                // Each picked strategy gets a new detail panel holding the table, the tab pane and
                // the current editing and selected flags.
                for (final Object object : data) {
                    AreaConfigurationStrategy strategyConfiguration = (AreaConfigurationStrategy)object;
                    PanelAreaConfigurationStrategy panelAreaConfigurationStrategy = 
                            new PanelAreaConfigurationStrategy(areaConfiguration, 
                                                               strategyConfiguration,
                                                               new Component[]{table1,flatTabbedPane1},
                                                               editing,
                                                               selected);
                    flatTabbedPane1.addTab(strategyConfiguration.name,panelAreaConfigurationStrategy);
                }
                // Changing tabs deselects the old detail panel and selects the new one, keeping
                // menu focus on the visible tab.
                flatTabbedPane1.addChangeListener(new ChangeListener() {
                    public void stateChanged(final ChangeEvent e) {
                        final FlatTabbedPane flatTabbedPane = (FlatTabbedPane)e.getSource(); 
                        if(panelSelected != null)
                        {
                            panelSelected.deselection();
                        }
                        panelSelected = (PanelAreaConfigurationStrategy) flatTabbedPane.getComponentAt(flatTabbedPane1.getSelectedIndex());
                        panelSelected.selection();
                        
                        
                    }
                });
                // Tab 0 becomes current; with no rows picked it does not exist, the call throws,
                // and the catch shows only the title.
                panelSelected = (PanelAreaConfigurationStrategy) flatTabbedPane1.getComponentAt(0);
                // show table
                panel2.removeAll();
                panel2.add(getPanelTitle(Shared.getMessage("Selected strategies")),BorderLayout.NORTH);
                panel2.add(flatTabbedPane1,BorderLayout.CENTER);
                panel2.revalidate();
                panel2.repaint();
            } catch(final Exception e) {
                // Empty or failed selection leaves the right side with just its header. In both
                // paths the outer panel is then reselected so the buttons follow the new row
                // choice.
                panel2.removeAll();
                panel2.add(getPanelTitle(Shared.getMessage("Selected strategies")),BorderLayout.NORTH);
                panel2.revalidate();
                panel2.repaint();
            }
            // update panel
            PanelAreaConfigurationStrategies.this.selection();
        }
        
        // double click data
        @Override
        public void doubleClick(final Object[] data) { }
        
        // button pressed
        @Override
        public void button(final Object source,final Object[] data) { }
        
        // line modified
        @Override
        public void modified(final Object data) { }
        
        // line added
        @Override
        public void add(final int line) { }
        
        // delete data
        public void delete(final Object[] data, final KeyEvent evt) { }
    }
}
