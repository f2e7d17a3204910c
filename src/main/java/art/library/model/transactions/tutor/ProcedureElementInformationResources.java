package art.library.model.transactions.tutor;

import java.util.ArrayList;
import java.util.List;

/**
 * A step that lists the resources (people, companies) to call.
 */
public class ProcedureElementInformationResources extends ProcedureElementInformation {

    public List<ProcedureElementInformationResource> lresource = new ArrayList<>();

    public ProcedureElementInformationResources() {
    }

    /**
     * Adds the resource, unless the step already has one with the same folder and name.
     */
    public void addResource(Resource resource) {
        // resource must not be null. Duplicates are found by folder and name, not by identity, and
        // the first entry stays.
        for (ProcedureElementInformationResource current : lresource) {
            // String.valueOf turns null into "null", so two null names or folders match without
            // throwing.
            if (String.valueOf(current.name).equals(String.valueOf(resource.name))
                    && String.valueOf(current.folder).equals(String.valueOf(resource.folder))) return;
        }
        ProcedureElementInformationResource element = new ProcedureElementInformationResource();
        element.folder = resource.folder;
        element.name = resource.name;
        element.resource = resource;
        lresource.add(element);
    }
}
