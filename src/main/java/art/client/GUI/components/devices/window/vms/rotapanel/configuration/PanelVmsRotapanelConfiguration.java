/*
 * Shows a device's configuration as a form of text rows under a "Configuration" title: vendor
 * name, product code, major-minor version, vendor URL and product name. The constructor builds the
 * table with initialise and then fills it with reload. That order is required because reload
 * writes into the table that initialise creates. Rows are looked up by their translated label, so
 * each key passed to addTextField must match the key later passed to setValue and setField.
 */
package art.client.GUI.components.devices.window.vms.rotapanel.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.rotapanel.VmsRotapanelConfiguration;

import java.awt.BorderLayout;

public class PanelVmsRotapanelConfiguration extends FlatPanel {

    private final int TABLE_FIELD_HEIGTH = 22;
    private final int TABLE_TITLE_HEIGTH = 26;

    public FlatTableInput tableConfiguration = null;

    /**
     * Both hooks are empty, so timer ticks and edit toggles leave this table as it is.
     */
    public void timer() {
    }

    public void edit(boolean value) {

    }

    public void reload(VmsRotapanelConfiguration configuration) {
        // A null configuration is replaced by a new default object. The rows then show its default
        // values, and any edits go to an object no caller holds.
        if (configuration == null) {
            configuration = new VmsRotapanelConfiguration();
        }

        tableConfiguration.setValue(Shared.getMessage("Vendor name"), configuration.vendorName);
        tableConfiguration.setValue(Shared.getMessage("Product code"), configuration.productCode);
        tableConfiguration.setValue(Shared.getMessage("Major minor version"), configuration.majorMinorVersion);
        tableConfiguration.setValue(Shared.getMessage("Vendor URL"), configuration.vendorURL);
        tableConfiguration.setValue(Shared.getMessage("Product name"), configuration.productName);

        // After the values are shown, each row is given the configuration object and the name of
        // its field, pairing the row with that field.
        tableConfiguration.setField(Shared.getMessage("Vendor name"), configuration, "vendorName");
        tableConfiguration.setField(Shared.getMessage("Product code"), configuration, "productCode");
        tableConfiguration.setField(Shared.getMessage("Major minor version"), configuration, "majorMinorVersion");
        tableConfiguration.setField(Shared.getMessage("Vendor URL"), configuration, "vendorURL");
        tableConfiguration.setField(Shared.getMessage("Product name"), configuration, "productName");
    }

    protected void initialise() {

        try {
            setLayout(new BorderLayout());

            tableConfiguration = new FlatTableInput(200);
            tableConfiguration.addTitle(Shared.getMessage("Configuration"), TABLE_TITLE_HEIGTH);
            tableConfiguration.addTextField(Shared.getMessage("Vendor name"), TABLE_FIELD_HEIGTH);
            tableConfiguration.addTextField(Shared.getMessage("Product code"), TABLE_FIELD_HEIGTH);
            tableConfiguration.addTextField(Shared.getMessage("Major minor version"), TABLE_FIELD_HEIGTH);
            tableConfiguration.addTextField(Shared.getMessage("Vendor URL"), TABLE_FIELD_HEIGTH);
            tableConfiguration.addTextField(Shared.getMessage("Product name"), TABLE_FIELD_HEIGTH);

            add(tableConfiguration.getScrollPane(), BorderLayout.CENTER);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs initialise to have run. The General information panel turns this off so that wheel
     * events reach its own surrounding scroll pane.
     */
    public void setWheelScrollingEnabled(boolean value) {
        tableConfiguration.getScrollPane().setWheelScrollingEnabled(value);
    }

    /**
     * Accepts null, because reload substitutes a default configuration.
     */
    public PanelVmsRotapanelConfiguration(VmsRotapanelConfiguration configuration) {
        initialise();
        reload(configuration);
    }

    public FlatTableInput getConfigurationTable() {
        return tableConfiguration;
    }
}
