package art.library.model.devices.colors.area.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A traffic measurement point of the area and its detectors.
 */
public class AreaConfigurationMeasurementPoint {

    public String identifier;
    public String name;
    public String group;
    public String description;
    public int type;
    public int maximumIntensity;
    public int occupationTimeLoadCoefficient;
    public int occupancyCongestion;
    public List<AreaConfigurationMeasurementPointDetector> ldetector = new ArrayList<>();

    public AreaConfigurationMeasurementPoint() {
    }

    @Override
    public String toString() {
        // Falls back to the identifier when the name is null or empty, and may return null.
        return (name != null && !name.isEmpty()) ? name : identifier;
    }
}
