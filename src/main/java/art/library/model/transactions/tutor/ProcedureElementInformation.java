package art.library.model.transactions.tutor;

/**
 * An element (step) of a procedure: its kind (type 1 entry point ... 9 exit point), its centre on
 * the diagram, and, while a procedure is played, how far the step went (state 0: not reached).
 */
public class ProcedureElementInformation {

    public String name;
    public int type;
    /**
     * x and y mark the centre of the step, not a corner.
     */
    public int x;
    public int y;
    public int state;

    public ProcedureElementInformation() {
    }
}
