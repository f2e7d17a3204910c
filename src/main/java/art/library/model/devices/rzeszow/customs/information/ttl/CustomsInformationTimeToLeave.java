package art.library.model.devices.rzeszow.customs.information.ttl;

import java.util.ArrayList;
import java.util.List;

/**
 * Devices of the time-to-leave service of a customs terminal: the LPR cameras at the inputs and
 * outputs of the border and the parkings, the signs that show the plates called, and the
 * messages they show.
 */
public class CustomsInformationTimeToLeave {

    /**
     * Each entry pairs the input and output cameras of one border or parking.
     */
    public List<CustomsInformationTimeToLeaveLpr> lborder = new ArrayList<>();
    public List<CustomsInformationTimeToLeaveLpr> lparking = new ArrayList<>();
    /** Identifiers of the VMSs. */
    public List<String> lvmsBorder = new ArrayList<>();
    public List<String> lvmsParking = new ArrayList<>();
    /**
     * Border messages go with lvmsBorder, and parking messages with lvmsParking.
     */
    public List<CustomsInformationTimeToLeaveVmsMessage> lvmsBorderMessage = new ArrayList<>();
    public List<CustomsInformationTimeToLeaveVmsMessage> lvmsParkingMessage = new ArrayList<>();

    public CustomsInformationTimeToLeave() {
    }
}
