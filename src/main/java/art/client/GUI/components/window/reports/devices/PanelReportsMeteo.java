/*
 * Builds the report panel for weather-station devices: it offers five report types and, for each,
 * rebuilds the filter table so only that type's fields appear. When the report-type combo changes,
 * the hidden-field list is rebuilt first and `createFilterTable` then adds only the fields not on
 * it. `getData` reads those fields back by their localized names, turns them into interop
 * parameters and filter criteria, and requests the report for the selected device. The "Period"
 * and "Time period" combos adjust each other so that the pairs disallowed by their listeners can't
 * stay selected together.
 */
package art.client.GUI.components.window.reports.devices;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.reports.PanelReportsGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.interop.InteropParameter;
import art.library.model.devices.Device;
import art.library.model.devices.meteo.Meteo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PanelReportsMeteo extends PanelReportsGeneral {

       /**
        * Set only by the Device Report branch of `getData`; holds the period code most recently
        * sent.
        */
       String timePeriod;
    /**
     * Set only by the Sensor Comparison branch of `getData`, from the selected Comparison Type
     * index.
     */
    String comparisonType;
    /**
     * Maps each localized comparison label to its index as a string. It is rebuilt on every
     * `createFilterTable` call, and `getData` uses it to turn the selected label back into an
     * operator.
     */
    private HashMap<String, String> dataComparison;

    @Override
    public void initialise() {
        super.initialise();
        //Sets the report types
        String[] data = {Shared.getMessage("Device Report"), Shared.getMessage("Present Weather"),
            Shared.getMessage("Visibility"), Shared.getMessage("Temperature Limit"), Shared.getMessage("Sensor Comparison")};
        // The order of these labels fixes the indices that the switches in the listener below and
        // in `getData` depend on: 0 Device Report, 1 Present Weather, 2 Visibility, 3 Temperature
        // Limit, 4 Sensor Comparison.
        super.setReportTypes(data);

        getReportType().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Runs before the hidden list is replaced and `createFilterTable` adds the fields
                // again.
                reloadTableFilter();
                hiddenFields = new ArrayList<>();
                // Each case lists the fields the chosen type does not use. For example, Sensor
                // Comparison (4) hides only "Time period" and "Limit", so the sensor and
                // comparison fields are shown.
                switch (getReportType().getSelectedIndex()) {
                    case 0:
                        hiddenFields.add("Limit");
                        hiddenFields.add("Sensor Type");
                        hiddenFields.add("Comparison Type");
                        hiddenFields.add("Comparison");
                        hiddenFields.add("Comparison Value");
                        break;
                    case 1:
                        hiddenFields.add("Time period");
                        hiddenFields.add("Sensor Type");
                        hiddenFields.add("Limit");
                        hiddenFields.add("Comparison Type");
                        hiddenFields.add("Comparison");
                        hiddenFields.add("Comparison Value");
                        break;
                    case 2:
                        hiddenFields.add("Time period");
                        hiddenFields.add("Sensor Type");
                        hiddenFields.add("Comparison Type");
                        hiddenFields.add("Comparison");
                        hiddenFields.add("Comparison Value");
                        break;
                    case 3:
                        hiddenFields.add("Time period");
                        hiddenFields.add("Sensor Type");
                        hiddenFields.add("Comparison Type");
                        hiddenFields.add("Comparison");
                        hiddenFields.add("Comparison Value");
                        break;
                    case 4:
                        hiddenFields.add("Time period");
                        hiddenFields.add("Limit");
                        break;
                    // Any index outside 0–4, including -1 when nothing is selected, ends in an
                    // AssertionError.
                    default:
                        throw new AssertionError();
                }
                // Must follow the reassignment of `hiddenFields`, because `createFilterTable`
                // decides which fields to add from that list.
                createFilterTable();
                //Sets the limit unit of measurement according to the report.
                switch (getReportType().getSelectedIndex()) {
                    case 2:
                        tableFilter.setMeasurementUnits(Shared.getMessage("Limit"), " " + Shared.getMessage("m"), 30, 2);
                        break;
                    case 3:
                        tableFilter.setMeasurementUnits(Shared.getMessage("Limit"), " " + Shared.getMessage("ºC"), 30, 2);
                        break;
                }
                tableFilter.revalidate();
                revalidate();
            }
        });

        ((FlatComboBox) tableFilterConstant.getComponentValue(Shared.getMessage("Period"))).addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // The lookup is null when the current report type hides Time period, and then
                // nothing is changed.
                FlatComboBox flatComboBox = ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Time period")));
                if (flatComboBox != null) {
                    int selectedPeriodIndex = ((FlatComboBox) e.getSource()).getSelectedIndex();
                    int selectedTimePeriodIndex = flatComboBox.getSelectedIndex();
                    // For example, if Period is at index 0 and Time period is at 2, Time period is
                    // moved back to 1. Any Time period index up to 1 is left as it is.
                    if (selectedPeriodIndex < 1 && selectedTimePeriodIndex > 1) {
                        flatComboBox.setSelectedIndex(1);
                    }
                }
            }
        });

        // The same hidden set as report type 0, so the first build matches the Device Report type
        // that is listed first.
        hiddenFields = new ArrayList<>();
        hiddenFields.add("Limit");
        hiddenFields.add("Sensor Type");
        hiddenFields.add("Comparison Type");
        hiddenFields.add("Comparison");
        hiddenFields.add("Comparison Value");
        createFilterTable();

    }

    /**
     * Initialise the upper panel with the corresponding filter.
     */
    private void createFilterTable() {
        // The position in this array is the sensor code: `getData` sends the selected index plus
        // one, so Present Weather is sent as "1" and Wind Gust, the 25th entry, as "25".
        String[] dataSensors = {Shared.getMessage("Present Weather"), Shared.getMessage("Atmospheric Pressure"),
            Shared.getMessage("Wind Direction"), Shared.getMessage("Wind Speed"), Shared.getMessage("Air Temperature"),
            Shared.getMessage("Air Humidity"), Shared.getMessage("Visibilty"), Shared.getMessage("Rain Intensity"),
            Shared.getMessage("Road State"), Shared.getMessage("Road Surface"), Shared.getMessage("Road at -5cm"),
            Shared.getMessage("Road at -30cm"), Shared.getMessage("Salt"), Shared.getMessage("Water Layer"), 
            Shared.getMessage("CaCl2 Freezing point"), Shared.getMessage("NaCl Freezing point"),
            Shared.getMessage("Road Internal Temperature Sensor"), Shared.getMessage("Road State Sensor"), 
            Shared.getMessage("Dew Point Counting method"), Shared.getMessage("Dew Point Direct method"), 
            Shared.getMessage("Fall Type"), Shared.getMessage("Atmospheric Pressure Reduced"), 
            Shared.getMessage("Warning"), Shared.getMessage("MGCL Freezing Temperature"), Shared.getMessage("Wind Gust")};
        dataComparison = new HashMap<>();
        String[] dataComparisonValues = {Shared.getMessage("Smaller than"), Shared.getMessage("Bigger than"),
            Shared.getMessage("Smaller or equal than"), Shared.getMessage("Bigger or equal than"),
            Shared.getMessage("Equal"), Shared.getMessage("Not equal")};
        // Each label is stored against its array index, so "Equal" maps to "4" and "Not equal" to
        // "5".
        for (int i = 0; i < dataComparisonValues.length; i++) {
            dataComparison.put(dataComparisonValues[i], String.valueOf(i));
        }
        String[] dataComparisonType = {Shared.getMessage("Average"), Shared.getMessage("Minimum"),
            Shared.getMessage("Maximum")};

        if (!hiddenFields.contains("Sensor Type")) {
            super.addCombobox(Shared.getMessage("Sensor Type"), dataSensors, 24);
        }
        if (!hiddenFields.contains("Comparison Type")) {
            super.addCombobox(Shared.getMessage("Comparison Type"), dataComparisonType, 24);
        }
        if (!hiddenFields.contains("Comparison")) {
            // The combo is filled from the HashMap's key set, so its display order may differ from
            // the array above. `getData` maps the chosen label through `dataComparison`, so each
            // label still yields its own operator.
            super.addCombobox(Shared.getMessage("Comparison"), dataComparison.keySet().toArray(), 24);
        }
        if (!hiddenFields.contains("Comparison Value")) {
            tableFilter.addNumericTextField(Shared.getMessage("Comparison Value"), 0.0, 0.0, 24);
        }

        if (!hiddenFields.contains("Limit")) {
            tableFilter.addNumericTextField(Shared.getMessage("Limit"), 0.0, 0.0, 24);
        }
        // When Time period is hidden, the list is passed on to `addBasicFilter`. Otherwise the
        // no-argument form is used, and the Time period combo gets the listener below.
        if (hiddenFields.contains("Time period")) {
            addBasicFilter(hiddenFields);
        } else {
            addBasicFilter();
            // The result is used without a null check, so the no-argument `addBasicFilter` must
            // have added a combo named "Time period".
            FlatComboBox timePeriodComboBox = ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Time period")));
            timePeriodComboBox.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent e) {
                    FlatComboBox comboPeriod = ((FlatComboBox) tableFilterConstant.getComponentValue(Shared.getMessage("Period")));
                    if (comboPeriod != null) {
                        int selectedPeriodIndex = comboPeriod.getSelectedIndex();
                        int selectedTimePeriodIndex = ((FlatComboBox) e.getSource()).getSelectedIndex();
                        // Mirrors the Period listener. Setting either combo to index 1 no longer
                        // meets that combo's own condition (>1 or <1), so the two listeners stop
                        // after one adjustment.
                        if (selectedTimePeriodIndex > 1 && selectedPeriodIndex < 1) {
                            comboPeriod.setSelectedIndex(1);
                        }
                    }
                }
            });
        }

    }
    
    /**
     * Reloads the device tree with the meteo devices.
     */
    @Override
    public void reload() {
        // Each Meteo device becomes a tree entry with its group as the path and its `toString` as
        // the label.
        List<PanelTreeFolderObjects.MyTreePathObject> treePathObjects = new ArrayList<>();
        for (Device device : Shared.model.modelDevices.getDevices(Meteo.class.getName())) {
            treePathObjects.add(new PanelTreeFolderObjects.MyTreePathObject(device, device.getGroup(), device.toString()));
        }
        // Entries are built even when `treeDevices` is null, but the tree is only reloaded if it
        // exists.
        if (treeDevices != null) {
            treeDevices.reload(treePathObjects.toArray(new PanelTreeFolderObjects.MyTreePathObject[]{}));
        }
    }

    /**
     * Sets the parameters for the selected type of report.
     */
    @Override
    public void getData() {
        // Runs before this panel adds its own entries to `lparams` and `filterCriteria`.
        super.getData();
        String sensor;
        String limit = "";
        switch (getReportType().getSelectedIndex()) {
            case 0: //Device report
                // Time period index 0, 1 or 2 is sent as "600", "3600" or "86400"; any other index
                // throws an AssertionError.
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
                lparams.add(new InteropParameter("report", "meteo-period"));
                lparams.add(new InteropParameter("period", timePeriod));
                // The criterion records the displayed label, while the request carries the code.
                filterCriteria.put(Shared.getMessage("Time period"), ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Time period"))).getSelectedItem().toString());
                break;
            case 1: //Present weather
                lparams.add(new InteropParameter("report", "meteo-present-weather"));
                break;
            case 2: //Visibility limit
                // The Limit text is sent and recorded exactly as typed, with no parsing.
                limit = ((FlatTextField) tableFilter.getComponentValue(Shared.getMessage("Limit"))).getText();
                lparams.add(new InteropParameter("report", "meteo-visibility-changes"));
                lparams.add(new InteropParameter("limit", limit));
                filterCriteria.put(Shared.getMessage("Limit"), limit);
                break;
            case 3: //Temperature limit
                limit = ((FlatTextField) tableFilter.getComponentValue(Shared.getMessage("Limit"))).getText();
                lparams.add(new InteropParameter("report", "meteo-temperature-changes"));
                lparams.add(new InteropParameter("limit", limit));
                filterCriteria.put(Shared.getMessage("Limit"), limit);
                break;
            case 4: //Sensor comparison
                // Combo index plus one, for example 6 for the seventh entry, "Visibilty".
                sensor = String.valueOf(((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Sensor Type"))).getSelectedIndex() + 1);
                // Average, Minimum and Maximum are sent as "main", "minimum" and "maximum"
                // respectively.
                switch (((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Comparison Type"))).getSelectedIndex()) {
                    case 0:
                        comparisonType = "main";
                        break;
                    case 1:
                        comparisonType = "minimum";
                        break;
                    case 2:
                        comparisonType = "maximum";
                        break;
                    default:
                        throw new AssertionError();
                }
                // Throws NumberFormatException if the selected label has no entry in
                // `dataComparison`, because `parseInt` then receives null.
                int operatorIndex = Integer.parseInt(dataComparison.get(((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Comparison"))).getSelectedItem().toString()));
                // The switch below replaces this default for every value from 0 to 5, which are
                // the only values the map holds.
                String operator = "<=";
                switch (operatorIndex) {
                    case 0:
                        operator = "<";
                        break;
                    case 1:
                        operator = ">";
                        break;
                    case 2:
                        operator = "<=";
                        break;
                    case 3:
                        operator = ">=";
                        break;
                    case 4:
                        operator = "=";
                        break;
                    case 5:
                        operator = "<>";
                        break;
                }
                String filterValue = ((FlatTextField) tableFilter.getComponentValue(Shared.getMessage("Comparison Value"))).getText();
                lparams.add(new InteropParameter("report", "meteo-sensor-filter"));
                lparams.add(new InteropParameter("sensor", sensor));
                // The filter is one concatenated string. For example, Maximum, "Bigger or equal
                // than" and "12" give "maximum>=12".
                lparams.add(new InteropParameter("filter", comparisonType + operator + filterValue));
                // The numeric sensor code is recorded here, not the sensor's label.
                filterCriteria.put(Shared.getMessage("Sensor Type"), sensor);
                filterCriteria.put(Shared.getMessage("Comparison"), comparisonType + operator + filterValue);
                break;
        }
        // Added for every report type, after the type-specific criteria.
        filterCriteria.put(Shared.getMessage("Type"), getReportType().getSelectedItem().toString());
        // The request goes to whichever device is in `selectedDevice`, together with the
        // parameters gathered above.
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
