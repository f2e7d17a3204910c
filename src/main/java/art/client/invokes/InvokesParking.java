/*
 * Wraps the parking device's getVehicles request: the shared Invokes.getParameters helper builds
 * the parameters from the service, operation and timestamp, and the call goes out as a "get" with
 * a five second timeout.
 */
package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.parking.Parking;

public class InvokesParking extends Invokes {

	public static InteropResponse getVehicles(Parking parking, String eventTimestamp) throws SerializationException {
		InteropParameters parameters = Invokes.getParameters("parking", "getVehicles", new InteropParameter("timestamp", eventTimestamp));
		return parking.invoke("get", parameters, 5000, Shared.isConnectionExternal);
	}
}
