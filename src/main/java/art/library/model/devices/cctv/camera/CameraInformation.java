package art.library.model.devices.cctv.camera;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;
import art.library.model.devices.cctv.camera.information.CameraInformationPtz;
import art.library.model.devices.cctv.camera.information.CameraInformationPtzFeatures;
import art.library.model.devices.cctv.camera.information.CameraInformationSnapshot;

import java.util.ArrayList;
import java.util.List;

/**
 * Description of a camera and how to reach it. Object fields such as ptz and connection stay null
 * until set; lsnapshot starts empty.
 */
public class CameraInformation extends DeviceInformation {

    public String direction;
    public String municipality;
    public String maintainer;

    public String manufacturer;
    public String model;
    public String firmwareVersion;
    public String serialNumber;
    public String hardwareId;
    /** Protocol the server speaks to the camera, one of the controller's protocols. */
    public String protocol;
    /** Seconds between polls. */
    public int polling;

    public CameraInformationPtz ptz;
    public CameraInformationPtzFeatures ptzFeatures;
    /** Video connection from inside the network. */
    public CameraInformationConnection connection;
    /** Video connection from outside the network. */
    public CameraInformationConnection connectionExternal;
    /**
     * One entry per capture set-up; each has its own active flag.
     */
    public List<CameraInformationSnapshot> lsnapshot = new ArrayList<>();

    public CameraInformation() {
    }
}
