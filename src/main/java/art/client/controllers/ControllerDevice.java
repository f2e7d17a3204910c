/*
 * Polls one device server, named by configuration.serverServiceName, and writes what it returns
 * into the shared device model. It also offers one-off calls to query, add and delete devices.
 * reload overrides the ControllerServer hook and calls updateDevices, updateApplication,
 * updateSymbols and updateRealTime in that order. Each receives the timestamp kept from the
 * previous pass as its "timestamp" parameter and returns the value to keep for the next pass.
 * updateDevices counts consecutive failures in currentCounterErrors. Past maxShowErrors, it marks
 * this server's devices as unknown and resets its timestamp to 0.
 */
package art.client.controllers;

import art.client.configuration.ConfigurationServer;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.interop.InteropParameter;
import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.DeviceSymbol;

import java.util.Arrays;

/**
 * Controller that periodically polls a device server
 */
public class ControllerDevice extends ControllerServer {

    /**
     * Constructor with Configuration
     *
     * @param configuration
     */
    public ControllerDevice(ConfigurationServer configuration) {
        // serverServiceName must be non-null here. The polling override writes into the
        // ConfigurationServer object that was passed in, so every other holder of that object also
        // sees 1.
        super(configuration);

        // The "colors" service is polled every second
        if (configuration.serverServiceName.equalsIgnoreCase("colors")) {
            configuration.polling = 1;
        }

    }

    /**
     * Executed in each iteration in main loop of thread Updates all data
     * (devices, applications, symbols and real times)
     */
    @Override
    protected void reload() {
        try {
            // If any step throws, the catch ends the pass, and the later steps keep their previous
            // timestamps.
            lastUpdateTimestampDevices = updateDevices(lastUpdateTimestampDevices);
            lastUpdateTimestampApplications = updateApplication(lastUpdateTimestampApplications);
            lastUpdateTimestampSymbols = updateSymbols(lastUpdateTimestampSymbols);
            lastUpdateTimestampRealtime = updateRealTime(lastUpdateTimestampRealtime);
        } catch (Exception ex) {
        }
    }

    /**
     * Get Devices
     *
     * @param timestamp
     * @return timestamp of the latest device update
     * @throws SerializationException
     */
    public long updateDevices(Long timestamp) throws SerializationException {
        // timestamp is unboxed here, so a null argument throws before the try and reaches the
        // caller.
        long lastTimestampUpdate = timestamp;
        try {
            InteropParameters parameters = Invokes.getParameters(configuration.serverServiceName, "getDevices", new InteropParameter("timestamp", String.valueOf(timestamp)));
            InteropResponse response = (InteropResponse) invoke("get", parameters);

            // If an element is not a Device, copyOf throws ArrayStoreException, which is handled
            // below as a failed poll.
            Device[] ldevice = Arrays.copyOf(response.getValue(), response.getValue().length, Device[].class);

            String s = "";
            for (int i = 0; i < ldevice.length; i++) {
                s += " " + ldevice[i].getDeviceInformation().number;
                // The returned timestamp is the newest of the input and all device updates.
                // Example: input 1000 with devices at 1500 and 1200 gives 1500. An empty array
                // keeps 1000.
                lastTimestampUpdate = Math.max(lastTimestampUpdate, ldevice[i].getLastTimestampUpdate());
            }
            // Trace output for the "colors" service
            if (configuration.serverServiceName.equalsIgnoreCase("colors")) {
                System.out.println(configuration.serverServiceName + " Timestamp: " + Device.getDate(lastTimestampUpdate) + " Devices length: " + ldevice.length + " > " + s);
            }
            // The model is updated even when the array is empty.
            Shared.model.modelDevices.setDevices(ldevice);
            // A successful poll clears the consecutive error count.
            currentCounterErrors = 0;
        } catch (Exception ex) {
            // Trace output for the "colors" service
            if (configuration.serverServiceName.equalsIgnoreCase("colors")) {
                System.out.println(configuration.serverServiceName + " Timestamp: " + Device.getDate(lastTimestampUpdate) + " Ex: " + ex.toString() + " Errors: " + currentCounterErrors);
            }
            // Restores the input timestamp because the loop may already have raised it before the
            // exception.
            lastTimestampUpdate = timestamp;
            currentCounterErrors++;
            // Example: with maxShowErrors 3, the fourth consecutive failure marks the devices
            // unknown and returns 0, so the next poll sends timestamp 0.
            if (currentCounterErrors > maxShowErrors) {
                Shared.model.modelDevices.setDevicesStatusUnknown(configuration);
                lastTimestampUpdate = 0L;
                currentCounterErrors = 0;
            }
        }

        return lastTimestampUpdate;
    }

