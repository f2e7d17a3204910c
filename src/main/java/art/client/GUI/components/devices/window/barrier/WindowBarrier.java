/*
 * Builds the device window for a barrier as five tabs: Information, Status, History, Effective
 * view and Actions. It keeps those tabs in step with the window. reload, timer, edit and grants
 * each pass on to the tab panels held here, and timer, edit and grants call the superclass first.
 * selection follows the visible tab, so the panel being left gets deselection and the panel shown
 * gets selection. The tabbed pane, effective view and selected panel fields it uses come from
 * DeviceWindow, since this class does not declare them.
 */
package art.client.GUI.components.devices.window.barrier;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.barrier.actions.PanelBarrierActions;
import art.client.GUI.components.devices.window.barrier.information.PanelBarrierInformation;
import art.client.GUI.components.devices.window.barrier.status.PanelBarrierStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowBarrier extends DeviceWindow {

    private PanelBarrierStatus panelStatus;
    private PanelBarrierInformation panelInformation;
    private PanelBarrierActions panelActions;
    private PanelDeviceHistory panelDeviceHistory;

    public WindowBarrier(Device device) {
        // This path supplies a new BarrierCommands for the Actions tab.
        this(device, new BarrierCommands());
    }

    public WindowBarrier(Device device, DeviceCommands commands) {
        super(device);
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/barrier.png"));
        // The title is the message for the device's class name, then a space, then the device's
        // name from its information.
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
        // initialise runs last, after super(device) has stored the device that getDevice returns.
        initialise(commands);
    }

    public void reload() {
        if (panelStatus != null) {
            panelStatus.reload();
        }
        if (panelInformation != null) {
            panelInformation.reload();
        }
        if (panelActions != null) {
            panelActions.reload();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.reload();
        }
    }

    /**
     * Calls the superclass tick first and then each panel held here; panelEffectiveView is not
     * ticked in this method.
     */
    public void timer() {
        super.timer();
        if (panelStatus != null) {
            panelStatus.timer();
        }
        if (panelInformation != null) {
            panelInformation.timer();
        }
        if (panelActions != null) {
            panelActions.timer();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.timer();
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
        if (panelActions != null) {
            panelActions.edit(value);
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.edit(value);
        }
    }

    private void initialise(DeviceCommands commands) {
        try {
            // Both casts require a Barrier and a BarrierCommands. Anything else throws here, the
            // exception is printed, and setContent is never reached, so the window has no content
            // and all panel fields stay null.
            Barrier barrier = (Barrier) getDevice();
            BarrierCommands barrierCommands = (BarrierCommands) commands;
            FlatPanel panel = new FlatPanel();
            flatTabbedPane = new FlatTabbedPane();
            panelStatus = new PanelBarrierStatus(barrier);
            panelInformation = new PanelBarrierInformation(barrier);
            panelEffectiveView = new PanelEffectiveView((device));
            panelActions = new PanelBarrierActions(barrier, barrierCommands);
            panelDeviceHistory = new PanelDeviceHistory((device));
            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
            flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
            flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
            flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
            flatTabbedPane.allowTitleChange(false);
            // With five tabs this selects index 4, so the window opens on Actions.
            flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount()-1);
            // The listener is registered after the initial selection, so setSelectedIndex above
            // does not fire selection. The first selection comes instead from componentShown when
            // the window appears.
            flatTabbedPane.addChangeListener(new ChangeListener() {
                public void stateChanged(ChangeEvent e) {
                    selection();
                }
            });
            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);
            addComponentListener(new ComponentAdapter() {
                public void componentShown(ComponentEvent event) {
                    selection();
                }
            });
            setContent(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deselects the previous panel before selecting the new one. Every selected tab must be an
     * ArticPanel; otherwise the cast fails, the exception is printed, and panelSelected keeps the
     * old panel, which has already been deselected.
     */
    protected void selection() {
        try {
            if (panelSelected != null) {
                panelSelected.deselection();
            }
            panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
            if (panelSelected != null) {
                panelSelected.selection();
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * This window has no help action.
     */
    public void help() {
    }

    /**
     * Only delegates to DeviceWindow; the tab panels get no separate disposal here.
     */
    public void dispose() {
        super.dispose();
    }

    /**
     * Unlike reload/timer/edit, this also includes panelEffectiveView.
     */
    public void grants() {
        // The superclass is granted first, then each panel, in the order its tab was built.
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
        if (panelActions != null) {
            panelActions.grants();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.grants();
        }
    }
}
