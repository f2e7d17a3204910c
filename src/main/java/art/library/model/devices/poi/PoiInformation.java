package art.library.model.devices.poi;

import art.library.model.devices.DeviceInformation;

/**
 * Static data of a point of interest: its mnemonic, contact numbers and the colour (RGB) of its
 * symbol.
 */
public class PoiInformation extends DeviceInformation {

    public String menmonic;
    public String phoneNumber;
    public String radioNumber;
    public int symbolColor;

    public PoiInformation() {
    }

    /**
     * Writes the inherited identifier field; Poi(String) sets it directly instead.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }
}
