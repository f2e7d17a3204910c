/*
 * Runs the report panel for ETD devices, where the user picks one of three report types, fills a
 * filter table whose rows depend on that type, and picks a device in a tree. initialise registers
 * a listener on the report-type combo and one on the device tree, sets the starting hiddenFields
 * list and builds the table. Each report-type change rebuilds the table through createFilterTable,
 * which adds only the rows not named in hiddenFields. The Traffic type row carries its own
 * listener that swaps in a length or speed classification row. getData turns the current widget
 * values into interop parameters and filter criteria and passes them with selectedDevice to
 * getReport, so labels and combo index orders must match between the builders and the readers.
 */
package art.client.GUI.components.window.reports.devices;

import art.client.GUI.components.PanelTreeFolderObjects;
import art.client.GUI.components.window.reports.PanelReportsGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.gui.flat.listeners.FlatTreeListener;
import art.library.interop.InteropParameter;
import art.library.model.devices.Device;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.information.EtdClassification;
import art.library.model.devices.etd.information.EtdInformationLane;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class PanelReportsEtd extends PanelReportsGeneral {

    /**
     * Period value for the Device Report, set in getData from the Time period index (0 gives
     * "600", 1 gives "3600", 2 gives "86400") and sent as the "period" parameter.
     */
    String timePeriod;

    @Override
    public void initialise() {
        super.initialise();
        
        // Combo de tipus de reports
        final String[] data = {
            Shared.getMessage("Device Report"),
            Shared.getMessage("Traffic Daily Code"),
            Shared.getMessage("Traffic Variable Filter")
        };
        
        // The order of these three entries fixes the indices 0, 1 and 2 that the listener below
        // and getData switch on.
        super.setReportTypes(data);

        // Rebuilds the filter table whenever the report type changes. Device Report keeps only the
        // basic rows including Time period, Traffic Daily Code also hides Time period, and Traffic
        // Variable Filter shows traffic type, comparison, value and lane but hides Time period.
        getReportType().addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // reloadTableFilter runs before hiddenFields is replaced, and createFilterTable
                // then adds rows for the new type.
                PanelReportsEtd.this.reloadTableFilter();
                hiddenFields = new ArrayList<String>();
                switch (getReportType().getSelectedIndex()) {
                    case 0:
                        hiddenFields.add("Traffic type");
                        hiddenFields.add("Comparison");
                        hiddenFields.add("Comparison Value");
                        hiddenFields.add("Lane");
                        hiddenFields.add("Speed classification");
                        hiddenFields.add("Length classification");
                        break;
                    case 1:
                        hiddenFields.add("Traffic type");
                        hiddenFields.add("Comparison");
                        hiddenFields.add("Comparison Value");
                        hiddenFields.add("Lane");
                        hiddenFields.add("Time period");
                        hiddenFields.add("Speed classification");
                        hiddenFields.add("Length classification");
                        break;
                    case 2:
                        hiddenFields.add("Time period");
                        hiddenFields.add("Speed classification");
                        hiddenFields.add("Length classification");
                        break;
                    default:
                        // An index outside the three report types throws AssertionError, so adding
                        // a report type needs a new case here and in getData.
                        throw new AssertionError();
                }
                
                createFilterTable();
                // Both the table and the panel are revalidated so the layout takes in the rows
                // that were just added or removed.
                tableFilter.revalidate();
                PanelReportsEtd.this.revalidate();
            }
        });

        // Only the selected callback has a body; the other listener methods are left empty.
        treeDevices.addListener(new FlatTreeListener() {
            public void keyPressed(KeyEvent event) {
            }
            public void selected(List<Object> listObjects) {
                
                Etd etd = null;
                
                // Only the first selected tree entry is checked, and nothing happens unless it
                // wraps an Etd.
                if (listObjects.size() > 0 && ((PanelTreeFolderObjects.MyTreePathObject) listObjects.get(0)).getObject() instanceof Etd) {
                    
                    etd = (Etd) ((PanelTreeFolderObjects.MyTreePathObject) listObjects.get(0)).getObject();

                    // Agafar carrils de la controladora
                    if (etd.getDeviceInformation().lLane != null) {
                        // "All" sits at index 0, so every lane entry sits one place after its
                        // position in lLane; getLaneNumber relies on this and sends -1 for "All".
                        List<String> lanes = new ArrayList<String>();
                        
                        lanes.add(Shared.getMessage("All"));
                        
                        for (EtdInformationLane laneInformation : etd.getDeviceInformation().lLane) {
                            lanes.add(String.valueOf(laneInformation.number));
                        }
                        // The Lane row exists only for Traffic Variable Filter, so for the other
                        // report types this lookup returns null and the lane list is skipped.
                        FlatComboBox cboLanes = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Lane"));
                        if (cboLanes != null) {
                            cboLanes.setItems(lanes.toArray());
                        }
                    }
                    
                    // When Traffic type already shows a classification variable, its list is
                    // refilled for the device; indices 4 and 5 follow the insertion order of
                    // trafficVariables (Length classification, then Speed classification).
                    FlatComboBox comboBoxTrafficVariable = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Traffic type"));
                    
                    if (comboBoxTrafficVariable != null) {
                        
                        switch (comboBoxTrafficVariable.getSelectedIndex()) {
                            case 4:
                                if (((Etd) selectedDevice).getDeviceInformation().lLengthClassification != null){
                            
                                // llegim les classificacions si n'hi ha
                                ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Length classification"))).removeAllItems();
                                for (EtdClassification etdClassification : ((Etd) selectedDevice).getDeviceInformation().lLengthClassification) {
                                    ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Length classification"))).addItem(etdClassification.description);
                                }
                                // With no classifications the placeholder "Unknown" is added, and
                                // getData treats that item as missing configuration and refuses
                                // the report.
                                if (((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Length classification"))).getItemCount() < 1) {
                                    ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Length classification"))).addItem(Shared.getMessage("Unknown"));
                                }
                                }                                
                                break;
                            case 5: 
                                if (((Etd) selectedDevice).getDeviceInformation().lSpeedClassification != null){
                                ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Speed classification"))).removeAllItems();
                                for (EtdClassification etdClassification : ((Etd) selectedDevice).getDeviceInformation().lSpeedClassification) {
                                    ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Speed classification"))).addItem(etdClassification.description);
                                }
                                if (((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Speed classification"))).getItemCount() < 1) {
                                    ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Speed classification"))).addItem(Shared.getMessage("Unknown"));
                                }
                                }                                
                                break;
                                
                        }
                    }
                }
            }

            public void doubleClick(Object object) {
            }
            public void tooltip(Object object, Component component, MouseEvent event) {
            }
            public void popup(List<Object> lselectedObject, Component component, MouseEvent event) {
            }
            public void dragDrop(Object object) {
            }
            public void dragging(Object object) {
            }
            public void checked() {
            }
        });

        // Starting set matches the Device Report case in the report-type listener, leaving Time
        // period visible for the first build.
        hiddenFields = new ArrayList<String>();
        hiddenFields.add("Traffic type");
        hiddenFields.add("Speed classification");
        hiddenFields.add("Length classification");
        hiddenFields.add("Lane");
        hiddenFields.add("Comparison");
        hiddenFields.add("Comparison Value");
        
        createFilterTable();
    }

    // Diccionari per el filtre dinàmic
    private LinkedHashMap<String, String> dataComparison;
    /**
     * dataComparison maps each shown comparison label to the operator text put into the filter,
     * and trafficVariables maps each traffic label to the variable name used there. Their
     * insertion order fixes the combo indices: trafficVariables gives Counting 0 through Speed
     * classification 5.
     */
    private LinkedHashMap<String, String> trafficVariables;

    /**
     * Rebuilds both maps and adds filter rows in a fixed order, skipping each label listed in
     * hiddenFields, then finishes with the basic filter rows from the base class.
     */
    private void createFilterTable() {

        // Labels come from Shared.getMessage, so getData must look up the combo's shown text with
        // the same translated keys.
        dataComparison = new LinkedHashMap<String, String>();
        dataComparison.put(Shared.getMessage("Smaller than"), "<");
        dataComparison.put(Shared.getMessage("Bigger than"), ">");
        dataComparison.put(Shared.getMessage("Smaller or equal than"), "<=");
        dataComparison.put(Shared.getMessage("Bigger or equal than"), ">=");
        dataComparison.put(Shared.getMessage("Equal"), "=");
        dataComparison.put(Shared.getMessage("Not equal"), "<>");

        trafficVariables = new LinkedHashMap<String, String>();
        trafficVariables.put(Shared.getMessage("Counting"), "counting");
        trafficVariables.put(Shared.getMessage("Speed"), "speed");
        trafficVariables.put(Shared.getMessage("Occupancy"), "occupancy");
        trafficVariables.put(Shared.getMessage("Heavy percentage"), "getHeavyTrafficPercentage");
        trafficVariables.put(Shared.getMessage("Length classification"), "getLengthClassificationCounting");
        trafficVariables.put(Shared.getMessage("Speed classification"), "getSpeedClassificationCounting");
        
        
        if (!hiddenFields.contains("Traffic type")) {
            
            // The Traffic type combo gets a listener that keeps the lane list and the
            // classification row in step with the chosen variable.
            super.addCombobox(Shared.getMessage("Traffic type"), trafficVariables.keySet().toArray(), 24);
            
            ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Traffic type"))).addActionListener(new ActionListener() {
                
                // On each traffic type change the lanes are refilled from selectedDevice, then
                // both classification rows are removed and at most one is added back, so the table
                // never shows length and speed classification together.
                public void actionPerformed(ActionEvent e) {
                    // Actualitza carrils     
                    if (selectedDevice instanceof Etd) {
                        if (((Etd) selectedDevice).getDeviceInformation().lLane != null) {
                            FlatComboBox cboLanes = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Lane"));
                            // No null check is needed here because every hiddenFields list in this
                            // class hides or shows Lane together with Traffic type, so the Lane
                            // row exists whenever this listener does.
                            cboLanes.removeAllItems();
                            cboLanes.addItem(Shared.getMessage("All"));
                            
                            for (EtdInformationLane laneInformation : ((Etd) selectedDevice).getDeviceInformation().lLane) {
                                cboLanes.addItem(String.valueOf(laneInformation.number));
                            }
                        }
                    }
                    switch (((FlatComboBox) e.getSource()).getSelectedIndex()) {
                        case 4:
                            // A fresh combo is built each time; it stays empty when the device has
                            // no length classifications, which getData then sees as a null
                            // selection and refuses.
                            FlatComboBox comboBoxLength = new FlatComboBox();
                            if (selectedDevice != null && selectedDevice instanceof Etd) {
                                if (((Etd) selectedDevice).getDeviceInformation().lLengthClassification != null) {
                                    for (EtdClassification etdClassification : ((Etd) selectedDevice).getDeviceInformation().lLengthClassification) {
                                        comboBoxLength.addItem(etdClassification.description);
                                    }
                                }
                            }
                            tableFilter.removeComponent(Shared.getMessage("Length classification"));
                            tableFilter.removeComponent(Shared.getMessage("Speed classification"));
                            tableFilter.addComponent(Shared.getMessage("Length classification"), comboBoxLength, 24);                            
                            break;
                        case 5: 
                            
                            FlatComboBox comboBoxSpeed = new FlatComboBox();
                            if (selectedDevice != null && selectedDevice instanceof Etd) {
                                if (((Etd) selectedDevice).getDeviceInformation().lSpeedClassification != null) {
                                    for (EtdClassification etdClassification : ((Etd) selectedDevice).getDeviceInformation().lSpeedClassification) {
                                        comboBoxSpeed.addItem(etdClassification.description);
                                    }
                                }
                            }
                            tableFilter.removeComponent(Shared.getMessage("Speed classification"));
                            tableFilter.removeComponent(Shared.getMessage("Length classification"));
                            tableFilter.addComponent(Shared.getMessage("Speed classification"), comboBoxSpeed, 24);                           
                            break;
                        // Counting, Speed, Occupancy and Heavy percentage need no classification,
                        // so both rows are removed.
                        default:
                            tableFilter.removeComponent(Shared.getMessage("Length classification"));
                            tableFilter.removeComponent(Shared.getMessage("Speed classification"));
                            break;
                    }
                    tableFilter.setEditable(true);
                    tableFilter.revalidate();
                    PanelReportsEtd.this.revalidate();
                    
                }
            });
        }
        
        if (!hiddenFields.contains("Speed classification")) {
            tableFilter.addComboBox(Shared.getMessage("Speed classification"), new Object[]{});
        }
        
        if (!hiddenFields.contains("Length classification")) {
            tableFilter.addComboBox(Shared.getMessage("Length classification"), new Object[]{});
        }
        
        if (!hiddenFields.contains("Comparison")) {
            super.addCombobox(Shared.getMessage("Comparison"), dataComparison.keySet().toArray(), 24);
        }        
        
        if (!hiddenFields.contains("Comparison Value")) {
            // Comparison value starts at 0.0; getData reads its raw text, so the value goes into
            // the filter string as typed.
            tableFilter.addNumericTextField(Shared.getMessage("Comparison Value"), 0.0, 0.0, 24);
        }
        
        if (!hiddenFields.contains("Lane")) {
            tableFilter.addComboBox(Shared.getMessage("Lane"), new Object[]{Shared.getMessage("All")}, 24); 
        }
       
        // With Time period hidden, the base class receives the hidden list so it can leave that
        // row out; otherwise the full basic filter is added and getData can read Time period.
        if (hiddenFields.contains("Time period")) {
           addBasicFilter(hiddenFields);
        } else {
            addBasicFilter();
        }
    }

    /**
     * Fills the device tree with every Etd in the shared model, each placed under its own group
     * and labelled by its toString.
     */
    @Override
    public void reload() {
        List<PanelTreeFolderObjects.MyTreePathObject> lMyTreePathObject = new ArrayList<PanelTreeFolderObjects.MyTreePathObject>();
        for (Device device : Shared.model.modelDevices.getDevices(Etd.class.getName())) {
            lMyTreePathObject.add(new PanelTreeFolderObjects.MyTreePathObject(device, device.getGroup(), device.toString()));
        }

        // The tree may not exist yet when reload is called, so the model is read but the tree
        // update is skipped.
        if (treeDevices != null) {
            treeDevices.reload(lMyTreePathObject.toArray(new PanelTreeFolderObjects.MyTreePathObject[0]));
        }
    }

    /**
     * Gathers the base filter data first, appends the parameters for the chosen report type, then
     * requests the report for selectedDevice; the Traffic Variable Filter can return early without
     * requesting anything.
     */
    @Override
    public void getData() {
        super.getData();
    
        filterCriteria.put(Shared.getMessage("Type"), getReportType().getSelectedItem().toString());
        
        switch (getReportType().getSelectedIndex()) {
            case 0:
                // The Time period index picks the period value; any index other than 0 to 2
                // throws.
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
                lparams.add(new InteropParameter("report", "traffic-period-counting"));
                lparams.add(new InteropParameter("period", timePeriod));
                filterCriteria.put(Shared.getMessage("Time period"), ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Time period"))).getSelectedItem().toString());
                break;
            case 1:
                lparams.add(new InteropParameter("report", "traffic-daily-counting"));
                break;
            case 2:                
                // Operator, value and variable name come from three separate rows and are joined
                // into one filter expression below.
                String operator = dataComparison.get(((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Comparison"))).getSelectedItem().toString());
                String filterValue = ((FlatTextField) tableFilter.getComponentValue(Shared.getMessage("Comparison Value"))).getText();
                String filterOperation = trafficVariables.get(((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Traffic type"))).getSelectedItem().toString());
                
                // One-based position of the traffic variable: Counting is 1 and Speed
                // classification is 6, so 5 and 6 are the two classification variables.
                String trafficVariable = String.valueOf(((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Traffic type"))).getSelectedIndex() + 1);
                FlatComboBox cboLenght = ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Length classification")));
                FlatComboBox cboSpeed = ((FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Speed classification")));
                // Refuses the report when a classification variable is chosen and the shown
                // classification combo has no selection or only "Unknown". The message names
                // length classification for variable 5 and speed classification otherwise, and the
                // return skips getReport.
                if (((cboLenght != null && (cboLenght.getSelectedItem() == null || cboLenght.getSelectedItem().toString().equals(Shared.getMessage("Unknown"))))
                  || (cboSpeed != null && (cboSpeed.getSelectedItem() == null || cboSpeed.getSelectedItem().toString().equals(Shared.getMessage("Unknown"))))) 
                  && (Integer.valueOf(trafficVariable) >= 5)){
                    
                   toast.show(super.getWindow(this),Shared.getMessage("Report cannot be generated because there aren't")+" "
                           + (Integer.valueOf(trafficVariable) == 5 ? Shared.getMessage("length classification") : Shared.getMessage("speed classification"))+" "
                           + Shared.getMessage("parameters configurated in this device"), (byte) 0);
                    return;
                }
                
                lparams.add(new InteropParameter("report", "traffic-variable-filter"));
                lparams.add(new InteropParameter("trafficvariable", trafficVariable));
                lparams.add(new InteropParameter("lane", getLaneNumber()));
                lparams.add(new InteropParameter("classification", getClassificationNumber()));
                // The filter is the variable name, operator and typed value with no separators;
                // for example Speed, Bigger than and 80 give "speed>80".
                lparams.add(new InteropParameter("filter", filterOperation + operator + filterValue));

                // The same expression is recorded in the filter criteria under the Comparison
                // label.
                filterCriteria.put(Shared.getMessage("Comparison"), filterOperation + operator + filterValue);
                
                
                break;
        }

        super.getReport(selectedDevice, lparams);
        
    }

    /**
     * Returns -1 when there is no Lane row or "All" is chosen, and otherwise the combo position;
     * the third entry, for example, gives 2.
     */
    private int getLaneNumber() {
        FlatComboBox comboBoxLanes = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Lane"));
        return comboBoxLanes != null ? (comboBoxLanes.getSelectedIndex() == 0 ? -1 : comboBoxLanes.getSelectedIndex()) : -1;
    }
    
    /**
     * Returns the identifier of the chosen length or speed classification, or -1 when no Etd is
     * selected, the variable is not a classification (index 3 or lower) or the device list is
     * missing or empty.
     */
    private int getClassificationNumber() {
        if (selectedDevice != null && selectedDevice instanceof Etd) {
            FlatComboBox comboBoxTrafficVariable = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Traffic type"));
            
            if (comboBoxTrafficVariable != null && comboBoxTrafficVariable.getSelectedIndex() > 3) {
                FlatComboBox comboSource = null;
                List<EtdClassification> lClassification = null;
                
                switch (comboBoxTrafficVariable.getSelectedIndex()) {
                    case 4:
                        comboSource = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Length classification"));
                        lClassification = ((Etd)selectedDevice).getDeviceInformation().lLengthClassification;
                        break;
                    case 5:
                        comboSource = (FlatComboBox) tableFilter.getComponentValue(Shared.getMessage("Speed classification"));
                        lClassification = ((Etd)selectedDevice).getDeviceInformation().lSpeedClassification;
                        break;
                }
                
                if (comboSource != null && lClassification != null && lClassification.size() > 0) {
                    // The combo position is used directly as an index into the device's list,
                    // which holds only while the combo was filled from that same list in the same
                    // order, as both listeners do.
                    return lClassification.get(comboSource.getSelectedIndex()).identifier;                    
                }
            }
        }
        return -1;
    }
    
    /**
     * No checks are added beyond the base class; the classification check is done in getData
     * instead.
     */
    @Override
    public void validateParameters() {
        super.validateParameters();
    }

    // Dummies
    public void grants() {
    }
    public void help() {
    }
    public void timer() {
    }
    public void print() {
    }
    public void edit(boolean value) {
    }
    
    public void selection() {
    }
    public void deselection() {
    }
}
