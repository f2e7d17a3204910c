package art.library.osm.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The road-graph vertex the GIS server finds nearest to a position: its place, its identifier in
 * the graph and the nodes around it.
 */
public class NodeRoute extends Node {

    /**
     * Stays -1 unless it is set elsewhere. lNodes starts as an empty list rather than null.
     */
    private long nearestVertex = -1;
    private List<Node> lNodes = new ArrayList<>();

    public NodeRoute() {
    }

    public long getNearestVertex() {
        return nearestVertex;
    }

    public List<Node> getlNodes() {
        return lNodes;
    }
}
