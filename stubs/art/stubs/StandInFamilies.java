// STAND-IN (test scope), not the real server: replaces the servers of the tunnel, barrier, AID, parking and customs devices (commands) and the historical databases of every device server.
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceSymbol;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.aid.AidCommands;
import art.library.model.devices.aid.commands.AidCommandLane;
import art.library.model.devices.aid.status.AidStatusCitilogLane;
import art.library.model.devices.barrier.Barrier;
import art.library.model.devices.barrier.BarrierCommands;
import art.library.model.devices.barrier.BarrierStatus;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingCommands;
import art.library.model.devices.parking.information.ParkingInformationEtdCustomsLpr;
import art.library.model.devices.parking.status.ParkingStatusEtdCustomsLpr;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.CustomsCommands;
import art.library.model.devices.rzeszow.customs.CustomsStatus;
import art.library.model.devices.rzeszow.customs.status.ttl.CustomsStatusTimeToLeave;
import art.library.model.devices.tunnel.jetfan.JetFan;
import art.library.model.devices.tunnel.jetfan.JetFanCommands;
import art.library.model.devices.tunnel.jetfan.JetFanInformation;
import art.library.model.devices.tunnel.jetfan.JetFanStatus;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.semaphore.SemaphoreCommands;
import art.library.model.devices.tunnel.semaphore.SemaphoreStatus;
import art.library.model.devices.tunnel.types.SignalInformation;
import art.library.model.devices.tunnel.types.SignalStatus;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneCommands;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneStatus;
import art.stubs.StandInRecords.HistoryRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN (test scope) for the device servers of several families: carries out on the stand-in
 * data the commands of jet fans, ventilation zones, semaphores, barriers, AIDs, parkings and
 * customs terminals (the rules a server applies before it commands the field device), keeps the
 * state each command ends (StandInRecords.history), and answers "getHistorical" with the states a
 * device went through in a period.
 */
public class StandInFamilies {

    private static final int SIGNAL_DIGITAL_OUTPUT = 2;

    private StandInFamilies() {
    }

    /** True for the commands this class carries out on the device. */
    static boolean serves(Device device, DeviceCommands commands) {
        return (device instanceof JetFan && commands instanceof JetFanCommands)
                || (device instanceof VentilationZone && commands instanceof VentilationZoneCommands)
                || (device instanceof Semaphore && commands instanceof SemaphoreCommands)
                || (device instanceof Barrier && commands instanceof BarrierCommands)
                || (device instanceof Aid && commands instanceof AidCommands)
                || (device instanceof Parking && commands instanceof ParkingCommands)
                || (device instanceof Customs && commands instanceof CustomsCommands);
    }

    /**
     * Carries out the commands; a state the device leaves goes to its history. Returns why the
     * commands were refused (the device is then unchanged; commands with nothing set are), or
     * null when they were carried out.
     */
    static String apply(StandInData data, Device device, DeviceCommands commands) throws SerializationException {
        if (commands.isEmpty()) return "No command selected";
        HistoryRecord previous = new HistoryRecord();
        previous.identifier = device.getIdentifier();
        previous.timestamp = device.getLastTimestampUpdate();
        previous.status = Serialization.clone(device.status);
        previous.alarms = Serialization.clone(device.alarms);

        String refused;
        if (device instanceof JetFan) refused = apply((JetFan) device, (JetFanCommands) commands);
        else if (device instanceof VentilationZone) refused = apply((VentilationZone) device, (VentilationZoneCommands) commands);
        else if (device instanceof Semaphore) refused = apply((Semaphore) device, (SemaphoreCommands) commands);
        else if (device instanceof Barrier) refused = apply((Barrier) device, (BarrierCommands) commands);
        else if (device instanceof Aid) refused = apply((Aid) device, (AidCommands) commands);
        else if (device instanceof Parking) refused = apply((Parking) device, (ParkingCommands) commands);
        else refused = apply((Customs) device, (CustomsCommands) commands);

        if (refused == null && !Serialization.equals(previous.status, device.status)) {
            data.records.resolve(data.timestampLoad);
            data.records.history.add(previous);
            StandInVms.touchStatus(device);
        }
        return refused;
    }

