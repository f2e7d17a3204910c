/*
 * JSON entry for a named mirror with a timeout and a list of files. The constructor sets files to
 * an empty list, so it is not null even when the JSON leaves it out, while name stays null and
 * timeout stays 0.
 */
package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.List;

/**
 * Configuration mirror.
 */
@JsonRootName(value = "Mirror")
public class ConfigurationMirror {

    @JsonProperty("Name")
    public String name;

    @JsonProperty("Timeout")
    public int timeout;

    @JsonProperty("Files")
    public List<ConfigurationMirrorFile> files;

    /**
     * Configuration mirror.
     */
    public ConfigurationMirror() {
        this.files = new ArrayList<>();
    }
}
