/*
 * Static helpers that turn client-side video wall actions into interop requests sent through the
 * Mura device object. Each call builds an InteropParameters set carrying the configured language,
 * a service name and an operation. It then adds operation-specific values or a serialized body and
 * sends a "get" or "set" either with invoke, which hands back an InteropResponse, or with
 * invokeAsync, whose result is not read. Window and source methods read a DeviceActionResult,
 * treat resultCode 1 as success, and only then update the device's realtime state so the local
 * view matches the wall. The camera, device-number, next and previous variants resolve a
 * MuraConfigurationSource and funnel into the source-based setWindowSource. Several void helpers
 * absorb every exception, so their callers get no signal of failure.
 */
package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceActionResult;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;

import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

public class InvokesMura extends Invokes {

	/**
	 * Lists images through a synchronous "get" with a five second timeout and returns the
	 * response's value array as it comes, with no conversion.
	 */
	public static Object[] listImages(Mura mura) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
		parameters.addParameter(new InteropParameter("service", "mura"));
		parameters.addParameter(new InteropParameter("operation", "listImages"));

		InteropResponse response = mura.invoke("get", parameters, 5000, Shared.isConnectionExternal);
		return response.getValue();
	}

	/**
	 * Requests one image by name and casts the reply body to a byte array, so a reply of any other
	 * type throws ClassCastException to the caller.
	 */
	public static byte[] getImage(Mura mura, String name) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
		parameters.addParameter(new InteropParameter("service", "mura"));
		parameters.addParameter(new InteropParameter("operation", "listImages"));
		parameters.addParameter(new InteropParameter("name", name));

		InteropResponse response = mura.invoke("get", parameters, 5000, Shared.isConnectionExternal);
		return (byte[]) response.getResponse();
	}

	/**
	 * Uploads the bytes as body content under the given file name and returns the device's Boolean
	 * reply; the cast and unboxing mean a missing or non-Boolean reply throws instead of returning
	 * false.
	 */
	public static boolean addImage(Mura mura, String filename, byte[] data) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
		parameters.addParameter(new InteropParameter("service", "mura"));
		parameters.addParameter(new InteropParameter("operation", "addImage"));
		parameters.addParameter(new InteropParameter("name", filename));
		parameters.addParameter(new InteropParameter("body-content", data));

		InteropResponse response = mura.invoke("set", parameters, 5000, Shared.isConnectionExternal);
		return (Boolean) response.getResponse();
	}

	/**
	 * The reply is read and then discarded, so this method reports nothing beyond exceptions
	 * raised by the call itself.
	 */
	public static void removeImage(Mura mura, String name) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
		parameters.addParameter(new InteropParameter("service", "mura"));
		parameters.addParameter(new InteropParameter("operation", "removeImage"));
		parameters.addParameter(new InteropParameter("name", name));

		mura.invoke("set", parameters, 5000, Shared.isConnectionExternal).getResponse();
	}

	/**
	 * Activates a named layout on the wall, first pushing the layout definition when at least one
	 * of its windows has a source assigned.
	 */
	public static void applyLayout(Mura mura, String layout, boolean start) {
		try {
			// Records whether the layout definition was sent, so the wait below happens only in
			// that case.
			boolean needtosendlayout = false;
			MuraConfigurationLayout layoutObject = mura.getDeviceConfiguration().getLayout(layout);
			// The whole layout object is sent once, not per window: the first window with a
			// non-null source triggers the send and break ends the scan, while a layout whose
			// windows all have null sources goes straight to applyLayout.
			for (MuraConfigurationLayoutWindow window : layoutObject.lwindow)
				if (window.source != null) {
					InteropParameters parameters = new InteropParameters();
					parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
					parameters.addParameter(new InteropParameter("service", "mura"));
					parameters.addParameter(new InteropParameter("operation", "addLayout"));
					parameters.addBodycontent(layoutObject);
					mura.invokeAsync("set", parameters, 5000, Shared.isConnectionExternal);
					needtosendlayout = true;
					break;
				}
			// The five second pause gives the asynchronous addLayout time to arrive before
			// applyLayout names the layout, since both are sent without waiting and nothing else
			// orders them.
			if (needtosendlayout)
				Thread.sleep(5000);
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter(new InteropParameter("service", "mura"));
			parameters.addParameter(new InteropParameter("operation", "applyLayout"));
			parameters.addParameter(new InteropParameter("layout", layout));
			// The start argument travels as the reload flag of the apply request.
			parameters.addParameter(new InteropParameter("reload", start));
			// Any failure, including an interrupted sleep or a null layout object, is swallowed by
			// the catch, so callers cannot tell whether the wall changed.
			mura.invokeAsync("set", parameters, 5000, Shared.isConnectionExternal);
		} catch (Exception ex) {
		}
	}

	/**
	 * Forwards a key event without waiting; the key code is sent as its decimal string, so 65
	 * becomes "65".
	 */
	public static void keyboard(Mura mura, int keycode, String keyaction) {
		try {
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter(new InteropParameter("service", "mura"));
			parameters.addParameter(new InteropParameter("operation", "keyboard"));
			parameters.addParameter(new InteropParameter("keycode", keycode + ""));
			parameters.addParameter(new InteropParameter("keyaction", keyaction));

			mura.invokeAsync("set", parameters, 5000, Shared.isConnectionExternal);
		} catch (Exception ex) {
		}
	}

	/**
	 * Asks the wall to focus the window identified by windowkey, without waiting, and swallows any
	 * error.
	 */
	public static void focus(Mura mura, String windowkey) {
		try {
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter(new InteropParameter("service", "mura"));
			parameters.addParameter(new InteropParameter("operation", "focus"));
			parameters.addParameter(new InteropParameter("window", windowkey));

			mura.invokeAsync("set", parameters, 5000, Shared.isConnectionExternal);
		} catch (Exception ex) {
		}
	}

	/**
	 * Creates a window on the wall from the given definition and returns true only when the device
	 * answers with resultCode 1.
	 */
	public static boolean createWindow(Mura mura, MuraConfigurationLayoutWindow muraWindow) {
		try {
			// The caller's window object is changed here: source and sourceType are blanked before
			// sending, so the new window starts empty and the object stored in the realtime layout
			// below carries no source either.
			muraWindow.source = "";
			muraWindow.sourceType = "";
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter(new InteropParameter("service", "mura"));
			parameters.addParameter(new InteropParameter("operation", "createWindow"));
			parameters.addBodycontent(muraWindow);
			InteropResponse response = mura.invoke("set", parameters, 5000, Shared.isConnectionExternal);
			DeviceActionResult actionResult = (DeviceActionResult) response.getResponse();
			// Only a confirmed creation is mirrored into the realtime layout; any exception,
			// including a reply that is not a DeviceActionResult, returns false.
			if (actionResult.resultCode == 1)
				mura.getDeviceRealtime().layout.updateWindow(muraWindow);
			return actionResult.resultCode == 1;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Sends the full window definition synchronously and reports resultCode 1 as true; unlike
	 * createWindow, it leaves the window's fields and the realtime layout untouched.
	 */
	public static boolean setWindow(Mura mura, MuraConfigurationLayoutWindow muraWindow) {
		try {
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter(new InteropParameter("service", "mura"));
			parameters.addParameter(new InteropParameter("operation", "setWindow"));
			parameters.addBodycontent(muraWindow);
			InteropResponse response = mura.invoke("set", parameters, 5000, Shared.isConnectionExternal);
			DeviceActionResult actionResult = (DeviceActionResult) response.getResponse();
			return actionResult.resultCode == 1;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * The camera, device-number, next and previous variants all end here; the source's name and
	 * the window caption are sent with a shorter two second timeout.
	 */
	public static boolean setWindowSource(Mura mura, String windowcaption, MuraConfigurationSource muraSource) {
		try {
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter(new InteropParameter("operation", "setWindowSource"));
			parameters.addParameter(new InteropParameter("caption", windowcaption));
			// muraSource must not be null, since reading its name would throw, which the catch
			// turns into false after printing the stack trace.
			parameters.addParameter(new InteropParameter("source", muraSource.name));
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			InteropResponse response = mura.invoke("set", parameters, 2000, Shared.isConnectionExternal);
			DeviceActionResult actionResult = (DeviceActionResult) response.getResponse();
			// The realtime window source is updated only after the device confirms with resultCode
			// 1.
			if (actionResult.resultCode == 1)
				mura.getDeviceRealtime().setWindowSource(windowcaption, muraSource);
			return actionResult.resultCode == 1;
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
	}

	/**
	 * Assigns a camera sequence to a window: the sequence object travels as the body and the
	 * caption goes under the "window" key; on resultCode 1 the realtime state records the sequence
	 * for that window.
	 */
	public static boolean setWindowSource(Mura mura, String windowcaption, CameraInformationSequence sequenceSource) {
		try {
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter(new InteropParameter("operation", "setSequence"));
			parameters.addParameter(new InteropParameter("window", windowcaption));
			parameters.addBodycontent(sequenceSource);
			InteropResponse response = mura.invoke("set", parameters, 2000, Shared.isConnectionExternal);
			DeviceActionResult actionResult = (DeviceActionResult) response.getResponse();
			if (actionResult.resultCode == 1)
				mura.getDeviceRealtime().setWindowSource(windowcaption, sequenceSource);
			return actionResult.resultCode == 1;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Maps a device number to a source: a camera found in the shared device model is looked up by
	 * its identifier, and any other number is treated as an input.
	 */
	public static boolean setWindowSource(Mura mura, String windowcaption, int deviceid) {
		try {
			Camera deviceobject = (Camera) Shared.model.modelDevices.getDeviceRead(Camera.class.getName(), deviceid);
			if (deviceobject != null) {
				MuraConfigurationSource muraSource = mura.getDeviceConfiguration().getSource(deviceobject.getIdentifier());
				return setWindowSource(mura, windowcaption, muraSource);
			} else {
				// Numbers without a camera address a physical input, offset by 9900
				MuraConfigurationSource muraSource = mura.getDeviceConfiguration().getSource("Input " + (deviceid - 9900));
				return setWindowSource(mura, windowcaption, muraSource);
			}
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Resolves the camera's source by its identifier; a null camera makes getIdentifier throw,
	 * which returns false.
	 */
	public static boolean setWindowSource(Mura mura, String windowcaption, Camera device) {
		try {
			MuraConfigurationSource muraSource = mura.getDeviceConfiguration().getSource(device.getIdentifier());
			return setWindowSource(mura, windowcaption, muraSource);
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Moves the window to the source after its current one, found by the window's source name;
	 * which source follows the last is decided by getNextSource.
	 */
	public static boolean setWindowSourceNext(Mura mura, MuraConfigurationLayoutWindow window) {
		try {
			MuraConfigurationSource currentsource = mura.getDeviceConfiguration().getSource(window.source);
			MuraConfigurationSource nextsource = mura.getDeviceConfiguration().getNextSource(currentsource);
			return setWindowSource(mura, window.caption, nextsource);
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Same steps as setWindowSourceNext, with getPreviousSource choosing the source before the
	 * current one.
	 */
	public static boolean setWindowSourcePrevious(Mura mura, MuraConfigurationLayoutWindow window) {
		try {
			MuraConfigurationSource currentsource = mura.getDeviceConfiguration().getSource(window.source);
			MuraConfigurationSource previoussource = mura.getDeviceConfiguration().getPreviousSource(currentsource);
			return setWindowSource(mura, window.caption, previoussource);
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Deletes a window by caption and removes it from the realtime layout only after the device
	 * answers with resultCode 1.
	 */
	public static boolean deleteWindow(Mura mura, String windowcaption) {
		try {
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter(new InteropParameter("service", "mura"));
			parameters.addParameter(new InteropParameter("operation", "deleteWindow"));
			parameters.addParameter(new InteropParameter("caption", windowcaption));
			InteropResponse response = mura.invoke("set", parameters, 5000, Shared.isConnectionExternal);
			DeviceActionResult actionResult = (DeviceActionResult) response.getResponse();
			if (actionResult.resultCode == 1)
				mura.getDeviceRealtime().layout.removeWindow(windowcaption);
			return actionResult.resultCode == 1;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Sends setWindow without waiting: no result is read, so neither the realtime state nor the
	 * caller gets confirmation.
	 */
	public static void setWindowAsync(Mura mura, MuraConfigurationLayoutWindow muraWindow) {
		try {
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter("service", "mura");
			parameters.addParameter("operation", "setWindow");
			parameters.addParameter("language", Shared.configuration.general.language);
			parameters.addBodycontent(muraWindow);
			mura.invokeAsync("set", parameters, 5000, Shared.isConnectionExternal);
		} catch (Exception ex) {
		}
	}

	/**
	 * Moves the window (by caption) to its Z order on the wall; higher Z is drawn on top.
	 */
	public static void Z(Mura mura, MuraConfigurationLayoutWindow muraWindow) throws SerializationException {
		// Sends the caption and the window's current Z value synchronously; the reply is ignored
		// and serialization failures propagate, since there is no catch.
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
		parameters.addParameter(new InteropParameter("service", "mura"));
		parameters.addParameter(new InteropParameter("operation", "Z"));
		parameters.addParameter(new InteropParameter("caption", muraWindow.caption));
		parameters.addParameter(new InteropParameter("Z", muraWindow.Z));
		mura.invoke("set", parameters, 5000, Shared.isConnectionExternal);
	}

	/**
	 * Forwards a mouse action at wall coordinates and drops points outside the wall.
	 */
	public static void mouse(Mura mura, int x, int y, String mouseAction, MouseEvent mouseEvent, MouseWheelEvent mouseWheelEvent) {
		try {
			// Coordinates below zero or above the total resolution return without sending; with a
			// total width of 3840, x = 4000 is dropped while x = 3840 passes the greater-than
			// test.
			if (x < 0)
				return;
			if (y < 0)
				return;
			if (x > mura.getDeviceInformation().getTotalResolution().getX())
				return;
			if (y > mura.getDeviceInformation().getTotalResolution().getY())
				return;
			InteropParameters parameters = new InteropParameters();
			parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
			parameters.addParameter(new InteropParameter("service", "mura"));
			parameters.addParameter(new InteropParameter("operation", "mouse"));
			parameters.addParameter(new InteropParameter("mouseaction", mouseAction));
			parameters.addParameter(new InteropParameter("x", x + ""));
			parameters.addParameter(new InteropParameter("y", y + ""));
			// Button state is sent as the AWT modifier bitmask from getModifiers, and wheel
			// movement as the signed click count from getWheelRotation, negative when rotated away
			// from the user; each is left out when its event is null.
			if (mouseEvent != null)
				parameters.addParameter(new InteropParameter("buttons", mouseEvent.getModifiers() + ""));
			if (mouseWheelEvent != null)
				parameters.addParameter(new InteropParameter("ticks", mouseWheelEvent.getWheelRotation() + ""));
			mura.invokeAsync("set", parameters, 5000, Shared.isConnectionExternal);
		} catch (Exception ex) {
		}
	}

	/**
	 * Uploads a whole layout synchronously with a 60 second timeout, twelve times the five seconds
	 * the other calls allow.
	 */
	public static void addLayout(Mura mura, MuraConfigurationLayout muraConfigurationLayout) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
		parameters.addParameter(new InteropParameter("service", "mura"));
		parameters.addParameter(new InteropParameter("operation", "addLayout"));
		parameters.addBodycontent(muraConfigurationLayout);
		mura.invoke("set", parameters, 60000, Shared.isConnectionExternal);
	}

	/**
	 * Uploads one source definition synchronously; the reply is not checked.
	 */
	public static void addSource(Mura mura, MuraConfigurationSource muraConfigurationSource) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
		parameters.addParameter(new InteropParameter("service", "mura"));
		parameters.addParameter(new InteropParameter("operation", "addSource"));
		parameters.addBodycontent(muraConfigurationSource);
		mura.invoke("set", parameters, 5000, Shared.isConnectionExternal);
	}

	/**
	 * The three synchronize methods send the full configuration without waiting and differ only in
	 * the operation: reloadSources here, reloadLayouts and reloadConfiguration below.
	 */
	public static void synchronizeSources(Mura mura, MuraConfiguration muraConfiguration) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
		parameters.addParameter(new InteropParameter("service", "mura"));
		parameters.addParameter(new InteropParameter("operation", "reloadSources"));
		parameters.addBodycontent(muraConfiguration);
		mura.invokeAsync("set", parameters, 5000, Shared.isConnectionExternal);
	}

	public static void synchronizeLayouts(Mura mura, MuraConfiguration muraConfiguration) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
		parameters.addParameter(new InteropParameter("service", "mura"));
		parameters.addParameter(new InteropParameter("operation", "reloadLayouts"));
		parameters.addBodycontent(muraConfiguration);
		mura.invokeAsync("set", parameters, 5000, Shared.isConnectionExternal);
	}

	public static void synchronize(Mura mura, MuraConfiguration muraConfiguration) throws SerializationException {
		InteropParameters parameters = new InteropParameters();
		parameters.addParameter(new InteropParameter("language", Shared.configuration.general.language));
		parameters.addParameter(new InteropParameter("service", "mura"));
		parameters.addParameter(new InteropParameter("operation", "reloadConfiguration"));
		parameters.addBodycontent(muraConfiguration);
		mura.invokeAsync("set", parameters, 5000, Shared.isConnectionExternal);
	}
}
