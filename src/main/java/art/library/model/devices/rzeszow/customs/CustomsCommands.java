package art.library.model.devices.rzeszow.customs;

import art.library.model.devices.DeviceCommands;

/**
 * Commands to a customs terminal. Every field at -1 is no command. The switches (enabled...) take
 * 0 disable or 1 enable; times to leave are minutes, 0 meaning automatic.
 */
public class CustomsCommands extends DeviceCommands {

    public int enabled = -1;
    public int checkPlatesTicketGeneration = -1;
    public int enabledBorder = -1;
    public int enabledParking = -1;
    public int minutesDeletePlatesVms = -1;
    public int timeBetweenGreenPlates = -1;
    /**
     * 0 is a real command here (automatic), so only -1 means none.
     */
    public double timeToLeaveBorderPriority = -1;
    public double timeToLeaveParkingPriority = -1;
    public double timeToLeaveBorderNoPriority = -1;
    public double timeToLeaveParkingNoPriority = -1;
    public double borderPriorityQueueLength = -1;
    public double maximumLengthBorderPriorityQueue = -1;
    /**
     * Float fields hold -1 exactly, so a test against -1 works for them too.
     */
    public float minimumBorderPriorityQueueFreeSpace = -1;
    public double borderNoPriorityQueueLength = -1;
    public double maximumLengthBorderNoPriorityQueue = -1;
    public float minimumBorderNoPriorityQueueFreeSpace = -1;
    public float lowerLimitLengthPriorityQueue = -1;
    public float upperLimitLengthPriorityQueue = -1;
    public float lowerLimitLengthNoPriorityQueue = -1;
    public float upperLimitLengthNoPriorityQueue = -1;

    public CustomsCommands() {
    }

    /**
     * Leaves no command set.
     */
    public void clear() {
        // Must list every field and match the initializers above; a field left out keeps its last
        // value after clear.
        enabled = -1;
        checkPlatesTicketGeneration = -1;
        enabledBorder = -1;
        enabledParking = -1;
        minutesDeletePlatesVms = -1;
        timeBetweenGreenPlates = -1;
        timeToLeaveBorderPriority = -1;
        timeToLeaveParkingPriority = -1;
        timeToLeaveBorderNoPriority = -1;
        timeToLeaveParkingNoPriority = -1;
        borderPriorityQueueLength = -1;
        maximumLengthBorderPriorityQueue = -1;
        minimumBorderPriorityQueueFreeSpace = -1;
        borderNoPriorityQueueLength = -1;
        maximumLengthBorderNoPriorityQueue = -1;
        minimumBorderNoPriorityQueueFreeSpace = -1;
        lowerLimitLengthPriorityQueue = -1;
        upperLimitLengthPriorityQueue = -1;
        lowerLimitLengthNoPriorityQueue = -1;
        upperLimitLengthNoPriorityQueue = -1;
    }
}
