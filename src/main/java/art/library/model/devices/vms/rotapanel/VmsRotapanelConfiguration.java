package art.library.model.devices.vms.rotapanel;

import art.library.model.devices.DeviceConfiguration;

/**
 * Identification a rotapanel reports of itself.
 */
public class VmsRotapanelConfiguration extends DeviceConfiguration {

    /**
     * Every field is null until the rotapanel reports it, and is kept as reported.
     */
    public String vendorName;
    public String productCode;
    public String majorMinorVersion;
    public String vendorURL;
    public String productName;

    public VmsRotapanelConfiguration() {
    }
}
