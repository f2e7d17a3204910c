/*
 * Shows a barrier's command tools as two tabs: "Actions", which edits and sends commands, and
 * "Results", which lists their outcomes. Both tabs are built around one shared results table, and
 * the commands panel also receives the tabbed pane itself. A change listener keeps panelSelected
 * pointing at the visible tab, calling deselection on the tab being left and selection on the tab
 * being entered. The grants, help, timer, print, edit, selection and deselection calls are passed
 * on to both child panels, commands first; reload goes only to the commands panel.
 */
package art.client.GUI.components.devices.window.barrier.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelBarrierActions extends ArticPanel {
    /**
     * Visible tab, set once all tabs are added and then reassigned by the change listener on each
     * tab switch; may be null before any tab is selected.
     */
    public FlatPanel panelSelected;
    private PanelBarrierCommands panelBarrierCommands;
    private PanelDeviceCommandsResult panelDeviceCommandsResult;

    private Barrier barrier;
    private BarrierCommands commands;

    /**
     * The barrier and commands must be stored before initialise, because initialise passes them
     * into the commands panel.
     */
    public PanelBarrierActions(Barrier barrier, BarrierCommands commands) {
        this.barrier = barrier;
        this.commands = commands;

        initialise();
    }

    public void initialise() {
        // This single table is given to both children, so results recorded by the commands panel
        // appear in the Results tab.
        FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");
        FlatTabbedPane flatTabbedPane = new FlatTabbedPane();

        panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
        panelBarrierCommands = new PanelBarrierCommands(barrier, commands, tableResults, flatTabbedPane);

        flatTabbedPane.allowTitleChange(false);
        // The old tab is deselected before panelSelected is overwritten, so it is notified before
        // the new one; the cast requires every tab component to be a FlatPanel.
        flatTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if(panelSelected != null) {
                    panelSelected.deselection();
                }

                panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

                if(panelSelected != null) {
                    panelSelected.selection();
                }
            }
        });
        flatTabbedPane.addTab(Shared.getMessage("Actions"), panelBarrierCommands);
        flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);

        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);

        // Sets the initial selection directly, so panelSelected is defined even if adding the tabs
        // fired no change event.
        panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
    }

    @Override
    public void reload() {
        // Unlike the other forwards there is no null check here, so reload assumes initialise has
        // already run.
        panelBarrierCommands.reload();
    }

    @Override
    public void grants() {
        // Each child is skipped while it is still null.
        if(panelBarrierCommands != null) {
            panelBarrierCommands.grants();
        }
        if(panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.grants();
        }
    }

    @Override
    public void help() {
        if(panelBarrierCommands != null) {
            panelBarrierCommands.help();
        }
        if(panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.help();
        }
    }

    @Override
    public void timer() {
        if(panelBarrierCommands != null) {
            panelBarrierCommands.timer();
        }
        if(panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.timer();
        }
    }

    @Override
    public void print() {
        if(panelBarrierCommands != null) {
            panelBarrierCommands.print();
        }
        if(panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.print();
        }
    }

    @Override
    public void edit(boolean value) {
        if(panelBarrierCommands != null) {
            panelBarrierCommands.edit(value);
        }
        if(panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.edit(value);
        }
    }

    @Override
    public void selection() {
        if(panelBarrierCommands != null) {
            panelBarrierCommands.selection();
        }
        if(panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.selection();
        }
    }

    @Override
    public void deselection() {
        if(panelBarrierCommands != null) {
            panelBarrierCommands.deselection();
        }
        if(panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.deselection();
        }
    }

}
