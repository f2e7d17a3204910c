package art.client.GUI.components.devices.window.eru;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.eru.configuration.PanelEruConfiguration;
import art.client.GUI.components.devices.window.eru.information.PanelEruInformation;
import art.client.GUI.components.devices.window.eru.status.PanelEruStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.eru.Eru;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Device window for an ERU (remote unit that reads detectors, weather sensors and signs), with
 * tabs for Information, Configuration, Status, History and Effective view.
 */
public class WindowEru extends DeviceWindow {

    private PanelEruInformation panelInformation = null;
    private PanelEruConfiguration panelConfiguration = null;
    private PanelEruStatus panelStatus = null;
    private PanelDeviceHistory panelDeviceHistory = null;

    public WindowEru(Device device) {
        super(device);
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/eru.png"));
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
        initialise();
    }

    @Override
    public void reload() {
        // Goes through the panels in tab order. The effective view is not part of this loop or the
        // edit loop, only of grants.
        for (ArticPanel panel : new ArticPanel[] { panelInformation, panelConfiguration, panelStatus, panelDeviceHistory }) {
            panel.reload();
        }
    }

    @Override
    public void edit(boolean value) {
        // The window's own edit state is set before the panels'.
        super.edit(value);
        for (ArticPanel panel : new ArticPanel[] { panelInformation, panelConfiguration, panelStatus, panelDeviceHistory }) {
            panel.edit(value);
        }
    }

    @Override
    public void grants() {
        super.grants();
        // panelEffectiveView is not declared in this class. It is set in initialise before any
        // grants call can reach it here.
        for (ArticPanel panel : new ArticPanel[] { panelInformation, panelConfiguration, panelStatus, panelEffectiveView, panelDeviceHistory }) {
            panel.grants();
        }
    }

    private void initialise() {
        Eru eru = (Eru) getDevice();
        // Created before the panels are added to it, and replaces any tabbed pane held before.
        flatTabbedPane = new FlatTabbedPane();
        panelInformation = new PanelEruInformation(eru);
        panelConfiguration = new PanelEruConfiguration(eru.getDeviceConfiguration());
        panelStatus = new PanelEruStatus(eru);
        panelDeviceHistory = new PanelDeviceHistory(eru);
        panelEffectiveView = new PanelEffectiveView(eru);

        flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
        flatTabbedPane.addTab(Shared.getMessage("Configuration"), panelConfiguration);
        flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
        flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
        flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
        flatTabbedPane.allowTitleChange(false);
        flatTabbedPane.setSelectedIndex(0);
        // Added after the first tab is selected, so that selection fires nothing. The first
        // selection() call comes from componentShown.
        flatTabbedPane.addChangeListener(e -> selection());

        FlatPanel panel = new FlatPanel();
        panel.setLayout(new BorderLayout());
        panel.add(flatTabbedPane);
        // Runs selection each time the window is shown, so the tab on view gets its menu buttons.
        addComponentListener(new ComponentAdapter() {
            @Override
            public void componentShown(ComponentEvent event) {
                selection();
            }
        });
        setContent(panel);
    }

    /** The tab left is deselected (its menu buttons go) before the tab shown is selected */
    @Override
    protected void selection() {
        if (panelSelected != null) {
            panelSelected.deselection();
        }
        // Every tab must be an ArticPanel for this cast. With no tab selected this is null and
        // nothing is selected.
        panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
        if (panelSelected != null) {
            panelSelected.selection();
        }
    }
}
