package art.library.model.devices.traveltime.section;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.traveltime.section.status.SectionStatusData;

import java.util.ArrayList;
import java.util.List;

/**
 * Travel time of a section now and as predicted for the next periods.
 */
public class SectionStatus extends DeviceStatus {

    /** Seconds. */
    public int period;
    public SectionStatusData currentData;
    /**
     * One entry per coming period, each period long. The list starts empty, not null, on a new
     * object.
     */
    public List<SectionStatusData> predictionData = new ArrayList<>();

    public SectionStatus() {
    }
}
