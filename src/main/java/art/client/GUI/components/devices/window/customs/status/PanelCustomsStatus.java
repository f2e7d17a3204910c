/*
 * Shows a customs device's status in four tabs (general, devices, vehicles, registered cars),
 * which are built the first time the panel is selected. timer, reload and reloadChanges pass the
 * current device to the child panels. reloadChanges compares stored timestamps with the device's
 * to choose between a full reload and the lighter reloadInternal. The Devices tab gets a flat list
 * of CustomsStatusBean rows that fillBeanList rebuilds from both the device information and its
 * status. Child panels stay null until initialise runs, so the forwarding methods check for null
 * and skip any panel not yet built.
 */
package art.client.GUI.components.devices.window.customs.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.GUI.components.devices.window.customs.status.beans.CustomsStatusBean;
import art.client.GUI.components.devices.window.customs.status.devices.PanelCustomsStatusDevices;
import art.client.GUI.components.devices.window.customs.status.general.PanelCustomsStatusGeneral;
import art.client.GUI.components.devices.window.customs.status.vehicles.PanelCustomsStatusRegisteredCars;
import art.client.GUI.components.devices.window.customs.status.vehicles.PanelCustomsStatusVehicles;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsInformation;
import art.library.model.devices.rzeszow.customs.CustomsStatus;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * The device field is cast to Customs wherever it is passed on, so this panel expects to be
 * constructed with a Customs device.
 */
public class PanelCustomsStatus extends PanelDeviceStatus {

    private PanelCustomsStatusGeneral panelCustomsStatusGeneral;

    private PanelCustomsStatusDevices panelCustomsStatusDevices;
    private PanelCustomsStatusVehicles panelCustomsStatusVehicles;
    private PanelCustomsStatusRegisteredCars panelCustomsStatusRegisteredCars;

    /**
     * Replaced by a new list on every fillBeanList call rather than cleared, so the Devices panel
     * gets the current list through reload rather than keeping the one it was built with.
     */
    private List<CustomsStatusBean> beanList = new ArrayList<>();

    /**
     * Leaves device unset; timer and reloadInternal then skip all child work because they check
     * device for null.
     */
    public PanelCustomsStatus() {

    }

    public PanelCustomsStatus(Customs device) {
        super(device);
    }

    @Override
    public void timer() {
        // Only the General, Vehicles and Registered cars tabs are ticked here; the Devices tab is
        // refreshed only through reload paths.
        super.timer();
        if (this.device != null) {
            if (panelCustomsStatusGeneral != null) {
                panelCustomsStatusGeneral.timer((Customs) device);
            }
            if (panelCustomsStatusVehicles != null) {
                panelCustomsStatusVehicles.timer((Customs)device);
            }
            if (panelCustomsStatusRegisteredCars != null) {
                panelCustomsStatusRegisteredCars.timer((Customs)device);
            }
        }
    }

    @Override
    public void edit(boolean value) {

    }

