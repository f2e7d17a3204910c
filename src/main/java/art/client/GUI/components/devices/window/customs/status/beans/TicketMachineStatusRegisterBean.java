/*
 * Wraps a TicketMachineStatusRegister for table display, translating its type and result codes
 * through Shared.getMessage and resolving the parking id to a device name. Unlike
 * ParkingStatusVehicleBean, a code outside the listed cases throws AssertionError instead of
 * falling back to a default.
 */
package art.client.GUI.components.devices.window.customs.status.beans;

import art.client.models.Shared;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.ticketmachine.status.TicketMachineStatusRegister;

public class TicketMachineStatusRegisterBean {

    public TicketMachineStatusRegister ticketMachine;

    public TicketMachineStatusRegisterBean(TicketMachineStatusRegister ticketMachine) {
        this.ticketMachine = ticketMachine;
    }

    public String getType() {
        String type = "";
        // Accepts codes 0 to 4; for example, code 5 throws AssertionError, which is an Error and
        // so passes through any catch of Exception.
        switch (ticketMachine.type) {
            case 0:
                type = "Unknown";
                break;
            case 1:
                type = "Parking first time";
                break;
            case 2:
                type = "Parking next time";
                break;
            case 3:
                type = "The other parking";
                break;
            case 4:
                type = "Already allowed";
                break;
            default:
                throw new AssertionError();
        }
        return Shared.getMessage(type);
    }

    public String getPlate() {
        return ticketMachine.plate;
    }

    public long getTimestamp() {
        return ticketMachine.timestamp;
    }

    public long getTimeToLeave() {
        return ticketMachine.ticketTimeToLeave;
    }

    public String getParkingName() {
        // Falls back to the raw parking id when no device is registered under it; a device found
        // under that id must be a Parking or the cast fails.
        Parking parking = (Parking) Shared.model.modelDevices.getDevice(ticketMachine.parking);
        if (parking != null) {
            return parking.toString();
        }
        return ticketMachine.parking;
    }

    public String getParkingId() {
        return ticketMachine.parking;
    }

    public boolean isPriority() {
        return ticketMachine.priority;
    }

    public boolean isAddedManualy() {
        return ticketMachine.manual;
    }

    public String getResult() {
        String result = "";
        // Accepts codes 0 to 2; any other result code throws AssertionError.
        switch (ticketMachine.result) {
            case 0:
                result = "Unknown";
                break;
            case 1:
                result = "Ok";
                break;
            case 2:
                result = "Not registered plate";
                break;
            default:
                throw new AssertionError();
        }
        return Shared.getMessage(result);
    }
}
