/*
 * Client calls that ask a video transcoder device to list, add or delete on-screen display images,
 * connect or disconnect outputs, share sources and produce snapshots. Each method builds
 * "transcoder" parameters and sends them directly through the transcoder's invoke method, passing
 * the inherited timeout and the Shared.isConnectionExternal flag. Most methods catch
 * SerializationException, print its stack trace and fall back to an empty or false result.
 * setSourceShare is the exception and lets errors reach the caller.
 */
package art.client.invokes;

import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.DeviceActionResult;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;

import java.util.Arrays;

public class InvokesVideoTranscoder extends Invokes {

    /**
     * @param videoTranscoder target video transcoder
     * @return names of images
     */
    public static String[] listOnScreenDisplayImages(VideoTranscoder videoTranscoder) throws SerializationException {
        // Image names are requested with the set verb. On SerializationException the stack trace
        // is printed and an empty array is returned.
        try {
            final InteropParameters parameters = getParameters("transcoder", "listOnScreenDisplayImages");
            final InteropResponse response = videoTranscoder.invoke("set", parameters, timeout, Shared.isConnectionExternal);
            // Copies the reply's values into a String[]. A non-String element throws
            // ArrayStoreException, which this catch does not cover.
            return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);
        } catch (SerializationException e) {
            e.printStackTrace();
            return new String[0];
        }
    }

    public static byte[] getOnScreenDisplayImage(VideoTranscoder videoTranscoder, String name) throws SerializationException {
        try {
            final InteropParameters parameters = getParameters("transcoder", "getOnScreenDisplayImage",
                    new InteropParameter("name", name));
            // Unlike the listing call, the get verb is used here, with the image name as the only
            // parameter.
            final InteropResponse response = videoTranscoder.invoke("get", parameters, timeout, Shared.isConnectionExternal);
            response.getValue();
        } catch (SerializationException ignored) {
        }
        return new byte[0];
    }

    public static boolean addOnScreenDisplayImage(VideoTranscoder videoTranscoder, String name, byte[] data) throws SerializationException {
        try {
            // The image bytes go as body content and the name as a parameter.
            final InteropParameters parameters = getParametersWithBodyContent("transcoder",
                    "addOnScreenDisplayImage", data, new InteropParameter("name", name));
            final InteropResponse response = videoTranscoder.invoke("set", parameters, timeout, Shared.isConnectionExternal);
            // The first reply value is read as a Boolean. An empty reply throws
            // ArrayIndexOutOfBoundsException, which the catch does not cover.
            return (Boolean) response.getValue()[0];
        } catch (SerializationException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static boolean deleteOnScreenDisplayImage(VideoTranscoder videoTranscoder, String name) throws SerializationException {
        try {
            final InteropParameters parameters = getParameters("transcoder",
                    "deleteOnScreenDisplayImage", new InteropParameter("name", name));
            final InteropResponse response = videoTranscoder.invoke("set", parameters, timeout, Shared.isConnectionExternal);
            // Deletion needs only the name. The first reply value decides the result, and false
            // also comes back when serialization fails.
            return (Boolean) response.getValue()[0];
        } catch (SerializationException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static void connect(VideoTranscoder videoTranscoder, String source, String output) {
        try {
            // The source and output names are both sent as plain parameters with the set verb.
            final InteropParameters parameters = getParameters("transcoder", "connect",
                    new InteropParameter("source", source), new InteropParameter("output", output));
            final InteropResponse response = videoTranscoder.invoke("set", parameters, timeout, Shared.isConnectionExternal);
            // The first reply value must be a DeviceActionResult, or the cast throws
            // ClassCastException, which is not caught.
            DeviceActionResult result = (DeviceActionResult) response.getValue()[0];
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    public static void disconnect(VideoTranscoder videoTranscoder, String output) {
        try {
            // Disconnecting identifies only the output and no source.
            final InteropParameters parameters = getParameters("transcoder", "disconnect",
                    new InteropParameter("output", output));
            final InteropResponse response = videoTranscoder.invoke("set", parameters, timeout, Shared.isConnectionExternal);
            DeviceActionResult result = (DeviceActionResult) response.getValue()[0];
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    public static DeviceActionResult setSourceShare(VideoTranscoder videoTranscoder, String[] sources, boolean shared) throws SerializationException {
        // The request starts as unshare with the sources array as its body. When shared is true,
        // an operation parameter of share is set on it.
        final InteropParameters parameters = getParametersWithBodyContent("transcoder", "unshare", sources);
        if (shared) parameters.setParameter(new InteropParameter("operation", "share"));
        final InteropResponse response = videoTranscoder.invoke("set", parameters, timeout, Shared.isConnectionExternal);
        // Nothing is caught here, so serialization errors and an empty reply reach the caller.
        return (DeviceActionResult) response.getValue()[0];
    }

    public static void getSnapshot(VideoTranscoder videoTranscoder, String output, int width, int height) throws SerializationException {
        try {
            // Width and height are sent as int parameters together with the output name, using the
            // get verb.
            final InteropParameters parameters = getParameters("transcoder", "getSnapshot",
                    new InteropParameter("output", output),
                    new InteropParameter("width", width),
                    new InteropParameter("height", height));
            final InteropResponse response = videoTranscoder.invoke("get", parameters, timeout, Shared.isConnectionExternal);
            response.getValue();
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

    public static void getImage(VideoTranscoder videoTranscoder, String output, int width, int height) throws SerializationException {
        try {
            // Builds the same request shape as getSnapshot, but under the getImage operation.
            final InteropParameters parameters = getParameters("transcoder", "getImage",
                    new InteropParameter("output", output),
                    new InteropParameter("width", width),
                    new InteropParameter("height", height));
            final InteropResponse response = videoTranscoder.invoke("get", parameters, timeout, Shared.isConnectionExternal);
            response.getValue();
        } catch (SerializationException e) {
            e.printStackTrace();
        }
    }

}
