// STAND-IN (test scope), not the real server: replaces the customs server (manual registration of vehicles and its history).
package art.stubs;

import art.library.interop.InteropParameters;
import art.library.interop.serialization.Serialization;
import art.library.interop.serialization.SerializationException;
import art.library.model.devices.Device;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.Customs;
import art.library.model.devices.rzeszow.customs.commands.CustomsCommandsVehicleManualRegistration;
import art.library.model.devices.rzeszow.customs.information.CustomsInformationArea;
import art.library.model.devices.rzeszow.customs.information.CustomsTicketInformationTicket;
import art.library.model.devices.rzeszow.customs.status.ttl.CustomsStatusTimeToLeave;
import art.library.model.devices.rzeszow.customs.status.ttl.CustomsStatusTimeToLeavePlate;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetection;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetectionAccess;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetectionTicket;
import art.library.model.devices.ticketmachine.status.TicketMachineStatusRegister;
import art.stubs.StandInRecords.CustomsRecords;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN (test scope) for a customs server: an operator registers a vehicle by hand in an area
 * of a customs terminal (a parking gives it a ticket with its time to leave; the border input lets
 * a vehicle with a ticket through), and the terminal's history of detections and tickets is
 * searched by plate and period. The terminal's lists show the vehicles at each stage of their way
 * (parking, allowed to leave, transit, border, terminal); an operator removes a vehicle from them.
 */
public class StandInCustoms {

    private static final int AREA_PARKING = 1;
    private static final int ACCESS_MANUAL = 5;
    private static final int ACCESS_OK = 1;
    private static final int ACCESS_NOT_REGISTERED = 2;
    /** Stages of a vehicle on the lists (ParkingStatusVehicle.type). */
    private static final int LIST_PARKING = 1;
    private static final int LIST_ALLOWED = 2;
    private static final int LIST_TRANSIT = 3;
    private static final int LIST_BORDER = 4;
    private static final int LIST_TERMINAL = 5;

    private StandInCustoms() {
    }

