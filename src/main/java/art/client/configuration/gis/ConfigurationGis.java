package art.client.configuration.gis;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuration of the maps: the main map and the approach map
 */
@JsonRootName("GIS")
public class ConfigurationGis {

    @JsonProperty("Map")
    public ConfigurationMap map;

    @JsonProperty("Approach Map")
    public ConfigurationApproachMap approachMap;

    /**
     * Both maps start as empty objects, so neither is null when the configuration leaves them out.
     */
    public ConfigurationGis() {
        this.map = new ConfigurationMap();
        this.approachMap = new ConfigurationApproachMap();
    }
}
