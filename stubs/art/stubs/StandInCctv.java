// STAND-IN (test scope), not the real server: carries out the commands of cameras, videowalls (mura), transcoders, plate readers (LPR) and public address systems on the stand-in data.
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceActionResult;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.audio.PA.Pa;
import art.library.model.devices.audio.PA.PaCommands;
import art.library.model.devices.audio.PA.commands.PaCommandSpeech;
import art.library.model.devices.audio.PA.realtime.PaRealtimeMessage;
import art.library.model.devices.cctv.camera.Camera;
import art.library.model.devices.cctv.camera.CameraCommands;
import art.library.model.devices.cctv.camera.CameraStatus;
import art.library.model.devices.cctv.camera.commands.CameraCommandsTranscoder;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationPreset;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationProfile;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationTour;
import art.library.model.devices.cctv.camera.configuration.CameraConfigurationVideoSource;
import art.library.model.devices.cctv.camera.status.CameraStatusPosition;
import art.library.model.devices.cctv.camera.status.CameraStatusTranscoder;
import art.library.model.devices.cctv.camera.information.CameraInformationSequence;
import art.library.model.devices.cctv.mura.Mura;
import art.library.model.devices.cctv.mura.MuraCommands;
import art.library.model.devices.cctv.mura.MuraConfiguration;
import art.library.model.devices.cctv.mura.MuraRealtime;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayout;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationLayoutWindow;
import art.library.model.devices.cctv.mura.configuration.MuraConfigurationSource;
import art.library.model.devices.cctv.transcoding.VideoTranscoder;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationOutput;
import art.library.model.devices.cctv.transcoding.VideoTranscoderInformationSource;
import art.library.model.devices.cctv.transcoding.VideoTranscoderStatusOutput;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.NeuralCameraCommands;
import art.library.model.devices.lpr.neural.NeuralCameraImage;
import art.library.model.devices.lpr.neural.types.NeuralCameraDetection;
import art.library.model.devices.parking.status.ParkingStatusVehicle;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import javax.imageio.ImageIO;

/**
 * STAND-IN (test scope) for the servers of the CCTV and audio families. Cameras go to presets,
 * tours and home, turn and move as ordered (their position is in their status) and take snapshots
 * drawn from where they point; videowalls show the layout applied and the
 * sources put in its windows (their realtime); transcoders send to their outputs the cameras
 * connected and share or unshare cameras (their status and the cameras'); plate readers answer
 * the plates read after a time and keep or get their images as ordered, and give the image of a
 * plate read (a customs terminal too, of a vehicle on its lists); public address systems queue the
 * speeches sent (their realtime) and give a speech's sound.
 * The operations of these servers other than sendCommands name no device: the request goes to the
 * one device of its kind in the service.
 */
public class StandInCctv {

    /** Position units a full speed (100) moves in a second: pan and tilt run -1 to 1, zoom 0 to 1. */
    private static final double SPEED_UNITS = 0.1;

    /** Focus mode of a video source focused by hand (CameraConfigurationVideoSourceFocus.mode). */
    private static final int FOCUS_MANUAL = 1;

    /** Speeds of the cameras moving now (continousMove until stopMove). */
    private static final Map<Device, Movement> mmovement = new WeakHashMap<>();

    private StandInCctv() {
    }

    /**
     * Plates read by a plate reader, oldest first; a timestamp of 0 or less counts from the load.
     * The reader keeps the images of its detections as ordered: for that many days (-1 for ever)
     * and while it gets them (0 it does not, -1 as it came: it does).
     */
    public static class PlateRecords {
        public String identifier;
        public List<NeuralCameraDetection> detections = new ArrayList<>();
        public int imageStorageDays = -1;
        public int enabledGettingImage = -1;

        public PlateRecords() {
        }
    }

    private static class Movement {
        double pan, tilt, zoom;
        long timestamp;
    }

    /** True for the commands (sendCommands) this class carries out on the device. */
    static boolean serves(Device device, DeviceCommands commands) {
        return (device instanceof Camera && commands instanceof CameraCommands)
                || (device instanceof Mura && commands instanceof MuraCommands)
                || (device instanceof Pa && commands instanceof PaCommands)
                || (device instanceof NeuralCamera && commands instanceof NeuralCameraCommands);
    }

    /**
     * The device of commands that name none (the camera, videowall, plate reader and public address
     * windows send them so): the one device of the service they are for, or null.
     */
    static Device getAddressee(List<Device> ldevice, DeviceCommands commands) {
        if (commands.deviceIdentifier != null) return null;
        Device result = null;
        for (Device device : ldevice) {
            if (serves(device, commands)) {
                if (result != null) return null;
                result = device;
            }
        }
        return result;
    }

