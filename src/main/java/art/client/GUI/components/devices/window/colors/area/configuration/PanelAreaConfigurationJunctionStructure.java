/*
 * Edits one junction structure: a single-row table for the minimum difference that makes a split
 * valid, in seconds, above a Sequences tab and a Splits tab. The constructor must run initialise
 * before reload, since reload writes into the table and selects tabs that initialise creates.
 * Selection is passed down only to the visible tab, after every tab has been deselected. Switching
 * tabs replays the current selection state, so the newly visible tab takes the selection.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationStructure;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAreaConfigurationJunctionStructure extends FlatPanel {

    private AreaConfigurationArea areaConfiguration = null;
    private AreaConfigurationJunction junctionConfiguration = null;
    private AreaConfigurationStructure structureConfiguration = null;
    private FlatTableInput table = null;
    private FlatTabbedPane tabbedPane = null;
    private FlatPanel panelSequences = null;
    private FlatPanel panelSplits = null;
    private boolean editing = false;
    /**
     * Remembers the last selection state so the tab change listener can reapply it to whichever
     * tab becomes visible.
     */
    private boolean selected = false;

    public PanelAreaConfigurationJunctionStructure(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, AreaConfigurationStructure structureConfiguration, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.structureConfiguration = structureConfiguration;
        this.editing = editing;
        initialise();
        reload();
    }

    public void selection(boolean value) {
        selected = value;
        if (value == true) {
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
     * Deselects all tabs first so that only the visible tab ends up selected, whichever tab was
     * selected before.
     */
    private void selectionInternal() {
        deselectionInternal();
        try {
            Component component = tabbedPane.getSelectedComponent();
            if (component instanceof PanelAreaConfigurationJunctionStructureSequences) {
                ((PanelAreaConfigurationJunctionStructureSequences) component).selection();
            } else if (component instanceof PanelAreaConfigurationJunctionStructureSplits) {
                ((PanelAreaConfigurationJunctionStructureSplits) component).selection();
            }
        } catch (Exception exception) {
        }
    }

    private void deselectionInternal() {
        try {
            for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                Component component = tabbedPane.getComponentAt(i);
                if (component instanceof PanelAreaConfigurationJunctionStructureSequences) {
                    ((PanelAreaConfigurationJunctionStructureSequences) component).deselection();
                } else if (component instanceof PanelAreaConfigurationJunctionStructureSplits) {
                    ((PanelAreaConfigurationJunctionStructureSplits) component).deselection();
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Deselects the sub-panels, refreshes the table from structureConfiguration, then restores
     * selection on the visible tab.
     */
    private void reload() {
        deselectionInternal();
        try {
            // initialise makes the table read-only; editing is applied here, so an editing panel
            // becomes editable only after reload.
            table.setEditable(editing);
            table.setValue(Shared.getMessage("Minimum difference value for a valid split"), "" + structureConfiguration.minimumDifferenceForValidSplit);
            // Binds the row to the named field of structureConfiguration. The translated label is
            // the row key in every table call, so a change to this message must be made in all of
            // them.
            table.setField(Shared.getMessage("Minimum difference value for a valid split"), structureConfiguration, "minimumDifferenceForValidSplit");
        } catch (Exception exception) {
        }
        selectionInternal();
    }

    private void initialise() {
        FlatPanel panelTable = new FlatPanel();
        table = new FlatTableInput(350);
        table.addNumericTextField(Shared.getMessage("Minimum difference value for a valid split"), 0.0, 0.0, 24);
        // Shows "seconds" as the unit beside the value.
        table.setMeasurementUnits(Shared.getMessage("Minimum difference value for a valid split"), Shared.getMessage("seconds"), 100, 0);
        table.setEditable(false);
        table.revalidate();
        panelTable.setLayout(new BorderLayout());
        panelTable.add(table.getScrollPane(), BorderLayout.CENTER);
        // Sized to the table's own height plus one, so the table sits fixed at the top and the
        // tabs take the rest.
        panelTable.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
        FlatPanel panelTabs = new FlatPanel();
        tabbedPane = new FlatTabbedPane();
        tabbedPane.allowTitleChange(false);
        panelSequences = new FlatPanel();
        panelSequences.setLayout(new BorderLayout());
        // Both sub-panels are built once, with this panel's configurations and editing flag;
        // reload refreshes only the table, not these tabs.
        PanelAreaConfigurationJunctionStructureSequences panelAreaConfigurationJunctionStructureSequences = new PanelAreaConfigurationJunctionStructureSequences(areaConfiguration, junctionConfiguration, structureConfiguration, editing);
        PanelAreaConfigurationJunctionStructureSplits panelAreaConfigurationJunctionStructureSplits = new PanelAreaConfigurationJunctionStructureSplits(areaConfiguration, junctionConfiguration, structureConfiguration, editing);
        tabbedPane.addTab(Shared.getMessage("Sequences"), panelAreaConfigurationJunctionStructureSequences);
        tabbedPane.addTab(Shared.getMessage("Splits"), panelAreaConfigurationJunctionStructureSplits);
        // On a tab change, selection(selected) runs: if this panel is selected, the new tab gets
        // the selection and the others lose it; if not, every tab stays deselected.
        tabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                selection(selected);
            }
        });
        panelTabs.setLayout(new BorderLayout());
        panelTabs.add(tabbedPane, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(panelTable, BorderLayout.NORTH);
        add(panelTabs, BorderLayout.CENTER);
    }

}
