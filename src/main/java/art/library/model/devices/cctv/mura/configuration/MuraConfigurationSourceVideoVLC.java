package art.library.model.devices.cctv.mura.configuration;

/**
 * Reports "VLC2", which keeps it apart from the "VLC" kind.
 */
public class MuraConfigurationSourceVideoVLC extends MuraConfigurationSource {

    public String mrl;

    public MuraConfigurationSourceVideoVLC() {
    }

    @Override
    public String getSourceType() {
        return "VLC2";
    }
}
