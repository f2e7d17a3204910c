package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceStatus;

/**
 * What a speed limit sign shows: its state (0 off, 1 on), the speed and which of speed, circle and
 * flashes are visible and blinking, with the priority it was sent with and its brightness (as set
 * and as calculated by the sign).
 */
public class PvvStatus extends DeviceStatus {

    /**
     * All fields start at 0 or false, which reads as off with nothing visible.
     */
    public int state;
    public int speed;
    public int priority;
    public boolean visibilitySpeed;
    public boolean visibilityCircle;
    public boolean visibilityFlashes;
    public boolean blinkingSpeed;
    public boolean blinkingCircle;
    public boolean blinkingFlashes;
    public int brightnessLevel;
    /**
     * The level computed by the sign, which may differ from brightnessLevel as set.
     */
    public int calcultaedBrightnessLevel;

    public PvvStatus() {
    }
}
