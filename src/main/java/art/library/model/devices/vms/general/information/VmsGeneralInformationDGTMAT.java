package art.library.model.devices.vms.general.information;

import java.util.ArrayList;
import java.util.List;

/**
 * Full matrix sign (DGT matrix type) made of areas of different colours.
 */
public class VmsGeneralInformationDGTMAT {

    /**
     * Starts empty and is never null unless replaced.
     */
    public List<VmsGeneralInformationDGTMATColorArea> lcolorArea = new ArrayList<>();

    public VmsGeneralInformationDGTMAT() {
    }
}
