package art.library.osm.externalLayers;

/**
 * A layer served by an outside map server, known by its name.
 */
public class ExternalLayer {

    /**
     * There is no setter here; it is null for an instance from the empty constructor.
     */
    private String externalLayerName;

    public ExternalLayer() {
    }

    public String getExternalLayerName() {
        return externalLayerName;
    }
}
