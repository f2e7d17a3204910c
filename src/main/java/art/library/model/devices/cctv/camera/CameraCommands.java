package art.library.model.devices.cctv.camera;

import art.library.model.devices.DeviceCommands;
import art.library.model.devices.cctv.camera.commands.CameraCommandsTranscoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Commands to a camera. Null, -1 and an empty list are no command.
 */
public class CameraCommands extends DeviceCommands {

    /** 1 resets the camera. */
    public int reset = -1;
    /** Name of the preset to go to. */
    public String preset;
    /** Name of the tour to run. */
    public String tour;
    /** Share or unshare the camera in transcoders. */
    public List<CameraCommandsTranscoder> ltranscoders = new ArrayList<>();

    /**
     * A new instance carries no command: reset is -1, preset and tour are null, and the transcoder
     * list is empty.
     */
    public CameraCommands() {
    }
}
