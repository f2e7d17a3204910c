package art.library.model.transactions.tutor;

import art.library.model.transactions.tutor.diagram.DiagramEntityLink;

import java.util.ArrayList;
import java.util.List;

/**
 * An operating procedure: steps drawn in a diagram, kept by the transactions server by name in a
 * folder.
 */
public class Procedure {

    public String name;
    public String folder;
    public String description;
    public List<ProcedureElementInformation> lelement = new ArrayList<>();
    /**
     * Links point to steps by their index in lelement, so removing or reordering steps changes
     * what they join.
     */
    public List<DiagramEntityLink> llink = new ArrayList<>();

    public Procedure() {
    }

    /**
     * Forgets how far a play of the procedure went.
     */
    public void clearState() {
        // Only state is reset; steps, positions and links stay for the next play.
        for (ProcedureElementInformation element : lelement) {
            element.state = 0;
        }
    }
}
