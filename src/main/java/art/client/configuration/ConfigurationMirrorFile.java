/*
 * JSON entry for one mirrored file, with source, temporal, destination and name strings. The
 * constructor sets nothing, so any field the JSON leaves out stays null.
 */
package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuration mirror file.
 */
@JsonRootName(value = "Mirror file")
public class ConfigurationMirrorFile {

    @JsonProperty("Source")
    public String source;

    @JsonProperty("Temporal")
    public String temporal;

    @JsonProperty("Destination")
    public String destination;

    @JsonProperty("Name")
    public String name;

    /**
     * Configuration mirror file.
     */
    public ConfigurationMirrorFile() {
    }
}
