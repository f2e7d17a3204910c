package art.library.model.devices.rzeszow.customs.information.area;

/**
 * Border input of a customs area: the barrier vehicles pass to reach the border.
 */
public class CustomsInformationAreaBorderInput {

    /** Identifier of the barrier. */
    public String inputBarrier;

    /**
     * Leaves inputBarrier null until set.
     */
    public CustomsInformationAreaBorderInput() {
    }
}
