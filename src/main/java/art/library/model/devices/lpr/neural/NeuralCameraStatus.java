package art.library.model.devices.lpr.neural;

import art.library.model.devices.DeviceStatus;

public class NeuralCameraStatus extends DeviceStatus {

    /** Timestamp of the last plate read. */
    public long lastDetection;
    /** Days the reader keeps the images of its detections. */
    public int imageStorageDays;
    /** 1 while the reader gets the images of its detections, 0 while it does not. */
    public int enabledGettingImage;

    public NeuralCameraStatus() {
    }
}
