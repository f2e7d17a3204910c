/*
 * Video viewer settings read from JSON, with the window always on top and recording off unless the
 * JSON says otherwise.
 */
package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Configuration video viewer.
 */
public class ConfigurationVideoViewer {

    @JsonProperty("Window always on top")
    public boolean windowAlwaysOnTop;

    @JsonProperty("Video recording")
    public boolean videorecording;

    /**
     * Excluded from JSON, so it is never read from or written to the file and stays null until
     * code sets it.
     */
    @JsonIgnore
    public String defaultRecordingPath;

    /**
     * Configuration video viewer.
     */
    public ConfigurationVideoViewer() {

        this.windowAlwaysOnTop = true;

        this.videorecording = false;

        this.defaultRecordingPath = null;
    }

}
