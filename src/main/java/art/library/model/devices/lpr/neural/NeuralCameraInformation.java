package art.library.model.devices.lpr.neural;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.lpr.neural.information.NeuralCameraInformationConnection;

import java.util.List;

public class NeuralCameraInformation extends DeviceInformation {

    public String manufacturer;
    public String model;
    public String serialNumber;
    /** Most detections kept in the realtime list. */
    public int maxVehiclesRealtime;
    /** Seconds between polls. */
    public int polling;
    /**
     * Both this and llane start null on a new instance, so check them before reading.
     */
    public NeuralCameraInformationConnection connection;
    public List<NeuralCameraInformationLane> llane;

    public NeuralCameraInformation() {
    }
}
