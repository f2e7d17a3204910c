package art.library.model.devices.tunnel.ventilationzone;

/**
 * Range of a measure and the ventilation level it asks for.
 */
public class VentilationZoneInformationLevels {

    public double lowerLimit;
    public double upperLimit;
    /**
     * Level asked for when the measure falls between the two limits.
     */
    public int ventilationLevel;

    public VentilationZoneInformationLevels() {
    }
}
