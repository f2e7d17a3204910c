package art.library.model.transactions.tutor;

/**
 * A resource of a resources step, kept by folder and name; resource is the catalogue entry it was
 * matched with.
 */
public class ProcedureElementInformationResource {

    public String folder;
    public String name;
    /**
     * folder and name are copied from it when it is added, and they serve to spot duplicates.
     */
    public Resource resource;

    public ProcedureElementInformationResource() {
    }
}
