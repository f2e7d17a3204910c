/*
 * Shows and edits which image a Mura image source uses. While the form is being built, initialise
 * asks the Mura device for its image names through InvokesMura.listImages and offers them in a
 * combo box. reload then shows the source's current path and binds the row to the source's path
 * field by name. The editing flag decides whether the row accepts input.
 */
package art.client.GUI.components.devices.window.cctv.mura.configuration;

import art.client.invokes.InvokesMura;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSourceImage;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelMuraConfigurationSourceImage extends FlatPanel {
    
    private Mura mura = null;
    private MuraConfiguration muraConfiguration = null;
    private MuraConfigurationSourceImage sourceConfiguration = null;
    private FlatTableInput table = null;
    private boolean editing = false;
    private boolean selected = false;
    
    public PanelMuraConfigurationSourceImage(Mura mura, MuraConfiguration muraConfiguration, MuraConfigurationSourceImage sourceConfiguration, boolean editing, boolean selected) {
        this.mura = mura;
        this.muraConfiguration = muraConfiguration;
        this.sourceConfiguration = sourceConfiguration;
        this.editing = editing;
        this.selected = selected;
        // initialise runs first because it creates the table and fetches the device's image list;
        // reload then fills and binds that table.
        initialise();
        reload();
    }
    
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
     * A null source throws here, and the catch drops the error, so the row is left unfilled and
     * unbound. The string "path" must match the source's field name.
     */
    private void reload()     {
        try {
            table.setEditable(editing);
            table.setValue(Shared.getMessage("Image name"), sourceConfiguration.path);
            table.setField(Shared.getMessage("Image name"), sourceConfiguration, "path");
        }
        catch (Exception exception){}
    }
    
    private void initialise() {

        FlatPanel panel = new FlatPanel();

        table = new FlatTableInput(200);
        table.addTitle(Shared.getMessage("Image settings"), 24);
        // The choices are fixed when the form is built; images added on the device later do not
        // appear until a new panel is made.
        table.addComboBox(Shared.getMessage("Image name"), listImages(), 22);
        table.setEditable(false);
        table.revalidate();


        panel.setLayout(new BorderLayout());
        panel.add(table.getScrollPane(), BorderLayout.CENTER);
        // The height follows the table's own height plus one, and the width is zero so that the
        // parent layout sets it.
        panel.setPreferredSize(new Dimension(0, table.getDimensionHeight() + 1));

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }

    /**
     * Casts each returned entry to String. If the call fails, returns null, or an entry is not a
     * String, the stack trace is printed and an empty array is returned, so the combo box has no
     * choices.
     */
    private String[] listImages() {
        try {
            Object[] imageNames = InvokesMura.listImages(mura);
            String[] result = new String[imageNames.length];
            for (int i = 0; i < imageNames.length; i++) {
                result[i] = (String)imageNames[i];
            }
            return result;
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return new String[] {};
    }
}
