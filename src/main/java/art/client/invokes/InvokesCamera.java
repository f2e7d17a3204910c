package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraCommands;

/**
 * Client calls to camera devices: commands, PTZ moves, presets, tours and snapshots, sent to the
 * camera's own server.
 */
public class InvokesCamera extends Invokes {

    /**
     * Sent as "service" in every request of this class except sendCommands, which gets it as an
     * argument.
     */
    private static final String SERVICE = "camera";

    /**
     * Goes through the shared sendCommands with this service, unlike the calls below, which build
     * their own request.
     */
    public static InteropResponse sendCommands(Device camera, CameraCommands commands) throws Exception {
        return sendCommands(SERVICE, camera, commands);
    }

    /**
     * Moves at the given pan, tilt and zoom speeds (negative: the other way) until stopMove.
     */
    public static InteropResponse continousMove(Camera camera, int pan, int tilt, int zoom) throws SerializationException {
        return set(camera, "continousMove", new InteropParameter("pan", pan), new InteropParameter("tilt", tilt), new InteropParameter("zoom", zoom));
    }

    public static InteropResponse stopMove(Camera camera) throws SerializationException {
        // No axis parameters are sent; the overload below sends pan, tilt and zoom to choose which
        // axes stop.
        return set(camera, "stopMove");
    }

    /**
     * Stops the axes whose value is not 0.
     */
    public static InteropResponse stopMove(Camera camera, int pan, int tilt, int zoom) throws SerializationException {
        return set(camera, "stopMove", new InteropParameter("pan", pan), new InteropParameter("tilt", tilt), new InteropParameter("zoom", zoom));
    }

    /**
     * Focuses at the given speed (negative: nearer) until stopMove.
     */
    public static InteropResponse continousFocus(Camera camera, int focus) throws SerializationException {
        return set(camera, "continousFocus", new InteropParameter("focus", focus));
    }

    public static InteropResponse move180(Camera camera) throws SerializationException {
        return set(camera, "move180");
    }

    public static InteropResponse setHomePosition(Camera camera) throws SerializationException {
        return set(camera, "setHomePosition");
    }

    public static boolean gotoPreset(Camera camera, String name) throws SerializationException {
        // The cast unboxes the camera's reply. A null reply or a reply that is not a Boolean
        // throws.
        return (boolean) set(camera, "gotoPreset", new InteropParameter("name", name)).getResponse();
    }

    /**
     * Stores the camera's current position as a preset of that name.
     */
    public static boolean addPreset(Camera camera, String name) throws SerializationException {
        return (boolean) set(camera, "addPreset", new InteropParameter("name", name)).getResponse();
    }

    public static InteropResponse gotoTour(Camera camera, String name) throws SerializationException {
        return set(camera, "gotoTour", new InteropParameter("name", name));
    }

    /**
     * A snapshot (image file bytes) of the profile's stream, of the given size.
     *
     * @param scale true to scale the image to width x height, false for the stream's own size
     */
    public static byte[] takeImage(Camera camera, String profile, int width, int height, boolean scale) throws SerializationException {
        // Sent as "get", because a snapshot changes nothing on the camera.
        InteropParameters parameters = getParameters(SERVICE, "takeImage", new InteropParameter("profile", profile),
                new InteropParameter("width", width), new InteropParameter("height", height), new InteropParameter("scale", scale));
        // The reply is awaited for 5000 ms. Shared.isConnectionExternal is read at each call, so a
        // change applies to the next request.
        return (byte[]) camera.invoke("get", parameters, 5000, Shared.isConnectionExternal).getResponse();
    }

    /**
     * Every change is a "set" with the same 5000 ms wait. The parameters may be empty, as for
     * stopMove(camera) and move180.
     */
    private static InteropResponse set(Camera camera, String operation, InteropParameter... parameter) throws SerializationException {
        InteropParameters parameters = getParameters(SERVICE, operation, parameter);
        return camera.invoke("set", parameters, 5000, Shared.isConnectionExternal);
    }
}
