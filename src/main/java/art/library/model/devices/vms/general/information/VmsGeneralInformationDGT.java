package art.library.model.devices.vms.general.information;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed layout of a sign (DGT type): its text lines, its pictogram slots and the font of its
 * lines.
 */
public class VmsGeneralInformationDGT {

    public String font;
    public List<VmsGeneralInformationLine> lline = new ArrayList<>();
    /**
     * The first slot sets the pictogram size of the whole sign; see getPictogramDimension.
     */
    public List<VmsGeneralInformationPictogram> lpictogram = new ArrayList<>();

    public VmsGeneralInformationDGT() {
    }
}