    /** Carries out the commands; answers why they were refused, or null when carried out. */
    static String apply(StandInData data, Device device, DeviceCommands commands) {
        if (device instanceof Camera) return apply(data, (Camera) device, (CameraCommands) commands);
        if (device instanceof Mura) return applyLayout((Mura) device, ((MuraCommands) commands).layout) ? null : "Unknown layout " + ((MuraCommands) commands).layout;
        if (device instanceof NeuralCamera) return apply(data, (NeuralCamera) device, (NeuralCameraCommands) commands);
        return apply((Pa) device, (PaCommands) commands);
    }

    /**
     * The operations of the camera, videowall and transcoder servers other than sendCommands.
     */
    static Object serve(StandInData data, List<Device> ldevice, InteropParameters parameters) throws SerializationException {
        String operation = (String) parameters.getParameterValue("operation");
        switch (operation) {
            case "continousMove":
            case "stopMove":
            case "gotoPreset": {
                Camera camera = getDevice(ldevice, Camera.class, operation);
                boolean done = operation.equals("gotoPreset") ? gotoPreset(camera, (String) parameters.getParameterValue("name")) : move(camera, parameters);
                if (done) touchStatus(camera);
                return done;
            }
            case "move180":
            case "setHomePosition":
            case "gotoTour": {
                Camera camera = getDevice(ldevice, Camera.class, operation);
                boolean done = operation.equals("gotoTour") ? gotoTour(camera, (String) parameters.getParameterValue("name")) : turn(camera, operation.equals("move180"));
                if (done) touchStatus(camera);
                return done;
            }
            case "continousFocus":
                return focus(getDevice(ldevice, Camera.class, operation));
            case "addPreset":
                return addPreset(getDevice(ldevice, Camera.class, operation), (String) parameters.getParameterValue("name"));
            case "takeImage":
                return takeImage(getDevice(ldevice, Camera.class, operation), parameters);
            case "listImages":
            case "addImage":
            case "removeImage":
                return serveImage(data, getDevice(ldevice, Mura.class, operation), parameters);
            case "applyLayout": {
                Mura mura = getDevice(ldevice, Mura.class, operation);
                return result(applyLayout(mura, (String) parameters.getParameterValue("layout")), mura);
            }
            case "addLayout": {
                Mura mura = getDevice(ldevice, Mura.class, operation);
                MuraConfigurationLayout layout = (MuraConfigurationLayout) parameters.getBodyContentValue(MuraConfigurationLayout.class);
                mura.getDeviceConfiguration().llayout.removeIf(l -> l.name != null && l.name.equals(layout.name));
                mura.getDeviceConfiguration().llayout.add(layout);
                touch(mura, "lastTimestampConfigurationUpdate");
                StandInData.touch(mura);
                return result(true, null);
            }
            case "addSource": {
                Mura mura = getDevice(ldevice, Mura.class, operation);
                MuraConfigurationSource source = (MuraConfigurationSource) parameters.getBodyContentValue(MuraConfigurationSource.class);
                // a source is known by the number the client gave it (its name may have been edited)
                List<MuraConfigurationSource> lsource = mura.getDeviceConfiguration().lsource;
                lsource.replaceAll(s -> s.number == source.number ? source : s);
                if (!lsource.contains(source)) lsource.add(source);
                touch(mura, "lastTimestampConfigurationUpdate");
                StandInData.touch(mura);
                return result(true, null);
            }
            case "reloadSources":
            case "reloadLayouts":
            case "reloadConfiguration": {
                Mura mura = getDevice(ldevice, Mura.class, operation);
                synchronize(mura, (MuraConfiguration) parameters.getBodyContentValue(MuraConfiguration.class), operation);
                return result(true, null);
            }
            case "setWindowSource": {
                Mura mura = getDevice(ldevice, Mura.class, operation);
                MuraConfigurationSource source = mura.getDeviceConfiguration().getSource((String) parameters.getParameterValue("source"));
                MuraConfigurationLayoutWindow window = getWindow(mura, (String) parameters.getParameterValue("caption"));
                if (source != null && window != null) mura.getDeviceRealtime().setWindowSource(window.caption, source);
                return result(source != null && window != null, mura);
            }
            case "setSequence": {
                Mura mura = getDevice(ldevice, Mura.class, operation);
                CameraInformationSequence sequence = (CameraInformationSequence) parameters.getBodyContentValue(CameraInformationSequence.class);
                MuraConfigurationLayoutWindow window = getWindow(mura, (String) parameters.getParameterValue("window"));
                if (sequence != null && window != null) mura.getDeviceRealtime().setWindowSource(window.caption, sequence);
                return result(sequence != null && window != null, mura);
            }
            case "createWindow":
            case "setWindow": {
                Mura mura = getDevice(ldevice, Mura.class, operation);
                MuraConfigurationLayoutWindow window = (MuraConfigurationLayoutWindow) parameters.getBodyContentValue(MuraConfigurationLayoutWindow.class);
                boolean exists = getWindow(mura, window.caption) != null;
                // a new window needs a new caption, a window set an existing one
                boolean done = exists != operation.equals("createWindow") && window.position != null;
                if (done) mura.getDeviceRealtime().layout.updateWindow(window);
                return result(done, mura);
            }
            case "deleteWindow": {
                Mura mura = getDevice(ldevice, Mura.class, operation);
                String caption = (String) parameters.getParameterValue("caption");
                boolean done = getWindow(mura, caption) != null;
                mura.getDeviceRealtime().layout.removeWindow(caption);
                return result(done, mura);
            }
            case "Z": {
                Mura mura = getDevice(ldevice, Mura.class, operation);
                MuraConfigurationLayoutWindow window = getWindow(mura, (String) parameters.getParameterValue("caption"));
                String Z = String.valueOf(parameters.getParameterValue("Z"));
                boolean done = window != null && Z.matches("\\d+");
                if (done) window.Z = Z;
                return result(done, mura);
            }
            case "connect":
            case "disconnect": {
                VideoTranscoder transcoder = getDevice(ldevice, VideoTranscoder.class, operation);
                String source = (String) parameters.getParameterValue("source");
                boolean done = connect(transcoder, Integer.parseInt(String.valueOf(parameters.getParameterValue("output"))), source);
                if (done) touchStatus(transcoder);
                return result(done, null);
            }
            case "share":
            case "unshare": {
                VideoTranscoder transcoder = getDevice(ldevice, VideoTranscoder.class, operation);
                String[] lsource = (String[]) parameters.getBodyContentValue(String[].class);
                boolean done = true;
                for (String source : lsource) done &= setShared(data, transcoder, source, operation.equals("share"));
                return result(done, null);
            }
            default:
                throw new SerializationException("Operation not served by the stand-in: " + operation);
        }
    }

