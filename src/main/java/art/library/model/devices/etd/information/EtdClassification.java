package art.library.model.devices.etd.information;

/**
 * A length (m) or speed (km/h) class of vehicles: values from lowerLimit up to upperLimit.
 */
public class EtdClassification {

    public int identifier;
    public String description;
    /**
     * The limits are doubles, so fractional boundaries such as 7.5 are allowed.
     */
    public double lowerLimit;
    public double upperLimit;

    public EtdClassification() {
    }
}
