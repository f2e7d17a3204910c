package art.library.model.devices.rzeszow.customs.types.historical;

import art.library.model.devices.rzeszow.customs.information.CustomsTicketInformationTicket;

/**
 * A ticket given with a detection; manual when an operator registered the vehicle.
 */
public class CustomsHistoricalDetectionTicket {

    public CustomsTicketInformationTicket ticket;
    /**
     * True when an operator registered the vehicle by hand; false when the ticket came with the
     * detection itself.
     */
    public boolean manual;

    public CustomsHistoricalDetectionTicket() {
    }
}
