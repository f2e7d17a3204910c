/*
 * Holds the client's general settings from the "General" JSON section, and every field starts as
 * null until the JSON supplies it. language selects the message set that Configuration uses for
 * texts and locale.
 */
package art.client.configuration;

import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * Configuration general.
 */
public class ConfigurationGeneral {

    @JsonProperty("Language")
    public String language;

    @JsonProperty("Application name")
    public String applicationName;

    @JsonProperty("Executable name")
    public String executableName;

    @JsonProperty("Logo")
    public String logo;

    @JsonProperty("Help source")
    public String helpSource;

    @JsonProperty("License key")
    public String licenseKey;

    @JsonProperty("Subnet")
    public String subnet;

    /**
     * Configuration general.
     */
    public ConfigurationGeneral() {

        // With a null language, Configuration's message lookups fail and fall back to the raw
        // identifier and to the EN/GB locale.
        this.language = null;

        this.applicationName = null;

        this.executableName = null;

        this.logo = null;

        this.helpSource = null;

        this.licenseKey = null;

        this.subnet = null;
    }
}
