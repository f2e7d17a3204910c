/*
 * Shows an ASF device's configuration (address, brightness mode, blink on and off times and
 * timeout) in one titled table of input rows. The constructor builds the table in initialise and
 * then fills it in reload, and that order matters because reload writes into the table that
 * initialise creates. Each reload takes a fresh configuration from the device when there is one
 * and falls back to an empty AsfConfiguration otherwise. It then gives every row both its
 * displayed value and the configuration object with the row's field name. The other panel
 * callbacks are empty.
 */
package art.client.GUI.components.devices.window.vms.asf.configuration;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfConfiguration;

import java.awt.BorderLayout;

/**
 * This contains all components related to displaying the configuration
 * of an ASF. The Asf.getDeviceConfiguration() will be called in order to
 * display the ASF configuration data.
 */
public class PanelAsfConfiguration extends ArticPanel {
    /**
     * ASF device configuration data.
     */
    private AsfConfiguration configuration;
    /**
     * Component responsible for displaying the configuration.
     */
    private FlatTableInput configurationTable;
    /**
     * ASF device.
     */
    private Asf device;

    /**
     * A null device leaves the device field null, so later reloads never query a device and keep
     * showing the empty configuration created here.
     */
    public PanelAsfConfiguration(Asf device) {
        if (device != null) {
            this.configuration = device.getDeviceConfiguration();
            this.device = device;
        } else {
            this.configuration = new AsfConfiguration();
        }
        // initialise must run first, because reload calls setValue and setField on
        // configurationTable, which is only created there.
        this.initialise();
        this.reload();
    }

    @Override
    public void reload() {
        // The configuration is fetched again on every reload, so the table follows what the device
        // currently reports, not the object captured at construction.
        if (this.device != null) {
            this.configuration = device.getDeviceConfiguration();
        }

        // Covers a device that returns no configuration, so none of the field reads below meet a
        // null.
        if (this.configuration == null) {
            this.configuration = new AsfConfiguration();
        }

        // Rows are looked up by their translated label, so each label here must match the one used
        // when the row was added in initialise.
        this.configurationTable.setValue(Shared.getMessage("Address"), configuration.address);
        this.configurationTable.setValue(Shared.getMessage("Brightness mode"),
                this.getBrightnessMode(configuration.brightnessMode));
        this.configurationTable.setValue(Shared.getMessage("Blink on"), configuration.blinkOn);
        this.configurationTable.setValue(Shared.getMessage("Blink off"), configuration.blinkOff);
        this.configurationTable.setValue(Shared.getMessage("Timeout"), configuration.timeout);

        // Each row also gets the configuration object and its field name; this is redone on every
        // reload because the configuration object may have been replaced above.
        this.configurationTable.setField(Shared.getMessage("Address"), configuration, "address");
        this.configurationTable.setField(Shared.getMessage("Brightness mode"), configuration, "brightnessMode");
        this.configurationTable.setField(Shared.getMessage("Blink on"), configuration, "blinkOn");
        this.configurationTable.setField(Shared.getMessage("Blink off"), configuration, "blinkOff");
        this.configurationTable.setField(Shared.getMessage("Timeout"), configuration, "timeout");

        this.configurationTable.repaint();
    }

    protected void initialise() {
        FlatPanel configurationPanel = new FlatPanel();
        this.configurationTable = new FlatTableInput(200);
        configurationTable.addTitle(Shared.getMessage("Configuration"), 26);
        configurationTable.addNumericTextField(Shared.getMessage("Address"), 0, 0, 22);
        this.configurationTable.addTextField(Shared.getMessage("Brightness mode"));
        this.configurationTable.addNumericTextField(Shared.getMessage("Blink on"), 0, 0, 22);
        this.configurationTable.addNumericTextField(Shared.getMessage("Blink off"), 0, 0, 22);
        this.configurationTable.addNumericTextField(Shared.getMessage("Timeout"), 0, 0, 22);

        // Blink on and blink off are labelled in seconds and the timeout in minutes; only the unit
        // text is attached here.
        this.configurationTable.setMeasurementUnits(Shared.getMessage("Blink on"), Shared.getMessage("seconds"), 100,
                2);
        this.configurationTable.setMeasurementUnits(Shared.getMessage("Blink off"), Shared.getMessage("seconds"), 100,
                2);
        this.configurationTable.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("minutes"), 100,
                2);

        configurationPanel.setLayout(new BorderLayout());
        configurationPanel.add(this.configurationTable.getScrollPane(), BorderLayout.CENTER);

        this.setLayout(new BorderLayout());
        this.add(configurationPanel, BorderLayout.CENTER);
    }

    /**
     * Turns mouse wheel scrolling of the table's scroll pane on or off.
     */
    public void setWheelScrollingEnabled(boolean value) {
        this.configurationTable.getScrollPane().setWheelScrollingEnabled(value);
    }

    public FlatTableInput getConfigurationTable() {
        return this.configurationTable;
    }

    @Override
    public void grants() {

    }

    @Override
    public void help() {

    }

    @Override
    public void print() {

    }

    @Override
    public void selection() {

    }

    @Override
    public void deselection() {

    }

    @Override
    public void timer() {

    }

    @Override
    public void edit(boolean value) {

    }

    /**
     * Turns the stored mode code into a translated word: 1 gives Automatic, 2 gives Manual, and
     * any other value, including 0, gives Unknown.
     */
    private String getBrightnessMode(int brightnessMode) {
        switch (brightnessMode) {
        case 1:
            return Shared.getMessage("Automatic");
        case 2:
            return Shared.getMessage("Manual");
        default:
            return Shared.getMessage("Unknown");
        }
    }
}
