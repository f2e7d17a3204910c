package art.client.GUI.components.window.card.cctv;

import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationPreset;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFrame;

/**
 * A preset of the overlay's list (of the camera, in the presets panel of the frame): shows the
 * preset name, and a click (out of edit mode) hands the preset to the selection listeners.
 */
public class InputButtonVideoPreset extends JButton {

    private final List<VideoSelectionListener> llistener = new ArrayList<>();
    private boolean edit = false;

    public InputButtonVideoPreset(CameraInformationPreset preset, Camera camera, JFrame frame, PresetComponent presetComponent) {
        super(preset.name);
        this.setFocusPainted(false);
        // The listener list is read at click time, so listeners added after construction still get
        // later clicks. They are called in the order they were added.
        this.addActionListener((ActionEvent e) -> {
            if (!edit) {
                for (VideoSelectionListener listener : llistener) {
                    listener.selected(preset);
                }
            }
        });
    }

    /** In edit mode a click chooses nothing */
    public void setEdit(boolean edit) {
        // This only gates the click handler; the button stays enabled and still looks pressable.
        this.edit = edit;
    }

    public void addVideoSelectionListener(VideoSelectionListener listener) {
        llistener.add(listener);
    }
}
