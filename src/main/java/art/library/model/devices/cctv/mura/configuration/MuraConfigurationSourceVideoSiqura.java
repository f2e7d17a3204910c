package art.library.model.devices.cctv.mura.configuration;

/**
 * A source of kind "Siqura". Its addresses, port and stream settings are all text.
 */
public class MuraConfigurationSourceVideoSiqura extends MuraConfigurationSource {

    public String codecAddress;
    public String videoAddress;
    public String videoPort;
    public String encoder;
    public String stream;
    public String connectionType;
    public String videoType;

    public MuraConfigurationSourceVideoSiqura() {
    }

    @Override
    public String getSourceType() {
        return "Siqura";
    }
}
