/*
 * Displays a PVV configuration as a labelled input table in the left half of the panel, with an
 * empty bordered panel on the right. The constructor builds the rows in initialise and then fills
 * them with reload. That order is required because reload writes into the table that initialise
 * creates. reload finds each row by the same localized label it was created with, and writes the
 * configuration's values or blanks every row when the configuration is null.
 */
package art.client.GUI.components.devices.window.vms.pvv.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.pvv.PvvConfiguration;

import java.awt.BorderLayout;
import java.awt.GridLayout;

public class PanelPvvConfiguration extends FlatPanel {

    /**
     * Rows are identified by their localized label text, so each label used in reload must match
     * the one used in initialise exactly.
     */
    private FlatTableInput tableInput;

    public PanelPvvConfiguration(PvvConfiguration pvvConfiguration) {
        initialise();
        reload(pvvConfiguration);
    }

    public void timer() {
    }

    public void edit(boolean value) {
    }

    public void reload(PvvConfiguration configuration) {

        try {
            // A null configuration clears all nine rows to empty strings instead of leaving the
            // previous values.
            if (configuration != null) {

                tableInput.setValue(Shared.getMessage("Address"), configuration.address);
                // Brightness mode is stored as a number but shown as text, which is why its row is
                // a plain text field rather than a numeric one.
                tableInput.setValue(Shared.getMessage("Brightness mode"), getBrightnessModeString(configuration.brightnessMode));
                tableInput.setValue(Shared.getMessage("Blink on"), configuration.blinkOn);
                tableInput.setValue(Shared.getMessage("Blink off"), configuration.blinkOff);
                tableInput.setValue(Shared.getMessage("Flash period"), configuration.flashPeriod);
                tableInput.setValue(Shared.getMessage("Flashes x period"), configuration.flashesxPeriod);
                tableInput.setValue(Shared.getMessage("Flash ON percentage"), configuration.flashesOnPercentage);
                tableInput.setValue(Shared.getMessage("Flash stop time"), configuration.flashStopTime);
                tableInput.setValue(Shared.getMessage("Timeout"), configuration.timeout);

            } else {
                tableInput.setValue(Shared.getMessage("Address"), "");
                tableInput.setValue(Shared.getMessage("Brightness mode"), "");
                tableInput.setValue(Shared.getMessage("Blink on"), "");
                tableInput.setValue(Shared.getMessage("Blink off"), "");
                tableInput.setValue(Shared.getMessage("Flash period"), "");
                tableInput.setValue(Shared.getMessage("Flashes x period"), "");
                tableInput.setValue(Shared.getMessage("Flash ON percentage"), "");
                tableInput.setValue(Shared.getMessage("Flash stop time"), "");
                tableInput.setValue(Shared.getMessage("Timeout"), "");
            }
        } catch (Exception e) {
        }

        // Any exception thrown while filling rows is ignored. Rows already set keep their new
        // values, and the panel is still repainted and revalidated.
        repaint();
        revalidate();
    }

    protected void initialise() {

        FlatPanel panelLeft = new FlatPanel();

        tableInput = new FlatTableInput(200);
        tableInput.addTitle(Shared.getMessage("Configuration"));
        // Every row except Brightness mode is a numeric field.
        tableInput.addNumericTextField(Shared.getMessage("Address"), 0.0, 0.0);
        tableInput.addTextField(Shared.getMessage("Brightness mode"));
        tableInput.addNumericTextField(Shared.getMessage("Blink on"), 0.0, 0.0);
        tableInput.addNumericTextField(Shared.getMessage("Blink off"), 0.0, 0.0);
        tableInput.addNumericTextField(Shared.getMessage("Flash period"), 0.0, 0.0);
        tableInput.addNumericTextField(Shared.getMessage("Flashes x period"), 0.0, 0.0);
        tableInput.addNumericTextField(Shared.getMessage("Flash ON percentage"), 0.0, 0.0);
        tableInput.addNumericTextField(Shared.getMessage("Flash stop time"), 0.0, 0.0);
        tableInput.addNumericTextField(Shared.getMessage("Timeout"), 0.0, 0.0);

        // Unit labels are seconds for Blink on, Blink off, Flash period and Flash stop time,
        // percent for Flash ON percentage, and minutes for Timeout. Address and Flashes x period
        // get none.
        tableInput.setMeasurementUnits(Shared.getMessage("Blink on"), Shared.getMessage("seconds"), 100, 2);
        tableInput.setMeasurementUnits(Shared.getMessage("Blink off"), Shared.getMessage("seconds"), 100, 2);
        tableInput.setMeasurementUnits(Shared.getMessage("Flash period"), Shared.getMessage("seconds"), 100, 2);
        tableInput.setMeasurementUnits(Shared.getMessage("Flash ON percentage"), Shared.getMessage("%"), 100, 2);
        tableInput.setMeasurementUnits(Shared.getMessage("Flash stop time"), Shared.getMessage("seconds"), 100, 2);
        tableInput.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("minutes"), 100, 2);

        panelLeft.setRaisedBorder(0, 0, 0, 1);
        panelLeft.setLayout(new BorderLayout());
        panelLeft.add(tableInput.getScrollPane(), BorderLayout.CENTER);
        FlatPanel panelRight = new FlatPanel();
        panelRight.setRaisedBorder(0, 1, 0, 0);
        // One row with two equal columns: the table's scroll pane on the left and the empty panel
        // on the right.
        setLayout(new GridLayout(1, 2));
        add(panelLeft);
        add(panelRight);
        revalidate();
        repaint();
    }

    /**
     * Maps the stored mode code to a localized label: 1 gives "Automatic", 2 gives "Manual", and
     * any other value, such as 0 or 3, gives "Unknown".
     */
    private String getBrightnessModeString(int brightnessMode) {
        switch (brightnessMode){
            case 1:
                return Shared.getMessage("Automatic");
            case 2:
                return Shared.getMessage("Manual");
            default:
                return Shared.getMessage("Unknown");
        }
    }
}
