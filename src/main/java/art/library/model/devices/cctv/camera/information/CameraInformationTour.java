package art.library.model.devices.cctv.camera.information;

/**
 * A named tour of presets, run by the camera.
 */
public class CameraInformationTour {

    /**
     * CameraCommands.tour runs a tour by this name.
     */
    public String name;

    public CameraInformationTour() {
    }
}
