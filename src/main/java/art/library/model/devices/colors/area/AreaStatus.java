package art.library.model.devices.colors.area;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.colors.area.status.AreaStatusRoute;

import java.util.ArrayList;
import java.util.List;

/**
 * Status of an area: the green-band state of each of its routes.
 */
public class AreaStatus extends DeviceStatus {

    /**
     * Starts empty rather than null.
     */
    public List<AreaStatusRoute> lroute = new ArrayList<>();

    public AreaStatus() {
    }
}
