/*
 * Shows the phases of one sequence as tabs under a "Phases" heading. Each tab is built from an
 * entry of sequenceConfiguration.lsequencePhases. The constructor runs initialise to create the
 * tabbed pane, then reload to fill it. reload deselects the current tabs, rebuilds them, reselects
 * and repaints. Selection calls reach only tab components that are instances of
 * PanelAreaConfigurationJunctionStructureSequence, checked with instanceof.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;
import art.library.model.devices.colors.area.configuration.AreaConfigurationPhaseSequence;
import art.library.model.devices.colors.area.configuration.AreaConfigurationSequence;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

public class PanelAreaConfigurationJunctionStructureSequence extends FlatPanel {

    private AreaConfigurationArea areaConfiguration = null;
    private AreaConfigurationJunction junctionConfiguration = null;
    private AreaConfigurationSequence sequenceConfiguration = null;
    private FlatTabbedPane tabbedPane = null;
    private FlatTableInput table = null;
    private boolean editing = false;
    /**
     * Stores the last value passed to selection(boolean).
     */
    private boolean selected = false;

    public PanelAreaConfigurationJunctionStructureSequence(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, AreaConfigurationSequence sequenceConfiguration, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.sequenceConfiguration = sequenceConfiguration;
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
     * Passes selection only to the visible tab, and only when it is a
     * PanelAreaConfigurationJunctionStructureSequence; other components are left untouched.
     */
    private void selectionInternal() {
        try {
            Component component = tabbedPane.getSelectedComponent();
            if (component instanceof PanelAreaConfigurationJunctionStructureSequence) {
                ((PanelAreaConfigurationJunctionStructureSequence) component).selection();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Walks every tab, not just the visible one, so no tab stays selected after the panel loses
     * selection.
     */
    private void deselectionInternal() {
        try {
            for (int i = 0; i < tabbedPane.getTabCount(); i++) {
                Component component = tabbedPane.getComponentAt(i);
                if (component instanceof PanelAreaConfigurationJunctionStructureSequence) {
                    ((PanelAreaConfigurationJunctionStructureSequence) component).deselection();
                }
            }
        } catch (Exception exception) {
        }
    }

    /**
     * The tabs are removed by reloadSequences before the phase tabs are added again.
     */
    public void reload() {
        deselectionInternal();
        reloadSequences();
        selectionInternal();
        revalidate();
        repaint();
    }

    /**
     * Any exception while building the layout is caught, which would leave tabbedPane possibly
     * null; later calls on it sit in their own try blocks.
     */
    private void initialise() {
        try {
            FlatPanel panelPhases = new FlatPanel();
            tabbedPane = new FlatTabbedPane();
            tabbedPane.allowTitleChange(false);
            panelPhases.setLayout(new BorderLayout());
            panelPhases.add(getPanelTitle(Shared.getMessage("Phases")), BorderLayout.NORTH);
            panelPhases.add(tabbedPane, BorderLayout.CENTER);
            setLayout(new BorderLayout());
            add(panelPhases, BorderLayout.CENTER);
        } catch (Exception exception) {
        }
    }

    /**
     * Adds one tab per phase in list order, without sorting; phases listed as 2 then 1 give the
     * tabs "Phase 2" then "Phase 1". A phase panel that throws while being built stops the loop,
     * leaving only the tabs added before it.
     */
    private void reloadSequences() {
        try {
            tabbedPane.removeAll();
            for (AreaConfigurationPhaseSequence phaseConfiguration : sequenceConfiguration.lsequencePhases) {
                PanelAreaConfigurationJunctionStructureSequencePhase panelAreaConfigurationJunctionStructureSequencePhase = new PanelAreaConfigurationJunctionStructureSequencePhase(areaConfiguration, junctionConfiguration, phaseConfiguration, editing);
                tabbedPane.addTab(Shared.getMessage("Phase") + " " + phaseConfiguration.phase, panelAreaConfigurationJunctionStructureSequencePhase);
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Builds a heading strip from a one-title FlatTableInput. The local table shadows the field of
     * the same name and is used only for this heading. The strip's height is the table height plus
     * one, so the heading does not grow with the panel.
     */
    private FlatPanel getPanelTitle(String message) {
        FlatPanel panel = new FlatPanel();
        FlatTableInput table = new FlatTableInput(200);
        table.addTitle(message, 24);
        table.revalidate();
        panel.setLayout(new BorderLayout());
        panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));
        panel.add(table.getScrollPane(), BorderLayout.NORTH);
        panel.setRaisedBorder(0, 0, 1, 0);
        return panel;
    }

}