    /**
     * In a parking the plate gets a ticket (numbered after the terminal's last one) to leave when
     * the time to leave in force for its priority has passed: the ticket is the answer. At the
     * border input the vehicle (by plate or ticket number) passes if it has a ticket: the answer
     * is whether it had one.
     */
    static Object setVehicleManualRegistration(StandInData data, List<Device> ldevice, InteropParameters parameters) throws SerializationException {
        CustomsCommandsVehicleManualRegistration registration = (CustomsCommandsVehicleManualRegistration) parameters.getBodyContentValue(CustomsCommandsVehicleManualRegistration.class);
        Customs customs = null;
        CustomsInformationArea area = null;
        for (Device device : ldevice) {
            if (!(device instanceof Customs)) continue;
            for (CustomsInformationArea customsArea : ((Customs) device).getDeviceInformation().larea) {
                if (customsArea.name.equals(registration.identifier)) {
                    customs = (Customs) device;
                    area = customsArea;
                }
            }
        }
        if (area == null) throw new SerializationException("Unknown area: " + registration.identifier);

        data.records.resolve(data.timestampLoad);
        CustomsRecords records = data.records.getCustoms(customs.getIdentifier());
        long now = System.currentTimeMillis();
        CustomsHistoricalDetection detection = new CustomsHistoricalDetection();
        detection.timestamp = now;
        detection.location = area.name;

        if (area.type == AREA_PARKING) {
            CustomsTicketInformationTicket ticket = new CustomsTicketInformationTicket();
            ticket.plate = registration.plate;
            ticket.priority = "Yes".equals(registration.priority);
            ticket.timestamp = now;
            ticket.timeToLeave = now + (long) (getTimeToLeaveParking(customs, ticket.priority) * 60000);
            for (CustomsTicketInformationTicket previous : records.tickets) {
                ticket.absoluteNumber = Math.max(ticket.absoluteNumber, previous.absoluteNumber);
                ticket.relativeNumber = Math.max(ticket.relativeNumber, previous.relativeNumber);
            }
            ticket.absoluteNumber++;
            ticket.relativeNumber++;
            records.tickets.add(ticket);
            detection.plate = ticket.plate;
            detection.ticket = new CustomsHistoricalDetectionTicket();
            detection.ticket.ticket = ticket;
            detection.ticket.manual = true;
            records.detections.add(detection);
            // the vehicle waits in the area's parking
            ParkingStatusVehicle vehicle = new ParkingStatusVehicle();
            vehicle.plate = ticket.plate;
            vehicle.type = LIST_PARKING;
            vehicle.parking = area.parking != null ? area.parking.parking : null;
            vehicle.priority = ticket.priority;
            vehicle.manual = true;
            vehicle.timestamp = vehicle.ticketTimestamp = vehicle.lastTimestampChange = now;
            vehicle.timeToLeave = ticket.timeToLeave;
            records.vehicles.add(vehicle);
            return ticket;
        }

        CustomsTicketInformationTicket ticket = null;
        for (CustomsTicketInformationTicket registered : records.tickets) {
            if ((registration.plate != null && registration.plate.equals(registered.plate))
                    || (registration.ticketNumber != null && registration.ticketNumber.equals(String.valueOf(registered.relativeNumber)))) {
                ticket = registered;
            }
        }
        detection.plate = ticket != null ? ticket.plate : registration.plate;
        detection.access = new CustomsHistoricalDetectionAccess();
        detection.access.type = ACCESS_MANUAL;
        detection.access.accessErrorCode = ticket != null ? ACCESS_OK : ACCESS_NOT_REGISTERED;
        records.detections.add(detection);
        if (ticket != null) {
            // the vehicle on the lists goes through the border barrier, let through by the operator
            for (ParkingStatusVehicle vehicle : records.vehicles) {
                if (vehicle.removeTimestamp == 0 && ticket.plate.equalsIgnoreCase(vehicle.plate)) {
                    vehicle.type = LIST_BORDER;
                    vehicle.barrier2Timestamp = now;
                    vehicle.barrier2AccessMethod = ACCESS_MANUAL;
                    vehicle.lastTimestampChange = Math.max(now, vehicle.lastTimestampChange + 1);
                }
            }
        }
        return ticket != null;
    }

    /**
     * The vehicles of the list the operation names, of the service's terminals (the request names
     * none), changed after the timestamp: parking (of the parking asked), allowed, transit, border
     * and terminal are the stages; the registered lists hold the vehicles with a ticket, in a
     * parking, on their way to the border or all. A vehicle changed after the timestamp that is
     * not (or no longer) on the list goes out removed, so the client drops it.
     */
    static ParkingStatusVehicle[] getVehicles(StandInData data, List<Device> ldevice, InteropParameters parameters) throws SerializationException {
        String operation = (String) parameters.getParameterValue("operation");
        long timestamp = getLong(parameters, "timestamp");
        Object parking = parameters.getParameterValue("parking");
        List<ParkingStatusVehicle> result = new ArrayList<>();
        for (CustomsRecords records : getRecords(data, ldevice)) {
            for (ParkingStatusVehicle vehicle : records.vehicles) {
                if (Math.max(vehicle.lastTimestampChange, vehicle.removeTimestamp) <= timestamp) continue;
                if (isOnList(operation, vehicle) && (parking == null || parking.equals(vehicle.parking))) {
                    result.add(vehicle);
                } else if (timestamp > 0 && vehicle.removeTimestamp == 0) {
                    ParkingStatusVehicle left = Serialization.clone(vehicle);
                    left.removeTimestamp = vehicle.lastTimestampChange;
                    result.add(left);
                }
            }
        }
        return result.toArray(new ParkingStatusVehicle[0]);
    }

