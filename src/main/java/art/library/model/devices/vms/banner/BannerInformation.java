package art.library.model.devices.vms.banner;

import art.library.model.devices.DeviceInformation;

/**
 * Static data of a banner: how often its server reads it and its controller card.
 */
public class BannerInformation extends DeviceInformation {

    /** Seconds between two readings of the banner by its server. */
    public int polling;
    /**
     * Null until configured, so check it before reading the card or its fonts.
     */
    public BannerInformationRotulosElectronicos rotulosElectronicos;

    public BannerInformation() {
    }
}
