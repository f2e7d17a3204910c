/*
 * Builds the tabbed window for a PVV device and passes the window's lifecycle calls on to the tab
 * panels it creates. The constructor builds all six tabs once in initialise. After that, reload,
 * timer, edit and grants forward to the child panels, skipping any that are null. Tab switches and
 * the window being shown both go through selection, which deselects the previously active panel
 * before selecting the new one, so one tab at a time is tracked as active.
 */
package art.client.GUI.components.devices.window.vms.pvv;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.vms.pvv.actions.PanelPvvActions;
import art.client.GUI.components.devices.window.vms.pvv.configuration.PanelPvvConfiguration;
import art.client.GUI.components.devices.window.vms.pvv.information.PanelPvvInformation;
import art.client.GUI.components.devices.window.vms.pvv.status.PanelPvvStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvCommands;
import art.library.model.devices.vms.pvv.PvvConfiguration;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Device window for a PVV, with information, configuration, status, history, effective view and actions tabs.
 */
public class WindowPvv extends DeviceWindow {

    /**
     * Child panels are kept as fields so the forwarding methods can reach them. They stay null if
     * initialise fails partway, which is why every forward checks for null.
     */
    private PanelPvvStatus panelStatus = null;
    private PanelPvvInformation panelInformation = null;
    private PanelDeviceHistory panelDeviceHistory = null;
    private PanelPvvConfiguration panelPvvConfiguration = null;
    private PanelPvvActions panelActions;

    /**
     * Uses a new PvvCommands as the command set when the caller supplies none.
     */
    public WindowPvv(final Device device) {
        this(device, new PvvCommands());
    }

    /**
     * initialise casts the device to Pvv and the commands to PvvCommands, so passing other types
     * makes it throw; the exception is printed and the window gets no content.
     */
    public WindowPvv(final Device device, DeviceCommands commands) {
        super(device);

        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/pvv.png"));
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());

        // The icon and title are set before initialise builds the tabs, and the timer delay is set
        // after it.
        initialise(commands);
        secondTimer.setDelay(500);
    }

    public void reload() {
        if (panelStatus != null) {
            panelStatus.reload();
        }
        if (panelInformation != null) {
            panelInformation.reload();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.reload();
        }
        if (panelPvvConfiguration != null) {
            // The configuration tab is refreshed from the device's current configuration, which
            // must be a PvvConfiguration or the cast throws.
            panelPvvConfiguration.reload((PvvConfiguration) device.getDeviceConfiguration());
        }
    }


    public void timer() {
        // The base class tick runs first, then the status, information, history and actions panels
        // get theirs.
        super.timer();
        if (panelStatus != null) {
            panelStatus.timer();
        }
        if (panelInformation != null) {
            panelInformation.timer();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.timer();
        }
        if (panelActions != null) {
            panelActions.timer();
        }
    }

    public void edit(boolean value) {
        super.edit(value);
        if (panelStatus != null) {
            panelStatus.edit(value);
        }
        if (panelInformation != null) {
            panelInformation.edit(value);
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.edit(value);
        }
        if (panelPvvConfiguration != null) {
            panelPvvConfiguration.edit(value);
        }
    }

    /**
     * All panels are created before any tab is added, and the order of addTab below fixes their
     * indices: Information 0, Configuration 1, Status 2, History 3, Effective view 4, Actions 5.
     */
    private void initialise(DeviceCommands commands) {

        try {
            Pvv pvv = (Pvv) getDevice();

            FlatPanel panel = new FlatPanel();
            flatTabbedPane = new FlatTabbedPane();

            panelStatus = new PanelPvvStatus(pvv);
            panelInformation = new PanelPvvInformation(pvv);
            panelEffectiveView = new PanelEffectiveView(device);
            panelDeviceHistory = new PanelDeviceHistory(device);
            panelActions = new PanelPvvActions((Pvv) device, (PvvCommands) commands);
            panelPvvConfiguration = new PanelPvvConfiguration((PvvConfiguration) pvv.configuration);


            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Configuration"), panelPvvConfiguration);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
            flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
            flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
            flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
            flatTabbedPane.allowTitleChange(false);

            // Index 0 is selected before the change listener is registered, so this does not call
            // selection. The Information panel is activated when the window is first shown,
            // through the component listener below.
            flatTabbedPane.setSelectedIndex(0);
            flatTabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    selection();
                }
            });

            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);

            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent event) {
                    selection();
                }
            });
            // setContent is reached only if every step above succeeded.
            setContent(panel);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Deactivates the previously tracked panel, then tracks and activates the tab now selected.
     * Any exception is ignored, leaving panelSelected as it stood when the failing step ran.
     */
    protected void selection() {
        try {
            if (panelSelected != null) {
                panelSelected.deselection();
            }
            // The selected tab component is cast to ArticPanel, and the cast throws for a tab that
            // is not one.
            panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
            if (panelSelected != null) {
                panelSelected.selection();
            }
        } catch (Exception e) {
        }
    }


    //===HELP-GRANT-DISPOSE==============================================================================================
    @Override
    public void help() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    //===GRANTS==========================================================================================================
    public void grants() {
        // Base grants are applied first, then passed on to the information, status, effective
        // view, history and actions panels.
        super.grants();
        if (panelInformation != null) {
            panelInformation.grants();
        }
        if (panelStatus != null) {
            panelStatus.grants();
        }
        if (panelEffectiveView != null) {
            panelEffectiveView.grants();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.grants();
        }
        if (panelActions != null) {
            panelActions.grants();
        }
    }
}
