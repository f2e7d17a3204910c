package art.library.model.devices.cctv.mura.information;

/**
 * An IP decoder (IPX) of the videowall.
 */
public class MuraInformationIPX {

    public String serial;
    public String productName;
    public String firmware;
    public String macAddress;
    /**
     * dhcp starts false. The address fields start null until set.
     */
    public boolean dhcp;
    public String ipv4;
    public String ipv4Mask;
    public String ipv4Gateway;
    public String ipv6;
    public String ipv6Mask;
    public String ipv6Gateway;

    public MuraInformationIPX() {
    }
}
