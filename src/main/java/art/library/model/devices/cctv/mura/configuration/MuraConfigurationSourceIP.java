/*
 * Holds the settings of an IP source for a mura as strings, and reports the source type "IP".
 */
package art.library.model.devices.cctv.mura.configuration;

public class MuraConfigurationSourceIP extends MuraConfigurationSource {

    public String URL;
    public String SDP;
    public String recovery;
    public String recoveryAttempts;
    public String recoveryDelay;
    public String multicast;

    public MuraConfigurationSourceIP() {
    }

    @Override
    public String getSourceType() {
        return "IP";
    }
}
