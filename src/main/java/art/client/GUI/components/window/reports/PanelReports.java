package art.client.GUI.components.window.reports;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.reports.devices.PanelReportsAlarms;
import art.client.GUI.components.window.reports.devices.PanelReportsEtd;
import art.client.GUI.components.window.reports.devices.PanelReportsMeteo;
import art.client.GUI.components.window.reports.devices.PanelReportsUser;
import art.client.GUI.components.window.reports.devices.PanelReportsVmsGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatTabbedPane;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of report, one tab each: alarms, users and the device families with reports. The
 * panel of the tab selected is panelSelected, the one the window's buttons act on.
 */
public class PanelReports extends ArticPanel {

    /** Report panel of the tab selected */
    public PanelReportsGeneral panelSelected;

    /**
     * Holds the report panels in tab order, so index 0 is the panel of the first tab added.
     */
    private final List<PanelReportsGeneral> lpanel = new ArrayList<>();
    private final FlatTabbedPane tabbedPane = new FlatTabbedPane();

    public PanelReports() {
        setLayout(new BorderLayout());
        tabbedPane.allowTitleChange(false);
        addPanel(Shared.getMessage("Alarms"), new PanelReportsAlarms());
        addPanel(Shared.getMessage("Users"), new PanelReportsUser());
        addPanel(Shared.getMessage("Variable message signs"), new PanelReportsVmsGeneral());
        addPanel(Shared.getMessage("Weather stations"), new PanelReportsMeteo());
        addPanel(Shared.getMessage("Traffic detectors"), new PanelReportsEtd());
        // Must be set before the change listener is added, because the listener calls deselection
        // on the current value.
        panelSelected = lpanel.get(0);
        tabbedPane.addChangeListener(e -> {
            // Also skips a null selection, so panelSelected always holds one of the report panels.
            if (tabbedPane.getSelectedComponent() instanceof PanelReportsGeneral) {
                // The panel left is deselected before the new one is selected.
                panelSelected.deselection();
                panelSelected = (PanelReportsGeneral) tabbedPane.getSelectedComponent();
                panelSelected.selection();
            }
        });
        add(tabbedPane, BorderLayout.CENTER);
    }

    private void addPanel(String title, PanelReportsGeneral panel) {
        // initialise builds the panel's components, so it runs before reload and before the panel
        // becomes a tab.
        panel.initialise();
        panel.reload();
        lpanel.add(panel);
        tabbedPane.addTab(title, panel);
    }

    /** Reloads the devices of every kind of report */
    @Override
    public void reload() {
        // Reloads every panel, not only the selected one.
        for (PanelReportsGeneral panel : lpanel) {
            panel.reload();
        }
    }

    @Override
    public void timer() {
        // Only the panel of the selected tab gets the timer ticks.
        panelSelected.timer();
    }

    @Override
    public void selection() {
        panelSelected.selection();
    }

    @Override
    public void deselection() {
        panelSelected.deselection();
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean value) {
    }
}
