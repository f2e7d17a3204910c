package art.library.model.transactions.workspace;

import art.library.model.transactions.client.ParametersWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * A saved set of open windows, kept by the transactions server by name in a folder.
 */
public class Workspace {

    public String name;
    public String folder;
    public String description;
    /** Who saved it last. */
    public String username;
    public long modificationDate;
    /**
     * Starts empty, so a new workspace holds no windows until some are added.
     */
    public List<ParametersWindow> lparametersWindow = new ArrayList<>();

    public Workspace() {
    }
}
