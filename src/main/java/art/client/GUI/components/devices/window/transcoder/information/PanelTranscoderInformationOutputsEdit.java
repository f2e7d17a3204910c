package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationOutput;

import java.awt.BorderLayout;

/**
 * Form used to edit a video transcoder information output record
 */
public class PanelTranscoderInformationOutputsEdit extends FlatPanel {

    /**
     * Created in initialise, so every other method assumes it has already run.
     */
    private FlatTableInput table1 = null; // form
    private VideoTranscoderInformationOutput record; // record being edited

    /**
     * Default constructor
     */
    public PanelTranscoderInformationOutputsEdit() {
        initialise();
    }

    /**
     * Initialise the form
     */
    public void initialise() {
        // setup
        this.setLayout(new BorderLayout());
        // forms
        table1 = new FlatTableInput(175);
        table1.addTitle(Shared.getMessage("Output"));
        // The field is registered under the translated label, so reload and refresh must look it
        // up with the same Shared.getMessage("Number") key or the binding is missed.
        table1.addNumericTextField(Shared.getMessage("Number"), 0.0, 100.0, 22);
        table1.addTextField(Shared.getMessage("Parameters"));
        // initialise empty record
        clearRecord();
        // panel
        FlatPanel panelCenter = new FlatPanel();
        panelCenter.setMatteBorder(1, 0, 0, 0);
        panelCenter.setLayout(new BorderLayout());
        panelCenter.add(table1.getScrollPane());
        this.add(panelCenter, BorderLayout.CENTER);
    }
    
    /**
     * Clear the current / reload an empty record
     */
    public void clearRecord() {
        // Gives the form a non-null record, so refresh can read record.number without a null
        // check.
        this.reload(new VideoTranscoderInformationOutput());
    }
    
    /**
     * Get the current record
     * @return record
     */
    public VideoTranscoderInformationOutput getRecord() {
        // get
        return record;
    }

    /**
     * (Re)load a record to display
     * @param videoTranscoderInformationOutput
     */
    public void reload(VideoTranscoderInformationOutput videoTranscoderInformationOutput) {
        // The form keeps a reference to the passed object, not a copy; edits made through the
        // bound fields land in the caller's record.
        record = videoTranscoderInformationOutput;
        // setup form
        table1.setField(Shared.getMessage("Number"),videoTranscoderInformationOutput,"number");
        table1.setField(Shared.getMessage("Parameters"),videoTranscoderInformationOutput,"parameters");
        // refresh components
        this.refresh();
    }

    /**
     * Refresh the form values from the current record
     */
    public void refresh() {
        // Must follow reload, since record is null until the first reload; initialise calls
        // clearRecord for this reason.
        table1.setValue(Shared.getMessage("Number"), record.number);
        table1.setValue(Shared.getMessage("Parameters"), record.parameters);
        this.repaint();
    }

    /**
     * Allow editing of components
     * @param edit
     */
    public void edit(boolean edit) {
        table1.setEditable(edit);
    }

}
