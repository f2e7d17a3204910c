package art.library.model.devices.vms.asf;

import art.library.model.devices.DeviceConfiguration;

/**
 * Settings of a lane signal: its address on the line, brightness mode (1 automatic, 2 manual),
 * blink on and off seconds and timeout minutes.
 */
public class AsfConfiguration extends DeviceConfiguration {

    public int address;
    public int brightnessMode;
    public int blinkOn;
    public int blinkOff;
    /**
     * This timeout is in minutes, unlike the millisecond timeouts of the connection classes.
     */
    public int timeout;

    public AsfConfiguration() {
    }
}
