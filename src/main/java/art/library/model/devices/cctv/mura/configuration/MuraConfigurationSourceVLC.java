package art.library.model.devices.cctv.mura.configuration;

/**
 * A source of kind "VLC". The video VLC source reports "VLC2" so the two stay apart.
 */
public class MuraConfigurationSourceVLC extends MuraConfigurationSource {

    public String path;
    public String arguments;
    public String audioVolume;
    public String networkCahing;
    public String forceMulticast;
    public String state;
    public String videoFormat;

    public MuraConfigurationSourceVLC() {
    }

    @Override
    public String getSourceType() {
        return "VLC";
    }
}
