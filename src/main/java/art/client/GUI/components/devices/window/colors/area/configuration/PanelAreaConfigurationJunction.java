/*
 * Shows one junction of an area configuration. A header table shows the junction identifier as its
 * title and holds name, group and description fields. Below it are five sub-tabs: general,
 * accesses, movements, structures and maps. Edits to name and group write into the junction and
 * repaint the component passed in, while description is bound straight to the junction's field.
 * Selection mirrors the parent panel: a selected flag is routed through selection(boolean), every
 * sub-tab is deselected, and the visible one is reselected only while selected. The constructor
 * runs initialise and then reload.
 */
package art.client.GUI.components.devices.window.colors.area.configuration;

import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.area.configuration.AreaConfigurationArea;
import art.library.model.devices.colors.area.configuration.AreaConfigurationJunction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

public class PanelAreaConfigurationJunction extends FlatPanel {

    private AreaConfigurationArea areaConfiguration = null;
    private AreaConfigurationJunction junctionConfiguration = null;
    private FlatTabbedPane flatTabbedPane = null;
    /**
     * Set only in the constructor; reload uses it to make the header table editable or read-only.
     */
    private boolean editing = false;
    private boolean selected = false;
    private FlatTableInput table1 = null;
    /**
     * Repainted after a name or group change, so a view drawing the junction can show the new
     * value.
     */
    private Component component = null;

    public PanelAreaConfigurationJunction(AreaConfigurationArea areaConfiguration, AreaConfigurationJunction junctionConfiguration, Component component, boolean editing) {
        this.areaConfiguration = areaConfiguration;
        this.junctionConfiguration = junctionConfiguration;
        this.editing = editing;
        this.component = component;
        initialise();
        reload();
    }

    public void selection(boolean value) {
        selected = value;
        if (value) {
            selectionInternal();
        } else {
            deselectionInternal();
        }
    }

    @Override
    public void selection() {
        // Both no-argument entry points go through selection(boolean), so the selected flag never
        // disagrees with what was last requested.
        selection(true);
    }

    @Override
    public void deselection() {
        selection(false);
    }

    private void selectionInternal() {
        // Clearing every sub-tab first ensures at most one sub-panel is selected afterwards.
        deselectionInternal();
        try {
            // When deselected, this stops after the clearing step, so nothing stays selected.
            if (selected) {
                // The visible component is matched against the five sub-panel types; a component
                // of any other type gets no call.
                if (flatTabbedPane.getSelectedComponent() instanceof PanelAreaConfigurationJunctionGeneral) {
                    ((PanelAreaConfigurationJunctionGeneral) flatTabbedPane.getSelectedComponent()).selection(selected);
                } else if (flatTabbedPane.getSelectedComponent() instanceof PanelAreaConfigurationJunctionAccesses) {
                    ((PanelAreaConfigurationJunctionAccesses) flatTabbedPane.getSelectedComponent()).selection(selected);
                } else if (flatTabbedPane.getSelectedComponent() instanceof PanelAreaConfigurationJunctionMovements) {
                    ((PanelAreaConfigurationJunctionMovements) flatTabbedPane.getSelectedComponent()).selection(selected);
                } else if (flatTabbedPane.getSelectedComponent() instanceof PanelAreaConfigurationJunctionStructures) {
                    ((PanelAreaConfigurationJunctionStructures) flatTabbedPane.getSelectedComponent()).selection(selected);
                } else if (flatTabbedPane.getSelectedComponent() instanceof PanelAreaConfigurationJunctionMaps) {
                    ((PanelAreaConfigurationJunctionMaps) flatTabbedPane.getSelectedComponent()).selection(selected);
                }
            }
        } catch (Exception e) {
        }
    }

