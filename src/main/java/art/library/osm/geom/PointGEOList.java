package art.library.osm.geom;

import java.util.ArrayList;
import java.util.List;

/**
 * Points sent to the GIS server, e.g. the points a route must go through.
 */
public class PointGEOList {

    /**
     * Starts empty; the field is public, so callers may replace or fill it directly.
     */
    public List<PointGEO> lPoints = new ArrayList<>();
}
