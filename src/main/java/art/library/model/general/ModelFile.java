package art.library.model.general;

/**
 * A file kept by the transactions server, named by its folder, name and extension.
 */
public class ModelFile {

    /**
     * All three are null until set; together they name one file.
     */
    public String folder;
    public String name;
    public String extension;

    public ModelFile() {
    }
}
