package art.library.model.devices.sos;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.sos.commands.SosCommandAudioTest;
import art.library.model.devices.sos.commands.SosCommandCall;
import art.library.model.devices.sos.commands.SosCommandMessagesTest;
import art.library.model.devices.sos.commands.SosCommandSpeech;
import art.library.model.devices.sos.commands.SosCommandToneTest;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands to a SOS post. Null objects and -1 values are no command.
 */
public class SosCommands extends DeviceCommands {

    /**
     * Null means no call order. The same holds for speech and the three tests below.
     */
    public SosCommandCall call;
    public SosCommandSpeech speech;
    public SosCommandAudioTest audioTest;
    public SosCommandMessagesTest messagesTest;
    public SosCommandToneTest toneTest;
    /**
     * -1 leaves the volume unchanged. SosInformation gives the minimum and maximum volumes of the
     * post.
     */
    public int speakerVolume = -1;
    public int microphoneVolume = -1;
    public int pauseCall = -1;
    public int resumeCall = -1;
    public int endCall = -1;
    public int reset = -1;
    public int maintenanceTest = -1;
    /** 0 off, 1 on, 2 flash. */
    public int beacon = -1;
    public int beaconActivationMode = -1;
    /** State wanted for each output, 0 off or 1 on; empty is no command. */
    public List<Integer> outputs = new ArrayList<>();

    public SosCommands() {
    }
}
