package art.client.GUI.components.json.commandsPojos;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * A command menu: field is the name of the DeviceCommands field that each value sets.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "buttonName",
    "field",
    "enabled",
    "values"
})
public class CommandButton {

    @JsonProperty("buttonName")
    private String buttonName;
    @JsonProperty("field")
    private String field;
    // enabled is true when the JSON leaves it out. An explicit null is not written back, because
    // of NON_NULL.
    @JsonProperty("enabled")
    private Boolean enabled = true;
    // values stays null, not an empty list, when the key is absent, so callers must check it.
    @JsonProperty("values")
    private List<Value> values = null;

    /**
    * No args constructor for use in serialization
    * 
    */
    public CommandButton() {
    }

    @JsonProperty("buttonName")
    public String getButtonName() {
        return buttonName;
    }

    @JsonProperty("field")
    public String getField() {
        return field;
    }

    @JsonProperty("enabled")
    public Boolean getEnabled() {
        return enabled;
    }

    @JsonProperty("values")
    public List<Value> getValues() {
        return values;
    }
}
