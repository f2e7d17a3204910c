// STAND-IN (test scope), not the real server: replaces a device server (device polls and commands).
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.InteropResponse;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.DeviceSymbol;
import art.library.model.devices.application.Application;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.model.devices.vms.general.VmsGeneralStatus;
import art.library.model.devices.vms.general.commands.VmsGeneralCommandsMessage;
import art.library.model.devices.vms.general.status.VmsGeneralStatusMessage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * STAND-IN (test scope) for a device server (one per device service): answers the polls of the
 * client's ControllerDevice with the devices of its service changed after the timestamp asked,
 * and carries out the commands sent to them on the stand-in data instead of on field devices.
 */
public class StandInDevices {

    private final StandInData data;
    private final String service;

    public StandInDevices(StandInData data, String service) {
        this.data = data;
        this.service = service;
    }

    public InteropResponse get(InteropParameters parameters) throws SerializationException {
        return serve(parameters);
    }

    public InteropResponse set(InteropParameters parameters) throws SerializationException {
        return serve(parameters);
    }

    private InteropResponse serve(InteropParameters parameters) throws SerializationException {
        String operation = (String) parameters.getParameterValue("operation");
        synchronized (data) {
            switch (String.valueOf(operation)) {
                case "getDevices":
                    return new InteropResponse(getDevices(parameters));
                case "getApplication":
                    return new InteropResponse(getApplication(data, service, parameters));
                case "getSymbols":
                    return new InteropResponse(getSymbols(parameters));
                case "getDevicesRealtime":
                    return new InteropResponse(getDevicesRealtime(parameters));
                case "sendCommands":
                    return new InteropResponse(sendCommands(parameters));
                case "getHistorical":
                    return new InteropResponse(StandInFamilies.getHistorical(data, getServiceDevices(), parameters));
                case "getVehicles":
                    if (service.equals("lpr")) return new InteropResponse(StandInCctv.getDetections(data, getServiceDevices(), parameters));
                    return new InteropResponse(StandInFamilies.getVehicles(data, getServiceDevices(), parameters));
                case "listImages": case "addImage": case "removeImage":
                case "continousMove": case "stopMove": case "gotoPreset":
                case "continousFocus": case "move180": case "setHomePosition": case "addPreset": case "gotoTour": case "takeImage":
                case "applyLayout": case "addLayout": case "addSource": case "setWindowSource": case "setSequence": case "createWindow": case "setWindow": case "deleteWindow": case "Z":
                case "reloadSources": case "reloadLayouts": case "reloadConfiguration":
                case "connect": case "disconnect": case "share": case "unshare":
                    return new InteropResponse(StandInCctv.serve(data, getServiceDevices(), parameters));
                case "getImageDetection":
                    return new InteropResponse(StandInCctv.getImageDetection(data, getServiceDevices(), parameters));
                case "getAudio":
                    return new InteropResponse(StandInCctv.getAudio(data, getServiceDevices(), parameters));
                case "getScalableVectorGraphics":
                    return new InteropResponse(StandInFamilies.getScalableVectorGraphics(data, getServiceDevices(), parameters));
                case "setVehicleManualRegistration":
                    return new InteropResponse(StandInCustoms.setVehicleManualRegistration(data, getServiceDevices(), parameters));
                case "getHistoricalDetections":
                    return new InteropResponse(StandInCustoms.getHistoricalDetections(data, getServiceDevices(), parameters));
                case "getHistoricalPlateTtl":
                    return new InteropResponse(StandInCustoms.getHistoricalPlateTtl(data, getServiceDevices(), parameters));
                case "getParkingVehiclesLastChange": case "getAllowedVehiclesLastChange": case "getTransitVehiclesLastChange":
                case "getBorderVehiclesLastChange": case "getTerminalVehiclesLastChange": case "getRegisteredParkingVehiclesLastChange":
                case "getRegisteredOnWayVehiclesLastChange": case "getRegisteredTotalVehiclesLastChange":
                    return new InteropResponse(StandInCustoms.getVehicles(data, getServiceDevices(), parameters));
                case "getTicketMachineRegisters":
                    return new InteropResponse(StandInCustoms.getTicketMachineRegisters(data, getServiceDevices(), parameters));
                case "removeVehicle":
                    return new InteropResponse(StandInCustoms.removeVehicle(data, getServiceDevices(), parameters));
                case "listMaps":
                    return new InteropResponse(StandInColors.listMaps(data, parameters));
                case "getMap":
                    return new InteropResponse(StandInColors.getMap(data, parameters));
                case "deleteMap":
                    return new InteropResponse(StandInColors.deleteMap(data, parameters));
                case "addMap":
                    return new InteropResponse(StandInColors.addMap(data, parameters));
                case "addDevices":
                    return new InteropResponse(StandInDevicesManager.addDevices(data, service, parameters));
                case "deleteDevices":
                    return new InteropResponse(StandInDevicesManager.deleteDevices(data, service, parameters));
                default:
                    throw new SerializationException("Operation not served by the stand-in: " + operation);
            }
        }
    }

    private static long getTimestamp(InteropParameters parameters) {
        return Long.parseLong(String.valueOf(parameters.getParameterValue("timestamp")));
    }

    private List<Device> getServiceDevices() {
        List<Device> result = new ArrayList<>();
        for (Device device : data.devices) {
            if (service.equals(device.information.serverServiceName)) result.add(device);
        }
        return result;
    }

    private Device[] getDevices(InteropParameters parameters) {
        long timestamp = getTimestamp(parameters);
        List<Device> result = new ArrayList<>();
        for (Device device : getServiceDevices()) {
            if (device.getLastTimestampUpdate() > timestamp) result.add(device);
        }
        return result.toArray(new Device[0]);
    }

