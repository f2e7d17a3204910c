/*
 * Jackson data holder for a JSON object with a commandTypes array of CommandType entries. Any
 * other key read from JSON is stored in additionalProperties through the any-setter and written
 * back through the any-getter, so unknown fields survive a read and write. A null commandTypes is
 * left out of the output.
 */
package art.client.GUI.components.json.commandsPojos;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "commandTypes"
})
public class CommandsJson {

    @JsonProperty("commandTypes")
    private List<CommandType> commandTypes = null;
    /**
    * No args constructor for use in serialization
    * 
    */
    public CommandsJson() {
    }

    @JsonProperty("commandTypes")
    public List<CommandType> getCommandTypes() {
        return commandTypes;
    }

    @JsonProperty("commandTypes")
    public void setCommandTypes(List<CommandType> commandTypes) {
        this.commandTypes = commandTypes;
    }

    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    // Returns the field's own map, so changes a caller makes to it appear in the next
    // serialization.
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
