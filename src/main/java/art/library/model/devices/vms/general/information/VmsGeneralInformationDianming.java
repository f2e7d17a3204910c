package art.library.model.devices.vms.general.information;

/**
 * Display settings of a Dianming sign.
 */
public class VmsGeneralInformationDianming {

    /**
     * Both flags default to false when unset.
     */
    public boolean antialiasing;
    public boolean fullColor;

    public VmsGeneralInformationDianming() {
    }
}
