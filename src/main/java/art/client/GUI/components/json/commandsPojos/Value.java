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

/**
 * One choice of a command menu: value goes into the button's field. Nested command buttons make
 * a submenu; any other key names a further DeviceCommands field set with its value.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "name",
    "value",
    "confirmationMessage",
    "commandButtons"
})
public class Value {

    @JsonProperty("name")
    private String name;
    @JsonProperty("value")
    private Object value;
    @JsonProperty("confirmationMessage")
    private String confirmationMessage;
    // This is null when the choice has no submenu.
    @JsonProperty("commandButtons")
    private List<CommandButton> commandButtons = null;
    // Keys other than the four named ones land here and are written back at the same level by the
    // any-getter.
    @JsonIgnore
    private Map<String, Object> additionalProperties = new HashMap<String, Object>();

    /**
    * No args constructor for use in serialization
    * 
    */
    public Value() {
    }

    @JsonProperty("name")
    public String getName() {
        return name;
    }

    @JsonProperty("value")
    public Object getValue() {
        return value;
    }

    @JsonProperty("confirmationMessage")
    public String getConfirmationMessage() {
        return confirmationMessage;
    }

    @JsonProperty("commandButtons")
    public List<CommandButton> getCommandButtons() {
        return commandButtons;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
        return this.additionalProperties;
    }

    // A key that appears twice keeps only its last value.
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
        this.additionalProperties.put(name, value);
    }
}