    /**
     * The states of the device (identifier) that began between from and to: those of its history
     * and the one it is in now, oldest first.
     */
    static Device[] getHistorical(StandInData data, List<Device> ldevice, InteropParameters parameters) throws SerializationException {
        String identifier = String.valueOf(parameters.getParameterValue("identifier"));
        long from = Long.parseLong(String.valueOf(parameters.getParameterValue("from")));
        long to = Long.parseLong(String.valueOf(parameters.getParameterValue("to")));
        Device device = null;
        for (Device serviceDevice : ldevice) {
            if (serviceDevice.getIdentifier().equals(identifier)) device = serviceDevice;
        }
        if (device == null) throw new SerializationException("Unknown device: " + identifier);

        data.records.resolve(data.timestampLoad);
        List<Device> result = new ArrayList<>();
        for (HistoryRecord record : data.records.history) {
            if (!identifier.equals(record.identifier) || record.timestamp < from || record.timestamp > to) continue;
            Device state = Serialization.clone(device);
            state.status = Serialization.clone(record.status);
            if (record.alarms != null) state.alarms = Serialization.clone(record.alarms);
            state.setLastTimestampUpdate(record.timestamp);
            result.add(state);
        }
        if (device.getLastTimestampUpdate() >= from && device.getLastTimestampUpdate() <= to) result.add(device);
        result.sort((a, b) -> Long.compare(a.getLastTimestampUpdate(), b.getLastTimestampUpdate()));
        return result.toArray(new Device[0]);
    }

    /**
     * The vehicles the service's detectors or parkings saw after the timestamp (the request names
     * no device), oldest first.
     */
    static Object[] getVehicles(StandInData data, List<Device> ldevice, InteropParameters parameters) {
        long timestamp = Long.parseLong(String.valueOf(parameters.getParameterValue("timestamp")));
        data.records.resolve(data.timestampLoad);
        List<Object> result = new ArrayList<>();
        for (StandInRecords.VehicleRecords records : data.records.vehicles) {
            if (ldevice.stream().noneMatch(device -> device.getIdentifier().equals(records.identifier))) continue;
            records.etd.stream().filter(vehicle -> vehicle.timestamp > timestamp).forEach(result::add);
            records.parking.stream().filter(vehicle -> vehicle.timestamp > timestamp).forEach(result::add);
        }
        return result.toArray();
    }

    /**
     * The drawing of the service's devices: the symbol of their class with the name asked (any of
     * them without a name); empty when there is none.
     */
    static byte[] getScalableVectorGraphics(StandInData data, List<Device> ldevice, InteropParameters parameters) {
        Object name = parameters.getParameterValue("name");
        for (Device device : ldevice) {
            for (DeviceSymbol symbol : data.symbols) {
                if (device.getClassName().equals(symbol.type) && (name == null || name.equals(symbol.name))) return symbol.dataSVG;
            }
        }
        return new byte[0];
    }

    /**
     * 1 off, 2 direct, 3 reverse (0 no change); a direction the fan does not have is refused.
     * Leaving a running state counts a stop, entering one a start. A reset (above 0) clears its
     * counter.
     */
    private static String apply(JetFan jetFan, JetFanCommands commands) {
        JetFanInformation information = jetFan.getDeviceInformation();
        JetFanStatus status = jetFan.getDeviceStatus();
        if ((commands.state == JetFanStatus.JETFAN_STATE_DIRECT && !information.direct)
                || (commands.state == JetFanStatus.JETFAN_STATE_REVERSE && !information.reverse)) {
            return "The jet fan cannot run in that direction";
        }
        if (commands.state > 0 && commands.state != status.state) {
            if (status.state == JetFanStatus.JETFAN_STATE_DIRECT || status.state == JetFanStatus.JETFAN_STATE_REVERSE) status.stopsNumber++;
            if (commands.state != JetFanStatus.JETFAN_STATE_OFF) status.startsNumber++;
            status.state = commands.state;
            status.timestampOrder = System.currentTimeMillis();
        }
        if (commands.resetStartsNumber > 0) status.startsNumber = 0;
        if (commands.resetStopsNumber > 0) status.stopsNumber = 0;
        if (commands.resetWorkingHours > 0) status.workingHours = 0;
        return null;
    }

