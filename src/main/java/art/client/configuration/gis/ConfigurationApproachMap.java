/*
 * Holds the approach map settings as public fields. Jackson binds them from the JSON keys under
 * the root name "Approach Map", and a field keeps its initializer value when its key is absent.
 */
package art.client.configuration.gis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuration of the approach map
 */
@JsonRootName("Approach Map")
public class ConfigurationApproachMap {

    @JsonProperty("Name")
    public String name = null;

    @JsonProperty("Address")
    public String address = null;

    @JsonProperty("Port")
    public int port = 9090;

    @JsonProperty("Address external")
    public String addressExternal = null;

    @JsonProperty("Port external")
    public int portExternal = 9090;

    /**
     * The keys "Latitude Min" and "Longitude Min" are read into defaultLatitude and
     * defaultLongitude, not into separate minimum fields.
     */
    @JsonProperty("Latitude Min")
    public double defaultLatitude = 41.54591022643066;

    @JsonProperty("Longitude Min")
    public double defaultLongitude = 2.439908981323242;

    @JsonProperty("Default Zoom")
    public int defaultZoom = 13;

    @JsonProperty("Width")
    public int width = 451;

    @JsonProperty("Height")
    public int height = 401;
}
