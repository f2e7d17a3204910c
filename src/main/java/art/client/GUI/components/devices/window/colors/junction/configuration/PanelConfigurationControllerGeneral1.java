/*
 * Builds and runs an editing form for the general settings held in one M_ControllerConfiguration.
 * initialise lays out a main FlatTableInput whose rows are looked up by their translated labels.
 * It nests eight single-row tables in pairs for the min/max and on/off intervals, and ties rows to
 * model fields by name or to this panel's setInputs, setSpeeds and setLengths. reload copies the
 * model into every row while the initialising flag is set, then grants applies the current
 * editability to all nine tables. The constructor must call initialise before reload, because
 * reload writes into the tables that initialise creates.
 */
package art.client.GUI.components.devices.window.colors.junction.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.colors.controller.M.M_ControllerConfiguration;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

/**
 * The panel keeps the reference it is given, not a copy, so setInputs, setSpeeds and setLengths
 * write straight into the caller's model object.
 */
public class PanelConfigurationControllerGeneral1 extends PanelConfigurationGeneric {

    private M_ControllerConfiguration m_controllerConfiguration = null;

    /**
     * Main table; each row is found by the exact translated label passed when it was added, so
     * setValue and getValueIndex calls must use the same text.
     */
    private FlatTableInput table1 = null;

    /**
     * table3 to table6 each hold one numeric row; they are separate tables, so the Min and Max
     * labels reused for temperature and voltage never address each other's rows.
     */
    private FlatTableInput table3 = null;
    private FlatTableInput table4 = null;
    private FlatTableInput table5 = null;
    private FlatTableInput table6 = null;

    /**
     * ON and OFF times for slow and fast intermitence, limited to 0..127 tenths of a second, so at
     * most 12.7 s.
     */
    private FlatTableInput table7 = null;
    private FlatTableInput table8 = null;
    private FlatTableInput table9 = null;
    private FlatTableInput table10 = null;

    /**
     * True only while reload copies the model into the rows; setInputs checks it so that loading
     * the Open door combo does not write a value back into openDoor.
     */
    private boolean initialising = false;

    /**
     * initialise must come first: reload writes into tables that exist only after it, and a
     * failure inside initialise is swallowed, leaving those fields null.
     */
    public PanelConfigurationControllerGeneral1(M_ControllerConfiguration m_controllerConfiguration) {
        this.m_controllerConfiguration = m_controllerConfiguration;
        initialise();
        reload();
    }

    @Override
    public void editable(boolean value) {
        // Applies the new state to the tables at once; reload also ends with grants, so a later
        // reload keeps the same state.
        super.editable(value);
        grants();
    }

    @Override
    public void selection() {
        // Reloads on every selection, so changes made to the shared model while the panel was
        // hidden show up in the rows.
        reload();
    }

    @Override
    public void deselection() {
    }

    @Override
    public void grants() {
        // Any exception, such as a table still null after a failed initialise, is swallowed, and
        // the tables after the failing call keep their previous editability.
        try {
            table1.setEditable(isEditable());
            table3.setEditable(isEditable());
            table4.setEditable(isEditable());
            table5.setEditable(isEditable());
            table6.setEditable(isEditable());
            table7.setEditable(isEditable());
            table8.setEditable(isEditable());
            table9.setEditable(isEditable());
            table10.setEditable(isEditable());
        } catch (Exception ex) {
        }
    }

