package art.library.model.devices.rzeszow.customs.information.area;

import java.util.ArrayList;
import java.util.List;

/**
 * Transit part of a customs area: its input barrier and the signs that call vehicles.
 */
public class CustomsInformationAreaTransit {

    /** Identifiers of the barrier and of the VMSs. */
    public String inputBarrier;
    /**
     * Starts empty; inputBarrier starts null.
     */
    public List<String> lvms = new ArrayList<>();

    public CustomsInformationAreaTransit() {
    }
}
