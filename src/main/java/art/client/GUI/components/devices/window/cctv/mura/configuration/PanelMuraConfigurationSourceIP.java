/*
 * Shows and edits the connection settings of one IP video source in a form table. The constructor
 * builds the rows once in initialise, then reload copies the source's values into them and binds
 * each row to a target. The two checkbox rows call changeRecovery or changeMulticast, which turn a
 * tick into text, while the other rows point straight at the source's fields by name. The editing
 * flag decides whether the rows accept input, and selection only records its flag.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceIP;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelMuraConfigurationSourceIP extends FlatPanel {
    
    private MuraConfiguration muraConfiguration = null;
    private MuraConfigurationSourceIP sourceConfiguration = null;
    private FlatTableInput table = null;
    private boolean editing = false;
    private boolean selected = false;
    
    /**
     * initialise must run before reload because reload writes into the table that initialise
     * creates. If the order were swapped, reload would meet a null table and its catch would drop
     * the error, leaving the form empty and unbound.
     */
    public PanelMuraConfigurationSourceIP(MuraConfiguration muraConfiguration, MuraConfigurationSourceIP sourceConfiguration, boolean editing, boolean selected) {
        this.muraConfiguration = muraConfiguration;
        this.sourceConfiguration = sourceConfiguration;
        this.editing = editing;
        this.selected = selected;
        initialise();
        reload();
    }
    
    /**
     * Records the flag and dispatches to the matching internal hook; the overridden selection()
     * and deselection() both route through here.
     */
    public void selection(boolean value)     {
        this.selected = value;
        if (value) {
            selectionInternal();
        }
        else {
            deselectionInternal();
        }
    }
    
    @Override
    public void selection()   {
        selection(true);
    }
    
    @Override
    public void deselection()     {
        selection(false);
    }
    
    private void selectionInternal() {}
    
    private void deselectionInternal() {}
    
    /**
     * Fills the rows first and then binds them. Any exception is caught and dropped, so a failure
     * partway leaves the remaining rows unfilled and unbound.
     */
    private void reload()     {
        try {
            table.setEditable(editing);
            // A null source skips only the value copy; the bindings below still run and pass the
            // null source as their target.
            if (sourceConfiguration != null) {
                // Recovery is ticked only when the stored text equals "enabled" ignoring case, so
                // the "Enabled" written by changeRecovery reads back as ticked. Null or any other
                // text leaves the box unticked.
                table.setValue(Shared.getMessage("Recovery"), sourceConfiguration.recovery != null ? sourceConfiguration.recovery.equalsIgnoreCase("enabled") : false);
                table.setValue(Shared.getMessage("Recovery attempts"), sourceConfiguration.recoveryAttempts);
                table.setValue(Shared.getMessage("Recovery delay"), sourceConfiguration.recoveryDelay);
                // Multicast is ticked only when its field reads "on" in any letter case.
                table.setValue(Shared.getMessage("Multicast"), sourceConfiguration.multicast != null ? sourceConfiguration.multicast.equalsIgnoreCase("on") : false);
                table.setValue(Shared.getMessage("URL"), sourceConfiguration.URL);
                table.setValue(Shared.getMessage("SDP"), sourceConfiguration.SDP);
            }
            // The two checkbox rows bind to this panel's methods by name so that the tick can be
            // turned into text. The rest bind to the source's fields by name, so these strings
            // must match the real method and field names.
            table.setField(Shared.getMessage("Recovery"), this, "changeRecovery");
            table.setField(Shared.getMessage("Recovery attempts"), sourceConfiguration, "recoveryAttempts");
            table.setField(Shared.getMessage("Recovery delay"), sourceConfiguration, "recoveryDelay");
            table.setField(Shared.getMessage("Multicast"), this, "changeMulticast");
            table.setField(Shared.getMessage("URL"), sourceConfiguration, "URL");
            table.setField(Shared.getMessage("SDP"), sourceConfiguration, "SDP");
        }
        catch (Exception exception){}
    }
    
    /**
     * Row labels come from Shared.getMessage, and reload looks rows up through the same message
     * keys, so a key changed here must also change there.
     */
    private void initialise() {

        FlatPanel panel = new FlatPanel();

        table = new FlatTableInput(200);
        table.addTitle(Shared.getMessage("Connection settings"), 24);
        table.addCheckBox(Shared.getMessage("Multicast"), Shared.getMessage("On"), Shared.getMessage("Off"), 22);
        table.addCheckBox(Shared.getMessage("Recovery"), Shared.getMessage("Enabled"), Shared.getMessage("Disabled"), 22);
        // Attempts are limited to 0 to 100, and the delay to 0 to 60000, which the row labels as
        // milliseconds.
        table.addNumericTextField(Shared.getMessage("Recovery attempts"), 0.0, 100.0, 22);
        table.addNumericTextField(Shared.getMessage("Recovery delay"), 0.0, 60000.0, 22);
        table.addTextField(Shared.getMessage("URL"), 22);
        table.addTextArea(Shared.getMessage("SDP"), 220);
        table.setMeasurementUnits(Shared.getMessage("Recovery delay"), Shared.getMessage("milliseconds"), 100, 0);
        // Rows start read-only; reload applies the editing flag afterwards.
        table.setEditable(false);
        table.revalidate();


        panel.setLayout(new BorderLayout());
        panel.add(table.getScrollPane(), BorderLayout.CENTER);
        // The height follows the table's own height plus one, and the width is zero so that the
        // BorderLayout parent decides the width.
        panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Reached through the binding set in reload. It writes "Enabled" or "Disabled", and reload
     * matches these ignoring case.
     */
    private void changeRecovery(Boolean value) {
        if (value) {
            sourceConfiguration.recovery = "Enabled";
        }
        else {
            sourceConfiguration.recovery = "Disabled";
        }
    }

    /**
     * Stores "On" or "Off" in the multicast field; reload reads them back as ticked and unticked.
     */
    private void changeMulticast(Boolean value) {
        if (value) {
            sourceConfiguration.multicast = "On";
        }
        else {
            sourceConfiguration.multicast = "Off";
        }
    }
}
