/*
 * Provides a report panel for VMS devices with two report types, "VMS Orders" and "VMS State".
 * `reload` fills the device tree from the model's VmsGeneral devices, and `createFilterTable`
 * hides "Time period" from the filter. `getData` adds the report code that matches the selected
 * type and requests the report for the device held in `selectedDevice`.
 */
package art.client.GUI.components.window.reports.devices;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.reports.PanelReportsGeneral;
import art.client.models.Shared;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.InteropParameter;
import art.library.model.devices.Device;
import art.library.model.devices.vms.general.VmsGeneral;

import java.util.ArrayList;
import java.util.List;

public class PanelReportsVmsGeneral extends PanelReportsGeneral {

       /**
        * Set only in `getData`, and only when Time period is not in the hidden list.
        */
       String timePeriod;

    @Override
    public void initialise() {
        super.initialise();
        //Sets the report types
        reloadTableFilter();
        createFilterTable();
    }

    /**
     * Initialise the upper panel with the corresponding filter.
     */
    private void createFilterTable() {
        // The label order fixes the indices used in `getData`: 0 sends "vms-orders" and 1 sends
        // "vms-state".
        String[] data = {Shared.getMessage("VMS Orders"), Shared.getMessage("VMS State")};
        super.setReportTypes(data);
        hiddenFields = new ArrayList<>();
        hiddenFields.add("Time period");
        // The hidden list containing "Time period" is passed to `addBasicFilter`, and `getData`
        // checks the same list.
        addBasicFilter(hiddenFields);
    }

    /**
     * Reloads the device tree with the VMS devices.
     */
    @Override
    public void reload() {
        // Each VmsGeneral device becomes a tree entry with its group as the path and its
        // `toString` as the label.
        List<PanelTreeFolderObjects.MyTreePathObject> treePathObjects = new ArrayList<>();
        for (Device device : Shared.model.modelDevices.getDevices(VmsGeneral.class.getName())) {
            treePathObjects.add(new PanelTreeFolderObjects.MyTreePathObject(device, device.getGroup(), device.toString()));
        }
        // The tree is only reloaded when `treeDevices` exists.
        if (treeDevices != null) {
            treeDevices.reload(treePathObjects.toArray(new PanelTreeFolderObjects.MyTreePathObject[]{}));
        }
    }

    /**
     * Sets the parameters for the selected type of report.
     */
    @Override
    public void getData() {
        super.getData();
        if (!hiddenFields.contains("Time period")) {
            // Index 0, 1 or 2 becomes "600", "3600" or "86400"; any other index throws an
            // AssertionError.
            switch (((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Time period"))).getSelectedIndex()) {
                case 0:
                    timePeriod = "600";
                    break;
                case 1:
                    timePeriod = "3600";
                    break;
                case 2:
                    timePeriod = "86400";
                    break;
                default:
                    throw new AssertionError();
            }
            filterCriteria.put(Shared.getMessage("Time period"), ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Time period"))).getSelectedItem().toString());
        }
        // An index other than 0 or 1 adds no report parameter, but the Type criterion and the
        // request below still go ahead.
        switch (getReportType().getSelectedIndex()) {
            case 0: //VMS Orders
                lparams.add(new InteropParameter("report", "vms-orders"));
                break;
            case 1: //VMS State
                lparams.add(new InteropParameter("report", "vms-state"));
                break;
        }
        // Records the displayed report name under "Type" before the request is sent.
        filterCriteria.put(Shared.getMessage("Type"), getReportType().getSelectedItem().toString());
        super.getReport(selectedDevice, lparams);
    }

    @Override
    public void validateParameters() {
        super.validateParameters();
    }

    @Override
    public void grants() {
    }

    @Override
    public void help() {
    }

    @Override
    public void timer() {
    }

    @Override
    public void print() {
    }

    @Override
    public void edit(boolean edit) {
    }

    @Override
    public void selection() {
    }

    @Override
    public void deselection() {
    }

}
