package art.library.model.devices.rzeszow.customs.information.ttl;

import java.util.ArrayList;
import java.util.List;

/**
 * LPR cameras (identifiers) at the inputs and outputs of a border or parking.
 */
public class CustomsInformationTimeToLeaveLpr {

    /**
     * Both lists start empty, not null.
     */
    public List<String> linput = new ArrayList<>();
    public List<String> loutput = new ArrayList<>();

    public CustomsInformationTimeToLeaveLpr() {
    }
}
