/*
 * Window for a parking device whose tab set depends on the device type. Infopark devices get
 * information, status, Infopark history and effective view tabs, and open on information. Any
 * other type gets information, status, generic device history, effective view and actions tabs,
 * and opens on actions. reload, timer, edit and grants fan out to each panel with null checks,
 * because which panels exist depends on that type. Tab changes and showing the window both call
 * selection, which deselects the previous tab and selects the current one.
 */
package art.client.GUI.components.devices.window.parking;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.parking.actions.PanelParkingActions;
import art.client.GUI.components.devices.window.parking.historical.PanelParkingHistoricalInfopark;
import art.client.GUI.components.devices.window.parking.information.PanelParkingInformation;
import art.client.GUI.components.devices.window.parking.status.PanelParkingStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingCommands;
import art.library.model.devices.parking.ParkingInformation;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowParking extends DeviceWindow {
    /**
     * These fields stay null until initialise, and for any one device type some of them stay null
     * for good.
     */
    private PanelParkingInformation panelInformation = null;
    private PanelParkingStatus panelStatus = null;
    private PanelParkingActions panelActions = null;
    private PanelDeviceHistory panelDeviceHistory = null;
    private PanelParkingHistoricalInfopark panelParkingHistoricalInfopark = null;

    public WindowParking(Device device) {
        // Without explicit commands, a new ParkingCommands is used.
        this(device, new ParkingCommands());
    }

    public WindowParking(Device device, DeviceCommands commands) {
        super(device);

        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/parking-square-sign.png"));
        // The title is the localized device class name followed by the device's own name.
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
        initialise(commands);
    }

    public void reload() {
        if(panelStatus != null) {
            panelStatus.reload();
        }
        if(panelInformation != null) {
            panelInformation.reload();
        }
        if(panelActions != null) {
            panelActions.reload();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.reload();
        }
        if(panelParkingHistoricalInfopark != null) {
            panelParkingHistoricalInfopark.reload();
        }
    }

    public void timer () {
        // The base window ticks first, then each panel that exists. The effective view tab is not
        // ticked here.
        super.timer();

        if(panelStatus != null) {
            panelStatus.timer();
        }
        if(panelInformation != null) {
            panelInformation.timer();
        }
        if(panelActions != null) {
            panelActions.timer();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.timer();
        }
        if(panelParkingHistoricalInfopark != null) {
            panelParkingHistoricalInfopark.timer();
        }
    }

    public void edit (boolean value) {
        // The edit flag is passed on to the same panels that reload and timer reach.
        super.edit(value);

        if(panelStatus != null) {
            panelStatus.edit(value);
        }
        if(panelInformation != null) {
            panelInformation.edit(value);
        }
        if(panelActions != null) {
            panelActions.edit(value);
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.edit(value);
        }
        if(panelParkingHistoricalInfopark != null) {
            panelParkingHistoricalInfopark.edit(value);
        }
    }

    private void initialise(DeviceCommands commands) {
        try {
            Parking parking = (Parking)getDevice();
            // The cast throws if commands is not a ParkingCommands; the catch below then prints it
            // and leaves the window with no content.
            ParkingCommands parkingCommands = (ParkingCommands) commands;
            FlatPanel panel = new FlatPanel();

            flatTabbedPane = new FlatTabbedPane();

            // Infopark devices get no actions tab and use a dedicated Infopark history panel
            // instead of the generic device history.
            if(parking.getDeviceInformation().type ==  ParkingInformation.TYPE_INFOPARK) {
                panelInformation = new PanelParkingInformation(parking);
                panelStatus = new PanelParkingStatus(parking);
                panelEffectiveView = new PanelEffectiveView(device);
                panelParkingHistoricalInfopark = new PanelParkingHistoricalInfopark((Parking)device);

                flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
                flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
                flatTabbedPane.addTab(Shared.getMessage("History"), panelParkingHistoricalInfopark);
                flatTabbedPane.addTab(Shared.getMessage("Effective view"),panelEffectiveView);
                // Infopark windows open on the Information tab.
                flatTabbedPane.setSelectedIndex(0);
            }
            else {
                panelStatus = new PanelParkingStatus(parking);
                panelInformation = new PanelParkingInformation(parking);
                panelActions = new PanelParkingActions(parking, parkingCommands);
                panelEffectiveView = new PanelEffectiveView(device);
                panelDeviceHistory = new PanelDeviceHistory(device);

                flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
                flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
                flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
                flatTabbedPane.addTab(Shared.getMessage("Effective view"),panelEffectiveView);
                flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
                // Other types open on the last tab added, Actions: with five tabs that is index 4.
                flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
            }

            flatTabbedPane.allowTitleChange(false);
            // The listener is added after the initial tab is chosen, so that first choice does not
            // trigger selection(). The componentShown listener below covers it when the window
            // appears.
            flatTabbedPane.addChangeListener(
                            new ChangeListener() {
                                public void stateChanged(ChangeEvent e) {
                                    selection();
                                }
                            }
                    );

            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);
            addComponentListener(
                    new ComponentAdapter() {

                        public void componentShown(ComponentEvent componentEvent) {
                            selection();
                        }

                    }
            );
            // The content is only set if every step above succeeded, so a failure leaves the
            // window empty.
            setContent(panel);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tracks the visible tab in the inherited panelSelected: the old tab is deselected first, then
     * the current one is selected. A null selected component (no tabs) is skipped. Exceptions are
     * swallowed, for example a tab that is not an ArticPanel or a tabbed pane that was never
     * created.
     */
    protected void selection() {
        try {
            if (panelSelected != null) {
                panelSelected.deselection();
            }
            panelSelected = (ArticPanel)flatTabbedPane.getSelectedComponent();
            if (panelSelected != null) {
                panelSelected.selection();
            }
        }
        catch(Exception e) {
        }
    }

    public void help() {
    }

    public void dispose() {
        super.dispose();
    }

    /**
     * panelActions is passed grants here, like reload, timer and edit.
     */
    public void grants() {
        super.grants();

        if(panelInformation != null) {
            panelInformation.grants();
        }
        if(panelStatus != null) {
            panelStatus.grants();
        }
        if(panelActions != null) {
            panelActions.grants();
        }
        // The effective view tab receives grants, even though reload, timer and edit skip it.
        if (panelEffectiveView != null) {
            panelEffectiveView.grants();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.grants();
        }
        if(panelParkingHistoricalInfopark != null) {
            panelParkingHistoricalInfopark.grants();
        }
    }
}
