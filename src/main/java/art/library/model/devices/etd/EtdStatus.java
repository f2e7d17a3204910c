package art.library.model.devices.etd;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.etd.status.EtdStatusLane;

import java.util.ArrayList;
import java.util.List;

/**
 * Traffic measured by a detector in its last period: the totals, each lane and each section.
 */
public class EtdStatus extends DeviceStatus {

    /** Integration period, in seconds. */
    public int period;
    /**
     * The totals use the same form as a single lane; null until set.
     */
    public EtdStatusLane total;
    /**
     * Starts empty, with one entry per lane.
     */
    public List<EtdStatusLane> llane = new ArrayList<>();
    /** Data of each section, numbered as the sections. */
    public List<EtdStatusLane> lsection = new ArrayList<>();

    public EtdStatus() {
    }
}
