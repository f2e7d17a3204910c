package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuration of the http listener; the configuration keeps its place ("Listener http").
 */
@JsonRootName(value = "Listener http")
public class ConfigurationListenerHttp {

    /**
     * Jackson needs this constructor to read "Listener http", even though there are no fields to
     * fill.
     */
    public ConfigurationListenerHttp() {
    }
}
