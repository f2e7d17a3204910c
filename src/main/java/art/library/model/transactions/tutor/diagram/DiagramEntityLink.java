package art.library.model.transactions.tutor.diagram;

/**
 * A link (arrow) between two steps of a procedure's diagram: source and target are the positions of
 * the steps in the procedure's element list.
 */
public class DiagramEntityLink {

    /**
     * Indexes from 0 into the procedure's lelement; they go stale if steps are removed or
     * reordered.
     */
    public int source;
    public int target;

    public DiagramEntityLink() {
    }
}
