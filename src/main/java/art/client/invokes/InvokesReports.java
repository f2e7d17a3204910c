/*
 * Fetches a report by passing the caller's parameters to Invokes.getParameters with service
 * "report" and operation "getReport", then sending a "get" through getInvoke with a 180000 ms,
 * three minute, timeout.
 */
package art.client.invokes;

import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;

public class InvokesReports extends Invokes {

	public static InteropResponse getReport(Device device, InteropParameter... parameters) throws SerializationException {
		InteropParameters interopParameters = Invokes.getParameters("report", "getReport", parameters);
		return getInvoke("get", interopParameters, "report", 180000);
	}
}
