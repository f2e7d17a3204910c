package art.library.model.devices.vms.general.information;

/**
 * Place of a line or a pictogram on the sign, in dots: left x, top y, width w, height h.
 */
public class VmsGeneralInformationInsets {

    /**
     * All zero by default; a zero width or height gives an empty area.
     */
    public int x;
    public int y;
    public int w;
    public int h;

    public VmsGeneralInformationInsets() {
    }
}
