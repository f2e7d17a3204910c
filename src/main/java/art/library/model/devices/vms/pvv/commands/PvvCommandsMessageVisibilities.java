package art.library.model.devices.vms.pvv.commands;

/**
 * Which parts of the sign are lit.
 */
public class PvvCommandsMessageVisibilities {

    /**
     * Every part starts unlit until a command turns it on.
     */
    public boolean visibilitySpeed = false;
    public boolean visibilityCircle = false;
    public boolean visibilityFlashes = false;

    public PvvCommandsMessageVisibilities() {
    }
}
