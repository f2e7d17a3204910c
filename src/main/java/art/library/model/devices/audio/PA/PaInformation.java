package art.library.model.devices.audio.PA;

import art.library.model.devices.DeviceInformation;

public class PaInformation extends DeviceInformation {

    public String manufacturer;
    public String model;
    public String firmwareVersion;
    public String serialNumber;
    public String hardwareId;
    /** 1 when the system is driven by radio. */
    public int type;
    /** Seconds between polls. */
    public int polling;
    /**
     * Both links are null after construction; nothing here ties which one is set to type.
     */
    public PaInformationBarix barix;
    public PaInformationRadio radio;

    public PaInformation() {
    }
}
