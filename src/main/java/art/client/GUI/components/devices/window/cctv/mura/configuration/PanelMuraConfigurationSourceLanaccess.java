/*
 * Shows and edits the codec address, multicast address and multicast port of a
 * MuraConfigurationSourceVideoLanaccess source. initialise builds three rows. reload then copies
 * the source's codecAddress, videoAddress and videoPort into them and binds each row back to the
 * same field by name. The editing flag decides whether the rows accept input.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceVideoLanaccess;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelMuraConfigurationSourceLanaccess extends FlatPanel {
    
    private MuraConfiguration muraConfiguration = null;
    private MuraConfigurationSourceVideoLanaccess sourceConfiguration = null;
    private FlatTableInput table = null;
    private boolean editing = false;
    private boolean selected = false;
    
    /**
     * initialise must run before reload, since reload fills the table that initialise creates.
     */
    public PanelMuraConfigurationSourceLanaccess(MuraConfiguration muraConfiguration, MuraConfigurationSourceVideoLanaccess sourceConfiguration, boolean editing, boolean selected) {
        this.muraConfiguration = muraConfiguration;
        this.sourceConfiguration = sourceConfiguration;
        this.editing = editing;
        this.selected = selected;
        initialise();
        reload();
    }
    
    /**
     * Records the flag and dispatches to the matching internal hook, which is the path for both
     * selection() and deselection().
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
     * The rows labelled "Multicast address" and "Multicast port" read and write the fields
     * videoAddress and videoPort. Any exception, such as one from a null source, is caught and
     * dropped, leaving later rows unfilled and unbound.
     */
    private void reload()     {
        try {
            table.setEditable(editing);
            table.setValue(Shared.getMessage("Codec address"), sourceConfiguration.codecAddress);
            table.setValue(Shared.getMessage("Multicast address"), sourceConfiguration.videoAddress);
            table.setValue(Shared.getMessage("Multicast port"), sourceConfiguration.videoPort);
            // These field names are plain strings and must match the source's field names exactly.
            table.setField(Shared.getMessage("Codec address"), sourceConfiguration, "codecAddress");
            table.setField(Shared.getMessage("Multicast address"), sourceConfiguration, "videoAddress");
            table.setField(Shared.getMessage("Multicast port"), sourceConfiguration, "videoPort");
        }
        catch (Exception exception){}
    }
    
    private void initialise() {

        FlatPanel panel = new FlatPanel();

        table = new FlatTableInput(200);
        table.addTitle(Shared.getMessage("Connection settings"), 24);
        table.addTextField(Shared.getMessage("Codec address"), 22);
        table.addTextField(Shared.getMessage("Multicast address"), 22);
        // The range 0 to 65535 covers every value a 16-bit port number can take.
        table.addNumericTextField(Shared.getMessage("Multicast port"), 0.0, 65535.0, 22);
        // Rows start read-only; reload applies the editing flag afterwards.
        table.setEditable(false);
        table.revalidate();


        panel.setLayout(new BorderLayout());
        panel.add(table.getScrollPane(), BorderLayout.CENTER);
        // The height follows the table's own height plus one, and the width is left to the parent
        // layout.
        panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }
}
