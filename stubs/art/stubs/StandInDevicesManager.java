// STAND-IN (test scope), not the real server: adds, updates and deletes the devices of a device server (devices manager).
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.parking.ParkingStatus;
import art.library.model.devices.parking.status.ParkingStatusEtdCustomsLpr;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * STAND-IN (test scope) for the devices manager's operations on a device server: the devices sent
 * (whole devices, or only their information) are added to the service, or update the device with
 * the same identifier; deleted devices leave it. Each change gets a new timestamp, so the next
 * poll of the client brings it.
 */
public class StandInDevicesManager {

    private StandInDevicesManager() {
    }

    /** addDevices: a body of Device[] or DeviceInformation[]; answers true once they are kept */
    static boolean addDevices(StandInData data, String service, InteropParameters parameters) throws SerializationException {
        Object[] body = (Object[]) parameters.getBodyContentValue(Object[].class);
        for (Object object : body == null ? new Object[0] : body) {
            Device sent = object instanceof Device ? (Device) object : null;
            DeviceInformation information = sent != null ? sent.information : (DeviceInformation) object;
            information.serverServiceName = service;
            Device device = find(data, service, information.identifier);
            if (device == null) {
                device = sent != null ? sent : newDevice(information);
                if (device.status == null) device.status = (DeviceStatus) newPart(device, "getDeviceStatus");
                if (device.alarms == null) device.alarms = (DeviceAlarms) newPart(device, "getDeviceAlarms");
                data.devices.add(device);
            } else {
                device.information = information;
                if (sent != null && sent.configuration != null) device.configuration = sent.configuration;
            }
            StandInData.touch(device);
        }
        return true;
    }

    /** deleteDevices: a body of String[] identifiers; answers those that were deleted */
    static String[] deleteDevices(StandInData data, String service, InteropParameters parameters) throws SerializationException {
        List<String> lidentifier = Arrays.asList((String[]) parameters.getBodyContentValue(String[].class));
        List<String> result = new ArrayList<>();
        for (Device device : new ArrayList<>(data.devices)) {
            if (service.equals(device.information.serverServiceName) && lidentifier.contains(device.getIdentifier())) {
                data.devices.remove(device);
                result.add(device.getIdentifier());
            }
        }
        return result.toArray(new String[0]);
    }

    private static Device find(StandInData data, String service, String identifier) {
        for (Device device : data.devices) {
            if (service.equals(device.information.serverServiceName) && device.getIdentifier().equals(identifier)) return device;
        }
        return null;
    }

    /** A device of the family of the information (XInformation belongs to X, in the same package) */
    private static Device newDevice(DeviceInformation information) throws SerializationException {
        String className = information.getClass().getName().replaceFirst("Information$", "");
        try {
            Device device = (Device) Class.forName(className).getDeclaredConstructor().newInstance();
            device.information = information;
            return device;
        } catch (Exception ex) {
            throw new SerializationException("No device class for " + information.getClass().getName());
        }
    }

    /**
     * A new device's status or alarms, of its family's class (the type the getter returns), unknown
     * or none; a parking's status holds an empty etdCustomsLpr, as its information does
     */
    private static Object newPart(Device device, String getter) throws SerializationException {
        try {
            Object part = device.getClass().getMethod(getter).getReturnType().getDeclaredConstructor().newInstance();
            if (part instanceof ParkingStatus) ((ParkingStatus) part).etdCustomsLpr = new ParkingStatusEtdCustomsLpr();
            return part;
        } catch (Exception ex) {
            throw new SerializationException("No class for " + getter + " of " + device.getClassName());
        }
    }
}
