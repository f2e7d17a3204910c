package art.library.model.devices.aid.status;

import java.util.ArrayList;
import java.util.List;

/**
 * State of the lanes of a Citilog detector.
 */
public class AidStatusCitilog {

    /**
     * Starts empty, not null; one entry for each lane.
     */
    public List<AidStatusCitilogLane> llane = new ArrayList<>();

    public AidStatusCitilog() {
    }
}
