package art.library.model.devices.vms.banner;

import art.library.model.devices.vms.general.information.VmsGeneralInformationConnectionTcp;

import java.util.ArrayList;
import java.util.List;

/**
 * The controller card of a banner: its type and identifier, the server it is reached through, the
 * Teltonika unit that works its shutters (null when it has none) and the characters a line holds
 * at each font size.
 */
public class BannerInformationRotulosElectronicos {

    public String cardType;
    public String cardIdentifier;
    public VmsGeneralInformationConnectionTcp connectionServerTCP;
    public VmsGeneralInformationConnectionTcp teltonika;
    public List<BannerInformationFont> fonts = new ArrayList<>();

    public BannerInformationRotulosElectronicos() {
    }

    /** The font of a font size (index of the command's fontSize); no limit when it is not listed. */
    public BannerInformationFont getFontInformation(int fontSize) {
        // The first match wins when a size is listed twice.
        for (BannerInformationFont font : fonts) {
            if (font.fontSize == fontSize) {
                return font;
            }
        }
        // An unlisted size gets a fresh, unlimited font that is not stored in fonts, so each call
        // makes a new one.
        BannerInformationFont font = new BannerInformationFont();
        font.fontSize = fontSize;
        font.length = Integer.MAX_VALUE;
        return font;
    }
}
