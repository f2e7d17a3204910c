/*
 * JSON entry for one server that Configuration.getServer finds either by identifier or by address
 * and port together. The constructor sets nothing, so fields the JSON leaves out keep Java
 * defaults: null for strings and 0 for the ints.
 */
package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

/**
 * Configuration server.
 */
@JsonRootName(value = "Configuration server")
public class ConfigurationServer {

    @JsonProperty("Server service name")
    public String serverServiceName;

    @JsonProperty("Identifier")
    public String identifier;

    @JsonProperty("Name")
    public String name;

    @JsonProperty("Controller class name")
    public String controllerClassName;

    @JsonProperty("Device class name")
    public String deviceClassName;

    /**
     * Together with port, this is the key for getServer(address, port); addressExternal and
     * portExternal play no part in that lookup.
     */
    @JsonProperty("Address")
    public String address;

    @JsonProperty("Port")
    public int port;

    @JsonProperty("Address external")
    public String addressExternal;

    @JsonProperty("Port external")
    public int portExternal;

    @JsonProperty("Timeout")
    public int timeout;

    @JsonProperty("Connections")
    public int connections;

    @JsonProperty("Polling")
    public int polling;

    /**
     * Configuration server.
     */
    public ConfigurationServer() {
    }

}
