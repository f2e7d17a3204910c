/*
 * Builds a two-tab panel for an Asf device: an Actions tab that holds the command controls and a
 * Results tab that shows a results table. Both child panels are given the same table instance, and
 * the commands panel also receives the tabbed pane itself. A tab change listener deselects the
 * panel that was showing and selects the new one. The lifecycle calls the parent makes (grants,
 * help, timer, print, edit, selection) are passed on to both child panels in a fixed order.
 */
package art.client.GUI.components.devices.window.vms.asf.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Asf actions panel
 *
 */
public class PanelAsfActions extends ArticPanel {

    // Components
    public FlatPanel panelSelected;
    /**
     * Stays null until initialise runs; every forwarding method except reload checks for null
     * before using it.
     */
    private PanelAsfCommands panelAsfCommands;
    private PanelDeviceCommandsResult panelDeviceCommandsResult;
    // Variables declaration
    private Asf asf;
    private AsfCommands commands;

    /**
     * Constructor
     *
     * @param asf Asf
     * @param commands AsfCommands
     */
    public PanelAsfActions(Asf asf, AsfCommands commands) {
        // Both fields are set before initialise because that method passes them straight into the
        // PanelAsfCommands constructor.
        this.asf = asf;
        this.commands = commands;
        initialise();
    }

    /**
     * Initialise components
     */
    public void initialise() {
        // The same table object is handed to both child panels, which links the Actions tab to the
        // Results tab.
        FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");
        FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
        panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
        panelAsfCommands = new PanelAsfCommands(asf, commands, tableResults, flatTabbedPane);
        flatTabbedPane.allowTitleChange(false);
        // Tracks the visible tab. The cast requires every tab component to be a FlatPanel, or it
        // throws ClassCastException.
        flatTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // Null on the first change, when no tab had been recorded yet.
                if (panelSelected != null) {
                    panelSelected.deselection();
                }
                panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                if (panelSelected != null) {
                    panelSelected.selection();
                }
            }
        });
        flatTabbedPane.addTab(Shared.getMessage("Actions"), panelAsfCommands);
        flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);
        // Set again after both tabs are added, so panelSelected matches the visible tab even if
        // the listener never fired while tabs were added.
        panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
    }

    /**
     * Reload panel
     */
    @Override
    public void reload() {
        // Only the commands panel is reloaded, and there is no null check, so this depends on the
        // constructor having run initialise.
        panelAsfCommands.reload();
    }

    /**
     * Each forwarding method below calls the commands panel first, then the results panel, and
     * skips either one if it is null.
     */
    @Override
    public void grants() {
        if (panelAsfCommands != null) {
            panelAsfCommands.grants();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.grants();
        }
    }

    @Override
    public void help() {
        if (panelAsfCommands != null) {
            panelAsfCommands.help();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.help();
        }
    }

    @Override
    public void timer() {
        if (panelAsfCommands != null) {
            panelAsfCommands.timer();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.timer();
        }
    }

    @Override
    public void print() {
        if (panelAsfCommands != null) {
            panelAsfCommands.print();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.print();
        }
    }

    @Override
    public void edit(boolean value) {
        if (panelAsfCommands != null) {
            panelAsfCommands.edit(value);
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.edit(value);
        }
    }

    /**
     * Passed to both children whatever tab is currently showing.
     */
    @Override
    public void selection() {
        if (panelAsfCommands != null) {
            panelAsfCommands.selection();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.selection();
        }
    }

    @Override
    public void deselection() {
        if (panelAsfCommands != null) {
            panelAsfCommands.deselection();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.deselection();
        }
    }
}
