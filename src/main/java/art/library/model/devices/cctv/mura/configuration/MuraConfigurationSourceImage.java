package art.library.model.devices.cctv.mura.configuration;

/**
 * A source of kind "Image". The path is kept as text and starts null.
 */
public class MuraConfigurationSourceImage extends MuraConfigurationSource {

    public String path;

    public MuraConfigurationSourceImage() {
    }

    @Override
    public String getSourceType() {
        return "Image";
    }
}
