package art.library.model.devices;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;

import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * Base of every device family. A device is identified by its identifier and carries its
 * information, configuration, status, alarms and realtime data, each with the timestamp of its
 * last change. Families keep these base fields and override the getters covariantly.
 */
public class Device {

    /**
     * These public fields are the device's encoded state; families put subclasses in them, and the
     * class names travel with the encoding.
     */
    public DeviceInformation information;
    public DeviceConfiguration configuration;
    public DeviceStatus status;
    public DeviceAlarms alarms;
    public DeviceRealtime realtime;

    /** Client side painter of the device on the maps; not sent over the wire. */
    public transient DeviceGraphics graphics;

    /**
     * Private, yet still encoded, since the mapper reads fields of any visibility.
     */
    private long lastTimestampUpdate;
    private long lastTimestampInformationUpdate;
    private long lastTimestampConfigurationUpdate;
    private long lastTimestampStatusUpdate;
    private long lastTimestampAlarmsUpdate;

    public Device() {
        // The constructor also runs when decoding, so every received or cloned device gets its own
        // painter bound to itself.
        graphics = new DeviceGraphics(this);
    }

    /**
     * The device's identifier, kept in its information.
     */
    public String getIdentifier() {
        return (information != null) ? information.identifier : null;
    }

    /**
     * Full name of the device's class, as the servers and the client filter devices by it.
     */
    public String getClassName() {
        return getClass().getName();
    }

    public String getGroup() {
        return (information != null) ? information.group : null;
    }

    public DeviceInformation getDeviceInformation() {
        return information;
    }

    public DeviceConfiguration getDeviceConfiguration() {
        return configuration;
    }

    public DeviceStatus getDeviceStatus() {
        return status;
    }

    public DeviceAlarms getDeviceAlarms() {
        return alarms;
    }

    public DeviceRealtime getDeviceRealtime() {
        return realtime;
    }

    public DeviceGraphics getDeviceGraphics() {
        return graphics;
    }

    /**
     * A new, empty commands object of the device's family, ready to be filled and sent.
     */
    public DeviceCommands getDeviceCommandsEmpty() {
        return new DeviceCommands();
    }

    /**
     * A copy of the commands addressed to this device.
     */
    public DeviceCommands cloneCommands(DeviceCommands commands) throws SerializationException {
        // Copied through the JSON of the commands' own class, then addressed to this device, so
        // one set of commands can be applied to many devices.
        DeviceCommands result = (DeviceCommands) Serialization.deserialize(commands.getClass(), Serialization.toString(commands));
        result.deviceIdentifier = getIdentifier();
        return result;
    }

    /**
     * Status value of the device (index in DeviceGraphics.COLOR_STATUS); unknown when the device
     * has no status yet.
     */
    public int getStatus() {
        if (status == null) return DeviceStatus.STATUS_UNKNOWN;
        return status.status;
    }

    /**
     * Highest severity of the active alarms (index in DeviceGraphics.COLOR_ALARM), 0 when none.
     */
    public int getServerityAlarm() {
        if (alarms == null) return 0;
        return alarms.getSeverity();
    }

    /**
     * Timestamp of the named alarm field, 0 when it is not active.
     */
    public long getAlarm(String fieldname) {
        if (alarms == null) return 0;
        return alarms.getAlarm(fieldname);
    }

    /**
     * Location of the device on the map.
     */
    public DeviceInformationCoordinates getLocationCoordinates() {
        // Needs information; throws NullPointerException when it is missing, unlike getIdentifier.
        return information.getLocationCoordinates();
    }

    /**
     * Location of the device on the map at the given zoom.
     */
    public DeviceInformationCoordinates getLocationCoordinates(int zoom) {
        return information.getLocationCoordinates(zoom);
    }

    public long getLastTimestampUpdate() {
        return lastTimestampUpdate;
    }

    public void setLastTimestampUpdate(long timestamp) {
        this.lastTimestampUpdate = timestamp;
    }

    public long getLastTimestampInformationUpdate() {
        return lastTimestampInformationUpdate;
    }

    public long getLastTimestampConfigurationUpdate() {
        return lastTimestampConfigurationUpdate;
    }

    public long getLastTimestampStatusUpdate() {
        return lastTimestampStatusUpdate;
    }

