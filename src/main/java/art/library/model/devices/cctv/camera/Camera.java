package art.library.model.devices.cctv.camera;

import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Camera extends Device {

    public Camera() {
        super();
    }

    @Override
    public CameraInformation getDeviceInformation() {
        return (CameraInformation) information;
    }

    @Override
    public CameraConfiguration getDeviceConfiguration() {
        return (CameraConfiguration) configuration;
    }

    @Override
    public CameraStatus getDeviceStatus() {
        return (CameraStatus) status;
    }

    @Override
    public CameraAlarms getDeviceAlarms() {
        return (CameraAlarms) alarms;
    }

    @Override
    public CameraCommands getDeviceCommandsEmpty() {
        return new CameraCommands();
    }

    /**
     * Media locator of a stream of the camera: "rtp://@group" for multicast when the connection
     * has a multicast address, else "rtsp://address:port/parameters" (a "%d" in the parameters is
     * replaced by the stream number). Null when the connection has no address.
     */
    public String getMRL(int stream, boolean multicast, boolean external) {
        CameraInformationConnection connection = getConnection(external);
        if (connection == null) return null;
        if (multicast && connection.multicastAddress != null && !connection.multicastAddress.isEmpty()) {
            return "rtp://@" + connection.multicastAddress;
        }
        // Checked after multicast, so a connection with only a multicast address still gives a
        // locator when multicast is asked for.
        if (connection.address == null || connection.address.isEmpty()) return null;
        // Every "%d" is replaced, e.g. "live/%d" with stream 1 gives "live/1"; null parameters
        // give an empty path.
        String parameters = (connection.rstpParametersMRL != null) ? connection.rstpParametersMRL.replace("%d", String.valueOf(stream)) : "";
        // Drops one leading slash so the path after the port does not start with "//".
        if (parameters.startsWith("/")) parameters = parameters.substring(1);
        return "rtsp://" + connection.address + ((connection.rtspPort > 0) ? ":" + connection.rtspPort : "") + "/" + parameters;
    }

    /**
     * Path of a temporary file with the session description of the connection, for players that
     * open .sdp files; null when the connection has none or the file cannot be written.
     */
    public String getSDP(boolean external) {
        CameraInformationConnection connection = getConnection(external);
        if (connection == null || connection.sdp == null || connection.sdp.trim().isEmpty()) return null;
        try {
            // the information window shows line breaks escaped as "\n"
            String sdp = connection.sdp.replace("\\n", "\n");
            // Each call writes a new file; "camera-" meets createTempFile's rule of a prefix of at
            // least three characters.
            File file = File.createTempFile("camera-" + getIdentifier() + "-", ".sdp");
            // The file is removed only when the JVM exits normally.
            file.deleteOnExit();
            Files.write(file.toPath(), sdp.getBytes(StandardCharsets.UTF_8));
            return file.getAbsolutePath();
        } catch (Exception e) {
            // Any failure writing the file gives null, so getMediaURL falls back to the stream
            // locator.
            return null;
        }
    }

    /**
     * What a player opens to show the camera: the session description when there is one, else the
     * first stream with the connection's default multicast choice.
     */
    public String getMediaURL(boolean external) {
        String sdp = getSDP(external);
        if (sdp != null) return sdp;
        CameraInformationConnection connection = getConnection(external);
        // Always stream 0; with no connection getMRL also returns null.
        return getMRL(0, (connection != null) && connection.defaultMulticast, external);
    }

    private CameraInformationConnection getConnection(boolean external) {
        CameraInformation cameraInformation = getDeviceInformation();
        // No information means no connection, and every locator method then returns null.
        if (cameraInformation == null) return null;
        return external ? cameraInformation.connectionExternal : cameraInformation.connection;
    }
}
