package art.library.model.devices.vms.general.information;

/**
 * A pictogram slot of a sign with a fixed layout.
 */
public class VmsGeneralInformationPictogram {

    /**
     * Insets start as a zero-sized area and are never null unless replaced.
     */
    public VmsGeneralInformationInsets insets = new VmsGeneralInformationInsets();

    public VmsGeneralInformationPictogram() {
    }
}