    private static boolean isOnList(String operation, ParkingStatusVehicle vehicle) throws SerializationException {
        boolean registered = vehicle.ticketTimestamp > 0;
        switch (operation) {
            case "getParkingVehiclesLastChange": return vehicle.type == LIST_PARKING;
            case "getAllowedVehiclesLastChange": return vehicle.type == LIST_ALLOWED;
            case "getTransitVehiclesLastChange": return vehicle.type == LIST_TRANSIT;
            case "getBorderVehiclesLastChange": return vehicle.type == LIST_BORDER;
            case "getTerminalVehiclesLastChange": return vehicle.type == LIST_TERMINAL;
            case "getRegisteredParkingVehiclesLastChange": return registered && (vehicle.type == LIST_PARKING || vehicle.type == LIST_ALLOWED);
            case "getRegisteredOnWayVehiclesLastChange": return registered && (vehicle.type == LIST_TRANSIT || vehicle.type == LIST_BORDER);
            case "getRegisteredTotalVehiclesLastChange": return registered;
            default: throw new SerializationException("Operation not served by the stand-in: " + operation);
        }
    }

    /**
     * Takes the vehicle of the plate off the lists of the service's terminals; false when no
     * vehicle of that plate is on them.
     */
    static boolean removeVehicle(StandInData data, List<Device> ldevice, InteropParameters parameters) {
        String plate = (String) parameters.getParameterValue("plate");
        boolean removed = false;
        for (CustomsRecords records : getRecords(data, ldevice)) {
            for (ParkingStatusVehicle vehicle : records.vehicles) {
                if (vehicle.removeTimestamp == 0 && vehicle.plate.equalsIgnoreCase(plate)) {
                    vehicle.removeTimestamp = Math.max(System.currentTimeMillis(), vehicle.lastTimestampChange + 1);
                    removed = true;
                }
            }
        }
        return removed;
    }

    /** The terminal of the service whose lists hold the vehicle (its plate at its time), null when none does. */
    static Customs getTerminal(StandInData data, List<Device> ldevice, ParkingStatusVehicle vehicle) {
        data.records.resolve(data.timestampLoad);
        for (Device device : ldevice) {
            if (!(device instanceof Customs)) continue;
            for (ParkingStatusVehicle held : data.records.getCustoms(device.getIdentifier()).vehicles) {
                if (held.plate.equalsIgnoreCase(vehicle.plate) && held.timestamp == vehicle.timestamp) return (Customs) device;
            }
        }
        return null;
    }

    /** What the ticket machines of the service's terminals were asked after the timestamp. */
    static TicketMachineStatusRegister[] getTicketMachineRegisters(StandInData data, List<Device> ldevice, InteropParameters parameters) {
        long timestamp = getLong(parameters, "timestamp");
        List<TicketMachineStatusRegister> result = new ArrayList<>();
        for (CustomsRecords records : getRecords(data, ldevice)) {
            for (TicketMachineStatusRegister register : records.registers) {
                if (register.timestamp > timestamp) result.add(register);
            }
        }
        return result.toArray(new TicketMachineStatusRegister[0]);
    }

    /** Minutes to leave a parking: forced by an operator (above 0) or calculated. */
    private static double getTimeToLeaveParking(Customs customs, boolean priority) {
        CustomsStatusTimeToLeave ttl = customs.getDeviceStatus().ttl;
        if (ttl == null) return 0;
        double forced = priority ? ttl.forcedTimeToLeaveParkingPriority : ttl.forcedTimeToLeaveParkingNoPriority;
        return forced > 0 ? forced : (priority ? ttl.timeToLeaveParkingPriority : ttl.timeToLeaveParkingNoPriority);
    }

