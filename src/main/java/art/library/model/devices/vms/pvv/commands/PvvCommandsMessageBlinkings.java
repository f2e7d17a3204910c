package art.library.model.devices.vms.pvv.commands;

/**
 * Which parts blink (1 yes, 0 no) and the blink on and off seconds.
 */
public class PvvCommandsMessageBlinkings {

    /**
     * Ints rather than booleans: 1 blinks and 0 does not, while PvvStatus uses booleans.
     */
    public int blinkingSpeed = 0;
    public int blinkingCircle = 0;
    public int blinkingFlashes = 0;
    public float blinkOn = 0;
    public float blinkOff = 0;

    public PvvCommandsMessageBlinkings() {
    }
}