    /**
     * Mode 1 automatic (the level calculated), 2 manual (the level stays), 3 forced to a level the
     * zone allows.
     */
    private static String apply(VentilationZone zone, VentilationZoneCommands commands) {
        VentilationZoneStatus status = zone.getDeviceStatus();
        List<Integer> allowedLevels = zone.getDeviceInformation().allowedLevels;
        if (commands.mode == VentilationZoneStatus.VENTILATION_ZONE_MODE_FORCED && !allowedLevels.isEmpty()
                && !allowedLevels.contains(commands.forcedLevel)) {
            return "Level " + commands.forcedLevel + " not allowed";
        }
        switch (commands.mode) {
            case VentilationZoneStatus.VENTILATION_ZONE_MODE_AUTO:
                status.currentLevel = status.calculatedLevel;
                break;
            case VentilationZoneStatus.VENTILATION_ZONE_MODE_FORCED:
                status.forcedLevel = commands.forcedLevel;
                status.currentLevel = commands.forcedLevel;
                break;
            default:
                break;
        }
        if (commands.mode > 0) status.mode = commands.mode;
        return null;
    }

    /**
     * The commands count from 1 (1 off, 2 red, 3 yellow, 4 green, 5 flashing yellow), the state from
     * 0. The lamps are the controller's digital outputs 1 red, 2 yellow and 3 green: the one of
     * the state is lit (1), the others not (0).
     */
    private static String apply(Semaphore semaphore, SemaphoreCommands commands) {
        SemaphoreStatus status = semaphore.getDeviceStatus();
        if (commands.state <= 0) return null;
        status.state = commands.state - 1;
        status.timestampOrder = System.currentTimeMillis();
        int lamp = new int[] {0, 1, 2, 3, 2}[status.state];
        for (SignalInformation signal : semaphore.getDeviceInformation().signals) {
            if (signal.type != SIGNAL_DIGITAL_OUTPUT || signal.number < 1 || signal.number > 3) continue;
            for (SignalStatus signalStatus : status.signals) {
                if (signal.name.equals(signalStatus.name)) signalStatus.value = signal.number == lamp ? 1 : 0;
            }
        }
        return null;
    }

    /**
     * Lock 1 (up) holds the barrier open, 2 (down) closed, 3 unlocks; a locked barrier refuses to
     * move. Position 1 opens, 2 closes.
     */
    private static String apply(Barrier barrier, BarrierCommands commands) {
        BarrierStatus status = barrier.getDeviceStatus();
        int lock = status.lock;
        int position = status.position;
        if (commands.lock == 1 || commands.lock == 2) {
            lock = commands.lock;
            position = commands.lock;
        } else if (commands.lock == 3) {
            lock = 0;
        }
        if (commands.position == 1 || commands.position == 2) {
            if (lock != 0 && commands.position != position) return "The barrier is locked";
            position = commands.position;
        }
        status.lock = lock;
        status.position = position;
        return null;
    }

    /** The status and direction of the lanes named; a lane the AID does not watch is refused. */
    private static String apply(Aid aid, AidCommands commands) {
        List<AidStatusCitilogLane> llane = aid.getDeviceStatus().citilog.llane;
        for (AidCommandLane command : join(commands.llaneStatus, commands.llaneDirection)) {
            if (getLane(llane, command.number) == null) return "Unknown lane " + command.number;
        }
        for (AidCommandLane command : commands.llaneStatus) getLane(llane, command.number).status = command.value;
        for (AidCommandLane command : commands.llaneDirection) getLane(llane, command.number).direction = command.value;
        return null;
    }

