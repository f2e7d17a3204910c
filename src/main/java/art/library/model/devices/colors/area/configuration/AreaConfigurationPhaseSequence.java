package art.library.model.devices.colors.area.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A phase of a sequence, with the groups it gives way to and the corrections of its movements.
 */
public class AreaConfigurationPhaseSequence {

    public int phase;
    public int saturationIndex;
    public int minimumPhaseTime;
    public int maximumPhaseTime;
    public boolean applySplitToPhase;
    /**
     * Groups and movements start empty rather than null, so callers can iterate them without a
     * check.
     */
    public List<AreaConfigurationGroup> lgroup = new ArrayList<>();
    public List<AreaConfigurationPhaseMovement> lmovement = new ArrayList<>();

    public AreaConfigurationPhaseSequence() {
    }
}
