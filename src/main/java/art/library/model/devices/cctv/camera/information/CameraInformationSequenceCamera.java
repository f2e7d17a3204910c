package art.library.model.devices.cctv.camera.information;

/**
 * A step of a sequence: a source shown for some seconds, optionally at a preset or running a tour.
 */
public class CameraInformationSequenceCamera {

    /** Identifier of the camera (or source). */
    public String source;
    /**
     * preset and tour may both be null, showing the source as it is.
     */
    public CameraInformationPreset preset;
    public CameraInformationTour tour;
    public int seconds;

    public CameraInformationSequenceCamera() {
    }
}
