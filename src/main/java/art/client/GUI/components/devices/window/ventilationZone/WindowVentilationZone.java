/*
 * Builds a tabbed device window for a ventilation zone and passes the window's lifecycle calls on
 * to its child panels. The constructor sets the fan icon and a title made of the localized class
 * name and the device name, then runs initialise. initialise creates the five panels, adds them as
 * tabs, and hooks both tab changes and window showing to selection. After that, reload, timer,
 * edit and grants reach only the child fields that are non-null, so panels that a failed
 * initialise never created are simply passed over. The tab pane, the effective-view panel and the
 * current selection are inherited fields shared with DeviceWindow.
 */
package art.client.GUI.components.devices.window.ventilationZone;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.ventilationZone.actions.PanelVentilationZoneActions;
import art.client.GUI.components.devices.window.ventilationZone.information.PanelVentilationZoneInformation;
import art.client.GUI.components.devices.window.ventilationZone.status.PanelVentilationZoneStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Device window for a ventilation zone, with tabs for information, status, history, effective view
 * and actions. Every child panel is null-checked in each callback because construction errors are
 * only printed in initialise.
 */
public class WindowVentilationZone extends DeviceWindow {
    private PanelVentilationZoneStatus panelStatus = null;
    private PanelVentilationZoneInformation panelInformation = null;
    private PanelDeviceHistory panelDeviceHistory = null;
    private PanelVentilationZoneActions panelActions = null;

    public WindowVentilationZone(Device device) {
        // Passes a new VentilationZoneCommands, so the cast to that type in initialise always
        // succeeds for windows built through this constructor.
        this(device, new VentilationZoneCommands());
    }

    /**
     * The commands are cast to VentilationZoneCommands when the actions panel is built, so other
     * DeviceCommands types make initialise stop, printing the error.
     */
    public WindowVentilationZone(Device device, DeviceCommands commands) {
        super(device);
        setIcon(Resources.getResourceURL("data/art.client/icons/24x24/fan.png"));
        // getDeviceInformation must be non-null here; a null throws before initialise runs, so no
        // tabs are built.
        setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
        initialise(commands);
    }

    @Override
    public void reload() {
        // Starts as an empty array, so a failed request leaves a zero-length array rather than
        // null.
        byte[] dataSVG = new byte[0];
        try {
            InteropParameters parameters = new InteropParameters();
            parameters.addParameter(new InteropParameter("operation", "getScalableVectorGraphics"));
            parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
            // Asks the device for its SVG rendering in the configured language, with a timeout
            // argument of 5000. The first element of the response value is expected to be a byte
            // array. Any failure, including a value of another type, is printed, and the child
            // panels below still reload.
            InteropResponse response = device.invoke("get", parameters, 5000, Shared.isConnectionExternal);
            dataSVG = (byte[]) response.getValue()[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (panelStatus != null) {
            panelStatus.reload();
        }
        if (panelInformation != null) {
            panelInformation.reload();
        }
        if (panelDeviceHistory != null) {
            panelDeviceHistory.reload();
        }
        if (panelEffectiveView != null) {
            panelEffectiveView.reload();
        }
    }

    @Override
    public void timer() {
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
        if (panelDeviceHistory != null) {
            panelDeviceHistory.edit(value);
        }
    }

    /**
     * Builds the tab pane and the child panels. Any exception is printed and leaves the window with
     * no content and the remaining fields null.
     */
    private void initialise(DeviceCommands commands) {
        // The panels are assigned to fields before any tab is added. An exception in a later
        // constructor or in the command cast therefore leaves the earlier fields set, but the
        // window gets no content.
        try {
            // components
            VentilationZone ventilationZone = (VentilationZone) getDevice();
            FlatPanel panel = new FlatPanel();
            flatTabbedPane = new FlatTabbedPane();
            panelStatus = new PanelVentilationZoneStatus(ventilationZone);
            panelInformation = new PanelVentilationZoneInformation(ventilationZone);
            panelEffectiveView = new PanelEffectiveView(device);
            panelDeviceHistory = new PanelDeviceHistory(device);
            panelActions = new PanelVentilationZoneActions((VentilationZone) device, (VentilationZoneCommands) commands);


            // add tabs
            flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
            flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
            flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
            flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
            flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
            flatTabbedPane.allowTitleChange(false);
            // Index 0 is the Information tab, the first one added above.
            flatTabbedPane.setSelectedIndex(0);

            // listeners
            flatTabbedPane.addChangeListener(new ChangeListener() {
                @Override
                public void stateChanged(ChangeEvent e) {
                    selection();
                }
            });

            // prepare panel
            panel.setLayout(new BorderLayout());
            panel.add(flatTabbedPane);

            // update the selection whenever the window is shown
            addComponentListener(new ComponentAdapter() {
                @Override
                public void componentShown(ComponentEvent event) {
                    selection();
                }
            });

            // set content
            setContent(panel);
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    @Override
    protected void selection() {
        try {
            if (panelSelected != null) {
                panelSelected.deselection();
            }
            // The cast requires every tab to be an ArticPanel. The empty catch swallows a failed
            // cast, or a null tab pane left by an early stop in initialise. In that case the
            // previous panel has already been deselected and no new one is selected.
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

    @Override
    public void grants() {
        // Unlike reload, timer and edit, grants also reaches the effective-view and actions
        // panels, after the base window applies its own grants.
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
