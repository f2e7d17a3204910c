package art.library.model.devices.vms.banner;

import art.library.model.devices.DeviceStatus;

/**
 * What a banner shows, as its card reports it.
 */
public class BannerStatus extends DeviceStatus {

    /**
     * Null until the card reports, so check it before reading.
     */
    public BannerStatusRotulosElectronicos rotulosElectronicos;

    public BannerStatus() {
    }
}
