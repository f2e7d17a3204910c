package art.library.model.devices.cctv.mura.configuration;

/**
 * A source of kind "Verint". The port and multicast are text, not numbers.
 */
public class MuraConfigurationSourceVideoVerint extends MuraConfigurationSource {

    public String guid;
    public String multicast;
    public String port;

    public MuraConfigurationSourceVideoVerint() {
    }

    @Override
    public String getSourceType() {
        return "Verint";
    }
}
