package art.library.model.devices.cctv.camera.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A tour stored in the camera: presets visited in order.
 */
public class CameraConfigurationTour {

    public String name;
    /**
     * List order is the visiting order; starts empty.
     */
    public List<CameraConfigurationTourPreset> lpreset = new ArrayList<>();

    public CameraConfigurationTour() {
    }
}
