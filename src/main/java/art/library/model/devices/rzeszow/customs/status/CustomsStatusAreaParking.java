package art.library.model.devices.rzeszow.customs.status;

/**
 * The parking of an area of a customs terminal.
 */
public class CustomsStatusAreaParking {

    /** Identifier of the parking device. */
    public String parking;

    /**
     * The parking identifier starts null.
     */
    public CustomsStatusAreaParking() {
    }
}
