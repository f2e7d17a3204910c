package art.library.model.devices.cctv.mura.configuration;

/**
 * A source of kind "Lanaccess". The port is text, not a number.
 */
public class MuraConfigurationSourceVideoLanaccess extends MuraConfigurationSource {

    public String codecAddress;
    public String videoAddress;
    public String videoPort;

    public MuraConfigurationSourceVideoLanaccess() {
    }

    @Override
    public String getSourceType() {
        return "Lanaccess";
    }
}
