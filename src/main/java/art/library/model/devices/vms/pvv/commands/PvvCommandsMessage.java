package art.library.model.devices.vms.pvv.commands;

/**
 * The message of a speed limit sign command: the speed to show (0 none), synchroActivation 1 to
 * synchronise the group (-1 not), the timeout minutes (-1 none) and, when set, the blinkings,
 * visibilities, flashes and brightness to apply.
 */
public class PvvCommandsMessage {

    /**
     * Speed 0 means no speed, not a limit of zero.
     */
    public int speed = 0;
    public int synchroActivation = -1;
    public int timeout = -1;
    /**
     * Null groups are not applied, so set only those that should change.
     */
    public PvvCommandsMessageBlinkings blinkings = null;
    public PvvCommandsMessageVisibilities visibilities = null;
    public PvvCommandsMessageFlashes flashes = null;
    public PvvCommandsMessageBrightness brightness = null;

    public PvvCommandsMessage() {
    }
}
