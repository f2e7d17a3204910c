package art.library.model.devices.cctv.camera.configuration;

/**
 * A stop of a tour: a preset and the seconds spent there.
 */
public class CameraConfigurationTourPreset extends CameraConfigurationPreset {

    /**
     * Seconds at this stop; name and position come from the parent class.
     */
    public int time;

    public CameraConfigurationTourPreset() {
    }
}
