package art.library.model.devices.cctv.camera.status;

public class CameraStatusTranscoder {

    /** Identifier of the transcoder. */
    public String transcoder;
    /**
     * Boolean here; CameraCommandsTranscoder asks for changes with 1 or 0.
     */
    public boolean shared;

    public CameraStatusTranscoder() {
    }
}
