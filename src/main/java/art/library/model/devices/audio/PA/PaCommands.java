package art.library.model.devices.audio.PA;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.audio.PA.commands.PaCommandSpeech;

import java.util.List;

/**
 * Commands to a public address system. Null objects and -1 values are no command.
 */
public class PaCommands extends DeviceCommands {

    /**
     * Null is no speech; deleteSpeechs is also null by default, not an empty list.
     */
    public PaCommandSpeech speech;
    /** 1 removes every queued speech. */
    public int clearSpeechs = -1;
    /** Numbers of the queued messages to remove. */
    public List<Long> deleteSpeechs;

    public PaCommands() {
    }
}
