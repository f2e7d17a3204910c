package art.library.model.devices.colors.area.configuration;

/**
 * A detector of a measurement point: a logical detector (by number) of the controller of a
 * junction of the area (by identifier).
 */
public class AreaConfigurationMeasurementPointDetector {

    /**
     * Identifier text. AreaConfigurationArea matches junction identifiers without regard to case.
     */
    public String junction;
    public int detector;

    public AreaConfigurationMeasurementPointDetector() {
    }
}
