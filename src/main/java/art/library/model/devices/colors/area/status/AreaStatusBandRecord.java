package art.library.model.devices.colors.area.status;

/**
 * The green window of a junction of a route for one direction of the band: the junction's
 * position along the route (metres from its start), its offset and its green and red times in
 * the cycle (seconds).
 */
public class AreaStatusBandRecord {

    public String junction;
    public double distance;
    public int offset;
    /**
     * Green start, green duration and red duration are seconds within the cycle. Green plus red
     * gives the cycle.
     */
    public int secondsStartGreen;
    public int secondsGreenDuration;
    public int secondsRedDuration;

    public AreaStatusBandRecord() {
    }
}
