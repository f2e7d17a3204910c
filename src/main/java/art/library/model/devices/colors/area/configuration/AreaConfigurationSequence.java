package art.library.model.devices.colors.area.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A sequence of phases of a structure.
 */
public class AreaConfigurationSequence {

    public int number;
    /**
     * Phases of the sequence; the list starts empty rather than null.
     */
    public List<AreaConfigurationPhaseSequence> lsequencePhases = new ArrayList<>();

    public AreaConfigurationSequence() {
    }
}
