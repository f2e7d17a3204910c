package art.library.model.devices.colors.controller.M.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A demand of the controller: detector masks, and pairs of complement (C) and treatment (M) masks.
 */
public class M_Demand {

    public int number;
    public int memoryActionMask;
    public int memoryTypeMask;
    /**
     * C and M are read in pairs by position: C.get(i) goes with M.get(i).
     */
    public List<Integer> C = new ArrayList<>();
    public List<Integer> M = new ArrayList<>();

    public M_Demand() {
    }
}
