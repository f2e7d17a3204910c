package art.library.model.devices.colors.controller.M.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A traffic group (signal head group) of the controller, with the numbers of the groups it is
 * incompatible with.
 */
public class M_TrafficGroup {

    public int number;
    public int type;
    public int yellowFlashColor;
    public boolean lampSupervision;
    /**
     * Each new group gets its own lamp settings object.
     */
    public M_Lamps lamps = new M_Lamps();
    /**
     * This holds group numbers, not indexes into a list.
     */
    public List<Integer> lincompatibility = new ArrayList<>();

    public M_TrafficGroup() {
    }
}
