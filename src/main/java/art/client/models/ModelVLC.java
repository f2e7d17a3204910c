/*
 * Finds the native VLC library for vlcj and builds the VLC option list used for camera streams.
 * initializeVLC either makes the library loadable or ends the process. getVlcArgs turns a camera
 * connection into caching and RTSP login options.
 */
package art.client.models;

import art.library.gui.flat.FlatDialog;
import art.library.model.devices.cctv.camera.information.CameraInformationConnection;
import art.library.utils.licence.Licence;

import com.sun.jna.Native;
import com.sun.jna.NativeLibrary;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import uk.co.caprica.vlcj.binding.LibVlc;
import uk.co.caprica.vlcj.binding.RuntimeUtil;
import uk.co.caprica.vlcj.factory.discovery.NativeDiscovery;

public class ModelVLC {

    public static String VLC_PATH_32 = "C:/Program Files (x86)/VideoLAN/VLC";
    public static String VLC_PATH_64 = "C:/Program Files/VideoLAN/VLC";

    /**
     * Only a sun.arch.data.model of "64" selects the 64-bit folder; any other value selects the
     * x86 one, so the library matches the bitness of the JVM that loads it.
     */
    public static String getVLCPath() {
        if (System.getProperty("sun.arch.data.model").equals("64")) {
            return VLC_PATH_64;
        } else {
            return VLC_PATH_32;
        }
    }

    /**
     * Adds the fixed install folder to JNA's search path and loads libvlc from it. Only if that
     * throws does vlcj's NativeDiscovery search the usual locations. If both fail, a dialog shows
     * the message with the stack trace, and the JVM exits with status 0.
     */
    public static void initializeVLC() {
        try {
            boolean found = false;

            try {
                NativeLibrary.addSearchPath(RuntimeUtil.getLibVlcLibraryName(), getVLCPath());
                NativeLibrary.getInstance(RuntimeUtil.getLibVlcLibraryName());

                found = true;
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!found) {
                found = new NativeDiscovery().discover();
            }

            if (!found) {
                throw new Exception(Shared.getMessage("Vlc library not found"));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            StringWriter sw = new StringWriter();
            ex.printStackTrace(new PrintWriter(sw));
            FlatDialog.showDialog(null, Shared.getMessage("Error"), ex.getMessage() + "\n\n" + sw.toString(), true, (byte) 0);
            System.exit(0);
        }
    }

    public static List<String> getVlcArgs(CameraInformationConnection connection) {

        List<String> largs = new ArrayList<>();

        largs.add("--no-plugins-cache");
        largs.add("--intf");
        largs.add("dummy");
        largs.add("--no-audio");
        largs.add("--no-video-title-show");
        largs.add("--no-stats");
        largs.add("--no-sub-autodetect-file");
        largs.add("--no-disable-screensaver");

        largs.add("--no-snapshot-preview");
        largs.add("--clock-jitter=0");

        largs.add("--rtsp-frame-buffer-size=1000000");
        largs.add("--rtp-max-misorder=15000");

        // The caching value comes from the connection; with no connection, or if reading it
        // throws, 500 is used.
        if (connection != null) {

            try {
                String networkCaching = "--network-caching=" + connection.networkCaching;
                largs.add(networkCaching);
            } catch (Exception ex) {
                largs.add("--network-caching=500");
            }

        } else {
            largs.add("--network-caching=500");
        }
        // Credentials are added only for a non-null connection. User and password are each passed
        // through Licence.decrypt, and each falls back to its stored value when that throws. Both
        // plain and encoded values therefore reach the options.
        if (connection != null) {

            String user = connection.user;
            String password = connection.password;

            try {
                user = Licence.decrypt(connection.user);
            } catch (Exception ex) {
                user = connection.user;
            }

            try {
                password = Licence.decrypt(connection.password);
            } catch (Exception ex) {
                password = connection.password;
            }

            largs.add("--rtsp-user=" + user);
            largs.add("--rtsp-pwd=" + password);
        }
        return largs;
    }
}
