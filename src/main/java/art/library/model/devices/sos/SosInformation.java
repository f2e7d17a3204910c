package art.library.model.devices.sos;

import art.library.model.devices.DeviceInformation;

/**
 * Static data of an SOS post. Its polling is in seconds, while the tunnel devices and the ticket
 * printer poll in milliseconds.
 */
public class SosInformation extends DeviceInformation {

    public int type;
    /** True for the main post of its group. */
    public boolean main;
    public String manufacturer;
    public String model;
    public String firmwareVersion;
    public String serialNumber;
    public String hardwareId;
    /**
     * Bounds of the microphone and speaker volumes carried by SosCommands and SosCommandCall.
     */
    public int minimumMicrophoneVolume;
    public int maximumMicrophoneVolume;
    public int minimumSpeakerVolume;
    public int maximumSpeakerVolume;
    /** Seconds between polls. */
    public int polling;
    public SosInformationDgt dgt;

    public SosInformation() {
    }
}
