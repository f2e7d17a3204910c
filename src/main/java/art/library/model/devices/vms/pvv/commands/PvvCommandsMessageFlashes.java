package art.library.model.devices.vms.pvv.commands;

/**
 * How the flashes go: period seconds, flashes per period, percentage of the period they are on and
 * the seconds after which they stop.
 */
public class PvvCommandsMessageFlashes {

    /**
     * Everything is zero until set; the period and stop time are seconds and may be fractional.
     */
    public float flashPeriod = 0;
    public int flashesxPeriod = 0;
    public int flashesOnPercentage = 0;
    public float flashStopTime = 0;

    public PvvCommandsMessageFlashes() {
    }
}