    /**
     * Get all symbols
     *
     * @param timestamp
     * @return timestamp of the last symbols update, or 0 on error
     * @throws SerializationException
     */
    public long updateSymbols(Long timestamp) throws SerializationException {
        
        try{
        
            // The time is taken before the request, so the stored value marks when the request
            // started, not when the response came back.
            long currentTimeMillis = System.currentTimeMillis();
            InteropParameters parameters = Invokes.getParameters(configuration.serverServiceName, "getSymbols", new InteropParameter("timestamp", String.valueOf(timestamp)));
            InteropResponse response = (InteropResponse) invoke("get", parameters);

            DeviceSymbol[] ldeviceSymbol = Arrays.copyOf(response.getValue(), response.getValue().length, DeviceSymbol[].class);
            
            // Only a non-empty response moves the symbol timestamp; an empty one returns the
            // previous value. The field is written here and also reassigned by reload with the
            // return value.
            if (ldeviceSymbol.length > 0) {
                lastUpdateTimestampSymbols = currentTimeMillis;
            } 
            
            Shared.model.modelDevices.setSymbols(ldeviceSymbol);
            
            return lastUpdateTimestampSymbols;
            
        }catch (Exception ex) {
            ex.printStackTrace();
            // Unlike the other updates, a failure returns 0 rather than the input, so the next
            // pass asks for symbols with timestamp 0.
            return 0L;
        }
    }

    /**
     * Get Real Times
     *
     * @param timestamp
     * @return timestamp of the latest real time update
     * @throws SerializationException
     */
    public long updateRealTime(long timestamp) throws SerializationException {
        // Same pattern as updateDevices (newest timestamp wins), but without error counting or
        // unknown marking.
        long lastTimestampUpdate = timestamp;
        try {
            InteropParameters parameters = Invokes.getParameters(configuration.serverServiceName, "getDevicesRealtime", new InteropParameter("timestamp", String.valueOf(timestamp)));
            InteropResponse response = (InteropResponse) invoke("get", parameters);

            DeviceRealtime[] ldeviceRealtime = Arrays.copyOf(response.getValue(), response.getValue().length, DeviceRealtime[].class);

            for (int i = 0; i < ldeviceRealtime.length; i++) {
                lastTimestampUpdate = Math.max(lastTimestampUpdate, ldeviceRealtime[i].lastTimestampUpdate);
            }
            Shared.model.modelDevices.setRealTimes(ldeviceRealtime);
        } catch (Exception ex) {
            // Restores the input in case the loop had already raised the value before the
            // exception.
            lastTimestampUpdate = timestamp;
        }
        return lastTimestampUpdate;
    }

