package art.library.model.transactions.tutor.diagram;

/**
 * A link (arrow) between two steps of a procedure's diagram.
 */
public class DiagramEntityLink {

    public DiagramEntityLink() {
    }
}
