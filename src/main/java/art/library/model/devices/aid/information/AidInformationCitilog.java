package art.library.model.devices.aid.information;

import java.util.ArrayList;
import java.util.List;

/**
 * A Citilog detector: its connection and the lanes it watches.
 */
public class AidInformationCitilog {

    public AidInformationConnectionCitilog connection;
    /**
     * Starts empty, not null; one entry for each watched lane.
     */
    public List<AidInformationCitilogLane> llane = new ArrayList<>();

    public AidInformationCitilog() {
    }
}
