package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuration of the socket listener through which other applications command the client.
 */
@JsonRootName(value = "Listener")
public class ConfigurationListener {

    @JsonProperty("Port")
    public int port;

    /**
     * Milliseconds the listening socket waits for a connection before it is reopened.
     */
    @JsonProperty("Timeout")
    public int timeout;

    /**
     * Connections served at the same time.
     */
    @JsonProperty("Connections")
    public int connections;

    /**
     * Jackson creates the listener through this no-argument constructor; settings left out of the
     * configuration stay 0.
     */
    public ConfigurationListener() {
    }
}
