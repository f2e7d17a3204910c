/*
 * Callback for a picked sequence, preset or tour; the overload runs by the argument's static type,
 * and PresetComponent handles presets by moving the camera.
 */
package art.client.GUI.components.window.card.cctv;

import art.library.model.devices.cctv.camera.information.CameraInformationPreset;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.camera.information.CameraInformationTour;

public interface VideoSelectionListener {
    void selected(CameraInformationSequence cameraInformationSequence);
    void selected(CameraInformationPreset cameraInformationPreset);
    void selected(CameraInformationTour cameraInformationTour);
}
