package art.library.model.devices.parking.information;

import java.util.ArrayList;
import java.util.List;

/**
 * A parking counted by the traffic detectors and LPR cameras at its inputs and outputs: its spaces
 * and the free-space limits of its states (complete, almost complete, spaces).
 */
public class ParkingInformationEtdCustomsLpr {

    /**
     * Cars and trucks have separate totals, matched by separate free counts in the status.
     */
    public int totalCarSpaces;
    public int totalTruckSpaces;
    /**
     * Limits count free spaces, not occupied ones.
     */
    public int almostCompleteUpperLimit;
    public int completeUpperLimit;
    public int almostCompleteLowerLimit;
    public int spacesLowerLimit;
    /** Identifiers of the devices at the inputs and outputs. */
    public List<String> linputEtd = new ArrayList<>();
    public List<String> loutputEtd = new ArrayList<>();
    public List<String> linputLpr = new ArrayList<>();
    public List<String> loutputLpr = new ArrayList<>();

    public ParkingInformationEtdCustomsLpr() {
    }
}
