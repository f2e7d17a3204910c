package art.library.model.devices.lpr.neural;

/**
 * Picture of a detection.
 */
public class NeuralCameraImage {

    /**
     * Raw image bytes; null until set.
     */
    public byte[] data;

    public NeuralCameraImage() {
    }
}