    public long getLastTimestampAlarmsUpdate() {
        return lastTimestampAlarmsUpdate;
    }

    /**
     * Takes the state of a newer copy of this device (as the server sends it), keeping this object
     * so that windows holding it see the change.
     */
    public void updateDevice(Device device) {
        // Parts missing from the newer copy keep their current value, so a partial update erases
        // nothing.
        if (device.information != null) information = device.information;
        if (device.configuration != null) configuration = device.configuration;
        if (device.status != null) status = device.status;
        if (device.alarms != null) alarms = device.alarms;
        if (device.realtime != null) realtime = device.realtime;
        // Per-part timestamps never go back: a copy arriving with older ones leaves them as they
        // are.
        lastTimestampInformationUpdate = Math.max(lastTimestampInformationUpdate, device.lastTimestampInformationUpdate);
        lastTimestampConfigurationUpdate = Math.max(lastTimestampConfigurationUpdate, device.lastTimestampConfigurationUpdate);
        lastTimestampStatusUpdate = Math.max(lastTimestampStatusUpdate, device.lastTimestampStatusUpdate);
        lastTimestampAlarmsUpdate = Math.max(lastTimestampAlarmsUpdate, device.lastTimestampAlarmsUpdate);
        // The overall timestamp is taken as sent, even when it is lower than the current one.
        lastTimestampUpdate = device.lastTimestampUpdate;
    }

    /**
     * Sends a request to the device's own server (internal address) with a 5 second timeout.
     */
    public InteropResponse invoke(String method, InteropParameters parameters) throws SerializationException {
        // 5000 ms bounds both the connection and the wait for the reply.
        return invoke(method, parameters, 5000);
    }

    /**
     * Sends a request to the device's own server (internal address).
     */
    public InteropResponse invoke(String method, InteropParameters parameters, int timeout) throws SerializationException {
        return invoke(method, parameters, timeout, false);
    }

    /**
     * Sends a request to the device's own server and waits for its response.
     *
     * @param method   "get" or "set"
     * @param external true to use the server's external address and port
     */
    public InteropResponse invoke(String method, InteropParameters parameters, int timeout, boolean external) throws SerializationException {
        // Needs information; without it a NullPointerException is thrown before the try.
        String address = external ? information.serverAddressExternal : information.serverAddress;
        int port = external ? information.serverPortExternal : information.serverPort;
        try {
            // A reply of any other class fails the cast, and the catch below wraps that failure.
            return (InteropResponse) Serialization.invoke(method, parameters, address, port, timeout);
        } catch (SerializationException ex) {
            // Rethrown unchanged to keep the server's message and stack text; failures such as a
            // refused connection are wrapped instead.
            throw ex;
        } catch (Exception ex) {
            throw new SerializationException(ex.getMessage(), ex);
        }
    }

    /**
     * Same request as invoke, sent from its own thread; the response and any error are dropped.
     */
    public void invokeAsync(final String method, final InteropParameters parameters, final int timeout, final boolean external) {
        // Daemon thread, so pending requests do not keep the JVM running at exit.
        Thread thread = new Thread(() -> {
            try {
                invoke(method, parameters, timeout, external);
            } catch (Exception ex) {
            }
        });
        thread.setDaemon(true);
        thread.start();
    }

    /**
     * Date and time of a timestamp in milliseconds, as text.
     */
    public static String getDate(long timestamp) {
        // A new SimpleDateFormat per call because that class is not thread-safe; the default time
        // zone applies.
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS").format(new Date(timestamp));
    }

    /**
     * Sorts devices by class name, then by number.
     */
    public static void sortByClassNameNumber(List<Device> ldevice) {
        // Devices without information sort as number 0 within their class.
        ldevice.sort(Comparator.comparing((Device d) -> d.getClassName())
                .thenComparingInt(d -> (d.information != null) ? d.information.number : 0));
    }

    /**
     * Sorts classes by their simple name.
     */
    public static void sortByClass(List<Class> lclass) {
        // List.sort is stable, so classes with the same simple name keep their relative order.
        lclass.sort(Comparator.comparing(Class::getSimpleName));
    }

    @Override
    public String toString() {
        // Falls back to the identifier, which may itself be null.
        if (information != null && information.name != null) return information.name;
        return getIdentifier();
    }
}
