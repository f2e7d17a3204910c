package art.library.model.devices.cctv.mura.configuration;

/**
 * A source of kind "HTML". The path is kept as text and starts null.
 */
public class MuraConfigurationSourceHTML extends MuraConfigurationSource {

    public String path;

    public MuraConfigurationSourceHTML() {
    }

    @Override
    public String getSourceType() {
        return "HTML";
    }
}
