package art.library.model.devices.cctv.mura.information;

/**
 * A network of the videowall controller, with its two interfaces.
 */
public class MuraInformationNetwork {

    public int number;
    public String name;
    /**
     * Fields ending in 0 and 1 belong to the first and second interface.
     */
    public String HostName;
    public String IP0;
    public String SubnetMask0;
    public String DNS0;
    public String defaultGateway0;
    public String IP1;
    public String SubnetMask1;
    public String DNS1;
    public String defaultGateway1;

    public MuraInformationNetwork() {
    }
}
