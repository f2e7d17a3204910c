/*
 * Shows three child panels as tabs of one tabbed pane, each only when its own grants check allows
 * it, and passes window actions (reload, help, print, selection, deselection) to whichever tab is
 * selected. The timer and edit calls go instead to all three children through lPanel, including
 * any that have no tab. When the tab changes, every child is deselected first. The newly selected
 * tab is then reloaded and the stored edit state is applied again. Because grants reads the
 * children's permission flags, the children have to exist before initialise runs.
 */
package art.client.GUI.components.window.gismanager;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.GUI.components.window.gismanager.configurationLayers.PanelConfigurationLayersV2;
import art.client.GUI.components.window.gismanager.externalLayers.PanelExternalLayers;
import art.client.GUI.components.window.layersList.PanelLayersList;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelGisManagement extends ArticPanel {

    private FlatTabbedPane flatTabbedPane = null;
    private PanelExternalLayers panelExternalLayers = null;
    private PanelConfigurationLayersV2 panelConfigurationLayers = null;
    private PanelLayersList panelLayersList = null;
    /**
     * Holds all three children in creation order (external, order, configuration). This list is
     * separate from the visible tabs, so hidden panels still receive timer and edit calls.
     */
    private List<ArticPanel> lPanel = new ArrayList<>();
    /**
     * Last value passed to edit. The change listener reapplies it to each newly selected tab.
     */
    private boolean editable = false;

    public PanelGisManagement(ArticWindow window) {
        super(window);
        flatTabbedPane = new FlatTabbedPane();
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(new MyChangeListener());
        panelExternalLayers = new PanelExternalLayers(window);
        lPanel.add(panelExternalLayers);
        panelLayersList = new PanelLayersList(window);
        lPanel.add(panelLayersList);
        panelConfigurationLayers = new PanelConfigurationLayersV2(window);
        lPanel.add(panelConfigurationLayers);
        // initialise calls grants, which dereferences all three children, so this call has to come
        // after they are built.
        initialise(window);
        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.setBorder(new EmptyBorder(10, 5, 5, 5));
        panel.add(flatTabbedPane, BorderLayout.CENTER);
        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    public void initialise(ArticWindow window) {
        grants();
    }

    @Override
    public void reload() {
        // With no tab granted, nothing is selected and reload does nothing.
        if ((ArticPanel) flatTabbedPane.getSelectedComponent() != null) {
            ((ArticPanel) flatTabbedPane.getSelectedComponent()).reload();
        }
    }

    @Override
    public void grants() {
        // Clearing first lets grants be called again without adding a tab twice. The tabs are
        // added in a different order from lPanel: order, configuration, external.
        flatTabbedPane.removeAll();
        // Each child's grants runs before its hasUserPermission flag is read below, so the flag
        // reflects the current session.
        panelLayersList.grants();
        panelExternalLayers.grants();
        panelConfigurationLayers.grants();
        if (panelLayersList.hasUserPermission) {
            flatTabbedPane.addTab(Shared.getMessage("Order layers"), panelLayersList);
        }
        if (panelConfigurationLayers.hasUserPermission) {
            flatTabbedPane.addTab(Shared.getMessage("Configuration layers"), panelConfigurationLayers);
        }
        if (panelExternalLayers.hasUserPermission) {
            flatTabbedPane.addTab(Shared.getMessage("External layers"), panelExternalLayers);
        }
    }

    @Override
    public void help() {
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).help();
    }

    @Override
    public void timer() {
        for (ArticPanel panel : lPanel) {
            panel.timer();
        }
    }

    @Override
    public void print() {
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).print();
    }

    @Override
    public void edit(boolean value) {
        editable = value;
        // The selected tab is also in lPanel, so it gets edit(value) here and again in the loop
        // below.
        if (flatTabbedPane.getSelectedComponent() != null) {
            ((ArticPanel) flatTabbedPane.getSelectedComponent()).edit(value);
        }
        for (ArticPanel panel : lPanel) {
            panel.edit(value);
        }
        // Stops before selection or deselection when there is no selected tab to cast.
        if (flatTabbedPane.getSelectedComponent() == null) {
            return;
        }
        // Turning edit on selects the current tab and turning it off deselects it.
        if (editable) {
            selection();
        } else {
            deselection();
        }
    }

    @Override
    public void selection() {
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).selection();
    }

    @Override
    public void deselection() {
        ((ArticPanel) flatTabbedPane.getSelectedComponent()).deselection();
    }

    private class MyChangeListener implements ChangeListener {

        @Override
        public void stateChanged(ChangeEvent e) {
            // Every child is deselected, including the new one. Then edit(editable) below selects
            // the new tab again if edit mode is on.
            for (ArticPanel panel : lPanel) {
                panel.deselection();
            }
            if (flatTabbedPane.getSelectedComponent() != null) {
                ((ArticPanel) flatTabbedPane.getSelectedComponent()).reload();
                edit(editable);
            }
        }
    }

}
