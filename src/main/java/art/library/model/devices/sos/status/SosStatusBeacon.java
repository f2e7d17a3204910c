package art.library.model.devices.sos.status;

/**
 * Beacon state reported by the post. It has no flash value, though SosCommands.beacon can ask for
 * 2 (flash).
 */
public class SosStatusBeacon {

    /** 0 off, 1 on. */
    public int state;

    public SosStatusBeacon() {
    }
}
