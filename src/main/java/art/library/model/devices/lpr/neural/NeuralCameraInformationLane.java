package art.library.model.devices.lpr.neural;

/**
 * A lane watched by a plate recognition camera.
 */
public class NeuralCameraInformationLane {

    public int number;
    public String name;
    public String location;
    public String description;
    public String direction;
    /**
     * Coordinates of the lane; both stay 0 when unset.
     */
    public double latitude;
    public double longitude;

    public NeuralCameraInformationLane() {
    }
}
