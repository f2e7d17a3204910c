package art.library.model.devices.cctv.mura.configuration;

/**
 * A source of kind "Application". All its settings are kept as unparsed text.
 */
public class MuraConfigurationSourceApplication extends MuraConfigurationSource {

    public String executable;
    public String arguments;

    public MuraConfigurationSourceApplication() {
    }

    @Override
    public String getSourceType() {
        return "Application";
    }
}
