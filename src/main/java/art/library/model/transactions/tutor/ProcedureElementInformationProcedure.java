package art.library.model.transactions.tutor;

/**
 * A step that opens another procedure, named by its folder and name on the transactions server.
 */
public class ProcedureElementInformationProcedure extends ProcedureElementInformation {

    /**
     * Procedures are kept by name per folder, so both fields are needed.
     */
    public String procedureFolder;
    public String procedureName;

    public ProcedureElementInformationProcedure() {
    }
}
