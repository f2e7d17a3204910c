package art.library.model.devices.aid.commands;

/**
 * Value (status or direction) asked for a lane of an incident detector.
 */
public class AidCommandLane {

    /**
     * Number of the lane this value applies to.
     */
    public int number;
    /**
     * Read as a status or a direction according to the AidCommands list that holds it.
     */
    public int value;

    public AidCommandLane() {
    }
}
