package art.library.model.devices.lpr.neural.types;

/**
 * A plate read by a plate recognition camera.
 */
public class NeuralCameraDetection {

    public long timestamp;
    public String plate;
    /**
     * Confidence of the read, as an integer score.
     */
    public int plateConfidence;
    public int incidence;

    public NeuralCameraDetection() {
    }
}
