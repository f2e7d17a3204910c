/*
 * Builds the device window for an Area as three tabs (information, configuration and status) and
 * forwards reload, timer ticks and edit-mode changes to each tab panel. Tab changes and showing
 * the window both go through selection, which tracks the active tab in the inherited panelSelected
 * field. The previous panel is deselected before the new one is selected, so only one tab panel is
 * selected at a time. The constructor sets icon and title before initialise builds the tabs.
 */
package art.client.GUI.components.devices.window.colors.area;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.colors.area.configuration.PanelAreaConfiguration;
import art.client.GUI.components.devices.window.colors.area.information.PanelAreaInformation;
import art.client.GUI.components.devices.window.colors.area.status.PanelAreaStatus;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.colors.area.Area;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;

public class WindowArea extends DeviceWindow {

    private PanelAreaInformation panelInformation = null;
    private PanelAreaConfiguration panelConfiguration = null;
    private PanelAreaStatus panelStatus = null;

    public WindowArea(Device device) {
        super(device);
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/security-camera.png"));
        // The title is the translated class name and the device name joined by a single space.
        setTitle(art.client.models.Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
        // This runs after super(device), so getDevice() inside initialise already returns the
        // device that initialise casts to Area.
        initialise();
    }

    @Override
    public void reload() {
        if (panelInformation != null) {
            panelInformation.reload();
        }
        if (panelConfiguration != null) {
            panelConfiguration.reload();
        }
        if (panelStatus != null) {
            panelStatus.reload();
        }
    }

    @Override
    public void timer() {
        // The inherited tick runs first, then each tab panel gets its own tick in tab order.
        super.timer();
        if (panelInformation != null) {
            panelInformation.timer();
        }
        if (panelConfiguration != null) {
            panelConfiguration.timer();
        }
        if (panelStatus != null) {
            panelStatus.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        // The window's own edit state is updated before any tab panel sees the new value.
        super.edit(value);
        if (panelInformation != null) {
            panelInformation.edit(value);
        }
        if (panelConfiguration != null) {
            panelConfiguration.edit(value);
        }
        if (panelStatus != null) {
            panelStatus.edit(value);
        }
    }

    /**
     * Any exception here is only printed, so the window can be left without content and with null
     * tab panels. This is why reload, timer and edit null-check every panel.
     */
    private void initialise() {
        try {
            // If the device is not an Area, the cast throws before any panel is created, and the
            // catch below leaves all three panels null.
            Area area = (Area) getDevice();
            FlatPanel panel = new FlatPanel();
            flatTabbedPane = new FlatTabbedPane();
            panelInformation = new PanelAreaInformation(area);
            panelConfiguration = new PanelAreaConfiguration(area);
            panelStatus = new PanelAreaStatus(area);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Configuration"), panelConfiguration);
            flatTabbedPane.addTab(art.client.models.Shared.getMessage("Status"), panelStatus);
            flatTabbedPane.allowTitleChange(false);
            // Index 0 is the Information tab, the first one added.
            flatTabbedPane.setSelectedIndex(0);
            // Every tab switch deselects the panel that was showing and selects the one now
            // visible.
            flatTabbedPane.addChangeListener(new javax.swing.event.ChangeListener() {
                @Override
                public void stateChanged(javax.swing.event.ChangeEvent e) {
                    selection();
                }
            });
            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);
            // The tab was selected before the change listener was added, so showing the window is
            // what first selects the initial tab panel.
            addComponentListener(new java.awt.event.ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent event) {
                    selection();
                }
            });
            setContent(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void selection() {
        // Exceptions are swallowed here, for example a null flatTabbedPane after a failed
        // initialise, or a selected component that is not an ArticPanel.
        try {
            if (panelSelected != null) {
                // On the first call there is no previous panel, so nothing is deselected.
                panelSelected.deselection();
            }
            panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
            if (panelSelected != null) {
                panelSelected.selection();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void help() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }
    
}
