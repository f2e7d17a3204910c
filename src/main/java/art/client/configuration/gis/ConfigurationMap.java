package art.client.configuration.gis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuration of the main map: its name, where it opens and the area and zooms it allows
 */
@JsonRootName("Map")
public class ConfigurationMap {

    @JsonProperty("Name")
    public String name;

    /**
     * The defaults, bounds and zoom limits are read as given. This class does not check that Min
     * is below Max or that the default lies inside the bounds.
     */
    @JsonProperty("Default Latitude")
    public double defaultLatitude;

    @JsonProperty("Default Longitude")
    public double defaultLongitude;

    @JsonProperty("Default Zoom")
    public int defaultZoom;

    @JsonProperty("Latitude Min")
    public double latitudeMin;

    @JsonProperty("Latitude Max")
    public double latitudeMax;

    @JsonProperty("Longitude Min")
    public double longitudeMin;

    @JsonProperty("Longitude Max")
    public double longitudeMax;

    @JsonProperty("Zoom Min")
    public int zoomMin;

    @JsonProperty("Zoom Max")
    public int zoomMax;

    /**
     * Milliseconds a zoom step takes.
     */
    @JsonProperty("Zoom Time")
    public long zoomTime;

    /**
     * Fields left out of the configuration keep the Java defaults: 0 for numbers and null for the
     * name.
     */
    public ConfigurationMap() {
    }
}
