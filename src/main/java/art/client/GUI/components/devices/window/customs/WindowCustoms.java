/*
 * Device window for a customs device, built as five tabs: information, status, history, effective
 * view and actions. reload, timer and edit are forwarded to the status, information and history
 * panels, and grants also reaches the effective view. The window tracks the selected tab so that,
 * on a tab change or when the window is shown, the previous panel is deselected before the new one
 * is selected. The actions panel receives the command object passed to the constructor.
 */
package art.client.GUI.components.devices.window.customs;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.customs.actions.PanelCustomsActions;
import art.client.GUI.components.devices.window.customs.history.PanelCustomsHistory;
import art.client.GUI.components.devices.window.customs.information.PanelCustomsInformation;
import art.client.GUI.components.devices.window.customs.status.PanelCustomsStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowCustoms extends DeviceWindow {

    private PanelCustomsStatus panelStatus;
    private PanelCustomsInformation panelInformation;
    private PanelCustomsHistory panelCustomsHistory;
    private PanelCustomsActions panelActions;

    public WindowCustoms(Device device) {
        // The one-argument form supplies a new CustomsCommands for the actions panel.
        this(device, new CustomsCommands());
    }

    public WindowCustoms(Device device, CustomsCommands commands) {
        super(device);
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/customs.png"));
        // The title is the translated class name, a space, and the device's name.
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
        // This runs after super(device), so getDevice() already returns the device that initialise
        // casts.
        initialise(commands);
    }

    @Override
    public void reload() {
        if (panelStatus != null) {
            panelStatus.reload();
        }
        if (panelInformation != null) {
            panelInformation.reload();
        }
        if (panelCustomsHistory != null) {
            panelCustomsHistory.reload();
        }
    }

    @Override
    public void timer() {
        // The base window's timer runs before the panels are refreshed.
        super.timer();
        if (panelStatus != null) {
            panelStatus.timer();
        }
        if (panelInformation != null) {
            panelInformation.timer();
        }
        if (panelCustomsHistory != null) {
            panelCustomsHistory.timer();
        }
    }

    @Override
    public void edit(boolean value) {
        super.edit(value);
        if (panelStatus != null) {
            panelStatus.edit(value);
        }
        if (panelInformation != null) {
            panelInformation.edit(value);
        }
        if (panelCustomsHistory != null) {
            panelCustomsHistory.edit(value);
        }
    }

    private void initialise(CustomsCommands commands) {
        try {
            // If the device is not a Customs, the cast throws, the stack trace is printed and
            // setContent is never reached, leaving the window without content.
            Customs customs = (Customs) getDevice();
            CustomsCommands customCommands = commands;
            FlatPanel panel = new FlatPanel();
            flatTabbedPane = new FlatTabbedPane();
            panelInformation = new PanelCustomsInformation(customs);
            panelStatus = new PanelCustomsStatus(customs);
            // panelEffectiveView and flatTabbedPane are inherited fields, and the effective view
            // takes the generic device rather than the Customs cast.
            panelEffectiveView = new PanelEffectiveView(device);
            panelCustomsHistory = new PanelCustomsHistory(customs);
            panelActions = new PanelCustomsActions((Customs) device, customCommands);
            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
            flatTabbedPane.addTab(Shared.getMessage("History"), panelCustomsHistory);
            flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
            flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
            flatTabbedPane.allowTitleChange(false);
            // The first tab is selected before the listener is attached, so this does not call
            // selection(); the first call comes from componentShown or a later tab change.
            flatTabbedPane.setSelectedIndex(0);
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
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
            setContent(panel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void selection() {
        try {
            // Switching from Information to Status calls deselection() on Information, then
            // selection() on Status; if the new tab is not an ArticPanel, the cast throws and
            // panelSelected still holds the old, already deselected panel.
            if (panelSelected != null) {
                panelSelected.deselection();
            }
            panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
            if (panelSelected != null) {
                panelSelected.selection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void help() {
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Unlike reload, timer and edit, grants also reaches the effective view panel.
     */
    @Override
    public void grants() {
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
        if (panelCustomsHistory != null) {
            panelCustomsHistory.grants();
        }
    }
}
