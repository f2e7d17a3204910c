package art.library.model.devices.rzeszow.customs.information.area;

import java.util.ArrayList;
import java.util.List;

/**
 * Parking part of a customs area: the parking device and its detectors, speakers and signs.
 */
public class CustomsInformationAreaParking {

    /** Identifiers of the devices. */
    public String parking;
    /**
     * Lists start empty, not null; parking starts null.
     */
    public List<String> letd = new ArrayList<>();
    public List<String> lpublicAnnouncement = new ArrayList<>();
    public List<String> lvms = new ArrayList<>();

    public CustomsInformationAreaParking() {
    }
}
