package art.library.model.devices.rzeszow.customs.status;

/**
 * Queues before the border input, in metres.
 */
public class CustomsStatusAreaBorderInput {

    /**
     * Both 0 on a new instance.
     */
    public double priorityQueueLength;
    public double noPriorityQueueLength;

    public CustomsStatusAreaBorderInput() {
    }
}
