/*
 * Root of the client configuration, mapped by Jackson to sections for general settings, video,
 * servers, tiles, GIS, graphics, listeners and mirrors. The constructor gives most sections empty
 * or default values; only the two listener sections start as null. The message sets are not part
 * of the JSON and are keyed by language. setLanguage, getLocale and getMessage all look up the
 * current set through general.language. Server lookups scan lserver in order and throw a bare
 * Exception when nothing matches.
 */
package art.client.configuration;

import art.client.configuration.gis.ConfigurationGis;
import art.client.gis.osm.meta.TileServer;
import art.library.gui.FlatGUI;
import art.library.model.transactions.messages.ConfigurationMessages;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonRootName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Configuration.
 */
@JsonRootName(value = "Configuration")
public class Configuration {

    @JsonProperty("General")
    public ConfigurationGeneral general;

    @JsonProperty("Video viewer")
    public ConfigurationVideoViewer videoViewer;

    @JsonProperty("Servers")
    public List<ConfigurationServer> lserver;

    @JsonProperty("Tile servers")
    public List<TileServer> ltiles;

    @JsonProperty("GIS")
    public ConfigurationGis gis;

    @JsonProperty("Graphics")
    public ConfigurationGraphics graphics;

    @JsonProperty("Listener")
    public ConfigurationListener listener;

    @JsonProperty("Listener http")
    public ConfigurationListenerHttp listenerHttp;

    @JsonProperty("Alarms Polling")
    public int alarmsPolling;

    @JsonProperty("Mirrors")
    public List<ConfigurationMirror> lmirror;

    /**
     * Excluded from JSON, so it must be filled by other code. Its keys are language names and are
     * compared against general.language.
     */
    @JsonIgnore
    public Map<String, ConfigurationMessages> lmessage;

    public Configuration() {
        this.general = new ConfigurationGeneral();
        this.videoViewer = new ConfigurationVideoViewer();
        this.lserver = new ArrayList<>();
        this.ltiles = new ArrayList<>();
        this.gis = new ConfigurationGis();
        this.graphics = new ConfigurationGraphics();
        // Unlike the other sections, the listener sections default to null, so code that reads
        // them must handle their absence.
        this.listener = null;
        this.listenerHttp = null;
        this.alarmsPolling = 0;
        this.lmirror = new ArrayList<>();
        this.lmessage = new HashMap<>();
    }

    @JsonIgnore
    public ConfigurationServer getServer(String identifier) throws Exception {

        // Returns the first entry whose identifier matches, so any later duplicate is never
        // reached.
        for (ConfigurationServer configurationServer : this.lserver) {
            if (configurationServer.identifier.equals(identifier)) {
                return configurationServer;
            }
        }
        // Reached only when no entry matches; the exception carries no message.
        throw new Exception();
    }

    @JsonIgnore
    public ConfigurationServer getServer(String address, int port) throws Exception {

        for (ConfigurationServer configurationServer : this.lserver) {
            // Address and port must both match: the same address on a different port is not a hit.
            if (configurationServer.address.equals(address) && configurationServer.port == port) {
                return configurationServer;
            }
        }
        throw new Exception();
    }

    @JsonIgnore
    public void setLanguage(String language) throws Exception {
        try {
            // FlatGUI is switched before the message check. An unknown language therefore still
            // reaches FlatGUI, while general.language stays unchanged and the method throws.
            FlatGUI.seLanguage(language);
            ConfigurationMessages configurationMessages = this.lmessage.get(language);
            if (configurationMessages != null) {
                this.general.language = language;
                return;
            }

        } catch (Exception ex) {
        }

        // Thrown when the language has no message set or when any earlier step failed; the
        // original exception is swallowed.
        throw new Exception();
    }

    @JsonIgnore
    public Locale getLocale() {
        try {
            // When the current language has no message set, get returns null and the field access
            // throws, so the locale falls back to EN/GB.
            ConfigurationMessages configurationMessages = this.lmessage.get(this.general.language);
            return new Locale(configurationMessages.localeLanguage, configurationMessages.localeCountry);
        } catch (Exception ex) {
            return new Locale("EN", "GB");
        }
    }

    @JsonIgnore
    public String getMessage(String identifier) {
        try {
            ConfigurationMessages configurationMessages = this.lmessage.get(this.general.language);
            return configurationMessages.getMessage(identifier);
        } catch (Exception ex) {

            // When the message set for the current language is missing, the lookup throws and the
            // caller gets the identifier itself as the text.
            return identifier;
        }
    }

    @JsonIgnore
    public List<ConfigurationMessages> getConfigurationMessages() {
        // Returns a new list on each call, ordered as the HashMap iterates rather than by
        // insertion.
        return new ArrayList<>(this.lmessage.values());
    }

}
