package art.library.model.devices.ticketmachine;

import art.library.model.devices.Device;

/**
 * A ticket machine as a device. Its information, realtime and configuration must hold the
 * TicketMachine* subtypes for the getters' casts.
 */
public class TicketMachine extends Device {

    public TicketMachine() {
        super();
    }

    @Override
    public TicketMachineInformation getDeviceInformation() {
        return (TicketMachineInformation) information;
    }

    @Override
    public TicketMachineRealtime getDeviceRealtime() {
        return (TicketMachineRealtime) realtime;
    }

    @Override
    public TicketMachineConfiguration getDeviceConfiguration() {
        return (TicketMachineConfiguration) configuration;
    }
}
