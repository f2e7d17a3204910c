/*
 * Holds the jet fan's actions as two tabs, one for sending commands and one for their results, and
 * both get the same results table. A change listener tracks the visible tab in panelSelected,
 * calling deselection on the old tab and selection on the new one. The lifecycle methods, by
 * contrast, relay to both child panels whichever tab is showing, each guarded against null.
 */
package art.client.GUI.components.devices.window.jetFan.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelJetFanActions extends ArticPanel {

    private JetFan jetFan;

    /**
     * Typed as FlatPanel, so every tab added must be a FlatPanel or the listener's cast throws.
     */
    public FlatPanel panelSelected = null;

    private PanelJetFanCommands paneljetFanCommands = null;

    private PanelDeviceCommandsResult panelDeviceCommandsResult = null;

    public PanelJetFanActions(JetFan jetFan, JetFanCommands jetFanCommands) {
        this.jetFan = jetFan;

        initialise(jetFan, jetFanCommands);
    }

    public void initialise(JetFan jetFan, JetFanCommands jetFanCommands) {

        // One table instance goes to both panels, so the commands panel and the results panel work
        // on the same table.
        FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");
        FlatTabbedPane tabbedActions = new FlatTabbedPane();

        panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
        // The commands panel also receives the tabbed pane itself.
        paneljetFanCommands = new PanelJetFanCommands(jetFan, jetFanCommands, tableResults, tabbedActions);

        tabbedActions.allowTitleChange(false);
        // Registered before any tab exists, so change events raised while the tabs are added are
        // handled too.
        tabbedActions.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if(panelSelected != null){
                    panelSelected.deselection();
                }
                panelSelected = (FlatPanel)tabbedActions.getSelectedComponent();
                if(panelSelected != null){
                    panelSelected.selection();
                }
            }
        });

        tabbedActions.allowTitleChange(false);
        tabbedActions.addTab(Shared.getMessage("Actions"), paneljetFanCommands);
        tabbedActions.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);
        this.setLayout(new BorderLayout());
        this.add(tabbedActions, BorderLayout.CENTER);
        // Records the tab selected after both tabs are added, so tracking starts from the visible
        // tab whether or not a change event fired.
        panelSelected = (FlatPanel)tabbedActions.getSelectedComponent();
    }

    @Override
    public void reload(){
        if(paneljetFanCommands != null){
            paneljetFanCommands.reload();
        }
        if(panelDeviceCommandsResult != null){
            panelDeviceCommandsResult.reload();
        }
    }

    @Override
    public void help(){
        if(paneljetFanCommands != null){
            paneljetFanCommands.help();
        }
        if(panelDeviceCommandsResult != null){
            panelDeviceCommandsResult.help();
        }
    }

    @Override
    public void timer(){
        if(paneljetFanCommands != null){
            paneljetFanCommands.timer();
        }
        if(panelDeviceCommandsResult != null){
            panelDeviceCommandsResult.timer();
        }
    }

    @Override
    public void grants(){
        if(paneljetFanCommands != null){
            paneljetFanCommands.grants();
        }
        if(panelDeviceCommandsResult != null){
            panelDeviceCommandsResult.grants();
        }
    }

    @Override
    public void print(){
        if(paneljetFanCommands != null){
            paneljetFanCommands.print();
        }
        if(panelDeviceCommandsResult != null){
            panelDeviceCommandsResult.print();
        }
    }

    @Override
    public void edit(boolean value){
        if(paneljetFanCommands != null){
            paneljetFanCommands.edit(value);
        }
        if(panelDeviceCommandsResult != null){
            panelDeviceCommandsResult.edit(value);
        }
    }

    /**
     * Both children are selected, not only the visible tab; the change listener is what targets
     * the single visible one.
     */
    @Override
    public void selection(){
        if(paneljetFanCommands != null){
            paneljetFanCommands.selection();
        }
        if(panelDeviceCommandsResult != null){
            panelDeviceCommandsResult.selection();
        }
    }

    @Override
    public void deselection(){
        if(paneljetFanCommands != null){
            paneljetFanCommands.deselection();
        }
        if(panelDeviceCommandsResult != null){
            panelDeviceCommandsResult.deselection();
        }
    }

}
