/*
 * Lets the user pick a meteo device and set per-sensor conditions, which are written into
 * VmsMacroMeteo entries of the shared macro. Selecting a device in the combo box clears the
 * current components, stores the device identifier in the macro and rebuilds the body. Sensors are
 * split into numeric threshold rows and weather-condition rows by isStaticUnitsSensor. Each
 * component registers itself in lMeteoComponents by sensor name, and ticking its checkbox adds or
 * removes its entry in meteoMacros. loadMacro selects the device by identifier, then hands each
 * stored entry to the component with the matching sensor name.
 */
package art.client.GUI.components.devices.window.vms.general.actions.messages.metadata;

import art.client.models.Shared;
import art.library.gui.flat.FlatCheckBox;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.Device;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.meteo.status.MeteoStatusSensor;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.transactions.vms.macro.VmsMacro;
import art.library.model.transactions.vms.macro.VmsMacroMeteo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PanelVmsMetadataMeteoValues extends AbstractPanelMetadataGeneral
{
    private FlatComboBox cboMeteoSelection;
    /**
     * Keyed by sensor name and filled by the component constructors, not directly by this class.
     */
    protected HashMap<String, MyAbstractMeteoComponent> lMeteoComponents;
    
    public PanelVmsMetadataMeteoValues(VmsGeneralCommandsMessage vmsGeneralCommandsMessage) { this(null, vmsGeneralCommandsMessage); }
    
    
    public PanelVmsMetadataMeteoValues(VmsMacro vmsMacro, VmsGeneralCommandsMessage vmsGeneralCommandsMessage) {
        super(vmsMacro, vmsGeneralCommandsMessage);
        // Runs after the superclass constructor has already called initialiseChild and possibly
        // loadMacro.
        getMacro().type = 3;
    }
    
    @Override protected void initialiseChild()
    {
        // Created here because this method runs inside the superclass constructor, before this
        // class's constructor body.
        lMeteoComponents = new HashMap<>();
        // Double cast turns the device list returned for the Meteo class name into List<Meteo>
        // without a per-element check.
        List<Meteo> lMeteo = (List<Meteo>) (List<?>) Shared.model.modelDevices.getDevices(Meteo.class.getName());
        
        FlatPanel panelMeteoSelection = new FlatPanel();
        FlatPanel tablePanel = new FlatPanel();
        FlatTableInput tableInput = new FlatTableInput(200);
        tableInput.addTextField(Shared.getMessage("Location"));
        tableInput.addTextField(Shared.getMessage("Description"));
        tableInput.revalidate();
        tableInput.repaint();
        tablePanel.setRaisedBorder(1,0,1,0);
        tablePanel.setLayout(new BorderLayout());
        tablePanel.add(tableInput.getScrollPane(), BorderLayout.CENTER);
        
        cboMeteoSelection = new FlatComboBox();
        cboMeteoSelection.addItems(lMeteo.toArray());
        cboMeteoSelection.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                if(e.getStateChange() == ItemEvent.SELECTED) {
                    Meteo mto = (Meteo) e.getItem();
                    // Clearing first unticks the previous device's components; their listeners
                    // remove those entries from meteoMacros before the identifier changes.
                    clearMacro();
                    getMacro().identifier = mto.getIdentifier();
                    // getPanelMacroFields empties lMeteoComponents and the new components register
                    // themselves, so later loadMacro and clearMacro calls act on this device's
                    // rows.
                    setPanel(PANEL_BODY, getPanelMacroFields(mto));
                    ((FlatTextField)tableInput.getComponentValue(Shared.getMessage("Location"))).setText(mto.getDeviceInformation().getLocation());
                    ((FlatTextField)tableInput.getComponentValue(Shared.getMessage("Description"))).setText(mto.getDeviceInformation().description);
                    panelMeteoSelection.revalidate();
                    panelMeteoSelection.repaint();
                }
            }
        });
        if(cboMeteoSelection.getItemCount() > 0) {
            // Calls the listener directly with the first item, so the body and the Location and
            // Description fields are filled at startup; lMeteoComponents is still empty, so
            // clearMacro does nothing here. With no devices, the body stays the superclass's empty
            // panel.
            cboMeteoSelection.getItemListeners()[0].itemStateChanged(new ItemEvent(cboMeteoSelection, ItemEvent.SELECTED, cboMeteoSelection.getItemAt(0), ItemEvent.SELECTED));
        }
        
        panelMeteoSelection.setLayout(new BorderLayout());
        panelMeteoSelection.add(cboMeteoSelection, BorderLayout.NORTH);
        panelMeteoSelection.add(tablePanel, BorderLayout.CENTER);
        panelMeteoSelection.repaint();
        // Header is installed last, after the first selection has already set the body.
        setPanel(PANEL_HEADER, panelMeteoSelection);    
    }

    @Override protected FlatPanel getPanelMacroFields(Device device)
    {
        List<MeteoStatusSensor> lMeteoStatusSensor = getMockedSensors();
        // Must be cleared before any component is built, since each component constructor puts
        // itself into this map.
        lMeteoComponents.clear();
        FlatPanel panelOutput = new FlatPanel();
        List<MyAbstractMeteoComponent> sensorComponents = new ArrayList<>();
        List<MyAbstractMeteoComponent> weatherComponents = new ArrayList<>();
        // Example: a sensor whose isStaticUnitsSensor result is false gets a value-and-operation
        // row; one with a true result gets a condition combo row.
        for(MeteoStatusSensor meteoSensor : lMeteoStatusSensor) {
            if(!isStaticUnitsSensor(meteoSensor)) { sensorComponents.add(new MyMeteoSensorComponent(meteoSensor)); } else
            { weatherComponents.add(new MyMeteoWeatherConditionComponent(meteoSensor)); }
        }
        FlatTableInput tableSensors = new FlatTableInput(300);
        tableSensors.addTitle(Shared.getMessage("Sensors"));
        // Rows with an empty sensor name are not shown, although their components are still
        // registered in lMeteoComponents by their constructors.
        for(MyAbstractMeteoComponent com : sensorComponents) { if(!com.getSensorName().equals("")) { tableSensors.addComponent(com.getSensorName(), com); } }
        tableSensors.addTitle(Shared.getMessage("Weather conditions"));
        for(MyAbstractMeteoComponent com : weatherComponents) { if(!com.getSensorName().equals("")) { tableSensors.addComponent(com.getSensorName(), com); } }
        tableSensors.revalidate();
        panelOutput.setLayout(new BorderLayout());
        panelOutput.add(tableSensors.getScrollPane(), BorderLayout.CENTER);
        return panelOutput;
    }
    
    /**
     * Returns 15 new sensors with type 0 through 14 and no other field set.
     */
    protected List<MeteoStatusSensor> getMockedSensors()
    {
        List<MeteoStatusSensor> lOutput = new ArrayList<>();
        for(int i = 0; i < 15; i++) {
            MeteoStatusSensor sensor = new MeteoStatusSensor();
            sensor.type = i;
            lOutput.add(sensor);
        }
        return lOutput;
    }
    
    /**
     * A sensor counts as a weather condition whenever MeteoStatusSensor.getText(type, 1) returns
     * anything other than "1.0".
     */
    protected boolean isStaticUnitsSensor(MeteoStatusSensor sensor) { return !MeteoStatusSensor.getText(sensor.type, 1).equals("1.0"); }

    @Override protected void loadMacro(VmsMacro vmsMacro)
    {
        // An empty identifier skips device selection and only loads the per-sensor entries.
        if(!vmsMacro.identifier.equals("")) {
            boolean meteoExists = false;
            if(cboMeteoSelection != null ? cboMeteoSelection.listItems != null : false) {
                if(cboMeteoSelection.listItems != null) {
                    for(Object mto : cboMeteoSelection.listItems) {
                        if(((Meteo)mto).getIdentifier().equals(vmsMacro.identifier)) {
                            cboMeteoSelection.setSelectedItem(mto);
                            meteoExists = true;
                            break;
                        }
                    }
                }
            }
            // A device missing from the combo box is looked up in the model, appended and
            // selected; if the model has no such device, the selection is left unchanged.
            if(!meteoExists) {
                Object mto = Shared.model.modelDevices.getDevice(vmsMacro.identifier);
                if(mto != null) {
                    cboMeteoSelection.addItem(mto);
                    cboMeteoSelection.setSelectedItem(mto);
                }
            }
        }
        // Entries whose sensor name has no component in the current body are skipped.
        for(VmsMacroMeteo vmsMacroMto : vmsMacro.meteoMacros)
        { 
            MyAbstractMeteoComponent abstractMeteoComponent = lMeteoComponents.get(MeteoStatusSensor.getSensorName(vmsMacroMto.sensor));
            if(abstractMeteoComponent != null) { abstractMeteoComponent.loadMacro(vmsMacroMto); }
        }
    }

    /**
     * Each clearComponent fires that component's checkbox listener, which also removes its entry
     * from meteoMacros.
     */
    @Override public void clearMacro() { for(MyAbstractMeteoComponent abstractMeteoComponent : lMeteoComponents.values()) { abstractMeteoComponent.clearComponent(); } }
    
    //<editor-fold desc="Meteo Components">
    protected abstract class MyAbstractMeteoComponent extends FlatPanel
    {
        protected VmsMacroMeteo vmsMacroMeteo;
        protected MeteoStatusSensor sensor;
        protected FlatCheckBox chboxEnabled;
        /**
         * Order matters: initialise builds the controls that setEnabled(false) then disables, and
         * registration under the sensor name comes last, replacing any earlier component with the
         * same name.
         */
        public MyAbstractMeteoComponent(MeteoStatusSensor sensor) { this.sensor = sensor; initialise(); setEnabled(false); lMeteoComponents.put(getSensorName(), this); }
        protected abstract void initialise();
        public String getSensorName() { return sensor.getSensorName(); }
        @Override abstract public void setEnabled(boolean enabled);
        abstract public void loadMacro(VmsMacroMeteo mtoMacro);
        abstract public void clearComponent();
        /**
         * Keeps the inputs, the macro's meteoMacros list and the entry's active flag in step with
         * the checkbox.
         */
        protected class MyActionListener implements ActionListener {
            @Override public void actionPerformed(ActionEvent e) {
                boolean cboxState = ((FlatCheckBox) e.getSource()).isSelected();
                setEnabled(cboxState);
                if(getMacro() != null ? getMacro().meteoMacros != null : false) {
                    // Unticking removes the entry only if the list contains it; ticking appends
                    // it.
                    if(!cboxState ? getMacro().meteoMacros.contains(vmsMacroMeteo) : false) { getMacro().meteoMacros.remove(vmsMacroMeteo); } else
                    if(cboxState) { getMacro().meteoMacros.add(vmsMacroMeteo); }
                }
                // The active flag is updated even when the macro or its list is null.
                vmsMacroMeteo.active = cboxState;
            }
        }
    }
    protected class MyMeteoSensorComponent extends MyAbstractMeteoComponent
    {
        private FlatTextField tField;
        private FlatComboBox cboOperation;
        public MyMeteoSensorComponent(MeteoStatusSensor sensor) { super(sensor); }
        
        @Override protected void initialise()
        {
            // Each component starts with its own entry whose sensor field is the sensor type.
            vmsMacroMeteo = new VmsMacroMeteo();
            vmsMacroMeteo.sensor = sensor.type;
            sensor.units = "TEST";
            chboxEnabled = new FlatCheckBox();
            chboxEnabled.addActionListener(new MyActionListener());
            chboxEnabled.setName(sensor.getName());
            tField = new FlatTextField();
            tField.setNumeric(true, 0, 0);
            // loadMacro repeats this binding and the operation binding after swapping
            // vmsMacroMeteo, so the controls follow the new object.
            tField.setField(vmsMacroMeteo, "value");
            cboOperation = new FlatComboBox();
            // The operation is stored by index in this order, and clearComponent resets it to
            // index 0.
            String[] lOperations = { Shared.getMessage("Lower"), Shared.getMessage("Upper"), Shared.getMessage("Equal") };
            cboOperation.setItems(lOperations);
            cboOperation.setPreferredSize(new Dimension(200,0));
            cboOperation.revalidate();
            cboOperation.repaint();
            cboOperation.setFieldIndex(vmsMacroMeteo, "operation");
            FlatPanel panelLeft = new FlatPanel();
            panelLeft.setLayout(new BorderLayout());
            panelLeft.add(chboxEnabled, BorderLayout.CENTER);
            panelLeft.setRaisedBorder(0,0,0,1);
            FlatPanel panelCenter = new FlatPanel();
            FlatPanel panelUnits = new FlatPanel();
            FlatLabel label = new FlatLabel(sensor.units);
            label.setPreferredSize(new Dimension(100,label.getStringHeight()));
            panelUnits.setLayout(new BorderLayout());
            panelUnits.add(label, BorderLayout.CENTER);
            panelUnits.setRaisedBorder(1,0,1,0);
            panelCenter.setLayout(new BorderLayout());
            panelCenter.add(panelUnits, BorderLayout.EAST);
            panelCenter.add(tField, BorderLayout.CENTER);
            panelCenter.setRaisedBorder(0,1,0,1);
            FlatPanel panelRight = new FlatPanel();
            panelRight.setLayout(new BorderLayout());
            panelRight.add(cboOperation, BorderLayout.CENTER);
            panelRight.setRaisedBorder(0,1,0,0);
            setLayout(new BorderLayout());
            add(panelLeft, BorderLayout.WEST);
            add(panelCenter, BorderLayout.CENTER);
            add(panelRight, BorderLayout.EAST);
            revalidate();
        }

        @Override public void setEnabled(boolean enabled) { tField.setEnabled(enabled); cboOperation.setEnabled(enabled); }
        
        @Override
        public void loadMacro(VmsMacroMeteo mtoMacro)
        {
            // Adopts the macro's own entry, so later checkbox toggles add or remove this same
            // object in meteoMacros.
            vmsMacroMeteo = mtoMacro;
            tField.setField(vmsMacroMeteo, "value");
            cboOperation.setFieldIndex(vmsMacroMeteo, "operation");
            chboxEnabled.setSelected(vmsMacroMeteo.active);
            tField.setEnabled(vmsMacroMeteo.active);
            cboOperation.setEnabled(vmsMacroMeteo.active);
            tField.setText(String.valueOf(vmsMacroMeteo.value));
        }

        @Override
        public void clearComponent()
        {
            chboxEnabled.setSelected(false);
            // The first registered action listener, the MyActionListener added in initialise, is
            // called by hand so clearing has the same disabling and list removal as an untick by
            // the user.
            chboxEnabled.getListeners(ActionListener.class)[0].actionPerformed(new ActionEvent(chboxEnabled, 0, ""));
            tField.setText("");
            vmsMacroMeteo.value = 0;
            cboOperation.setSelectedIndex(0);
        }
    }
    protected class MyMeteoWeatherConditionComponent extends MyAbstractMeteoComponent
    {
        private FlatComboBox cboCondition;
        public MyMeteoWeatherConditionComponent(MeteoStatusSensor sensor) { super(sensor); }
        
        @Override protected void initialise()
        {
            vmsMacroMeteo = new VmsMacroMeteo();
            vmsMacroMeteo.sensor = sensor.type;
            FlatPanel panelCenter = new FlatPanel();
            chboxEnabled = new FlatCheckBox();
            chboxEnabled.addActionListener(new MyActionListener());
            chboxEnabled.setName(sensor.getName());
            cboCondition = new FlatComboBox();
            // Reads condition texts for main values 1, 2, 3 and so on until getText returns
            // "Unknown", adding each as an item; if main 3 gives "Unknown", the combo has two
            // items at indices 0 and 1.
            sensor.main = 1;
            while(!sensor.getText().equals("Unknown")) {
                cboCondition.addItem(new String(sensor.getText()));
                sensor.main++;
            }
            // Restores main to 0 after the enumeration.
            sensor.main = 0;
            cboCondition.setSelectedIndex(0);
            cboCondition.setPreferredSize(new Dimension(0,0));
            cboCondition.setFieldIndex(this, "setFieldSensorValue");
            panelCenter.setLayout(new BorderLayout());
            panelCenter.add(chboxEnabled, BorderLayout.WEST);
            panelCenter.add(cboCondition, BorderLayout.CENTER);
            panelCenter.setRaisedBorder(0,1,0,1);
            setLayout(new BorderLayout());
            add(panelCenter, BorderLayout.CENTER);
            revalidate();
        }
        
        // Called by name through cboCondition.setFieldIndex; condition values start at 1
        private void setFieldSensorValue(int index) { vmsMacroMeteo.value = index + 1; }

        @Override public void setEnabled(boolean enabled) { cboCondition.setEnabled(enabled); }
        
        @Override
        public void loadMacro(VmsMacroMeteo mtoMacro)
        {
            vmsMacroMeteo = mtoMacro;
            // Reverses the index+1 mapping: value 3 selects index 2, and a value of 0 or below
            // selects index 0.
            cboCondition.setSelectedIndex((int) Math.max(0, vmsMacroMeteo.value - 1));
            chboxEnabled.setSelected(mtoMacro.active);
            cboCondition.setEnabled(mtoMacro.active);
        }

        @Override
        public void clearComponent()
        {
            chboxEnabled.setSelected(false);
            // Fires the checkbox listener by hand, as in the sensor component, so the entry is
            // deactivated and removed from meteoMacros.
            chboxEnabled.getListeners(ActionListener.class)[0].actionPerformed(new ActionEvent(chboxEnabled, 0, ""));
            cboCondition.setSelectedIndex(0);
        }
        
    }
    //</editor-fold>
    
}
