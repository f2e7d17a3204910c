package art.library.model.devices.cctv.camera.configuration;

/**
 * Width and height as ints; both zero until set.
 */
public class CameraConfigurationResolution {

    public int width;
    public int height;

    public CameraConfigurationResolution() {
    }
}