    /** The plates the service's readers read after the timestamp (the request names no reader), oldest first. */
    static NeuralCameraDetection[] getDetections(StandInData data, List<Device> ldevice, InteropParameters parameters) {
        long timestamp = Long.parseLong(String.valueOf(parameters.getParameterValue("timestamp")));
        List<NeuralCameraDetection> result = new ArrayList<>();
        for (PlateRecords records : getPlateRecords(data, ldevice)) {
            for (NeuralCameraDetection detection : records.detections) {
                if (detection.timestamp > timestamp) result.add(detection);
            }
        }
        result.sort(Comparator.comparingLong(detection -> detection.timestamp));
        return result.toArray(new NeuralCameraDetection[0]);
    }

    /**
     * getImageDetection: the picture of a plate read (PNG), as the reader saw the road ahead with,
     * over it, the reader, the time and the plate. A plate reader's detection is named by its
     * incidence, time and plate; a customs terminal's vehicle (the body) by its plate and time.
     */
    static NeuralCameraImage getImageDetection(StandInData data, List<Device> ldevice, InteropParameters parameters) throws SerializationException {
        ParkingStatusVehicle vehicle = (ParkingStatusVehicle) parameters.getBodyContentValue(ParkingStatusVehicle.class);
        if (vehicle != null) {
            Device customs = StandInCustoms.getTerminal(data, ldevice, vehicle);
            if (customs == null) throw new SerializationException("Unknown vehicle " + vehicle.plate + " at " + getDate(vehicle.timestamp));
            return getImage(customs, vehicle.plate, vehicle.timestamp);
        }
        String plate = String.valueOf(parameters.getParameterValue("plate"));
        long timestamp = Long.parseLong(String.valueOf(parameters.getParameterValue("timestamp")));
        int incidence = getInt(parameters, "incidence");
        for (PlateRecords records : getPlateRecords(data, ldevice)) {
            for (NeuralCameraDetection detection : records.detections) {
                if (detection.timestamp != timestamp || detection.incidence != incidence || !plate.equals(detection.plate)) continue;
                if (records.enabledGettingImage == 0) throw new SerializationException("The plate reader " + records.identifier + " does not get images");
                if (records.imageStorageDays >= 0 && timestamp < System.currentTimeMillis() - records.imageStorageDays * 86400000L) {
                    throw new SerializationException("The plate reader " + records.identifier + " keeps its images " + records.imageStorageDays + " days");
                }
                return getImage(ldevice.stream().filter(device -> device.getIdentifier().equals(records.identifier)).findFirst().get(), plate, timestamp);
            }
        }
        throw new SerializationException("Unknown detection " + plate + " at " + getDate(timestamp));
    }

