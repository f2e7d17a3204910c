package art.library.osm;

/**
 * A map layer: the identifier sent to the tile servers, the name shown to the user, and whether
 * it is drawn. Travels inside the user configuration.
 */
public class Layer {

    private String identifier;
    private String name;
    /**
     * True unless the three-argument constructor says otherwise.
     */
    private boolean visible = true;

    public Layer() {
    }

    public Layer(String identifier, String name, boolean visible) {
        this.identifier = identifier;
        this.name = name;
        this.visible = visible;
    }

    public String getIdentifier() {
        return identifier;
    }

    public String getName() {
        return name;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** Layers are the same layer when their identifiers are equal */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Layer)) {
            return false;
        }
        // Only the identifier counts: name and visibility are ignored, and instanceof already
        // turns null away.
        String other = ((Layer) o).identifier;
        return identifier == null ? other == null : identifier.equals(other);
    }

    @Override
    public int hashCode() {
        // Same rule as equals: identifier only, and 0 when it is null.
        return identifier == null ? 0 : identifier.hashCode();
    }

    /** Shown by the layer lists */
    @Override
    public String toString() {
        return name;
    }
}
