package art.library.model.devices.cctv.camera.commands;

/**
 * One share request, listed in CameraCommands; unlike the status, shared is an int.
 */
public class CameraCommandsTranscoder {

    /** Identifier of the transcoder. */
    public String transcoder;
    /** 1 shares the camera, 0 stops sharing it. */
    public int shared;

    public CameraCommandsTranscoder() {
    }
}
