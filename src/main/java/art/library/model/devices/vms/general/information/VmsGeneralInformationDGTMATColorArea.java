package art.library.model.devices.vms.general.information;

/**
 * A rectangle of a matrix sign, from dot x1, y1 to dot x2, y2, that lights in its own colours.
 */
public class VmsGeneralInformationDGTMATColorArea {

    /**
     * All coordinates start at 0, so an unset area covers a single dot.
     */
    public int x1;
    public int y1;
    public int x2;
    public int y2;

    public VmsGeneralInformationDGTMATColorArea() {
    }
}
