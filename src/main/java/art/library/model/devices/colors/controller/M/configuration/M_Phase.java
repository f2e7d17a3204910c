package art.library.model.devices.colors.controller.M.configuration;

import java.util.ArrayList;
import java.util.List;

/**
 * A stable or intergreen phase of a subcontroller: the colour code (see the colours diagram) of
 * each of its traffic groups, in the order of the subcontroller's groups. An intergreen phase
 * lasts duration seconds.
 */
public class M_Phase {

    public int number;
    public List<Integer> lcolor = new ArrayList<>();
    /**
     * Defaults to three seconds; this is the length of an intergreen phase.
     */
    public int duration = 3;

    public M_Phase() {
    }

    /**
     * Keeps one colour per group: colours past the count are dropped, missing ones are 0.
     */
    public void resizeColors(int groups) {
        // Colours are trimmed and padded at the end, so each kept colour stays with its group. For
        // example, 5 colours for 3 groups keep the first 3, and 2 colours for 4 groups gain two
        // zeros.
        while (lcolor.size() > groups) {
            lcolor.remove(lcolor.size() - 1);
        }
        while (lcolor.size() < groups) {
            lcolor.add(0);
        }
    }
}
