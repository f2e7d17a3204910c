package art.library.model.devices.eru.configuration.etd;

/**
 * A loop detector of a traffic detector. type: 0 unknown, 1 double, 2 simple. operationStatus:
 * 0, 1 or 2 as the unit reports it.
 */
public class EruConfigurationEtdDetector {

    /**
     * The codes are in the class comment. operationStatus is kept exactly as the unit reports it.
     */
    public int type;
    public int operationStatus;
    public int loopHead;
    public int loopTail;
    /** Metres. */
    public double loopHeadLength;
    /** Metres. */
    public double loopTailLength;
    /** Metres between the head and tail loops. */
    public double loopDistance;

    public EruConfigurationEtdDetector() {
    }
}
