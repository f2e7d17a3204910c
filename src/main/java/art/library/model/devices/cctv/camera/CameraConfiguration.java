package art.library.model.devices.cctv.camera;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationPreset;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationVideoSource;

import java.util.ArrayList;
import java.util.List;

/**
 * What the camera reports of its own set-up: presets, tours, media profiles and video sources.
 */
public class CameraConfiguration extends DeviceConfiguration {

    /**
     * Lists start empty, not null, on construction, so callers can add to them without a check.
     */
    public List<CameraConfigurationPreset> lpreset = new ArrayList<>();
    /**
     * Each tour lists its stops in visiting order.
     */
    public List<CameraConfigurationTour> ltour = new ArrayList<>();
    public List<CameraConfigurationProfile> lprofile = new ArrayList<>();
    public List<CameraConfigurationVideoSource> lvideoSource = new ArrayList<>();

    public CameraConfiguration() {
    }
}
