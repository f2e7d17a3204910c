package art.library.model.devices.colors.area.configuration;

/**
 * A detector of a measurement point.
 */
public class AreaConfigurationMeasurementPointDetector {

    public AreaConfigurationMeasurementPointDetector() {
    }
}
