/*
 * Shows and edits a snapshot's general capture settings as rows of a form table. initialise builds
 * the rows, keyed by their localized labels. reload writes the snapshot's values into those rows
 * and ties each row to the snapshot field of the same name. It also fills the Profile choices with
 * the profile names of the camera found by walking up the parent components. edit switches the
 * table between read-only and editable.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.combobox.FlatComboBox;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;
import art.library.model.devices.cctv.camera.information.CameraInformationSnapshot;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingConstants;

public class PanelCameraInformationSnapshotDataGeneral extends FlatPanel {
    /**
     * Replaced on every reload; the constructor stores it but does not fill the table.
     */
    private CameraInformationSnapshot cameraInformationSnapshot = null;
    private FlatTableInput table1 = null;

    /**
     * The table stays empty until reload is called, which needs the panel to be inside a
     * PanelCameraInformation for the profile list to be found.
     */
    public PanelCameraInformationSnapshotDataGeneral(CameraInformationSnapshot cameraInformationSnapshot) {
        this.cameraInformationSnapshot = cameraInformationSnapshot;
        initialise();
    }

    public void edit(boolean value) {
        table1.setEditable(value);
    }

    public void reload(CameraInformationSnapshot cameraInformationSnapshot) {
        try {
            this.cameraInformationSnapshot = cameraInformationSnapshot;
            List<String> lprofile = new ArrayList<String>();
            // The profile lookup has its own try, so with no camera in the parent chain the combo
            // gets an empty list and the other rows still load.
            try {
                Camera camera = getCamera(this);
                for (CameraConfigurationProfile profile : camera.getDeviceConfiguration().lprofile) {
                    lprofile.add(profile.name);
                }
            } catch (Exception e) {
            }
            // Rows are found by label text, so these labels must match exactly the ones passed in
            // initialise.
            FlatComboBox flatComboBox = (FlatComboBox) table1.getComponentValue(Shared.getMessage("Profile"));
            flatComboBox.setItems(lprofile.toArray(new String[lprofile.size()]));
            // Values are shown first; each row is then tied to the snapshot field of the same name
            // through setField below.
            table1.setValue(Shared.getMessage("Active"), cameraInformationSnapshot.active);
            table1.setValue(Shared.getMessage("Profile"), cameraInformationSnapshot.profile);
            table1.setValue(Shared.getMessage("Period"), cameraInformationSnapshot.period);
            table1.setValue(Shared.getMessage("Image width"), cameraInformationSnapshot.width);
            table1.setValue(Shared.getMessage("Image height"), cameraInformationSnapshot.height);
            table1.setValue(Shared.getMessage("Image format"), cameraInformationSnapshot.format);
            table1.setValue(Shared.getMessage("Time to capture"), cameraInformationSnapshot.secondsCapture);
            table1.setValue(Shared.getMessage("Frames per second"), cameraInformationSnapshot.framesPerSecond);
            table1.setValue(Shared.getMessage("Capture timeout"), cameraInformationSnapshot.timeout);
            table1.setValue(Shared.getMessage("Storage days"), cameraInformationSnapshot.storageDays);
            table1.setValue(Shared.getMessage("Local URL"), cameraInformationSnapshot.localURL);
            table1.setValue(Shared.getMessage("Remote URL"), cameraInformationSnapshot.remoteURL);
            // Field names are given as strings, so renaming a snapshot field means changing these
            // literals as well.
            table1.setField(Shared.getMessage("Active"), cameraInformationSnapshot, "active");
            table1.setField(Shared.getMessage("Profile"), cameraInformationSnapshot, "profile");
            table1.setField(Shared.getMessage("Period"), cameraInformationSnapshot, "period");
            table1.setField(Shared.getMessage("Image width"), cameraInformationSnapshot, "width");
            table1.setField(Shared.getMessage("Image height"), cameraInformationSnapshot, "height");
            table1.setField(Shared.getMessage("Image format"), cameraInformationSnapshot, "format");
            table1.setField(Shared.getMessage("Time to capture"), cameraInformationSnapshot, "secondsCapture");
            table1.setField(Shared.getMessage("Frames per second"), cameraInformationSnapshot, "framesPerSecond");
            table1.setField(Shared.getMessage("Capture timeout"), cameraInformationSnapshot, "timeout");
            table1.setField(Shared.getMessage("Storage days"), cameraInformationSnapshot, "storageDays");
            table1.setField(Shared.getMessage("Local URL"), cameraInformationSnapshot, "localURL");
            table1.setField(Shared.getMessage("Remote URL"), cameraInformationSnapshot, "remoteURL");
        } catch (Exception e) {
        }
        // The repaint runs even when loading failed partway, so rows filled before the failure
        // stay visible.
        repaint();
    }

    private void initialise() {
        FlatPanel panel1 = new FlatPanel();
        table1 = new FlatTableInput(175);
        table1.addTitle(Shared.getMessage("General"), 22);
        table1.addCheckBox(Shared.getMessage("Active"), Shared.getMessage("Yes"), Shared.getMessage("No"), 22);
        // The Profile choices are filled later by reload from the camera's configuration.
        table1.addComboBox(Shared.getMessage("Profile"), new String[]{}, 22);
        // Each numeric row takes a minimum and a maximum, given as doubles.
        table1.addNumericTextField(Shared.getMessage("Period"), 0d, 84640d, 22);
        table1.addTextField(Shared.getMessage("Image width"), 22);
        table1.addTextField(Shared.getMessage("Image height"), 22);
        table1.addComboBox(Shared.getMessage("Image format"), new String[]{"", "jpg", "bmp", "png", "gif"}, 22);
        table1.addNumericTextField(Shared.getMessage("Time to capture"), 0d, 300d, 22);
        table1.addNumericTextField(Shared.getMessage("Frames per second"), 0d, 25d, 22);
        table1.addNumericTextField(Shared.getMessage("Capture timeout"), 0d, 3600d, 22);
        table1.addNumericTextField(Shared.getMessage("Storage days"), 0d, 18250d, 22);
        table1.addTextField(Shared.getMessage("Local URL"), 22);
        table1.addTextField(Shared.getMessage("Remote URL"), 22);
        // Unit labels are set only for the three rows measured in seconds.
        table1.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("seconds"), 100, SwingConstants.CENTER);
        table1.setMeasurementUnits(Shared.getMessage("Time to capture"), Shared.getMessage("seconds"), 100, SwingConstants.CENTER);
        table1.setMeasurementUnits(Shared.getMessage("Capture timeout"), Shared.getMessage("seconds"), 100, SwingConstants.CENTER);
        table1.revalidate();
        panel1.setLayout(new BorderLayout());
        // The table is placed through its scroll pane, so long forms scroll inside the panel.
        panel1.add(table1.getScrollPane());
        this.setLayout(new BorderLayout());
        this.add(panel1, BorderLayout.CENTER);
    }

    /**
     * Recurses up the parent chain until it reaches a PanelCameraInformation, whose device is
     * returned as a Camera, or runs out of parents and returns null.
     */
    private Camera getCamera(Component component) {
        if (component == null) {
            return null;
        } else if (component instanceof PanelCameraInformation) {
            PanelCameraInformation panelInformationCamera = (PanelCameraInformation) component;
            return (Camera) panelInformationCamera.getDevice();
        } else {
            return getCamera(component.getParent());
        }
    }
}
