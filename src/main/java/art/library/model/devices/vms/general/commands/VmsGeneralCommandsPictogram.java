package art.library.model.devices.vms.general.commands;

/**
 * A pictogram of the library, as image bytes (PNG).
 */
public class VmsGeneralCommandsPictogram {

    public byte[] data = new byte[0];

    public VmsGeneralCommandsPictogram() {
    }
}
