// STAND-IN (test scope), not the real server: replaces the historical databases of the device servers.
package art.stubs;

import art.library.model.devices.DeviceAlarms;
import art.library.model.devices.DeviceStatus;
import art.library.model.devices.etd.status.EtdStatusVehicle;
import art.library.model.devices.parking.status.ParkingStatusVehicle;
import art.library.model.devices.rzeszow.customs.information.CustomsTicketInformationTicket;
import art.library.model.devices.rzeszow.customs.types.historical.CustomsHistoricalDetection;
import art.library.model.devices.ticketmachine.status.TicketMachineStatusRegister;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN (test scope): what the device servers keep of the past, read with the rest of
 * stubs/standin-data.json ("records") and grown by the commands carried out. A timestamp of 0 or
 * less in the file counts from the moment the data is loaded (-3600000: an hour before), so the
 * seeded past stays recent.
 */
public class StandInRecords {

    /** Past states of the devices, oldest first (getHistorical). */
    public List<HistoryRecord> history = new ArrayList<>();

    /** Tickets and detections of each customs terminal (getHistoricalDetections, getHistoricalPlateTtl). */
    public List<CustomsRecords> customs = new ArrayList<>();

    /** Vehicles that traffic detectors and parkings saw, by device (getVehicles). */
    public List<VehicleRecords> vehicles = new ArrayList<>();

    private transient boolean resolved = false;

    public StandInRecords() {
    }

    /** A state a device was in from its timestamp on; alarms null: those of the device now. */
    public static class HistoryRecord {
        public String identifier;
        public long timestamp;
        public DeviceStatus status;
        public DeviceAlarms alarms;

        public HistoryRecord() {
        }
    }

    /**
     * What a customs terminal registered: the tickets it gave, the vehicles it detected, the
     * vehicles on its lists now (StandInCustoms; their type is the list) and what its ticket
     * machines were asked.
     */
    public static class CustomsRecords {
        public String identifier;
        public List<CustomsTicketInformationTicket> tickets = new ArrayList<>();
        public List<CustomsHistoricalDetection> detections = new ArrayList<>();
        public List<ParkingStatusVehicle> vehicles = new ArrayList<>();
        public List<TicketMachineStatusRegister> registers = new ArrayList<>();

        public CustomsRecords() {
        }
    }

    /** The vehicles a detector (etd) or a parking (parking) saw, oldest first. */
    public static class VehicleRecords {
        public String identifier;
        public List<EtdStatusVehicle> etd = new ArrayList<>();
        public List<ParkingStatusVehicle> parking = new ArrayList<>();

        public VehicleRecords() {
        }
    }

    /** The records of a customs terminal, created when it has none yet. */
    public CustomsRecords getCustoms(String identifier) {
        for (CustomsRecords records : customs) {
            if (identifier.equals(records.identifier)) return records;
        }
        CustomsRecords records = new CustomsRecords();
        records.identifier = identifier;
        customs.add(records);
        return records;
    }

    /** Turns the relative timestamps of the file into times (once, from the load time). */
    public void resolve(long timestampLoad) {
        if (resolved) return;
        resolved = true;
        for (HistoryRecord record : history) {
            if (record.timestamp <= 0) record.timestamp += timestampLoad;
        }
        for (VehicleRecords records : vehicles) {
            for (EtdStatusVehicle vehicle : records.etd) {
                if (vehicle.timestamp <= 0) vehicle.timestamp += timestampLoad;
            }
            for (ParkingStatusVehicle vehicle : records.parking) {
                if (vehicle.timestamp <= 0) vehicle.timestamp += timestampLoad;
                if (vehicle.ticketTimestamp <= 0) vehicle.ticketTimestamp += timestampLoad;
                if (vehicle.timeToLeave <= 0) vehicle.timeToLeave += timestampLoad;
                if (vehicle.lastTimestampChange <= 0) vehicle.lastTimestampChange += timestampLoad;
            }
        }
        for (CustomsRecords records : customs) {
            for (CustomsTicketInformationTicket ticket : records.tickets) {
                if (ticket.timestamp <= 0) ticket.timestamp += timestampLoad;
                if (ticket.timeToLeave <= 0) ticket.timeToLeave += timestampLoad;
            }
            // On the lists 0 is a time not come yet: only the times below 0 count from the load.
            for (ParkingStatusVehicle vehicle : records.vehicles) {
                vehicle.timestamp = relative(vehicle.timestamp, timestampLoad);
                vehicle.ticketTimestamp = relative(vehicle.ticketTimestamp, timestampLoad);
                vehicle.timeToLeave = relative(vehicle.timeToLeave, timestampLoad);
                vehicle.timeToLeaveReal = relative(vehicle.timeToLeaveReal, timestampLoad);
                vehicle.exitTimestamp = relative(vehicle.exitTimestamp, timestampLoad);
                vehicle.barrier1Timestamp = relative(vehicle.barrier1Timestamp, timestampLoad);
                vehicle.barrier2Timestamp = relative(vehicle.barrier2Timestamp, timestampLoad);
                vehicle.lastTimestampChange = relative(vehicle.lastTimestampChange, timestampLoad);
            }
            for (TicketMachineStatusRegister register : records.registers) {
                register.timestamp = relative(register.timestamp, timestampLoad);
                register.ticketTimeToLeave = relative(register.ticketTimeToLeave, timestampLoad);
            }
            for (CustomsHistoricalDetection detection : records.detections) {
                if (detection.timestamp <= 0) detection.timestamp += timestampLoad;
                if (detection.ticket != null && detection.ticket.ticket != null) {
                    if (detection.ticket.ticket.timestamp <= 0) detection.ticket.ticket.timestamp += timestampLoad;
                    if (detection.ticket.ticket.timeToLeave <= 0) detection.ticket.ticket.timeToLeave += timestampLoad;
                }
            }
        }
    }

    private static long relative(long timestamp, long timestampLoad) {
        return timestamp < 0 ? timestamp + timestampLoad : timestamp;
    }
}
