package art.library.model.devices.colors.controller.M.configuration;

/**
 * A logical detector built on a physical detector input. Type: 0 normal, 1 queue, 2 push button,
 * 3 speed, 4 phase (follows a phase of a subcontroller).
 */
public class M_LogicalDetector {

    public int number;
    /**
     * The codes are in the class comment. The queue fields go with type 1, the speed fields with
     * type 3 and the phase fields with type 4.
     */
    public int type;
    public int physicalDetector;
    public boolean complement;
    public int timing;
    public int delay;
    public int queueOccupancy;
    public int queuePercentage;
    public int speedLoopDistance;
    public int speedLoopLenght;
    public int speedThresold;
    public int phaseSubcontroller;
    public int phaseNumber;

    public M_LogicalDetector() {
    }
}