    @Override
    public void selection() {
        // initialise creates the General panel first, so a null General panel means the tabs have
        // not been built yet and this first selection builds them.
        if (panelCustomsStatusGeneral == null) {
            initialise();
        }

        if ((flatTabbedPane != null) && (flatTabbedPane.getSelectedComponent() != null)) {
            ((FlatPanel) (flatTabbedPane.getSelectedComponent())).selection();
        }
        // Requires the panel to sit inside a FlatWindow when selected, otherwise this cast throws.
        FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);
        flatWindow.revalidate();
    }

    @Override
    public void deselection() {
        if (panelCustomsStatusDevices != null) {
            panelCustomsStatusDevices.deselection();
        }
        if (panelCustomsStatusVehicles != null) {
            panelCustomsStatusVehicles.deselection();
        }
        if (panelCustomsStatusRegisteredCars != null) {
            panelCustomsStatusRegisteredCars.deselection();
        }
        if (panelCustomsStatusGeneral != null) {
            panelCustomsStatusGeneral.deselection();
        }
    }

    @Override
    public void reloadChanges() {
        try
            {
            // A stored value of 0 means nothing has been loaded yet. For example, on the first
            // call with stored 0 and a device status timestamp of 500, it stores 500 and does a
            // full reload; later calls with 500 fall through to the realtime check.
            if ((currentTimestampStatusUpdate == 0) || (getDevice().getLastTimestampStatusUpdate() != currentTimestampStatusUpdate))
            {
                currentTimestampStatusUpdate = getDevice().getLastTimestampStatusUpdate();
                reload();

            }
            else if ((currentTimestampRealtimeUpdate == 0) || (getDevice().getDeviceRealtime().lastTimestampUpdate != currentTimestampRealtimeUpdate))
            {
                // Only a realtime change reaches here, and reloadInternal then refreshes just the
                // General and Devices tabs, leaving Vehicles and Registered cars as they were.
                if (getDevice().getDeviceRealtime() != null)
                {
                    currentTimestampRealtimeUpdate = getDevice().getDeviceRealtime().lastTimestampUpdate;
                }
                reloadInternal();
            }
        } catch (Exception e)
        {
            // Any failure during the timestamp checks still refreshes General and Devices before
            // the stack trace is printed.
            reloadInternal();
            e.printStackTrace();
        }
    }

    @Override
    public void reload() {
        // A full reload is reloadInternal plus the Vehicles and Registered cars tabs, which only
        // status-timestamp changes trigger.
        reloadInternal();
        if (panelCustomsStatusVehicles != null) {
            panelCustomsStatusVehicles.reload((Customs) device);
        }
        if (panelCustomsStatusRegisteredCars != null) {
            panelCustomsStatusRegisteredCars.reload((Customs) device);
        }
    }

    private void reloadInternal() {
        if (this.device != null) {
            if (panelCustomsStatusGeneral != null) {
                panelCustomsStatusGeneral.reload((Customs) device);
            }
            if (panelCustomsStatusDevices != null) {
                // The bean list is rebuilt before it is handed over, so the Devices tab shows rows
                // for the current status, such as parkings and LPR queues.
                fillBeanList((Customs)device);
                panelCustomsStatusDevices.reload(beanList);
            }
        }
    }

    @Override
    protected void initialise() {
        super.initialise();
        try
        {
            // Order matters: fillBeanList must run before the Devices panel is constructed,
            // because that constructor receives beanList.
            panelCustomsStatusGeneral = new PanelCustomsStatusGeneral((Customs)device);
            fillBeanList((Customs)device);
            panelCustomsStatusDevices = new PanelCustomsStatusDevices(beanList);
            panelCustomsStatusVehicles = new PanelCustomsStatusVehicles((Customs)device);
            panelCustomsStatusRegisteredCars = new PanelCustomsStatusRegisteredCars((Customs) device);
            flatTabbedPane = new FlatTabbedPane();
            flatTabbedPane.allowTitleChange(false);
            flatTabbedPane.addTab(Shared.getMessage("General"), panelCustomsStatusGeneral);
            flatTabbedPane.addTab(Shared.getMessage("Devices"), panelCustomsStatusDevices);
            flatTabbedPane.addTab(Shared.getMessage("Vehicles"), panelCustomsStatusVehicles);
            flatTabbedPane.addTab(Shared.getMessage("Registered cars"), panelCustomsStatusRegisteredCars);
            // Deselects the previously shown tab before selecting the new one, so only the visible
            // child reacts to selection.
            flatTabbedPane.addChangeListener(new ChangeListener()
            {
                @Override
                public void stateChanged(ChangeEvent e)
                {
                    if (panelSelected != null)
                    {
                        panelSelected.deselection();
                    }
                    panelSelected = ((FlatPanel) (flatTabbedPane.getSelectedComponent()));
                    panelSelected.selection();
                }
            });
            setLayout(new BorderLayout());
            add(flatTabbedPane, BorderLayout.CENTER);
            // Seeds panelSelected with the tab selected after construction, so the first tab
            // change has a panel to deselect.
            panelSelected = ((FlatPanel) (flatTabbedPane.getSelectedComponent()));
        } catch (Exception e)
        {
            // Errors are only printed; any child panels created before the failure stay assigned.
            e.printStackTrace();
        }
    }

    // Rebuilds the device list from the configured areas and the current status (parkings and LPR queues)
    private void fillBeanList(Customs device) {
        // Row order is fixed by the code. For each configured area it adds the transit barrier and
        // transit VMS, then the border barrier, then the parking ETDs, announcements and VMS.
        // After that, for each status area, it adds the parking and the LPR queue entries. For
        // example, an area with a transit having one VMS and a parking with two ETDs yields four
        // rows: barrier, VMS, ETD, ETD.
        CustomsInformation information = device.getDeviceInformation();
        beanList = new ArrayList<>();
        information.larea.forEach((area) -> {
            if (area.transit != null) {
                CustomsStatusBean bean = new CustomsStatusBean(area.name, area.transit.inputBarrier, null);
                beanList.add(bean);
                area.transit.lvms.forEach((vms) -> {
                    CustomsStatusBean bean1 = new CustomsStatusBean(area.name, vms, null);
                    beanList.add(bean1);
                });
            }
            if (area.borderInput != null) {
                CustomsStatusBean bean = new CustomsStatusBean(area.name, area.borderInput.inputBarrier, null);
                beanList.add(bean);
            }
            if (area.parking != null) {
                area.parking.letd.forEach((etd) -> {
                    CustomsStatusBean bean1 = new CustomsStatusBean(area.name, etd, null);
                    beanList.add(bean1);
                });
                area.parking.lpublicAnnouncement.forEach((pa) -> {
                    CustomsStatusBean bean1 = new CustomsStatusBean(area.name, pa, null);
                    beanList.add(bean1);
                });
                area.parking.lvms.forEach((vms) -> {
                    CustomsStatusBean bean1 = new CustomsStatusBean(area.name, vms, null);
                    beanList.add(bean1);
                });
            }
        });
        CustomsStatus status = device.getDeviceStatus();
        // Status areas are named by their area field, not by name as in the configured areas.
        status.larea.forEach((area) ->
        {
            if (area.parking != null) {
                CustomsStatusBean bean = new CustomsStatusBean(area.area, area.parking.parking, null);
                beanList.add(bean);
            }
            if (area.lqueue.size() > 0) {
                area.lqueue.forEach((lpr) -> {
                    // Only LPR queue rows carry a last detection; every other row is given null.
                    CustomsStatusBean bean1 = new CustomsStatusBean(area.area, lpr.lpr, (Long) lpr.lastDetection);
                    beanList.add(bean1);
                });
            }
        });
    }
}