    public void reload() {
        // Set before the first setValue so that filling the Open door combo is not taken as an
        // edit by setInputs.
        initialising = true;
        try {
            table1.setValue(Shared.getMessage("Controller number"), m_controllerConfiguration.propietary.controllerNumber);
            table1.setValue(Shared.getMessage("Configuration code"), m_controllerConfiguration.propietary.configurationCode);
            table1.setValue(Shared.getMessage("Communications timeout"), m_controllerConfiguration.propietary.communicationsTimeout);
            table1.setValue(Shared.getMessage("Adaptative timeout"), m_controllerConfiguration.propietary.adaptativeTimeout);
            // frequency is stored as the combo position itself: 0 shows 50 Hz, 1 shows 60 Hz.
            table1.setValueIndex(Shared.getMessage("Mains supply frequency"), m_controllerConfiguration.propietary.frequency);
            table1.setValue(Shared.getMessage("Time reference"), m_controllerConfiguration.propietary.internalClock);
            table1.setValue(Shared.getMessage("Lamp supervision"), m_controllerConfiguration.propietary.lampSupervision);
            // openDoor holds an input code, not a position, so it is mapped first; for example
            // code 106 becomes index 10, which shows Hardware video 6.
            table1.setValueIndex(Shared.getMessage("Open door"), toComboIndex(m_controllerConfiguration.propietary.openDoor));
            // mode is used as a position in textModes: 0 Fixed times, 1 Semiactuated, 2 Fully
            // actuated.
            table1.setValueIndex(Shared.getMessage("Operation mode"), m_controllerConfiguration.operationMode.mode);
            table1.setValueIndex(Shared.getMessage("Plan mode"), m_controllerConfiguration.operationMode.plans);
            table1.setValue(Shared.getMessage("Serial settings"), m_controllerConfiguration.propietary.serialSettings);
            table1.setValueIndex(Shared.getMessage("Lamp voltage"), m_controllerConfiguration.propietary.lampVoltage);
            table1.setValueIndex(Shared.getMessage("Data detectors type"), m_controllerConfiguration.propietary.detectorsDataType);
            table1.setValueIndex(Shared.getMessage("Data detectors adaptative type"), m_controllerConfiguration.propietary.detectorsAdaptativeDataType);
            // The interval rows take text, so each number is turned into a string with + "".
            table3.setValue(Shared.getMessage("Min"), m_controllerConfiguration.propietary.temperatureMin + "");
            table4.setValue(Shared.getMessage("Max"), m_controllerConfiguration.propietary.temperatureMax + "");
            table5.setValue(Shared.getMessage("Min"), m_controllerConfiguration.propietary.voltageMin + "");
            table6.setValue(Shared.getMessage("Max"), m_controllerConfiguration.propietary.voltageMax + "");
            table7.setValue(Shared.getMessage("ON"), m_controllerConfiguration.intermitences.slowON + "");
            table8.setValue(Shared.getMessage("OFF"), m_controllerConfiguration.intermitences.slowOFF + "");
            table9.setValue(Shared.getMessage("ON"), m_controllerConfiguration.intermitences.fastON + "");
            table10.setValue(Shared.getMessage("OFF"), m_controllerConfiguration.intermitences.fastOFF + "");
            // Both classifications make a round trip through format and the setters. Unlike
            // setInputs, these setters do not check initialising, so they also write the
            // normalised value back into the model.
            setLengths(format(m_controllerConfiguration.propietary.classificationLengths));
            setSpeeds(format(m_controllerConfiguration.propietary.classificationSpeeds));
        } catch (Exception ex) {
        }
        // Runs even if loading stopped part-way; rows filled before the exception keep their new
        // values.
        grants();
        initialising = false;
    }