    /**
     * The detections in the period whose plate holds the text asked (any plate when empty), of the
     * terminals of the service (the request names none).
     */
    static CustomsHistoricalDetection[] getHistoricalDetections(StandInData data, List<Device> ldevice, InteropParameters parameters) {
        long from = getLong(parameters, "from");
        long to = getLong(parameters, "to");
        String plate = getPlate(parameters);
        List<CustomsHistoricalDetection> result = new ArrayList<>();
        for (CustomsRecords records : getRecords(data, ldevice)) {
            for (CustomsHistoricalDetection detection : records.detections) {
                if (detection.timestamp >= from && detection.timestamp <= to && matches(detection.plate, plate)) result.add(detection);
            }
        }
        return result.toArray(new CustomsHistoricalDetection[0]);
    }

    /**
     * The tickets given in the period to the plates asked, with the time each vehicle really left
     * (its first access to the border after the ticket; 0 while it has not).
     */
    static CustomsStatusTimeToLeavePlate[] getHistoricalPlateTtl(StandInData data, List<Device> ldevice, InteropParameters parameters) {
        long from = getLong(parameters, "from");
        long to = getLong(parameters, "to");
        String plate = getPlate(parameters);
        List<CustomsStatusTimeToLeavePlate> result = new ArrayList<>();
        for (CustomsRecords records : getRecords(data, ldevice)) {
            for (CustomsTicketInformationTicket ticket : records.tickets) {
                if (ticket.timestamp >= from && ticket.timestamp <= to && matches(ticket.plate, plate)) result.add(getTimeToLeave(records, ticket));
            }
        }
        return result.toArray(new CustomsStatusTimeToLeavePlate[0]);
    }

    private static CustomsStatusTimeToLeavePlate getTimeToLeave(CustomsRecords records, CustomsTicketInformationTicket ticket) {
        CustomsStatusTimeToLeavePlate ttl = new CustomsStatusTimeToLeavePlate();
        ttl.plate = ticket.plate;
        ttl.ticketTimestamp = ticket.timestamp;
        ttl.ticketTimeToLeave = ticket.timeToLeave;
        ttl.priority = ticket.priority;
        for (CustomsHistoricalDetection detection : records.detections) {
            if (detection.ticket != null && detection.ticket.ticket != null && detection.ticket.ticket.absoluteNumber == ticket.absoluteNumber) {
                ttl.manual = detection.ticket.manual;
            }
            if (detection.access != null && detection.access.accessErrorCode == ACCESS_OK && ticket.plate.equals(detection.plate)
                    && detection.timestamp >= ticket.timestamp && ttl.realTimeToLeave == 0) {
                ttl.realTimeToLeave = detection.timestamp;
            }
        }
        return ttl;
    }

    /**
     * The records of the service's terminals. A vehicle with a ticket and no time to leave yet (the
     * data gives none) leaves at its ticket's time plus the time to leave the parking in force.
     */
    private static List<CustomsRecords> getRecords(StandInData data, List<Device> ldevice) {
        data.records.resolve(data.timestampLoad);
        List<CustomsRecords> result = new ArrayList<>();
        for (Device device : ldevice) {
            if (!(device instanceof Customs)) continue;
            CustomsRecords records = data.records.getCustoms(device.getIdentifier());
            for (ParkingStatusVehicle vehicle : records.vehicles) {
                if (vehicle.ticketTimestamp > 0 && vehicle.timeToLeave == 0) {
                    vehicle.timeToLeave = vehicle.ticketTimestamp + (long) (getTimeToLeaveParking((Customs) device, vehicle.priority) * 60000);
                }
            }
            result.add(records);
        }
        return result;
    }

    private static long getLong(InteropParameters parameters, String name) {
        return Long.parseLong(String.valueOf(parameters.getParameterValue(name)));
    }

    private static String getPlate(InteropParameters parameters) {
        Object plate = parameters.getParameterValue("plate");
        return plate == null ? "" : plate.toString().trim().toUpperCase();
    }

    private static boolean matches(String plate, String text) {
        return text.isEmpty() || (plate != null && plate.toUpperCase().contains(text));
    }
}
