package art.library.model.devices.user.configuration;

import art.library.model.devices.cctv.camera.information.CameraInformationSequence;

import java.util.ArrayList;
import java.util.List;

/**
 * Video settings of a user: the camera sequences the user made.
 */
public class UserConfigurationVideo {

    /**
     * Starts empty, not null, on a new object.
     */
    public List<CameraInformationSequence> lcameraSequence = new ArrayList<>();

    public UserConfigurationVideo() {
    }
}