    private static List<AidCommandLane> join(List<AidCommandLane> a, List<AidCommandLane> b) {
        List<AidCommandLane> result = new ArrayList<>(a);
        result.addAll(b);
        return result;
    }

    private static AidStatusCitilogLane getLane(List<AidStatusCitilogLane> llane, int number) {
        for (AidStatusCitilogLane lane : llane) {
            if (lane.number == number) return lane;
        }
        return null;
    }

    /**
     * The occupied spaces counted by an operator (-1 no change; no more than the spaces). The free
     * spaces follow, and the state (1 complete, 2 almost complete, 3 spaces) follows the occupancy
     * (%) through the limits: it goes up at the upper limits and down below the lower ones.
     */
    private static String apply(Parking parking, ParkingCommands commands) {
        ParkingInformationEtdCustomsLpr information = parking.getDeviceInformation().etdCustomsLpr;
        ParkingStatusEtdCustomsLpr status = parking.getDeviceStatus().etdCustomsLpr;
        if (commands.occupiedCarSpaces > information.totalCarSpaces || commands.occupiedTruckSpaces > information.totalTruckSpaces) {
            return "More occupied spaces than spaces";
        }
        if (commands.occupiedCarSpaces >= 0) status.occupiedCarSpaces = commands.occupiedCarSpaces;
        if (commands.occupiedTruckSpaces >= 0) status.occupiedTruckSpaces = commands.occupiedTruckSpaces;
        status.carSpaces = information.totalCarSpaces - status.occupiedCarSpaces;
        status.truckSpaces = information.totalTruckSpaces - status.occupiedTruckSpaces;

        int spaces = information.totalCarSpaces + information.totalTruckSpaces;
        double occupancy = spaces == 0 ? 100 : 100.0 * (status.occupiedCarSpaces + status.occupiedTruckSpaces) / spaces;
        if (occupancy >= information.completeUpperLimit) {
            status.state = 1;
        } else if (status.state == 1 && occupancy >= information.almostCompleteLowerLimit) {
            status.state = 1;
        } else if (occupancy >= information.almostCompleteUpperLimit || ((status.state == 1 || status.state == 2) && occupancy >= information.spacesLowerLimit)) {
            status.state = 2;
        } else {
            status.state = 3;
        }
        status.signalState = 5 - status.state;
        return null;
    }

    /**
     * The switches (0 off, 1 on) and the times to leave an operator forces (minutes, 0 back to the
     * calculated ones); -1 leaves a value as it is.
     */
    private static String apply(Customs customs, CustomsCommands commands) {
        CustomsStatus status = customs.getDeviceStatus();
        if (status.ttl == null) status.ttl = new CustomsStatusTimeToLeave();
        CustomsStatusTimeToLeave ttl = status.ttl;
        if (commands.enabled >= 0) status.enabled = commands.enabled == 1;
        if (commands.checkPlatesTicketGeneration >= 0) status.checkPlatesTicketGeneration = commands.checkPlatesTicketGeneration == 1;
        if (commands.enabledBorder >= 0) ttl.enabledBorder = commands.enabledBorder == 1;
        if (commands.enabledParking >= 0) ttl.enabledParking = commands.enabledParking == 1;
        if (commands.timeToLeaveBorderPriority >= 0) ttl.forcedTimeToLeaveBorderPriority = commands.timeToLeaveBorderPriority;
        if (commands.timeToLeaveBorderNoPriority >= 0) ttl.forcedTimeToLeaveBorderNoPriority = commands.timeToLeaveBorderNoPriority;
        if (commands.timeToLeaveParkingPriority >= 0) ttl.forcedTimeToLeaveParkingPriority = commands.timeToLeaveParkingPriority;
        if (commands.timeToLeaveParkingNoPriority >= 0) ttl.forcedTimeToLeaveParkingNoPriority = commands.timeToLeaveParkingNoPriority;
        return null;
    }
}
