package art.client.GUI.components.json.commandsPojos;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;

import java.util.List;

/**
 * The command buttons of one device type: type is compared, ignoring case, with the type of the
 * device's information.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonPropertyOrder({
    "type",
    "commandButtons"
})
public class CommandType {

    // The type is kept as written in the JSON; any case-insensitive comparison is up to the
    // caller.
    @JsonProperty("type")
    private String type;
    // commandButtons stays null when the key is absent, so callers must check it before walking
    // it.
    @JsonProperty("commandButtons")
    private List<CommandButton> commandButtons = null;

    /**
    * No args constructor for use in serialization
    * 
    */
    public CommandType() {
    }

    @JsonProperty("type")
    public String getType() {
        return type;
    }

    @JsonProperty("commandButtons")
    public List<CommandButton> getCommandButtons() {
        return commandButtons;
    }
}
