package art.library.model.devices.cctv.camera;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.cctv.camera.status.CameraStatusPosition;
import art.library.model.devices.cctv.camera.status.CameraStatusTranscoder;

import java.util.ArrayList;
import java.util.List;

/**
 * Last known state of a camera. A new instance has no transcoder entries and no position.
 */
public class CameraStatus extends DeviceStatus {

    /** Whether each transcoder shares this camera. */
    public List<CameraStatusTranscoder> ltranscoder = new ArrayList<>();

    /** Where the camera points (its presets are stored from it); null when it does not tell. */
    public CameraStatusPosition position;

    public CameraStatus() {
    }
}
