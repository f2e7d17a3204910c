package art.library.model.devices.colors.area.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * Area settings of one structure of a junction (the structure of the same number in its
 * subcontroller): its sequences and its splits.
 */
public class AreaConfigurationStructure {

    public int number;
    public int minimumDifferenceForValidSplit;
    /**
     * Sequences and splits start empty rather than null.
     */
    public List<AreaConfigurationSequence> lsequence = new ArrayList<>();
    public List<AreaConfigurationSplit> lsplit = new ArrayList<>();

    public AreaConfigurationStructure() {
    }
}
