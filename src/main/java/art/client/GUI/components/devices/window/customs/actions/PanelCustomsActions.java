/*
 * Builds a customs-device panel with two tabs, Actions and Results, that share one results table.
 * The tabs are created only on the first selection() call. The constructor just stores the customs
 * model and commands for that later initialise. Reload, grants, help, timer, print, edit,
 * selection and deselection are each forwarded to both child panels, which may still be null
 * before that first selection. A tab-change listener deselects the previously shown tab before
 * selecting the new one.
 */
package art.client.GUI.components.devices.window.customs.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelCustomsActions extends ArticPanel {

    /**
     * Holds the tab currently shown, so the change listener can call deselection on it before
     * selection on the newly shown tab.
     */
    public FlatPanel panelSelected = null;

    /* Services */
    private Customs customs;
    /**
     * Kept from the constructor so selection() can run initialise lazily with the same model and
     * commands.
     */
    private CustomsCommands customsCommands;
    private PanelCustomsCommands panelParkingCommands = null;
    private PanelDeviceCommandsResult panelDeviceCommandsResult = null;

    /**
     * Creates no Swing components; the tabs are built the first time selection() runs.
     */
    public PanelCustomsActions(Customs customs, CustomsCommands commands) {
        this.customs = customs;
        this.customsCommands = commands;
    }

    public void initialise(Customs customs, CustomsCommands commands) {

        // Flat Table
        FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");

        // Flat Tabbed Pane
        FlatTabbedPane flatTabbedPane = new FlatTabbedPane();

        // Creation
        panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
        // The command panel receives the same results table as the results panel, plus the tabbed
        // pane that holds both.
        panelParkingCommands = new PanelCustomsCommands(customs, commands, tableResults, flatTabbedPane);

        // Flat Tabbed Pane
        flatTabbedPane.allowTitleChange(false);
        // Order matters: the old tab is deselected before the field is replaced, otherwise the
        // reference to it would be lost.
        flatTabbedPane.addChangeListener(new ChangeListener() {
            @Override
            public void stateChanged(ChangeEvent e) {
                if (panelSelected != null) {
                    panelSelected.deselection();
                }
                // The cast requires every tab component to be a FlatPanel.
                panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                if (panelSelected != null) {
                    panelSelected.selection();
                }
            }
        });
        // Actions is added first, so it sits at index 0 and is the tab shown when the pane first
        // appears.
        flatTabbedPane.addTab(Shared.getMessage("Actions"), panelParkingCommands);
        flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);

        // Panel
        setLayout(new BorderLayout());
        add(flatTabbedPane, BorderLayout.CENTER);

        // Panel at start
        panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
    }

    /* Public content */
    @Override
    public void reload() {
        // Each child is null-checked because the children exist only after the first selection()
        // has run initialise.
        if (panelParkingCommands != null) {
            panelParkingCommands.reload();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.reload();
        }
    }

    @Override
    public void grants() {
        if (panelParkingCommands != null) {
            panelParkingCommands.grants();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.grants();
        }
    }

    @Override
    public void help() {
        if (panelParkingCommands != null) {
            panelParkingCommands.help();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.help();
        }
    }

    @Override
    public void timer() {
        if (panelParkingCommands != null) {
            panelParkingCommands.timer();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.timer();
        }
    }

    @Override
    public void print() {
        if (panelParkingCommands != null) {
            panelParkingCommands.print();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.print();
        }
    }

    @Override
    public void edit(boolean value) {
        if (panelParkingCommands != null) {
            panelParkingCommands.edit(value);
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.edit(value);
        }
    }

    @Override
    public void selection() {
        // The null command panel means initialise has never run, so the tabs are built here before
        // being forwarded the selection.
        if (panelParkingCommands == null) {
            initialise(customs, customsCommands);
        }
        if (panelParkingCommands != null) {
            panelParkingCommands.selection();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.selection();
        }
    }

    @Override
    public void deselection() {
        // Forwarded to both children even though only one tab is visible at a time.
        if (panelParkingCommands != null) {
            panelParkingCommands.deselection();
        }
        if (panelDeviceCommandsResult != null) {
            panelDeviceCommandsResult.deselection();
        }
    }

}
