package art.library.model.devices.electricity.ups.status.merawex;

/**
 * Status flags of a Merawex UPS.
 */
public class UpsStatusMerawex {

    public boolean mainsFailure;
    public boolean converterConstantCurrent;
    public boolean mainsOrConverterFailure;
    public boolean converterOverheating;
    public boolean batteryCircuitExceeded;
    public boolean batteryFuseBlown;
    public boolean lowbatteryVoltage;
    public boolean batteryNotPresent;
    public boolean batteryTemperatureMeasurementFault;
    /**
     * Every flag starts false, which reads the same as a reported absence of the condition.
     */
    public boolean lvdOff;

    public UpsStatusMerawex() {
    }
}
