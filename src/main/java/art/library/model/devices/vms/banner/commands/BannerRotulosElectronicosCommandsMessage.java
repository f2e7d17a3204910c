package art.library.model.devices.vms.banner.commands;

/**
 * The text a banner shows in manual mode and how: foreground colour, font size, alignments and
 * effect (indexes of the editor's lists), effect speed (0 to 255), and the seconds the text stays.
 */
public class BannerRotulosElectronicosCommandsMessage {

    /**
     * All defaults are zero or empty, so each index points at the first entry of its editor list.
     */
    public String text = "";
    public int foreground = 0;
    public int fontSize = 0;
    public int verticalAlignment = 0;
    public int horizontalAlignment = 0;
    public int effectType = 0;
    public int effectSpeed = 0;
    public int textTime = 0;

    public BannerRotulosElectronicosCommandsMessage() {
    }
}
