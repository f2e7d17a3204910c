/*
 * Builds a two-tab Swing panel for a rotapanel VMS device: an actions tab holding the command
 * controls and a results tab, with both tabs built around the same results table instance. A
 * change listener on the tabbed pane tracks the visible tab, calling deselection on the tab being
 * left and selection on the tab being shown. Each lifecycle hook (reload, grants, help, timer,
 * print, edit, selection, deselection) forwards to both child panels in turn.
 */
package art.client.GUI.components.devices.window.vms.rotapanel.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.rotapanel.VmsRotapanelCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * PanelVmsRotapanelActions definitions
 */
public class PanelVmsRotapanelActions extends ArticPanel {

    /**
     * Tab currently shown, kept up to date by the change listener; it stays null until the tabbed
     * pane reports a selected component.
     */
    public FlatPanel panelSelected;
    private PanelVmsRotapanelCommands panelVmsRotapanelCommands;
    private PanelDeviceCommandsResult panelDeviceCommandsResult;
    private VmsRotapanel vmsRotapanel;

    /**
     * PanelVmsRotapanelActions constructor
     *
     * @param vmsRotapanel vmsRotapanel
     * @param commands     commands
     */
    public PanelVmsRotapanelActions(VmsRotapanel vmsRotapanel, VmsRotapanelCommands commands) {
        this.vmsRotapanel = vmsRotapanel;
        initialise(vmsRotapanel, commands);
    }

    /**
     * Initialise panels
     *
     * @param vmsRotapanel vmsRotapanel
     * @param commands     commands
     */
    public void initialise(VmsRotapanel vmsRotapanel, VmsRotapanelCommands commands) {

        // table results
        FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");

        // tabs
        FlatTabbedPane flatTabbedPane = new FlatTabbedPane();

        // panels
        panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
        // The commands panel gets the shared results table and also the tabbed pane itself, so it
        // has direct access to the tab container it sits in.
        panelVmsRotapanelCommands = new PanelVmsRotapanelCommands(vmsRotapanel, commands, tableResults, flatTabbedPane);

        // tabbed pane
        flatTabbedPane.allowTitleChange(false);
        // Registered before any tab is added, so change events fired while tabs are being added
        // already go through this handler.
        flatTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                // On the first change there is no previous tab, so the null check skips the
                // deselection call.
                if (panelSelected != null) {
                    panelSelected.deselection();
                }
                // The cast requires every tab to be a FlatPanel. Both tabs added below are, but
                // adding any other component as a tab would throw a ClassCastException once that
                // tab is selected.
                panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                if (panelSelected != null) {
                    panelSelected.selection();
                }
            }
        });
        flatTabbedPane.allowTitleChange(false);
        // Actions is added first, so it takes the first position ahead of Results.
        flatTabbedPane.addTab(Shared.getMessage("Actions"), panelVmsRotapanelCommands);
        flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);

        // layout
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);

        // select panel
        panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

    }

    /**
     * Reload data
     */
    @Override
    public void reload() {
        // Each hook calls the commands panel first and then the results panel, skipping any child
        // that is null.
        if (panelVmsRotapanelCommands != null) {
            panelVmsRotapanelCommands.reload();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.reload();
        }
    }

    /**
     * Set grants profile
     */
    @Override
    public void grants() {
        if (panelVmsRotapanelCommands != null) {
            panelVmsRotapanelCommands.grants();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.grants();
        }
    }

    /**
     * Set help
     */
    @Override
    public void help() {
        if (panelVmsRotapanelCommands != null) {
            panelVmsRotapanelCommands.help();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.help();
        }
    }

    /**
     * Set timer
     */
    @Override
    public void timer() {
        if (panelVmsRotapanelCommands != null) {
            panelVmsRotapanelCommands.timer();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.timer();
        }
    }

    /**
     * Set print
     */
    @Override
    public void print() {
        if (panelVmsRotapanelCommands != null) {
            panelVmsRotapanelCommands.print();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.print();
        }
    }

    /**
     * Set edit
     */
    @Override
    public void edit(boolean value) {
        if (panelVmsRotapanelCommands != null) {
            panelVmsRotapanelCommands.edit(value);
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.edit(value);
        }
    }

    /**
     * On selection
     */
    @Override
    public void selection() {
        if (panelVmsRotapanelCommands != null) {
            panelVmsRotapanelCommands.selection();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.selection();
        }
    }

    /**
     * On deselection
     */
    @Override
    public void deselection() {
        if (panelVmsRotapanelCommands != null) {
            panelVmsRotapanelCommands.deselection();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.deselection();
        }
    }

}
