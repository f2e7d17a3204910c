package art.library.model.transactions.card;

/**
 * A schematic map of a card: its SVG drawing, the Java script that animates it, and its place
 * (x, y, z).
 */
public class CardMap {

    public String identifier;
    public String name;
    /**
     * Raw bytes of the drawing and of the script; null until set.
     */
    public byte[] svg;
    public byte[] java;
    public double x;
    public double y;
    public double z;

    public CardMap() {
    }
}
