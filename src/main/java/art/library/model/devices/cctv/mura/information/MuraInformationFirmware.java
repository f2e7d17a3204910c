package art.library.model.devices.cctv.mura.information;

/**
 * Firmware details. All fields are text and start null.
 */
public class MuraInformationFirmware {

    public String appliance;
    public String apiLevel;
    public String packageVersion;

    public MuraInformationFirmware() {
    }
}
