package art.library.model.devices.electricity.ups.realtime;

/**
 * Measures of a Merawex UPS.
 */
public class UpsRealtimeMerawex {

    /** Amperes. */
    public double batteryCurrent;
    /** Volts. */
    public double batteryVoltage;
    /** Percentage of charge. */
    public double batteryLevel;
    /** Volts. */
    public double outputVoltage;
    /** Watts. */
    public double outputPower;
    /** Degrees Celsius. */
    public double batteryTemperature;

    /**
     * All measures start at 0, which cannot be told apart from a real zero reading.
     */
    public UpsRealtimeMerawex() {
    }
}
