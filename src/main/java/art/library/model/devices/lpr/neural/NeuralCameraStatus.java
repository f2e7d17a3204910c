package art.library.model.devices.lpr.neural;

import art.library.model.devices.DeviceStatus;

/**
 * Status of a plate camera; lastDetection stays 0 until a plate is read.
 */
public class NeuralCameraStatus extends DeviceStatus {

    /** Timestamp of the last plate read. */
    public long lastDetection;

    public NeuralCameraStatus() {
    }
}