    private void deselectionInternal() {
        try {
            // Every tab is visited, not only the visible one, so a previously visible sub-panel is
            // also deselected.
            for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
                Component component = flatTabbedPane.getComponentAt(i);
                if (component instanceof PanelAreaConfigurationJunctionGeneral) {
                    ((PanelAreaConfigurationJunctionGeneral) component).selection(false);
                } else if (component instanceof PanelAreaConfigurationJunctionAccesses) {
                    ((PanelAreaConfigurationJunctionAccesses) component).selection(false);
                } else if (component instanceof PanelAreaConfigurationJunctionMovements) {
                    ((PanelAreaConfigurationJunctionMovements) component).selection(false);
                } else if (component instanceof PanelAreaConfigurationJunctionStructures) {
                    ((PanelAreaConfigurationJunctionStructures) component).selection(false);
                } else if (component instanceof PanelAreaConfigurationJunctionMaps) {
                    ((PanelAreaConfigurationJunctionMaps) component).selection(false);
                }                
            }
        } catch (Exception e) {
        }
    }

    private void reload() {
        // Sub-tabs are deselected while the table is refilled, and selectionInternal at the end
        // restores the visible one if this panel is selected.
        deselectionInternal();
        try {
            // With editing false, the three fields show the junction values read-only.
            table1.setEditable(editing);
            // General
            table1.setValue(art.client.models.Shared.getMessage("Name"), junctionConfiguration.name);
            table1.setValue(art.client.models.Shared.getMessage("Group"), junctionConfiguration.group);
            table1.setValue(art.client.models.Shared.getMessage("Description"), junctionConfiguration.description);
            // name and group changes go through changeName/changeGroup, looked up by name
            table1.setField(art.client.models.Shared.getMessage("Name"), this, "changeName");
            table1.setField(art.client.models.Shared.getMessage("Group"), this, "changeGroup");
            // Description is bound to the junction's own field, so changing it needs no repaint,
            // unlike name and group.
            table1.setField(art.client.models.Shared.getMessage("Description"), junctionConfiguration, "description");
        } catch (Exception e) {
        }
        selectionInternal();
        revalidate();
        repaint();
    }

    private void initialise() {
        try {
            // content
            FlatPanel panelContent = new FlatPanel();
            flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
                @Override
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    // Each tab switch replays the current selected flag, so a deselected junction
                    // panel keeps all sub-tabs deselected.
                    selection(selected);
                }
            });
            PanelAreaConfigurationJunctionGeneral panelAreaConfigurationJunctionGeneral = new PanelAreaConfigurationJunctionGeneral(areaConfiguration, junctionConfiguration, editing);
            PanelAreaConfigurationJunctionAccesses panelAreaConfigurationJunctionAccesses = new PanelAreaConfigurationJunctionAccesses(areaConfiguration, junctionConfiguration, editing);
            PanelAreaConfigurationJunctionMovements panelAreaConfigurationJunctionMovements = new PanelAreaConfigurationJunctionMovements(areaConfiguration, junctionConfiguration, editing);
            PanelAreaConfigurationJunctionStructures panelAreaConfigurationJunctionStructures = new PanelAreaConfigurationJunctionStructures(areaConfiguration, junctionConfiguration, editing);
            // The maps sub-panel receives only the junction, unlike the other four, which also get
            // the area configuration.
            PanelAreaConfigurationJunctionMaps panelAreaConfigurationJunctionMap = new PanelAreaConfigurationJunctionMaps(junctionConfiguration, editing);
            // tabs
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("General"), panelAreaConfigurationJunctionGeneral);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Accesses"), panelAreaConfigurationJunctionAccesses);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Movements"), panelAreaConfigurationJunctionMovements);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Structures"), panelAreaConfigurationJunctionStructures);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Maps"), panelAreaConfigurationJunctionMap);
            flatTabbedPane.allowTitleChange(false);
            // top table
            FlatPanel panelTable = new FlatPanel();
            table1 = new FlatTableInput(200);
            // The identifier is shown as the table title, not as an editable field.
            table1.addTitle(junctionConfiguration.identifier, 24);
            table1.addTextField(art.client.models.Shared.getMessage("Name"), 24);
            table1.addTextField(art.client.models.Shared.getMessage("Group"), 24);
            table1.addTextField(art.client.models.Shared.getMessage("Description"), 24);
            table1.revalidate();
            panelTable.setLayout(new BorderLayout());
            panelTable.add(table1.getScrollPane(), BorderLayout.NORTH);
            panelTable.setRaisedBorder(0, 0, 1, 0);
            // Width 0 is enough because BorderLayout.NORTH stretches the width. The extra 1
            // matches the single-unit border set just above.
            panelTable.setPreferredSize(new Dimension(0, table1.getDimensionHeight() + 1));
            panelContent.setLayout(new BorderLayout());
            panelContent.add(panelTable, BorderLayout.NORTH);
            panelContent.add(flatTabbedPane, BorderLayout.CENTER);
            // this
            setLayout(new BorderLayout());
            setDoubleBuffered(true);
            add(panelContent, BorderLayout.CENTER);
        } catch (Exception e) {
        }
    }

    /**
     * The name is written before the repaint. If the repaint fails, for example with a null
     * component, the exception is swallowed and the new name stays.
     */
    private void changeName(String value) {
        try {
            junctionConfiguration.name = value;
            component.repaint();
        } catch (Exception e) {
        }
    }

    /**
     * This works like changeName: the group is stored first, then the component is repainted, and
     * any failure is ignored.
     */
    private void changeGroup(String value) {
        try {
            junctionConfiguration.group = value;
            component.repaint();
        } catch (Exception e) {
        }
    }
    
}
