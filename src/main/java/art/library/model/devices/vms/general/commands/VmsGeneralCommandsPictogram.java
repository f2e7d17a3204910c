package art.library.model.devices.vms.general.commands;

/**
 * A pictogram of the library, as image bytes (PNG) of width by height dots (the pictogram size of
 * the signs it fits); name and size identify it in the library.
 */
public class VmsGeneralCommandsPictogram {

    public String name = "";
    public int width;
    public int height;
    /**
     * An empty array, not null, so a pictogram without an image has length 0.
     */
    public byte[] data = new byte[0];

    public VmsGeneralCommandsPictogram() {
    }
}
