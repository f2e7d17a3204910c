/*
 * Provides a report panel with a single "User access" report that is not tied to any device in the
 * tree. `initialise` clears the panel holding the device tree and sets `selectedDevice` to a fixed
 * User, so `getData` always requests the report for that object. `createFilterTable` puts "Time
 * period" in the hidden list, and `getData` checks that list before it reads the Time period
 * combo.
 */
package art.client.GUI.components.window.reports.devices;

import art.client.GUI.components.window.reports.PanelReportsGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.InteropParameter;
import art.library.model.devices.user.User;

import java.util.ArrayList;
import java.util.List;

public class PanelReportsUser extends PanelReportsGeneral {

    String timePeriod;

    @Override
    public void initialise() {
        super.initialise();
        //Sets the report types
        reloadTableFilter();
        createFilterTable();
        // `treeDevices` is dereferenced here, so `super.initialise` must already have set it. The
        // tree's parent panel is emptied, leaving no device list in view.
        FlatPanel panelTree = ((FlatPanel) treeDevices.getParent());
        panelTree.removeAll();
        // This User stands in as the selected device, so `getReport` always has a target without
        // any tree selection.
        selectedDevice = new User(Shared.getMessage("Users"));
    }

    /**
     * Initialise the upper panel with the corresponding filter.
     */
    private void createFilterTable() {
        String[] data = {Shared.getMessage("User access")};
        super.setReportTypes(data);
        hiddenFields = new ArrayList<>();
        hiddenFields.add("Time period");
        // Passing the list makes `addBasicFilter` aware that Time period is hidden.
        addBasicFilter(hiddenFields);
    }

    /**
     * Reloads the device tree with the users.
     */
    @Override
    public void reload() {
        // The raw `List` cast hands the User devices to the tree directly. Unlike the other
        // panels, there is no null check on `treeDevices`.
        treeDevices.reload((List) Shared.model.modelDevices.getDevices(User.class.getName()));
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
        // Only index 0 exists, because `createFilterTable` sets a single report type.
        switch (getReportType().getSelectedIndex()) {
            case 0: //User access
                lparams.add(new InteropParameter("report", "user-access"));
                break;
        }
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
