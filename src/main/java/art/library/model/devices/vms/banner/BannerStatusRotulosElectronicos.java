package art.library.model.devices.vms.banner;

/**
 * State of a banner's card: operation mode (1 manual, 2 automatic), the text and how it is shown
 * (the codes of BannerRotulosElectronicosCommandsMessage) and the shutters' state (1 open, 2
 * closed).
 */
public class BannerStatusRotulosElectronicos {

    public int operationMode;
    /**
     * Empty rather than null, so it can be compared or shown without a null check.
     */
    public String text = "";
    public int foreground;
    public int fontSize;
    public int horizontalAlignment;
    public int verticalAlignment;
    public int effectType;
    public int effectSpeed;
    public int state;

    public BannerStatusRotulosElectronicos() {
    }
}
