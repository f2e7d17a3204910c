/*
 * Shows one picture overlay's settings as a form: initialise builds the rows once, and reload
 * later fills them from a CameraInformationOSDPicture and ties the editable rows to its fields.
 * Rows are found again by the label text they were added under, so initialise and reload must use
 * exactly the same labels, including the Shared.getMessage translations. The constructor only
 * stores the object and builds the rows, so the form shows no values from it until reload is
 * called.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.cctv.camera.information.CameraInformationOSDPicture;

import java.awt.BorderLayout;

public class PanelCameraInformationSnapshotDataPicture extends FlatPanel {
    private CameraInformationOSDPicture cameraInformationOSDPicture = null;
    private FlatTableInput table = null;

    public PanelCameraInformationSnapshotDataPicture(CameraInformationOSDPicture cameraInformationOSDPicture) {
        this.cameraInformationOSDPicture = cameraInformationOSDPicture;
        initialise();
    }

    /**
     * Only usable after construction, because the table is created in initialise; it switches
     * editing on or off for the whole table at once.
     */
    public void edit(boolean value) {
        table.setEditable(value);
    }

    public void reload(CameraInformationOSDPicture cameraInformationOSDPicture) {
        // One try covers every step, so if any step throws, for example on a null argument at the
        // first dereference, the later rows keep their old values and the exception is dropped;
        // repaint still runs afterwards.
        try {
            this.cameraInformationOSDPicture = cameraInformationOSDPicture;
            // Position rows were added under the raw label "Position x"/"Position y", so setValue
            // and setField use the same raw label.
            table.setValue("Position x", (int) cameraInformationOSDPicture.x);
            table.setValue("Position y", (int) cameraInformationOSDPicture.y);
            table.setValue(Shared.getMessage("Horizontal alingment"), cameraInformationOSDPicture.horizontalAlingment);
            table.setValue(Shared.getMessage("Vertical alingment"), cameraInformationOSDPicture.verticalAlingment);
            table.setValue("Opacity", cameraInformationOSDPicture.opacity);
            table.setValue("File", cameraInformationOSDPicture.fileName);
            // The rows are tied to field names on the same object only after every value has been
            // shown, and each row is found by the same label used when its value was set.
            table.setField("Position x", cameraInformationOSDPicture, "x");
            table.setField("Position y", cameraInformationOSDPicture, "y");
            table.setField(Shared.getMessage("Horizontal alingment"), cameraInformationOSDPicture, "horizontalAlingment");
            table.setField(Shared.getMessage("Vertical alingment"), cameraInformationOSDPicture, "verticalAlingment");
            table.setField("Opacity", cameraInformationOSDPicture, "opacity");
        } catch (Exception e) {}
        repaint();
    }

    private void initialise() {
        FlatPanel panel = new FlatPanel();

        table = new FlatTableInput(175);

        // The options appear in Left, Center, Right order, each translated through
        // Shared.getMessage; the vertical list below follows Top, Center, Bottom.
        String horizontalAlingment[] = {
            Shared.getMessage("Left"),
            Shared.getMessage("Center"),
            Shared.getMessage("Right")
        };

        String verticalAlingment[] = {
            Shared.getMessage("Top"),
            Shared.getMessage("Center"),
            Shared.getMessage("Bottom")
        };

        table.addTitle(Shared.getMessage("Picture"), 22);
        table.addNumericTextField("Position x", 0, 0, 22);
        table.addNumericTextField("Position y", 0, 0, 22);
        table.addComboBox(Shared.getMessage("Horizontal alingment"), horizontalAlingment, 22);
        table.addComboBox(Shared.getMessage("Vertical alingment"), verticalAlingment, 22);
        table.addNumericTextField("Opacity", 0, 100 , 22);
        table.addButton("File", "", 22);
        // setMeasurementUnits finds the opacity row by the raw label "Opacity", the same string
        // used when the row is added and in reload.
        table.setMeasurementUnits("Opacity", Shared.getMessage("%"), 75, 0);

        panel.setLayout(new BorderLayout());
        panel.add(table.getScrollPane());

        setLayout(new BorderLayout());
        add(panel, BorderLayout.CENTER);
    }
}
