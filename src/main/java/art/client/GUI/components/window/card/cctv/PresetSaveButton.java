/*
 * An overlay button that stores the camera's current position as a new named preset and then
 * refreshes the overlay's preset list. On release, savePreset prompts for a name, repeating while
 * the name is empty, and calls InvokesCamera.addPreset; on success a one-shot Swing timer reloads
 * the given PresetComponent three seconds later. The handler then reloads the overlay panel at
 * once if it is showing. setCamera must be called first, since savePreset does nothing while
 * camera is null.
 */
package art.client.GUI.components.window.card.cctv;

import art.client.invokes.InvokesCamera;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationPreset;
import art.library.model.devices.cctv.camera.status.CameraStatusPosition;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;
import javax.swing.Timer;

public class PresetSaveButton extends OverlayButton {

    Camera camera;

    public PresetSaveButton(BufferedImage image, PanelCameraVideoRender panelCameraVideoRender, JFrame frame, PresetComponent pComponent) {
        super(image, panelCameraVideoRender);
        this.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                setSelected(true);
            }

            // savePreset blocks this event thread while its dialog is open.
            public void mouseReleased(MouseEvent e) {
                setSelected(false);
                savePreset(frame, pComponent);
                frame.getComponents();
                if (panelCameraVideoRender.overlay.componentPreset.isVisible()) {
                    // Hiding and showing again rebuilds the preset list
                    panelCameraVideoRender.overlay.componentPreset.reload();
                    panelCameraVideoRender.overlay.componentPreset.setVisible(false);
                    panelCameraVideoRender.overlay.componentPreset.setVisible(true);
                } else {
                    // A hidden panel stays hidden and is not reloaded, because setVisible(false)
                    // skips reload.
                    panelCameraVideoRender.overlay.componentPreset.setVisible(false);
                }
            }
        });
    }

    void setCamera(Camera camera) {
        this.camera = camera;
    }

    private void takePreset() {

    }

    /**
     * Does nothing until setCamera has supplied a camera. An error storing the preset is shown in
     * a dialog; any other exception, including a null name from the dialog, is swallowed.
     */
    private void savePreset(JFrame presetFrame, PresetComponent pComponent) {
        try {
            String presetName = null;
            if (camera != null) {
                // An empty name repeats the prompt; a non-empty name is tried once, and an
                // addPreset failure shows its dialog and then leaves the loop.
                do {
                    presetName = FlatDialog.showDialogInput(presetFrame, Shared.getMessage("New Preset"), Shared.getMessage("Preset Name:"), true, (byte) 4);
                    if (!presetName.isEmpty()) {
                        try {
                            boolean ret = InvokesCamera.addPreset(camera, presetName);
                            if (ret) {
                                // Reloads after three seconds without blocking this thread, so the
                                // reload can see the new preset in the configuration.
                                Timer reloadTimer = new Timer(3000, ev -> pComponent.reload());
                                reloadTimer.setRepeats(false);
                                reloadTimer.start();
                            }
                        } catch (Exception e) {
                            FlatDialog.showDialog(presetFrame, Shared.getMessage("New Preset"), e, true, (byte) 3);
                        }
                    }
                } while (presetName.isEmpty());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Maps pan to x, tilt to y and zoom to z, the same fields PresetComponent copies from
     * configuration presets.
     */
    private CameraInformationPreset createPreset(CameraStatusPosition position, String presetName) {
        CameraInformationPreset preset = new CameraInformationPreset();
        preset.name = presetName;
        preset.x = position.pan;
        preset.y = position.tilt;
        preset.z = position.zoom;

        return preset;
    }
}
