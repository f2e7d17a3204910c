package art.library.model.devices.vms.pvv;

import art.library.model.devices.DeviceConfiguration;

/**
 * Settings of a speed limit sign: address on the line, brightness mode (1 automatic, 2 manual),
 * blink on and off seconds, flash period seconds, flashes per period, percentage of the period the
 * flashes are on, flash stop time seconds and timeout minutes.
 */
public class PvvConfiguration extends DeviceConfiguration {

    public int address;
    public int brightnessMode;
    public float blinkOn;
    public float blinkOff;
    public float flashPeriod;
    public int flashesxPeriod;
    /**
     * A 2-second period at 50 keeps the flashes lit for 1 second of each period.
     */
    public int flashesOnPercentage;
    public float flashStopTime;
    /**
     * Minutes, while the blink and flash times above are in seconds.
     */
    public int timeout;

    public PvvConfiguration() {
    }
}
