package art.library.model.devices.vms.banner;

/**
 * A font size of a banner and how many characters a line holds with it; longer texts scroll.
 */
public class BannerInformationFont {

    public int fontSize;
    /**
     * Characters per line; Integer.MAX_VALUE stands for no limit, as getFontInformation returns
     * for unlisted sizes.
     */
    public int length;

    public BannerInformationFont() {
    }
}
