package art.library.model.devices.rzeszow.customs.status;

import java.util.ArrayList;
import java.util.List;

/**
 * State of an area of a customs terminal; the parts of the area's kind are set.
 */
public class CustomsStatusArea {

    /** Name of the area. */
    public String area;
    /**
     * Null unless the area's kind uses it; match this status to its area by name.
     */
    public CustomsStatusAreaBorderInput borderInput;
    public CustomsStatusAreaParking parking;
    public List<CustomsStatusAreaQueue> lqueue = new ArrayList<>();

    public CustomsStatusArea() {
    }
}