    /** The plates read by the service's readers, their times counted from the load where the data says so. */
    private static List<PlateRecords> getPlateRecords(StandInData data, List<Device> ldevice) {
        List<PlateRecords> result = new ArrayList<>();
        for (PlateRecords records : data.plates) {
            if (ldevice.stream().noneMatch(device -> device instanceof NeuralCamera && device.getIdentifier().equals(records.identifier))) continue;
            for (NeuralCameraDetection detection : records.detections) {
                if (detection.timestamp <= 0) detection.timestamp += data.timestampLoad;
            }
            result.add(records);
        }
        return result;
    }

    private static NeuralCameraImage getImage(Device device, String plate, long timestamp) throws SerializationException {
        NeuralCameraImage image = new NeuralCameraImage();
        image.data = drawRoad(704, 576, new CameraStatusPosition(), device.getDeviceInformation().getName(), getDate(timestamp), "Plate " + plate);
        return image;
    }

    private static String getDate(long timestamp) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date(timestamp));
    }

    /** The one device of the kind in the service: the request does not say which. */
    private static <T extends Device> T getDevice(List<Device> ldevice, Class<T> type, String operation) throws SerializationException {
        List<Device> lfound = new ArrayList<>();
        for (Device device : ldevice) {
            if (type.isInstance(device)) lfound.add(device);
        }
        if (lfound.size() != 1) throw new SerializationException("The stand-in serves " + operation + " to one " + type.getSimpleName() + " per service, not " + lfound.size());
        return type.cast(lfound.get(0));
    }

    /** The answer of the videowall and transcoder operations; a change of the videowall goes out with the next poll. */
    private static DeviceActionResult result(boolean done, Mura changed) {
        if (done && changed != null) {
            DeviceRealtime realtime = changed.getDeviceRealtime();
            realtime.lastTimestampUpdate = Math.max(System.currentTimeMillis(), realtime.lastTimestampUpdate + 1);
            StandInData.touch(changed);
        }
        DeviceActionResult result = new DeviceActionResult();
        result.resultCode = (byte) (done ? 1 : 0);
        return result;
    }

    // Cameras --------------------------------------------------------------------------------

    /**
     * A preset or a tour (its first stop) points the camera there; transcoders share or unshare it;
     * a reset changes nothing the camera reports.
     */
    private static String apply(StandInData data, Camera camera, CameraCommands commands) {
        if (commands.preset != null && !gotoPreset(camera, commands.preset)) return "Unknown preset " + commands.preset;
        if (commands.tour != null && !gotoTour(camera, commands.tour)) return "Unknown tour " + commands.tour;
        for (CameraCommandsTranscoder command : commands.ltranscoders) {
            Device transcoder = null;
            for (Device device : data.devices) {
                if (device instanceof VideoTranscoder && device.getIdentifier().equals(command.transcoder)) transcoder = device;
            }
            if (transcoder == null) return "Unknown transcoder " + command.transcoder;
            if (!setShared(data, (VideoTranscoder) transcoder, camera.getIdentifier(), command.shared == 1)) return "The transcoder " + command.transcoder + " cannot unshare the camera";
        }
        touchStatus(camera);
        return null;
    }

    private static boolean gotoPreset(Camera camera, String name) {
        for (CameraConfigurationPreset preset : camera.getDeviceConfiguration().lpreset) {
            if (preset.name.equals(name)) {
                mmovement.remove(camera);
                point(camera, preset.x, preset.y, preset.z);
                return true;
            }
        }
        return false;
    }

    /** The camera starts the tour of that name at its first stop. */
    private static boolean gotoTour(Camera camera, String name) {
        for (CameraConfigurationTour tour : camera.getDeviceConfiguration().ltour) {
            if (tour.name.equals(name)) {
                mmovement.remove(camera);
                if (!tour.lpreset.isEmpty()) point(camera, tour.lpreset.get(0).x, tour.lpreset.get(0).y, tour.lpreset.get(0).z);
                return true;
            }
        }
        return false;
    }

    /**
     * move180 turns the camera half round (pan 1 further); setHomePosition sends it home,
     * straight ahead (pan and tilt 0) at its widest zoom. Only a camera that moves does either.
     */
    private static boolean turn(Camera camera, boolean halfRound) {
        if (camera.getDeviceInformation().ptzFeatures == null || !camera.getDeviceInformation().ptzFeatures.movement) return false;
        mmovement.remove(camera);
        CameraStatusPosition position = getPosition(camera);
        if (halfRound) {
            point(camera, position.pan + 1, position.tilt, position.zoom);
        } else {
            point(camera, 0, 0, 0);
        }
        return true;
    }

    /**
     * continousFocus: a camera focused by hand leaves its automatic focus (its video sources'
     * focus goes manual); a camera with no focus control refuses it. stopMove ends the focusing.
     */
    private static boolean focus(Camera camera) {
        boolean done = false;
        for (CameraConfigurationVideoSource source : camera.getDeviceConfiguration().lvideoSource) {
            if (source.focus != null) {
                source.focus.mode = FOCUS_MANUAL;
                done = true;
            }
        }
        if (done) {
            touch(camera, "lastTimestampConfigurationUpdate");
            StandInData.touch(camera);
        }
        return done;
    }

    /**
     * Stores where the camera points as the preset of that name: the preset of that name moves
     * there, or a new one is numbered after the others.
     */
    private static boolean addPreset(Camera camera, String name) {
        if (name == null || name.trim().isEmpty()) return false;
        CameraConfigurationPreset preset = null;
        int number = 0;
        for (CameraConfigurationPreset p : camera.getDeviceConfiguration().lpreset) {
            if (p.name.equals(name)) preset = p;
            if (p.identifier != null && p.identifier.matches("\\d+")) number = Math.max(number, Integer.parseInt(p.identifier));
        }
        if (preset == null) {
            preset = new CameraConfigurationPreset();
            preset.identifier = String.valueOf(number + 1);
            preset.name = name;
            camera.getDeviceConfiguration().lpreset.add(preset);
        }
        CameraStatusPosition position = getPosition(camera);
        preset.x = position.pan;
        preset.y = position.tilt;
        preset.z = position.zoom;
        touch(camera, "lastTimestampConfigurationUpdate");
        StandInData.touch(camera);
        return true;
    }

    /**
     * A snapshot of the profile's stream (PNG), drawn as the camera sees the road where it points;
     * over it, as a camera's overlay, its name, the time, where it points and the profile. Its
     * size is the one asked when scaled (and given), else the stream's own.
     */
    private static byte[] takeImage(Camera camera, InteropParameters parameters) throws SerializationException {
        String name = (String) parameters.getParameterValue("profile");
        CameraConfigurationProfile profile = null;
        for (CameraConfigurationProfile p : camera.getDeviceConfiguration().lprofile) {
            if (p.name.equals(name)) profile = p;
        }
        if (profile == null) throw new SerializationException("Unknown profile " + name + " of " + camera.getIdentifier());
        int width = 704, height = 576;
        if (profile.videoEncoder != null && profile.videoEncoder.resolution != null) {
            width = profile.videoEncoder.resolution.width;
            height = profile.videoEncoder.resolution.height;
        }
        if (Boolean.parseBoolean(String.valueOf(parameters.getParameterValue("scale"))) && getInt(parameters, "width") > 0 && getInt(parameters, "height") > 0) {
            width = Math.min(getInt(parameters, "width"), 4096);
            height = Math.min(getInt(parameters, "height"), 4096);
        }
        CameraStatusPosition position = getPosition(camera);
        return drawRoad(width, height, position, camera.getDeviceInformation().getName(), getDate(System.currentTimeMillis()),
                String.format("Pan %.2f  Tilt %.2f  Zoom %.2f", position.pan, position.tilt, position.zoom),
                profile.name + "  " + width + " x " + height);
    }

    /**
     * The road as a camera pointing there sees it (PNG): the horizon follows the tilt, the road
     * runs across with the pan and widens with the zoom; over it the lines of the overlay.
     */
    private static byte[] drawRoad(int width, int height, CameraStatusPosition position, String... ltext) throws SerializationException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int horizon = (int) (height * (0.45 + 0.4 * position.tilt));
        g.setColor(new Color(140, 175, 210));
        g.fillRect(0, 0, width, horizon);
        g.setColor(new Color(95, 115, 80));
        g.fillRect(0, horizon, width, height - horizon);
        // the road runs both ways: turned half round the camera sees it again
        int vanishing = (int) (width * (0.5 - (position.pan - Math.rint(position.pan))));
        int half = (int) (width * 0.4 * (1 + 2 * position.zoom));
        g.setColor(new Color(70, 70, 75));
        g.fillPolygon(new int[]{vanishing, vanishing - half, vanishing + half}, new int[]{horizon, height, height}, 3);
        g.setColor(Color.WHITE);
        g.setStroke(new BasicStroke(Math.max(2, width / 200f), BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10, new float[]{height / 20f, height / 30f}, 0));
        g.drawLine(vanishing, horizon, vanishing, height);

        int size = Math.max(10, height / 26);
        g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, size));
        for (int i = 0; i < ltext.length; i++) {
            g.setColor(Color.BLACK);
            g.drawString(ltext[i], size / 2 + 1, size * (i + 1) + 1);
            g.setColor(Color.YELLOW);
            g.drawString(ltext[i], size / 2, size * (i + 1));
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException ex) {
            throw new SerializationException(ex.getMessage(), ex);
        }
    }

    /**
     * continousMove: the camera moves at the speeds (per cent, negative the other way) until
     * stopMove, which stops the axes named (not 0) or all. The position moves by the time run.
     */
    private static boolean move(Camera camera, InteropParameters parameters) {
        if (!camera.getDeviceInformation().ptzFeatures.movement) return false;
        Movement movement = mmovement.get(camera);
        long now = System.currentTimeMillis();
        if (movement != null) {
            double seconds = (now - movement.timestamp) / 1000.0;
            CameraStatusPosition position = getPosition(camera);
            point(camera, position.pan + movement.pan * SPEED_UNITS / 100 * seconds, position.tilt + movement.tilt * SPEED_UNITS / 100 * seconds,
                    position.zoom + movement.zoom * SPEED_UNITS / 100 * seconds);
        } else {
            movement = new Movement();
        }
        movement.timestamp = now;
        int pan = getInt(parameters, "pan"), tilt = getInt(parameters, "tilt"), zoom = getInt(parameters, "zoom");
        if (parameters.getParameterValue("operation").equals("continousMove")) {
            movement.pan = pan;
            movement.tilt = tilt;
            movement.zoom = zoom;
        } else if (pan == 0 && tilt == 0 && zoom == 0) {
            movement.pan = movement.tilt = movement.zoom = 0;
        } else {
            if (pan != 0) movement.pan = 0;
            if (tilt != 0) movement.tilt = 0;
            if (zoom != 0) movement.zoom = 0;
        }
        mmovement.put(camera, movement);
        return true;
    }

    private static int getInt(InteropParameters parameters, String name) {
        Object value = parameters.getParameterValue(name);
        return value == null ? 0 : Integer.parseInt(String.valueOf(value));
    }

    private static CameraStatusPosition getPosition(Camera camera) {
        CameraStatus status = camera.getDeviceStatus();
        if (status.position == null) status.position = new CameraStatusPosition();
        return status.position;
    }

    /** Pan turns round (-1 and 1 meet behind the camera); tilt and zoom stop at their ends. */
    private static void point(Camera camera, double pan, double tilt, double zoom) {
        CameraStatusPosition position = getPosition(camera);
        position.pan = ((pan + 1) % 2 + 2) % 2 - 1;
        position.tilt = Math.max(-1, Math.min(1, tilt));
        position.zoom = Math.max(0, Math.min(1, zoom));
    }

    // Videowalls ---------------------------------------------------------------------------------

    /**
     * The images stored in the videowall, for its image sources: listImages gives their names, or
     * with a name that image's bytes; addImage stores the bytes (body-content) under the name,
     * replacing an image of that name; removeImage deletes the one named.
     */
    private static Object serveImage(StandInData data, Mura mura, InteropParameters parameters) throws SerializationException {
        Map<String, byte[]> mimage = data.muraImages.computeIfAbsent(mura.getIdentifier(), identifier -> new LinkedHashMap<>());
        String operation = (String) parameters.getParameterValue("operation");
        String name = (String) parameters.getParameterValue("name");
        if (operation.equals("listImages") && name == null) return mimage.keySet().toArray(new String[0]);
        if (name == null || name.trim().isEmpty()) throw new SerializationException("No image name");
        if (operation.equals("addImage")) {
            if (!(parameters.getParameterValue("body-content") instanceof byte[])) throw new SerializationException("No image data");
            mimage.put(name, (byte[]) parameters.getParameterValue("body-content"));
            return true;
        }
        if (operation.equals("removeImage")) return mimage.remove(name) != null;
        if (!mimage.containsKey(name)) throw new SerializationException("Unknown image " + name + " of " + mura.getIdentifier());
        return mimage.get(name);
    }

    /** The videowall shows a copy of the layout of its configuration with that name. */
    private static boolean applyLayout(Mura mura, String name) {
        MuraConfigurationLayout layout = mura.getDeviceConfiguration().getLayout(name);
        if (layout == null) return false;
        if (mura.realtime == null) {
            mura.realtime = new MuraRealtime();
            mura.realtime.identifier = mura.getIdentifier();
        }
        mura.getDeviceRealtime().layout = Serialization.clone(layout);
        mura.getDeviceRealtime().lastTimestampUpdate = Math.max(System.currentTimeMillis(), mura.realtime.lastTimestampUpdate + 1);
        StandInData.touch(mura);
        return true;
    }

    /**
     * Synchronization: the configuration sent becomes the videowall's sources (reloadSources), its
     * layouts (reloadLayouts) or its whole configuration (reloadConfiguration), stamped as a
     * source added is.
     */
    private static void synchronize(Mura mura, MuraConfiguration configuration, String operation) {
        if (operation.equals("reloadSources")) mura.getDeviceConfiguration().lsource = configuration.lsource;
        else if (operation.equals("reloadLayouts")) mura.getDeviceConfiguration().llayout = configuration.llayout;
        else mura.configuration = configuration;
        touch(mura, "lastTimestampConfigurationUpdate");
        StandInData.touch(mura);
    }

    private static MuraConfigurationLayoutWindow getWindow(Mura mura, String caption) {
        if (mura.getDeviceRealtime() == null || caption == null) return null;
        for (MuraConfigurationLayoutWindow window : mura.getDeviceRealtime().layout.lwindow) {
            if (caption.equals(window.caption)) return window;
        }
        return null;
    }

    // Transcoders --------------------------------------------------------------------------------

    /**
     * Sends a camera (null: none) to an output of the transcoder; only its sources, and only
     * while they are shared, can be sent.
     */
    private static boolean connect(VideoTranscoder transcoder, int number, String source) {
        boolean output = false;
        for (VideoTranscoderInformationOutput informationOutput : transcoder.getDeviceInformation().loutput) {
            output |= informationOutput.number == number;
        }
        if (!output) return false;
        if (source != null && (!isSource(transcoder, source) || transcoder.getDeviceStatus().lcameraDisabled.contains(source))) return false;
        VideoTranscoderStatusOutput statusOutput = null;
        for (VideoTranscoderStatusOutput o : transcoder.getDeviceStatus().loutput) {
            if (o.number == number) statusOutput = o;
        }
        if (statusOutput == null) {
            statusOutput = new VideoTranscoderStatusOutput();
            statusOutput.number = number;
            transcoder.getDeviceStatus().loutput.add(statusOutput);
        }
        statusOutput.source = source;
        statusOutput.connectionTimestamp = (source != null) ? System.currentTimeMillis() : 0;
        statusOutput.status = 1;
        return true;
    }

    private static boolean isSource(VideoTranscoder transcoder, String camera) {
        for (VideoTranscoderInformationSource source : transcoder.getDeviceInformation().lvideoSource) {
            if (camera.equals(source.identifier)) return true;
        }
        return false;
    }

    /**
     * Shares or unshares a source camera of the transcoder (one it cannot inhibit stays shared);
     * an unshared camera leaves the outputs that sent it. The camera's status follows. Only a
     * change is stamped: the share state asked again leaves both devices as they were.
     */
    private static boolean setShared(StandInData data, VideoTranscoder transcoder, String camera, boolean shared) {
        if (!isSource(transcoder, camera) || (!shared && transcoder.isCameraAlwaysShared(camera))) return false;
        List<String> ldisabled = transcoder.getDeviceStatus().lcameraDisabled;
        if (ldisabled.contains(camera) != shared) return true;
        ldisabled.remove(camera);
        if (!shared) {
            ldisabled.add(camera);
            for (VideoTranscoderStatusOutput output : transcoder.getDeviceStatus().loutput) {
                if (camera.equals(output.source)) connect(transcoder, output.number, null);
            }
        }
        touchStatus(transcoder);
        for (Device device : data.devices) {
            if (!(device instanceof Camera) || !device.getIdentifier().equals(camera)) continue;
            CameraStatusTranscoder statusTranscoder = null;
            for (CameraStatusTranscoder t : ((Camera) device).getDeviceStatus().ltranscoder) {
                if (t.transcoder.equals(transcoder.getIdentifier())) statusTranscoder = t;
            }
            if (statusTranscoder == null) {
                statusTranscoder = new CameraStatusTranscoder();
                statusTranscoder.transcoder = transcoder.getIdentifier();
                ((Camera) device).getDeviceStatus().ltranscoder.add(statusTranscoder);
            }
            statusTranscoder.shared = shared;
            touchStatus(device);
        }
        return true;
    }

    // Plate readers ------------------------------------------------------------------------------

    /** The days the reader keeps its images and whether it gets them (1) or not (0); -1 keeps them as they are. */
    private static String apply(StandInData data, NeuralCamera lpr, NeuralCameraCommands commands) {
        if (commands.imageStorageDays < 0 && commands.enabledGettingImage < 0) return "No command selected";
        PlateRecords records = data.plates.stream().filter(r -> r.identifier.equals(lpr.getIdentifier())).findFirst().orElse(null);
        if (records == null) {
            records = new PlateRecords();
            records.identifier = lpr.getIdentifier();
            data.plates.add(records);
        }
        if (commands.imageStorageDays >= 0) records.imageStorageDays = commands.imageStorageDays;
        if (commands.enabledGettingImage >= 0) records.enabledGettingImage = commands.enabledGettingImage;
        return null;
    }

    // Public address -------------------------------------------------------------------------------

    /**
     * Clears the queue (clearSpeechs 1), removes the messages named (deleteSpeechs) and queues the
     * speech sent; the queue plays by priority, then in the order the speeches came, and a speech
     * lasts by its text, about 15 characters a second, and its loops.
     */
    private static String apply(Pa pa, PaCommands commands) {
        boolean speech = commands.speech != null && commands.speech.text != null && !commands.speech.text.trim().isEmpty();
        boolean delete = commands.deleteSpeechs != null && !commands.deleteSpeechs.isEmpty();
        if (commands.clearSpeechs != 1 && !delete && !speech) return "No speech to send";
        List<PaRealtimeMessage> lmessage = pa.getDeviceRealtime().lmessage;
        if (commands.clearSpeechs == 1) lmessage.clear();
        if (delete) lmessage.removeIf(message -> commands.deleteSpeechs.contains(message.number));
        if (speech && commands.clearSpeechs != 1) {
            PaRealtimeMessage message = new PaRealtimeMessage();
            message.number = lmessage.stream().mapToLong(m -> m.number).max().orElse(0) + 1;
            message.speech = commands.speech;
            message.seconds = (int) Math.ceil(commands.speech.text.length() / 15.0) * Math.max(1, commands.speech.loops);
            lmessage.add(message);
        }
        lmessage.sort(Comparator.comparingInt((PaRealtimeMessage m) -> -m.speech.priority).thenComparingLong(m -> m.number));
        for (int i = 0; i < lmessage.size(); i++) {
            lmessage.get(i).order = i + 1;
            lmessage.get(i).playing = i == 0;
        }
        DeviceRealtime realtime = pa.getDeviceRealtime();
        realtime.lastTimestampUpdate = Math.max(System.currentTimeMillis(), realtime.lastTimestampUpdate + 1);
        return null;
    }

    /**
     * getAudio: the sound of a speech, the one sent (the body) or a queued one (number). The
     * stand-in has no voice: a speech with a text sounds as the recording of its data.
     */
    static byte[] getAudio(StandInData data, List<Device> ldevice, InteropParameters parameters) throws SerializationException {
        Pa pa = getDevice(ldevice, Pa.class, "getAudio");
        Object number = parameters.getParameterValue("number");
        PaCommandSpeech speech = null;
        if (number == null) {
            speech = (PaCommandSpeech) parameters.getBodyContentValue(PaCommandSpeech.class);
        } else {
            for (PaRealtimeMessage message : pa.getDeviceRealtime().lmessage) {
                if (String.valueOf(message.number).equals(String.valueOf(number))) speech = message.speech;
            }
        }
        if (speech == null || speech.text == null || speech.text.trim().isEmpty()) throw new SerializationException("No speech to play");
        return data.paSound;
    }

    private static void touchStatus(Device device) {
        touch(device, "lastTimestampStatusUpdate");
        StandInData.touch(device);
    }

    /** Stamps a change of a part of the device, as its server does (Device keeps the stamps private). */
    private static void touch(Device device, String fieldName) {
        try {
            Field field = Device.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            field.setLong(device, Math.max(System.currentTimeMillis(), field.getLong(device) + 1));
        } catch (ReflectiveOperationException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
