package art.library.model.transactions.client;

import art.library.model.general.ModelFile;

import java.util.List;

/**
 * A schematic map in a map window: its tab and the model files it shows.
 */
public class ParametersMapWindowDistributionSchema {

    public int divisionIndex;
    public int tabIndex;
    /**
     * The model files this schematic tab shows; null until set.
     */
    public List<ModelFile> lModelFile;

    public ParametersMapWindowDistributionSchema() {
    }
}
