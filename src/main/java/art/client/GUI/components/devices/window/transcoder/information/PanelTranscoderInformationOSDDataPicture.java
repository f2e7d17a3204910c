/*
 * Shows the picture overlay settings of a camera on-screen display and binds them to the model:
 * position x and y, horizontal and vertical alignment, opacity in percent, and a file button.
 * initialise builds the rows once. reload then writes the values of a CameraInformationOSDPicture
 * into those rows and binds the editable ones to that object's fields. The labels reload uses must
 * therefore match the labels added in initialise exactly. Any exception during filling or binding
 * is swallowed, and the panel repaints either way.
 */
package art.client.GUI.components.devices.window.transcoder.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDPicture;

import java.awt.BorderLayout;

public class PanelTranscoderInformationOSDDataPicture extends FlatPanel{

    /**
     * The object whose fields the rows are bound to; every reload call replaces it.
     */
    private CameraInformationOSDPicture cameraInformationOSDPicture = null;

    private FlatTableInput table = null;

    public PanelTranscoderInformationOSDDataPicture(CameraInformationOSDPicture cameraInformationOSDPicture){
        this.cameraInformationOSDPicture = cameraInformationOSDPicture;

        initialise();
    }

    public void edit(boolean value) {
        table.setEditable(value);
    }

    /**
     * All values are written before any binding is made on the same object, so the rows already
     * show the stored values when setField links them. The File row gets a value but no binding.
     */
    public void reload(CameraInformationOSDPicture cameraInformationOSDPicture) {
        try {
            this.cameraInformationOSDPicture = cameraInformationOSDPicture;

            // Both coordinates are cast to int for display, so a stored x of 12.7 shows as 12.
            table.setValue("Position x", (int)cameraInformationOSDPicture.x);
            table.setValue("Position y", (int)cameraInformationOSDPicture.y);

            table.setValue(Shared.getMessage("Horizontal alingment"), cameraInformationOSDPicture.horizontalAlingment);
            table.setValue(Shared.getMessage("Vertical alingment"), cameraInformationOSDPicture.verticalAlingment);

            // Opacity is passed as stored; initialise gives this row a 0 to 100 range and a
            // percent unit.
            table.setValue(Shared.getMessage("Opacity"), cameraInformationOSDPicture.opacity);

            table.setValue("File", cameraInformationOSDPicture.fileName);

            // These rows are bound with the same plain "Position x" and "Position y" keys they
            // were added and filled with.
            table.setField("Position x", cameraInformationOSDPicture, "x");
            table.setField("Position y", cameraInformationOSDPicture, "y");

            table.setField(Shared.getMessage("Horizontal alingment"), cameraInformationOSDPicture, "horizontalAlingment");
            table.setField(Shared.getMessage("Vertical alingment"), cameraInformationOSDPicture, "verticalAlingment");
        
            table.setField(Shared.getMessage("Opacity"), cameraInformationOSDPicture, "opacity");
        } catch (Exception e) {}
        
        repaint();
    }

    private void initialise() {
		FlatPanel panel = new FlatPanel();

		table = new FlatTableInput(175);

        // Both option lists go through Shared.getMessage, so the option text depends on the active
        // message set.
        String[] horizontalAlingment = 
            new String[]{ Shared.getMessage("Left"), 
                          Shared.getMessage("Center"), 
                          Shared.getMessage("Right")};
        String[] verticalAlingment = 
            new String[]{ Shared.getMessage("Top"), 
                          Shared.getMessage("Center"), 
                          Shared.getMessage("Bottom")};

        table.addTitle(Shared.getMessage("Picture"), 22);
        table.addNumericTextField("Position x", 0.0, 0.0, 22);
        table.addNumericTextField("Position y", 0.0, 0.0, 22);
        table.addComboBox(Shared.getMessage("Horizontal alingment"), horizontalAlingment, 22);
        table.addComboBox(Shared.getMessage("Vertical alingment"), verticalAlingment, 22);

        table.addNumericTextField(Shared.getMessage("Opacity"), 0.0, 100.0, 22);

        // A button row with empty text; reload later sets its value to the picture's file name.
        table.addButton("File", "", 22);

        // Attaches the percent label to the opacity row; the 75 and 0 are passed to
        // setMeasurementUnits as given.
        table.setMeasurementUnits(Shared.getMessage("Opacity"), Shared.getMessage("%"), 75, 0);

		panel.setLayout(new BorderLayout());
		panel.add(table.getScrollPane());

		this.setLayout(new BorderLayout());
		this.add(panel, BorderLayout.CENTER);
	}
}
