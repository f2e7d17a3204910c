package art.library.model.transactions.tutor;

/**
 * An element (step) of a procedure. While a procedure is played, state records how far the step
 * went (0: not reached).
 */
public class ProcedureElementInformation {

    public String name;
    public int state;

    public ProcedureElementInformation() {
    }
}