    /**
     * Get groups
     *
     * @return group names
     * @throws SerializationException
     */
    public String[] getGroups() throws SerializationException {
        // No catch: invoke errors and array copy errors reach the caller.
        InteropParameters parameters = Invokes.getParameters(configuration.serverServiceName, "getGroups");
        InteropResponse response = (InteropResponse) invoke("get", parameters);

        return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);
    }

    /**
     * Gets the devices for the given timestamp
     *
     * @param timestamp
     * @return devices
     * @throws SerializationException
     */
    public Device[] getDevices(Long timestamp) throws SerializationException {
        // One-off query that changes neither the model nor the stored timestamps.
        InteropParameters parameters = Invokes.getParameters(configuration.serverServiceName, "getDevices", new InteropParameter("timestamp", String.valueOf(timestamp)));
        InteropResponse response = (InteropResponse) invoke("get", parameters);

        return Arrays.copyOf(response.getValue(), response.getValue().length, Device[].class);
    }

    /**
     * Gets the devices of the given groups
     *
     * @param lgroup
     * @return devices
     * @throws SerializationException
     */
    public Device[] getDevices(String[] lgroup) throws SerializationException {
        // Sends the group names as the "groups" parameter instead of a timestamp.
        InteropParameters parameters = Invokes.getParameters(configuration.serverServiceName, "getDevices", new InteropParameter("groups", lgroup));
        InteropResponse response = (InteropResponse) invoke("get", parameters);

        return Arrays.copyOf(response.getValue(), response.getValue().length, Device[].class);
    }

    /**
     * Add new Devices to server
     *
     * @param serverServiceName
     * @param ldeviceInformation
     * @throws SerializationException
     */
    public void addDevices(String serverServiceName, DeviceInformation[] ldeviceInformation) throws SerializationException {
        try {
            // Targets the service name given by the caller rather than the configured one. The
            // response is not read, and any failure is rethrown as SerializationException.
            InteropParameters parameters = Invokes.getParametersWithBodyContent(serverServiceName, "addDevices", ldeviceInformation);
            InteropResponse response = (InteropResponse) invoke("set", parameters);

        } catch (Exception ex) {
            throw new SerializationException(ex.getMessage(), ex.getStackTrace().toString());
        }
    }

    /**
     * Add new Devices to server
     *
     * @param serverServiceName
     * @param ldevice
     * @throws SerializationException
     */
    public void addDevices(String serverServiceName, Device[] ldevice) throws SerializationException {
        try {
            // Same as the DeviceInformation overload, but sends full Device objects as the body.
            InteropParameters parameters = Invokes.getParametersWithBodyContent(serverServiceName, "addDevices", ldevice);
            InteropResponse response = (InteropResponse) invoke("set", parameters);

        } catch (Exception ex) {
            throw new SerializationException(ex.getMessage(), ex.getStackTrace().toString());
        }
    }

    /**
     * Check name is already registered
     *
     * @param identifier
     * @return true if the device exists
     * @throws SerializationException
     */
    public boolean existDevice(String identifier) throws SerializationException {
        try {
            InteropParameters parameters = Invokes.getParameters(configuration.serverServiceName, "existDevice", new InteropParameter("identifier", identifier));
            // Sent as a "set" call; the first response element is cast to boolean, so an empty
            // response fails and is rethrown as SerializationException.
            InteropResponse response = (InteropResponse) invoke("set", parameters);

            return (boolean) (response.getValue()[0]);

        } catch (Exception ex) {
            throw new SerializationException(ex.getMessage(), ex.getStackTrace().toString());
        }
    }

    /**
     * Delete devices
     *
     * @param ldeviceIdentifier
     * @throws SerializationException
     */
    public void deleteDevices(String[] ldeviceIdentifier) throws SerializationException {
        // No catch here, unlike addDevices, so exceptions from invoke reach the caller unwrapped.
        InteropParameters parameters = Invokes.getParametersWithBodyContent(configuration.serverServiceName, "deleteDevices", ldeviceIdentifier);
        InteropResponse response = (InteropResponse) invoke("set", parameters);
    }

    /**
     * get symbols
     *
     * @return symbols
     */
    public DeviceSymbol[] getSymbols() throws SerializationException {
        try {
            // Sends the stored symbol timestamp but neither updates it nor writes the result into
            // the model.
            InteropParameters parameters = Invokes.getParameters(configuration.serverServiceName, "getSymbols", new InteropParameter("timestamp", String.valueOf(lastUpdateTimestampSymbols)));
            InteropResponse response = (InteropResponse) invoke("get", parameters);

            return Arrays.copyOf(response.getValue(), response.getValue().length, DeviceSymbol[].class);
        } catch (Exception ex) {
            throw new SerializationException(ex.getMessage(), ex.getStackTrace().toString());
        }
    }

    /**
     * Gets the protocols of the server, using a new socket
     *
     * @return protocol names
     * @throws SerializationException
     */
    public String[] getProtocols() throws SerializationException {
        try {
            InteropParameters parameters = Invokes.getParameters(configuration.serverServiceName, "getProtocols");
            // Uses a separate socket with configuration.timeout instead of invoke, and keeps the
            // original exception as the cause.
            InteropResponse response = invokeNewSocket("get", parameters, configuration.timeout);

            return Arrays.copyOf(response.getValue(), response.getValue().length, String[].class);

        } catch (Exception ex) {
            throw new SerializationException(ex.getMessage(), ex);
        }
    }

}
