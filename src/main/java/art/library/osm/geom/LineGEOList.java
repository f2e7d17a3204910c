package art.library.osm.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * Lines returned by the GIS server, e.g. the segments of a route in order.
 */
public class LineGEOList {

    /**
     * Starts empty, not null, so a list with no lines can be iterated without a null check.
     */
    public List<LineGEO> lLines = new ArrayList<>();
}