    /**
     * The order of the add calls sets the order of rows in table1, and every label used here must
     * match those in reload and the setters.
     */
    private void initialise() {
        try {

            // The position of each text is the value stored in the model, so reordering an array
            // changes what each stored number means.
            final String[] textFrequency = new String[]{
                Shared.getMessage("50 Hz"),
                Shared.getMessage("60 Hz")
            };

            final String[] textLampVoltage = new String[]{
                Shared.getMessage("230 V"),
                Shared.getMessage("42 V")
            };

            final String[] textDataDetectorsType = new String[]{
                Shared.getMessage("With hour in response"),
                Shared.getMessage("Without hour in response")
            };

            // The combo holds 101 entries: a blank at index 0, then 4 units (1-4), 48 videos
            // (5-52) and 48 red groups (53-100). toInputCode and toComboIndex depend on this
            // order and on these counts.
            List<String> listInputs = new ArrayList<>();
            // The blank at index 0 maps to input code 0 in both directions.
            listInputs.add(" ");
            for (int i = 1; i <= 4; i++) {
                listInputs.add(Shared.getMessage("Hardware unit ") + i);
            }
            for (int i = 1; i <= 48; i++) {
                listInputs.add(Shared.getMessage("Hardware video ") + i);
            }
            for (int i = 1; i <= 48; i++) {
                listInputs.add(Shared.getMessage("Red group ") + i);
            }
            final Object[] textInputs = listInputs.toArray();

            final String[] textModes = new String[]{
                Shared.getMessage("Fixed times"),
                Shared.getMessage("Semiactuated"),
                Shared.getMessage("Fully actuated")
            };

            final String[] textPlans = new String[]{
                Shared.getMessage("Timetable"),
                Shared.getMessage("External")
            };

            FlatPanel panel1 = new FlatPanel();

            table1 = new FlatTableInput(225);
            table1.addTitle(Shared.getMessage("General"), 22);
            table1.addTextField(Shared.getMessage("Controller number"), 22);
            table1.addTextField(Shared.getMessage("Configuration code"), 22);
            table1.addComboBox(Shared.getMessage("Mains supply frequency"), textFrequency, 22);
            table1.addCheckBox(Shared.getMessage("Lamp supervision"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"), 22);
            table1.addCheckBox(Shared.getMessage("Time reference"), Shared.getMessage("NTP time"), Shared.getMessage("Server time"), 22);
            table1.addComboBox(Shared.getMessage("Open door"), textInputs, 22);
            // The upper limit is 24*60*60 = 86400 seconds, one day.
            table1.addNumericTextField(Shared.getMessage("Communications timeout"), 0.0, 24.0 * 60 * 60, 22);
            table1.addNumericTextField(Shared.getMessage("Adaptative timeout"), 0.0, 24.0 * 60 * 60, 22);
            table1.addComboBox(Shared.getMessage("Operation mode"), textModes, 22);
            table1.addComboBox(Shared.getMessage("Plan mode"), textPlans, 22);
            table1.addComboBox(Shared.getMessage("Lamp voltage"), textLampVoltage, 22);
            table1.addComboBox(Shared.getMessage("Data detectors type"), textDataDetectorsType, 22);
            table1.addComboBox(Shared.getMessage("Data detectors adaptative type"), textDataDetectorsType, 22);

            FlatPanel panel = null;
            FlatPanel panel2 = null;

            // Each interval is built the same way: two single-row tables side by side in a 1x2
            // grid, the left one wrapped in panel2 with a raised border, placed as one row of
            // table1.
            panel = new FlatPanel();
            panel2 = new FlatPanel();
            table3 = new FlatTableInput(150);
            // Temperatures may be negative (-999..999); the voltage rows start at 0.
            table3.addNumericTextField(Shared.getMessage("Min"), -999.0, 999.0, 21);
            panel2.setLayout(new BorderLayout());
            panel2.add(table3.getScrollPane());
            panel2.setRaisedBorder(0, 0, 0, 1);
            table4 = new FlatTableInput(150);
            table4.addNumericTextField(Shared.getMessage("Max"), -999.0, 999.0, 21);
            panel.setLayout(new GridLayout(1, 2));
            panel.add(panel2);
            panel.add(table4.getScrollPane());
            table1.addComponent(Shared.getMessage("Temperature interval"), panel, 22);

            panel = new FlatPanel();
            panel2 = new FlatPanel();
            table5 = new FlatTableInput(150);
            table5.addNumericTextField(Shared.getMessage("Min"), 0.0, 999.0, 21);
            panel2.setLayout(new BorderLayout());
            panel2.add(table5.getScrollPane());
            panel2.setRaisedBorder(0, 0, 0, 1);
            table6 = new FlatTableInput(150);
            table6.addNumericTextField(Shared.getMessage("Max"), 0.0, 999.0, 21);
            panel.setLayout(new GridLayout(1, 2));
            panel.add(panel2);
            panel.add(table6.getScrollPane());
            table1.addComponent(Shared.getMessage("Voltage interval"), panel, 22);

            panel = new FlatPanel();
            panel2 = new FlatPanel();
            table7 = new FlatTableInput(150);
            table7.addNumericTextField(Shared.getMessage("ON"), 0.0, 127.0, 21);
            panel2.setLayout(new BorderLayout());
            panel2.add(table7.getScrollPane());
            panel2.setRaisedBorder(0, 0, 0, 1);
            table8 = new FlatTableInput(150);
            table8.addNumericTextField(Shared.getMessage("OFF"), 0.0, 127.0, 21);
            panel.setLayout(new GridLayout(1, 2));
            panel.add(panel2);
            panel.add(table8.getScrollPane());
            table1.addComponent(Shared.getMessage("Slow intermitence"), panel, 22);

            panel = new FlatPanel();
            panel2 = new FlatPanel();
            table9 = new FlatTableInput(150);
            table9.addNumericTextField(Shared.getMessage("ON"), 0.0, 127.0, 21);
            panel2.setLayout(new BorderLayout());
            panel2.add(table9.getScrollPane());
            panel2.setRaisedBorder(0, 0, 0, 1);
            table10 = new FlatTableInput(150);
            table10.addNumericTextField(Shared.getMessage("OFF"), 0.0, 127.0, 21);
            panel.setLayout(new GridLayout(1, 2));
            panel.add(panel2);
            panel.add(table10.getScrollPane());
            table1.addComponent(Shared.getMessage("Fast intermitence"), panel, 22);

            // Free-text rows; setSpeeds and setLengths parse their text with format.
            table1.addTextField(Shared.getMessage("Speed classification"), 22);
            table1.addTextField(Shared.getMessage("Length classification"), 22);
            table1.addTextField(Shared.getMessage("Serial settings"), 22);

            table1.setMeasurementUnits(Shared.getMessage("Temperature interval"), Shared.getMessage("ºC"), 150, 0);
            table1.setMeasurementUnits(Shared.getMessage("Voltage interval"), Shared.getMessage("volts"), 150, 0);
            // Intermitence values count tenths of a second: 5 means 0.5 s.
            table1.setMeasurementUnits(Shared.getMessage("Slow intermitence"), Shared.getMessage("x 0.1 sec"), 150, 0);
            table1.setMeasurementUnits(Shared.getMessage("Fast intermitence"), Shared.getMessage("x 0.1 sec"), 150, 0);
            table1.setMeasurementUnits(Shared.getMessage("Communications timeout"), Shared.getMessage("sec"), 150, 0);
            table1.setMeasurementUnits(Shared.getMessage("Adaptative timeout"), Shared.getMessage("sec"), 150, 0);
            table1.setMeasurementUnits(Shared.getMessage("Speed limits"), Shared.getMessage("km/h"), 150, 0);
            table1.setMeasurementUnits(Shared.getMessage("Length limits"), Shared.getMessage("dm"), 150, 0);
            table1.setMeasurementUnits(Shared.getMessage("Serial settings"), Shared.getMessage("port, speed, data bits, parity, stop bits"), 300, 0);

            // Fields are named by strings, so renaming a model field is not caught at compile
            // time.
            table1.setField(Shared.getMessage("Controller number"), m_controllerConfiguration.propietary, "controllerNumber");
            table1.setField(Shared.getMessage("Configuration code"), m_controllerConfiguration.propietary, "configurationCode");
            // Combo rows are bound with setFieldIndex, matching the setValueIndex calls used for
            // them in reload.
            table1.setFieldIndex(Shared.getMessage("Mains supply frequency"), m_controllerConfiguration.propietary, "frequency");
            table1.setField(Shared.getMessage("Lamp supervision"), m_controllerConfiguration.propietary, "lampSupervision");
            table1.setField(Shared.getMessage("Time reference"), m_controllerConfiguration.propietary, "internalClock");
            // Open door goes through setInputs instead of straight to openDoor, because the combo
            // position must be converted to an input code first.
            table1.setFieldIndex(Shared.getMessage("Open door"), this, "setInputs");
            table1.setField(Shared.getMessage("Communications timeout"), m_controllerConfiguration.propietary, "communicationsTimeout");
            table1.setField(Shared.getMessage("Adaptative timeout"), m_controllerConfiguration.propietary, "adaptativeTimeout");
            // Classification text goes through setSpeeds and setLengths so that it is parsed and
            // redisplayed in normalised form.
            table1.setField(Shared.getMessage("Speed classification"), this, "setSpeeds");
            table1.setField(Shared.getMessage("Length classification"), this, "setLengths");
            table1.setFieldIndex(Shared.getMessage("Operation mode"), m_controllerConfiguration.operationMode, "mode");
            table1.setFieldIndex(Shared.getMessage("Plan mode"), m_controllerConfiguration.operationMode, "plans");
            table1.setField(Shared.getMessage("Serial settings"), m_controllerConfiguration.propietary, "serialSettings");
            table1.setFieldIndex(Shared.getMessage("Lamp voltage"), m_controllerConfiguration.propietary, "lampVoltage");
            table1.setFieldIndex(Shared.getMessage("Data detectors type"), m_controllerConfiguration.propietary, "detectorsDataType");
            table1.setFieldIndex(Shared.getMessage("Data detectors adaptative type"), m_controllerConfiguration.propietary, "detectorsAdaptativeDataType");

            table3.setField(Shared.getMessage("Min"), m_controllerConfiguration.propietary, "temperatureMin");
            table4.setField(Shared.getMessage("Max"), m_controllerConfiguration.propietary, "temperatureMax");

            table5.setField(Shared.getMessage("Min"), m_controllerConfiguration.propietary, "voltageMin");
            table6.setField(Shared.getMessage("Max"), m_controllerConfiguration.propietary, "voltageMax");

            table7.setField(Shared.getMessage("ON"), m_controllerConfiguration.intermitences, "slowON");
            table8.setField(Shared.getMessage("OFF"), m_controllerConfiguration.intermitences, "slowOFF");

            table9.setField(Shared.getMessage("ON"), m_controllerConfiguration.intermitences, "fastON");
            table10.setField(Shared.getMessage("OFF"), m_controllerConfiguration.intermitences, "fastOFF");

            panel1.setLayout(new BorderLayout());
            panel1.add(table1.getScrollPane(), BorderLayout.CENTER);

            setLayout(new BorderLayout());
            add(panel1, BorderLayout.CENTER);

        } catch (Exception ex) {
        }
    }

    /**
     * Ignores its argument and reads the combo again by label, then stores the converted code; for
     * example index 60 gives 200+60-52 = 208, Red group 8.
     */
    private void setInputs(int index) {
        if (initialising) {
            return;
        }
        m_controllerConfiguration.propietary.openDoor = toInputCode(table1.getValueIndex(Shared.getMessage("Open door")));
    }

    private void setSpeeds(String value) {
        // If format throws on bad text, the stack trace is printed and the model keeps its old
        // value.
        try {
            m_controllerConfiguration.propietary.classificationSpeeds = format(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Always writes the formatted model value back, so the field shows the normalised text, or
        // the previous value when parsing failed.
        table1.setValue(Shared.getMessage("Speed classification"), format(m_controllerConfiguration.propietary.classificationSpeeds));
    }

    private void setLengths(String value) {
        try {
            m_controllerConfiguration.propietary.classificationLengths = format(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Same write-back as setSpeeds, for lengths.
        table1.setValue(Shared.getMessage("Length classification"), format(m_controllerConfiguration.propietary.classificationLengths));
    }

    // Combo index to input code: units 65-68, videos 101-148, red groups 201-248
    private int toInputCode(int index) {
        // The blank entry gives code 0, as does the reverse mapping, so an unset input survives a
        // reload.
        if (index == 0) {
            return 0;
        } else if (index <= 4) {
            // Units: index 3 gives 3+64 = 67.
            return index + 64;
        } else if (index <= 52) {
            // Videos: index 10 gives 100+10-4 = 106.
            return 100 + index - 4;
        } else {
            // Red groups: index 60 gives 200+60-4-48 = 208.
            return 200 + index - 4 - 48;
        }
    }

    // Input code back to combo index
    private int toComboIndex(int value) {
        // Must stay the exact inverse of toInputCode, or a reload would show a different entry
        // than the one saved.
        if (value == 0) {
            return 0;
        } else if (value < 69) {
            // Codes 65..68 give 1..4; 67 gives 3.
            return value - 64;
        } else if (value < 149) {
            // 106 gives 106-100+4 = 10.
            return value - 100 + 4;
        } else {
            // 208 gives 208-200+4+48 = 60.
            return value - 200 + 4 + 48;
        }
    }
}