    /**
     * The application of the service, when it changed after the timestamp.
     */
    static Application[] getApplication(StandInData data, String service, InteropParameters parameters) {
        long timestamp = getTimestamp(parameters);
        List<Application> result = new ArrayList<>();
        for (Application application : data.applications) {
            if (service.equals(application.information.serverServiceName) && application.getLastTimestampUpdate() > timestamp) result.add(application);
        }
        return result.toArray(new Application[0]);
    }

    /**
     * The symbols of the service's device types, when they changed (were loaded) after the
     * timestamp.
     */
    private DeviceSymbol[] getSymbols(InteropParameters parameters) {
        long timestamp = getTimestamp(parameters);
        Set<String> ltype = new HashSet<>();
        for (Device device : getServiceDevices()) ltype.add(device.getClassName());
        List<DeviceSymbol> result = new ArrayList<>();
        for (DeviceSymbol symbol : data.symbols) {
            if (ltype.contains(symbol.type) && data.timestampLoad > timestamp) result.add(symbol);
        }
        return result.toArray(new DeviceSymbol[0]);
    }

    /**
     * Makes the symbols of the data: the one named symbolName, drawn by {@code stubs/symbols/<name>.svg},
     * for every device type held, at every scale of symbolScales.
     */
    static void symbols(StandInData data) throws IOException {
        byte[] dataSVG = Files.readAllBytes(Path.of("stubs", "symbols", data.symbolName + ".svg"));
        for (String type : data.devices.stream().map(Device::getClassName).distinct().toList()) {
            for (int scale : data.symbolScales) {
                DeviceSymbol symbol = new DeviceSymbol();
                symbol.type = type;
                symbol.name = data.symbolName;
                symbol.scale = scale;
                symbol.dataSVG = dataSVG;
                data.symbols.add(symbol);
            }
        }
    }

    private DeviceRealtime[] getDevicesRealtime(InteropParameters parameters) {
        long timestamp = getTimestamp(parameters);
        List<DeviceRealtime> result = new ArrayList<>();
        for (Device device : getServiceDevices()) {
            if (device.realtime != null && device.realtime.lastTimestampUpdate > timestamp) result.add(device.realtime);
        }
        return result.toArray(new DeviceRealtime[0]);
    }

    /**
     * Carries out the commands on the device they name (commands.deviceIdentifier) and answers the
     * action done; the device's new state goes out with the next poll. The users who send them
     * (username) must have write permission on the device, else they are refused.
     */
    private DeviceAction[] sendCommands(InteropParameters parameters) throws SerializationException {
        DeviceCommands commands = (DeviceCommands) parameters.getBodyContentValue(DeviceCommands.class);
        Device device = null;
        for (Device serviceDevice : getServiceDevices()) {
            if (serviceDevice.getIdentifier().equals(commands.deviceIdentifier)) device = serviceDevice;
        }
        if (device == null) device = StandInCctv.getAddressee(getServiceDevices(), commands);
        if (device == null) throw new SerializationException("Unknown device: " + commands.deviceIdentifier);

        long requestTimestamp = System.currentTimeMillis();
        String refused = null;
        String username = (String) parameters.getParameterValue("username");
        if (!StandInUsers.getSession(data, username).getPermissionDeviceWrite(device.getIdentifier())) {
            refused = "The user " + username + " has no permission to command " + device.getIdentifier();
        } else if (device instanceof VmsGeneral && commands instanceof VmsGeneralCommands) {
            apply((VmsGeneralStatus) device.status, (VmsGeneralCommands) commands);
            StandInVms.touchStatus(device);
        } else if (StandInVms.apply(device, commands)) {
            // lane signals, speed signs, rotapanels, SOS posts and banners
        } else if (StandInFamilies.serves(device, commands)) {
            refused = StandInFamilies.apply(data, device, commands);
        } else if (StandInCctv.serves(device, commands)) {
            refused = StandInCctv.apply(data, device, commands);
        } else if (device instanceof M_Controller && commands instanceof M_ControllerCommands) {
            refused = StandInColors.apply((M_Controller) device, (M_ControllerCommands) commands);
        } else {
            throw new SerializationException("The stand-in does not carry out " + commands.getClass().getSimpleName() + " on " + device.getClassName());
        }
        if (refused == null) StandInData.touch(device);

        DeviceAction action = new DeviceAction();
        action.actionName = "sendCommands";
        action.actionClassType = commands.getClass().getName();
        action.username = (String) parameters.getParameterValue("username");
        action.computer = (String) parameters.getParameterValue("computer");
        action.deviceInformation = device.information;
        action.requestTimestamp = requestTimestamp;
        action.resultTimestamp = System.currentTimeMillis();
        action.resultCode = (byte) (refused == null ? 1 : 2);
        action.resultMessage = refused;
        return new DeviceAction[]{action};
    }

    /**
     * A sign liberated shows nothing; a sequence sent replaces what it shows.
     */
    private static void apply(VmsGeneralStatus status, VmsGeneralCommands commands) {
        if (commands.liberate != -1) {
            status.lmessage.clear();
            status.priority = 0;
        }
        if (commands.sequence != null) {
            status.lmessage.clear();
            for (VmsGeneralCommandsMessage commandsMessage : commands.sequence) {
                VmsGeneralStatusMessage message = new VmsGeneralStatusMessage();
                message.document = commandsMessage.document;
                message.time = commandsMessage.time;
                message.priority = commandsMessage.priority;
                status.lmessage.add(message);
            }
            status.priority = commands.priority;
        }
    }
}
