package art.library.model.devices.rzeszow.customs.information;

import art.library.model.devices.rzeszow.customs.information.area.CustomsInformationAreaBorderInput;
import art.library.model.devices.rzeszow.customs.information.area.CustomsInformationAreaParking;
import art.library.model.devices.rzeszow.customs.information.area.CustomsInformationAreaQueue;
import art.library.model.devices.rzeszow.customs.information.area.CustomsInformationAreaTransit;

import java.util.ArrayList;
import java.util.List;

/**
 * An area of a customs terminal. type: 1 parking (vehicles are registered by plate with their
 * type and priority), 2 transit, 3 border (registered by plate or ticket). The parts present
 * hold the area's devices (identifiers).
 */
public class CustomsInformationArea {

    /**
     * Also the identifier of manual registrations and of the status area, and what toString shows.
     */
    public String name;
    public int type;
    /**
     * Only the parts that match type are set; the others stay null.
     */
    public CustomsInformationAreaBorderInput borderInput;
    public CustomsInformationAreaTransit transit;
    public CustomsInformationAreaParking parking;
    /** LPR cameras watching the area's queue. */
    public List<CustomsInformationAreaQueue> lqueue = new ArrayList<>();

    public CustomsInformationArea() {
    }

    @Override
    public String toString() {
        // Returns name as is, so a null name gives null.
        return name;
    }
}
