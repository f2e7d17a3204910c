/*
 * Holds the actions part of a ventilation-zone window as a two-tab pane: one tab for issuing
 * commands and one for their results. A single results table is created here and handed to both
 * the commands panel and the results panel, and the commands panel also receives the tab pane
 * itself. A change listener keeps panelSelected on the visible tab, calling deselection on the old
 * panel and selection on the new one. The lifecycle methods pass each call on to both child
 * panels, whether or not their tab is showing.
 */
package art.client.GUI.components.devices.window.ventilationZone.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelVentilationZoneActions extends ArticPanel {
    // components
    private PanelVentilationZoneCommands panelventilationZoneCommands = null;
    private PanelDeviceCommandsResult panelDeviceCommandsResult = null;
    private VentilationZone ventilationZone;

    // miscellaneous
    public FlatPanel panelSelected = null;

    public PanelVentilationZoneActions(VentilationZone ventilationZone, VentilationZoneCommands ventilationZoneCommands) {
        this.ventilationZone = ventilationZone;
        initialise(ventilationZone, ventilationZoneCommands);
    }

    public void initialise(VentilationZone ventilationZone, VentilationZoneCommands ventilationZoneCommands) {
        // components
        FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");
        FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
        // Both panels receive the same tableResults instance. The commands panel is built after it
        // and gets that table together with the tab pane, so it holds references to both.
        panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
        panelventilationZoneCommands = new PanelVentilationZoneCommands(ventilationZone, ventilationZoneCommands, tableResults, flatTabbedPane);

        // listeners
        flatTabbedPane.allowTitleChange(false);
        // The listener is registered before any tab exists, so it also handles any change event
        // fired while the tabs are being added. Its cast assumes every tab is a FlatPanel.
        flatTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (panelSelected != null) {
                    panelSelected.deselection();
                }
                panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                if (panelSelected != null) {
                    panelSelected.selection();
                }
            }
        });

        // tabs
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addTab(Shared.getMessage("Actions"), panelventilationZoneCommands);
        flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);

        // panel
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
        // Sets panelSelected from the current selection once the tabs exist, so the listener's
        // first deselection targets the tab that is showing after construction.
        panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
    }

    @Override
    public void reload() {
        if (panelventilationZoneCommands != null) {
            panelventilationZoneCommands.reload();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.reload();
        }
    }

    @Override
    public void grants() {
        if (panelventilationZoneCommands != null) {
            panelventilationZoneCommands.grants();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.grants();
        }
    }

    @Override
    public void help() {
        if (panelventilationZoneCommands != null) {
            panelventilationZoneCommands.help();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.help();
        }
    }

    @Override
    public void timer() {
        if (panelventilationZoneCommands != null) {
            panelventilationZoneCommands.timer();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.timer();
        }
    }

    @Override
    public void print() {
        if (panelventilationZoneCommands != null) {
            panelventilationZoneCommands.print();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.print();
        }
    }

    @Override
    public void edit(boolean value) {
        if (panelventilationZoneCommands != null) {
            panelventilationZoneCommands.edit(value);
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.edit(value);
        }
    }

    @Override
    public void selection() {
        if (panelventilationZoneCommands != null) {
            panelventilationZoneCommands.selection();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.selection();
        }
    }

    @Override
    public void deselection() {
        if (panelventilationZoneCommands != null) {
            panelventilationZoneCommands.deselection();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.deselection();
        }
    }
}
