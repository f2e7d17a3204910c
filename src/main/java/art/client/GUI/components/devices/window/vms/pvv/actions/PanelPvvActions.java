/*
 * Holds a PVV's command controls and their results as two inner tabs that share one results table.
 * initialise builds the table and hands it to both the results panel and the commands panel. It
 * also tracks which inner tab is active, so switching tabs deselects the old one before selecting
 * the new one. Each lifecycle call (reload, grants, help, timer, print, edit, selection,
 * deselection) goes to the commands panel first and then the results panel, skipping either if
 * null.
 */
package art.client.GUI.components.devices.window.vms.pvv.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelPvvActions extends ArticPanel {

    /**
     * Inner tab currently treated as active; the change listener deselects it before replacing it.
     */
    public FlatPanel panelSelected = null;
    private PanelPvvCommands panelPvvCommands = null;
    private PanelDeviceCommandsResult panelDeviceCommandsResult = null;

    private Pvv pvv;


    public PanelPvvActions(Pvv pvv, PvvCommands pvvCommands) {
        this.pvv = pvv;
        initialise(pvv, pvvCommands);
    }

    public void initialise(Pvv pvv, PvvCommands pvvCommands) {

        // The results panel shows this table instance and the commands panel is given the same
        // one, so both work on one set of rows.
        FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");
        final FlatTabbedPane flatTabbedPane = new FlatTabbedPane();

        panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);

        // The commands panel also receives the inner tabbed pane itself.
        panelPvvCommands = new PanelPvvCommands(pvv, pvvCommands, tableResults, flatTabbedPane);


        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {

                if (panelSelected != null) panelSelected.deselection();

                panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

                if (panelSelected != null) panelSelected.selection();
            }
        });


        flatTabbedPane.allowTitleChange(false);

        // Actions is the first inner tab and Results the second.
        flatTabbedPane.addTab(Shared.getMessage("Actions"), panelPvvCommands);

        flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);


        setLayout(new BorderLayout());

        add(flatTabbedPane, BorderLayout.CENTER);

        // The starting tab is recorded directly, without calling its selection, so the first later
        // switch has a panel to deselect.
        panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

    }

    public void reload() {
        if (panelPvvCommands != null) panelPvvCommands.reload();
        if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.reload();
    }


    public void grants() {
        if (panelPvvCommands != null) panelPvvCommands.grants();
        if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.grants();
    }

    public void help() {
        if (panelPvvCommands != null) panelPvvCommands.help();
        if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.help();
    }

    public void timer() {
        if (panelPvvCommands != null) panelPvvCommands.timer();
        if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.timer();
    }

    public void print() {
        if (panelPvvCommands != null) panelPvvCommands.print();
        if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.print();
    }

    public void edit(boolean value) {
        if (panelPvvCommands != null) panelPvvCommands.edit(value);
        if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.edit(value);
    }

    /**
     * Both inner panels are selected together, not just the visible tab; deselection likewise
     * reaches both.
     */
    public void selection() {
        if (panelPvvCommands != null) panelPvvCommands.selection();
        if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.selection();
    }

    public void deselection() {
        if (panelPvvCommands != null) panelPvvCommands.deselection();
        if (panelDeviceCommandsResult != null) panelDeviceCommandsResult.deselection();
    }


}
