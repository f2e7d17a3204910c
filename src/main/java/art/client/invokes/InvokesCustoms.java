package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.rzeszow.customs.Customs;

/**
 * Client calls to customs devices: vehicles registered in their areas and their history.
 */
public class InvokesCustoms extends Invokes {

    private static final String SERVICE = "customs";

    /**
     * Vehicles of the list the operation names (e.g. "getTransitVehiclesLastChange") changed after
     * the timestamp.
     */
    public static InteropResponse getVehicles(Customs customs, String operation, String timestamp) throws SerializationException {
        // The operation is sent exactly as given, so it has to be one that the customs service
        // knows.
        return get(customs, operation, new InteropParameter("timestamp", timestamp));
    }

    public static InteropResponse getParkingVehiclesLastChange(Customs customs, String parking, String timestamp) throws SerializationException {
        // Timestamps and dates travel as the caller's strings; this class neither formats nor
        // checks them.
        return get(customs, "getParkingVehiclesLastChange", new InteropParameter("parking", parking), new InteropParameter("timestamp", timestamp));
    }

    public static InteropResponse getRegisteredParkingVehiclesLastChange(Customs customs, String parking, String timestamp) throws SerializationException {
        return get(customs, "getRegisteredParkingVehiclesLastChange", new InteropParameter("parking", parking), new InteropParameter("timestamp", timestamp));
    }

    public static InteropResponse getHistoricalDetections(Customs customs, String plate, String from, String to) throws SerializationException {
        // The plate and the from/to range are passed through unchanged, with the same format rule
        // as the timestamps.
        return get(customs, "getHistoricalDetections", new InteropParameter("plate", plate), new InteropParameter("from", from), new InteropParameter("to", to));
    }

    public static InteropResponse getHistoricalPlateTtl(Customs customs, String plate, String from, String to) throws SerializationException {
        return get(customs, "getHistoricalPlateTtl", new InteropParameter("plate", plate), new InteropParameter("from", from), new InteropParameter("to", to));
    }

    /**
     * Removes the vehicle of the plate from the customs' lists.
     */
    public static boolean removeVehicle(Customs customs, String plate) throws SerializationException {
        // This is the only change here, so it is sent as "set" and does not go through get.
        InteropParameters parameters = getParameters(SERVICE, "removeVehicle", new InteropParameter("plate", plate));
        return (boolean) customs.invoke("set", parameters, 5000, Shared.isConnectionExternal).getResponse();
    }

    /**
     * Every query shares the "get" verb and the 5000 ms wait, and returns the raw response for the
     * caller to unpack.
     */
    private static InteropResponse get(Customs customs, String operation, InteropParameter... parameter) throws SerializationException {
        InteropParameters parameters = getParameters(SERVICE, operation, parameter);
        return customs.invoke("get", parameters, 5000, Shared.isConnectionExternal);
    }
}
