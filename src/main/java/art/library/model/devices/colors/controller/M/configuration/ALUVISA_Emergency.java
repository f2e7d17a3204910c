package art.library.model.devices.colors.controller.M.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * An emergency of a subcontroller, started by a demand: the transition into it, its phases and
 * the transition out of it, with the automatic transition times (seconds).
 */
public class ALUVISA_Emergency {

    public int demand;
    /** Duration of the emergency phases, seconds. */
    public int phaseDuration;
    public int automaticInputTime1;
    public int automaticInputTime2;
    public int automaticOutputTime1;
    public int automaticOutputTime2;
    public ALUVISA_Link input = new ALUVISA_Link();
    public List<ALUVISA_Phase> lphase = new ArrayList<>();
    public ALUVISA_Link output = new ALUVISA_Link();

    public ALUVISA_Emergency() {
    }

    /**
     * The whole sequence run by the emergency: the input intergreens, its phases and the output
     * intergreens.
     */
    public List<ALUVISA_Phase> getPhases() {
        // A new list on each call, so adding to it leaves the emergency unchanged, but the phase
        // objects are shared: changing their times changes the emergency.
        List<ALUVISA_Phase> result = new ArrayList<>();
        result.addAll(input.lTransition);
        result.addAll(lphase);
        result.addAll(output.lTransition);
        return result;
    }
}
